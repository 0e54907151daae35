/*
 * Payment adapter over the Utils payment singleton. Init needs no setup, and Pay sends the mapped
 * payId with a new result listener. onPause and onResume forward the lifecycle to the SDK after
 * the base class has run. The listener maps the returned flag to a status for the pay callback,
 * using the money of the latest Pay call.
 */
package com.quarovo.pay;

import android.util.Log;

import com.unicom.dcLoader.Utils;

import talravia.core.pay.PayBase;
import talravia.core.pay.PayInfoArgs;

/**
 * @description: 联通sdk
 */
public class UnicomPayAdapter extends PayBase {
	
	private static final String TAG = UnicomPayAdapter.class.getSimpleName();
	
	private String sdkName = "ChinaUnicom";
	
	private UnicomPayInfoArgs infoArgs;
	public static class UnicomPayInfoArgs extends PayInfoArgs {
		
		private String payId;
		
		public UnicomPayInfoArgs(String id, String money, String payId) {
			super(id, money);
			this.payId = payId;
		}
	}
	
	@Override
	protected Boolean Init() {
		return true;
	}
	
	@Override
	public Boolean Pay(String id) {
		infoArgs = (UnicomPayInfoArgs) mPayArgsMap.get(id);
		
		Log.e(TAG, "pointid-->:" + id);
		
		if(infoArgs != null){
			Utils.getInstances().pay(mContext, infoArgs.payId, new PayResultListener());
		}else{
			Log.e(TAG, " can't find PayInfoArgs by id :" + id);
		}
		// Returns true in either branch; the result arrives through PayResultListener.
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Utils.getInstances().onPause(mContext);
	}
	@Override
	public void onResume() {
		super.onResume();
		Utils.getInstances().onResume(mContext);
	}

	/**
	 * Reads infoArgs when the result arrives, so it reflects the most recent Pay call and not
	 * necessarily the one that started this payment.
	 */
	private class PayResultListener implements Utils.UnipayPayResultListener{
		public void PayResult(String paycode, int flag, int reqType, String error) {
			Log.e(TAG, "error-->" + error + "//paycode-->" + paycode + "//flag-->" + flag + "//flag2-->" + reqType);
			
			switch(flag){
			case 1:
				//支付成功回调
				mPayCallBack.HandlePayResult(sdkName, infoArgs.money, 1, "");
				break;
			case 2:
				//支付失败回调
				mPayCallBack.HandlePayResult(sdkName, infoArgs.money, 0, "支付失败");
				break;
			case 3:
				//支付取消回调
				mPayCallBack.HandlePayResult(sdkName, infoArgs.money, 0, "取消支付");
				break;
			// Any flag other than 1, 2 or 3 is reported as a failure.
			default: 
				mPayCallBack.HandlePayResult(sdkName, infoArgs.money, 0, "支付失败");
			}
		}
	};
}
