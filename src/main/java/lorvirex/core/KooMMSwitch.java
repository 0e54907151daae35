/*
 * Same test as KooAliPaySwitch, but against the MMPriority object. It is true once the current
 * city contains any entry of the channel's list, or of the "all" list when the channel has none.
 */
package lorvirex.core;

import android.util.Log;

import lorvirex.utils.PositionUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KooMMSwitch {
	private static final String TAG = KooMMSwitch.class.getSimpleName();
	
	public boolean useMM(){
		if(KooAllConfig.configMMPriority != null){
			JSONArray json = null;
			try {
				if(KooAllConfig.channel != null && KooAllConfig.configMMPriority.has(KooAllConfig.channel)){
					json = KooAllConfig.configMMPriority.getJSONArray(KooAllConfig.channel);
				}else if(KooAllConfig.configMMPriority.has("all")){
					json = KooAllConfig.configMMPriority.getJSONArray("all");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					try {
						String city = json.getString(i);
						Log.i(TAG,PositionUtil.curCity+" vs "+city);
						// Returns on the first match. While curCity is still empty because the
						// lookup thread hasn't finished, no non-empty entry can match.
						if(PositionUtil.curCity.contains(city)){
							return true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

}
