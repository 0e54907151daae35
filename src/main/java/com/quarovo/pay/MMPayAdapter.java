/*
 * Payment adapter over the purchase SDK. Init gets the Purchase singleton and sets it up with the
 * app id and key. Pay looks up the arguments for an id and places an order. The listener turns the
 * billing result into a status for the shared pay callback. The infoArgs field holds only the
 * latest Pay call's arguments and the listener reads its money, so a second Pay before the first
 * result arrives makes the first result report the second's money. Every billing result is also
 * sent as an event through the channel export.
 */
package com.quarovo.pay;

import android.util.Log;

import java.util.HashMap;

import garsatia.core.KooSysInfo;

import talravia.core.pay.PayBase;
import talravia.core.pay.PayInfoArgs;
import talravia.export.ChannelExport;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 移动mm sdk
 */
public class MMPayAdapter extends PayBase {
	private static final String TAG = MMPayAdapter.class.getSimpleName();
	
	/**
	 * Null until Init runs; a Pay before Init throws inside the try block, and the exception is
	 * only printed.
	 */
	private Purchase purchase ;
	private String appId;
	private String appKey;
	private String sdkName = "MM";
	
	/**构造函数*/
	public MMPayAdapter(String appId, String appkey){
		this.appId = appId;
		this.appKey = appkey;
	}
	
	private MMPayInfoArgs infoArgs;
	
	/**
	 * Arguments stored per id in mPayArgsMap; payId is the code handed to Purchase.order for that
	 * id.
	 */
	public static class MMPayInfoArgs extends PayInfoArgs{
		private String payId;

		public MMPayInfoArgs(String id, String money, String payId) {
			super(id, money);
			this.payId = payId;
		}
	}
	
	private class IAPListener implements OnPurchaseListener{

		public IAPListener(){
			
		}
		
		public void onAfterApply() {

		}

		public void onAfterDownload() {

		}

		public void onBeforeApply() {

		}

		public void onBeforeDownload() {
		}

		public void onBillingFinish(String arg0, HashMap<String, Object> paramHashMap) {
			
			// Any of these three result codes counts as success with status 1; every other code is
			// a failure with status 0 and is logged.
			if(arg0.compareTo("1030000")==0 || arg0.compareTo("1020000")==0
					|| arg0.compareTo("1090003")==0){
				mPayCallBack.HandlePayResult(sdkName, infoArgs.money, 1, "");
			}else{
				mPayCallBack.HandlePayResult(sdkName, infoArgs.money, 0, "支付失败");
				Log.e(TAG, "支付失败 :错误代码-> " + arg0);
			}
			// Runs for success and failure alike, so every billing result is reported.
			upData2TG(arg0);
		}
		

		public void onInitFinish(String arg0) {
			
		}

		public void onQueryFinish(String arg0, HashMap<String, Object> paramHashMap) {

		}

		public void onUnsubscribeFinish(String arg0) {
		}
	}
	
	@Override
	public Boolean Pay(String id) {
		// The cast assumes the map was filled with MMPayInfoArgs; the result is null when the id
		// has no entry.
		infoArgs = (MMPayInfoArgs) mPayArgsMap.get(id);
		
		Log.e(TAG, "================pointid:" + id);
		Log.e(TAG, "================infoArgs.payId:" + (infoArgs != null ? infoArgs.payId : null));
		
		if(infoArgs != null){
			try {
				// Orders a quantity of 1, tagged with the padded cpid from formatOrderInfo4; a
				// fresh listener receives this order's result.
				purchase.order(mContext, infoArgs.payId, 1, formatOrderInfo4(),
						true, new IAPListener());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Log.e(TAG, " can't find PayInfoArgs by id :" + id);
		}
		
		// Returns true whether or not an order was placed; the outcome arrives later through the
		// listener.
		return true;
	}
	
	@Override
	public Boolean Init() {
		purchase = Purchase.getInstance();
        try {
            purchase.setAppInfo(appId, appKey,2);
            // The init result goes to an IAPListener whose onInitFinish does nothing.
            purchase.init(mContext, new IAPListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
	}
	
	/**
	 * 设置cpid 格式
	 * GAME_ID + "A0AAA" + 渠道号，不足16位用 A 补齐
	 */
	public String formatOrderInfo4(){
		String cpid;
		cpid = KooSysInfo.GetGameID(mContext, "GAME_ID") + "A" + "0AAA" + KooSysInfo.GetChannelID(mContext, "TD_CHANNEL_ID");
		
		// Example: game id "123" and channel "45" give "123A0AAA45", which is 10 characters, so
		// six A are added to reach 16; a value already 16 or longer is left as is.
		while(cpid!=null && cpid.length()<16 ){
			cpid = cpid + "A";
		}
		
		return cpid.toString();
	} 
	
	/**
	 * Builds {eventId: "MMsdk3.1.8", Map: [{key: "V" plus app version, value: result}]} and sends
	 * it as an onevent request to the midalio module; if a put fails, the partly built object is
	 * still sent.
	 */
	private void upData2TG(String result){
		
		JSONObject ob = new JSONObject();
		JSONObject ob1 = new JSONObject();
		JSONArray array = new JSONArray();
		
		try {
			ob1.put("key", "V" + KooSysInfo.GetVersion(mContext));
			ob1.put("value", new StringBuilder().append(result).toString());
			array.put(ob1);
			ob.put("eventId",
					"MMsdk" + "3.1.8");
			ob.put("Map", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ChannelExport.SharedChannelExport().RequestChannel("midalio", "onevent",
				ob.toString(), "");
		
	}
	
	
}
