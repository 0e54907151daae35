/*
 * Finds the device's city from its public IP and publishes it in the static curCity as
 * "province:city". A background thread tries three lookup services in turn, moving on whenever the
 * result is blank. If all three fail it falls back to the last saved value, and a successful
 * result is saved for next time.
 */
package lorvirex.utils;

import android.content.Context;
import android.util.Log;

import garsatia.core.KooSysInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionUtil {
	
	/**
	 * Read by the priority switches, and stays empty until the lookup thread sets it.
	 */
	public static String curCity = "";
	
	private static final String TAG = PositionUtil.class.getSimpleName();
	private static final String filename = "koogameposition.cfg";
	private Context mContext;
	
	
	public PositionUtil(Context context){
		mContext = context;
		
		Thread qcThread = new Thread(){
			@Override
			public void run() {
				queryCityFromNet();
			}
		};
		qcThread.start();
	}
	
	
	private void queryCityFromNet(){
		
		curCity = queryFromSina(mContext);
		// A service that returned only a province still counts as a result, for example "浙江:", so
		// the later services are not tried.
		if("".equals(curCity.trim())){
			curCity = queryFrom126(mContext);
		}
		if("".equals(curCity.trim())){
			curCity = queryFromPconline(mContext);
		}
		
		//持久化 koogameposition.cfg
		if("".equals(curCity.trim())){
			curCity = DataUtil.getLocalData(mContext, filename);
		}else{
			DataUtil.save2Local(mContext, filename, curCity);
		}
	}
	
	private String queryFrom126(Context context){
		String city = "";
		String province = "";
		if (KooSysInfo.isConnectingToInternet(context)) {
			String url = "http://ip.ws.126.net/ipquery";
			String text = DataUtil.request(url, "UTF-8");
			if(!"".equals(text)){
				Log.e("AAAAAAAAAA啦啦啦啦", "1================="+text);
				JSONObject json;
				try {
					// The marker "localAddress=" is 13 characters long, so parsing starts right
					// after it.
					json = new JSONObject(text.substring(text.indexOf("localAddress=")+13));
					Log.e("AAAAAAAAAA啦啦啦啦", "2================="+text);
					
					try{
						province = json.get("province").toString()+":";
					}catch(Exception e){
						Log.e(TAG, "126 p error ");
					}
					if(!province.contains("北京") && !province.contains("天津") && !province.contains("上海") && !province.contains("重庆")){
						try{
							city = json.get("city").toString();
						}catch(Exception e){
							Log.e(TAG, "126 c error ");
						}
					}else{
						city = province;
					}
				} catch (JSONException e1) {
					Log.e(TAG, "126 error ");
				}
				
				// Runs even after a parse error, combining whatever pieces were read.
				city = province+city;
			}else{
				Log.e("AAAAAAAAAA啦啦啦啦", "0================="+text);
			}
		}
		return city;
	}
	
	private String queryFromPconline(Context context){
		String city = "";
		String province = "";
		if (KooSysInfo.isConnectingToInternet(context)) {
			String url = "http://whois.pconline.com.cn/ipJson.jsp";
			
			String text = DataUtil.request(url, "UTF-8");
			JSONObject json;
			try {
				// The +1 on each index keeps both braces but drops the surrounding parentheses.
				text = text.substring(text.indexOf("({") + 1, text.indexOf("})") + 1);  //截取 ({ 与 }) 之间的JSON
				json = new JSONObject(text);
				
				try{
					province = json.get("pro").toString() + ":";
				}catch(Exception e){
					Log.e(TAG, "online p error ");
				}
				try{
					city = json.get("city").toString();
				}catch(Exception e){
					Log.e(TAG, "online c error ");
				}
			} catch (JSONException e) {
				Log.e(TAG, "online error ");
			}
			
			city = province + city;
		}
		return city;
	}
	
	private String queryFromSina(Context context){
		String city = "";
		String province = "";
		if (KooSysInfo.isConnectingToInternet(context)) {
			String url = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
			String text = DataUtil.request(url, "UTF-8");
			JSONObject json;
			try {
				json = new JSONObject(text);
				if (json != null) {
					try{
						province = json.get("province").toString() + ":";
					}catch(Exception e){
						Log.e(TAG, "sina p error ");
					}
					try{
						city = json.get("city").toString();
					}catch(Exception e){
						Log.e(TAG, "sina c error ");
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "sina error ");
			}
			// Gives "province:city", or empty when offline.
			city = province + city;
		}
		return city;
	}
	
}
