/*
 * Decides whether the city held in PositionUtil.curCity appears in the AliPayPriority list that
 * KooAllConfig loaded for the current channel. useAliPay answers false until that config has been
 * parsed on its background thread.
 */
package lorvirex.core;

import android.util.Log;

import lorvirex.utils.PositionUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KooAliPaySwitch {
	private static final String TAG = KooAliPaySwitch.class.getSimpleName();
	
	public boolean useAliPay(){
		if(KooAllConfig.configAlipayPriority != null){
			JSONArray json = null;
			try {
				// The channel's own list wins, and the "all" list is used only when the channel
				// has no entry.
				if(KooAllConfig.channel != null && KooAllConfig.configAlipayPriority.has(KooAllConfig.channel)){
					json = KooAllConfig.configAlipayPriority.getJSONArray(KooAllConfig.channel);
				}else if(KooAllConfig.configAlipayPriority.has("all")){
					json = KooAllConfig.configAlipayPriority.getJSONArray("all");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					try {
						String city = json.getString(i);
						Log.i(TAG,PositionUtil.curCity+" vs "+city);
						// This is a substring match, so a list entry 杭州 matches a curCity of
						// "浙江:杭州" and the method returns true.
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
