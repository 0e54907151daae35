/*
 * Tracks how much has been paid today and this month in a local JSON file and compares the totals
 * against the limits in KooAllConfig. isExceed2Alipay loads the file into the instance fields and
 * resets stale totals. saveLocal writes those fields plus the new fee, so it should follow an
 * isExceed2Alipay call on the same instance.
 */
package lorvirex.core;

import android.content.Context;
import android.util.Log;

import lorvirex.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class KooPayLimit {
	
	private static final String TAG = KooPayLimit.class.getSimpleName();
	
	/**
	 * Filled by isExceed2Alipay and used by saveLocal as the base for the next totals.
	 */
	private String localMonth = "";
	private String localDate = "";
	private double localDayPay = 0.0f;
	private double localMonthPay = 0.0f;
	
	
	private static final String filename = "koogamepaylimit.cfg";
	private Context mContext;
	
	public KooPayLimit(Context context){
		mContext = context;
	}
	
	public boolean isExceed2Alipay(){
		boolean flag = true;
		
		String localData = getLocalPayLimit();
		JSONObject json;
		try {
			// If the file is missing or malformed, the fields keep their earlier values. On first
			// use they stay empty, so the month check below fails.
			json = new JSONObject(localData);
			localMonth = json.getString("month");
			localDate = json.getString("date");
			localDayPay = json.getDouble("alldaypay");
			localMonthPay = json.getDouble("allmonthpay");
		} catch (JSONException e) {
			Log.e(TAG, "local data error: "+e.getMessage());
		}
		// A different month restarts both totals at zero and gives false.
		if(localMonth.equals(KooAllConfig.configMonth)){  //月份判断
			if(!localDate.equals(KooAllConfig.configDate)){  //日期不同
				localDayPay = 0.0f;
			}
			// Example with a month limit of 300 and a day limit of 70. Stored totals of 250 for
			// the month and 80 for today give true. The same totals dated yesterday reset the day
			// total to 0, and 250 < 300 gives false.
			if(localMonthPay >= KooAllConfig.configMonthPayLimit 
					|| (localDate.equals(KooAllConfig.configDate) && localDayPay >= KooAllConfig.configDayPayLimit)){
				flag = true;
			}else{
				flag = false;
			}
		}else{
			flag = false;
			localDayPay = 0.0f;
			localMonthPay = 0.0f;
		}
		
		return flag;
	}
	
	public void saveLocal(String fee){
		JSONObject json = new JSONObject();
		try {
			// Stamps today's month and date so the next check knows whether the totals are
			// current.
			json.put("month", KooAllConfig.configMonth);
			json.put("date", KooAllConfig.configDate);
			json.put("alldaypay", localDayPay+DataUtil.getDouble(fee));
			json.put("allmonthpay", localMonthPay+DataUtil.getDouble(fee));
		} catch (JSONException e) {
			Log.e(TAG, "put data error: "+e.getMessage());
		}
		DataUtil.save2Local(mContext, filename, json.toString());
	}
	
	private String getLocalPayLimit(){
		return DataUtil.getLocalData(mContext, filename);
	}
	
}
