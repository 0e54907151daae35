/*
 * Payment adapter over the EgamePay SDK. Init initialises the SDK with the context, Pay maps the
 * id to a tool alias and starts an SMS payment, and the shared listener reports success, failure
 * or cancel to the pay callback. The listener uses the money of the latest Pay call. The id "0" is
 * not a payment and opens the SDK's more-games page instead.
 */
package com.quarovo.pay;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

import talravia.core.pay.PayBase;
import talravia.core.pay.PayInfoArgs;

/**
 * @description: 电信sdk
 */
public class TelecomPayAdapter extends PayBase {
	
	private static final String TAG = TelecomPayAdapter.class.getSimpleName();
	
	private String sdkName = "ChinaTelecom";
	
	private TelecomPayInfoArgs infoArgs;
	
	public static class TelecomPayInfoArgs extends PayInfoArgs {
		
		private String payId;
		private String desc;

		public TelecomPayInfoArgs(String id, String money, String payId, String desc) {
			super(id, money);
			this.payId = payId;
			this.desc = desc;
		}
	}

	/**
	 * mContext must be an Activity here and in Pay and MoreGame; any other context throws
	 * ClassCastException.
	 */
	@Override
	public Boolean Init() {
		//电信 初始化 代码
		EgamePay.init((Activity) mContext);
		
		return true;
	}
	
	@Override
	public void MoreGame() {
		EgamePay.moreGame((Activity) mContext);
	}
	
	@Override
	public Boolean Pay(String id) {
		// The lookup runs before the "0" check, so even the more-games path replaces infoArgs,
		// with null when "0" has no entry.
		infoArgs = (TelecomPayInfoArgs) mPayArgsMap.get(id);
		//电信sdk点门游戏的id是0 有独立方法处理
		if("0".equals(id)){
			this.MoreGame();
		}else{
			if(infoArgs != null){
				Map<String, String> payInfo = new HashMap<String, String>();
				payInfo.put("toolsAlias", infoArgs.payId );//根据计费点映射标识开展计费业务。
				payInfo.put("priority", "sms");//指定使用短信支付模式只需求指定priority参数即可
				payInfo.put("useSmsPay", "true");
				// The result arrives in mEgamePayListener, which reads the infoArgs set above.
				EgamePay.pay((Activity) mContext, payInfo, mEgamePayListener);
			}else{
				Log.e(TAG, " can't find PayInfoArgs by id :" + id);
			}
		}
		return true;
	}
	
	/** 电信支付回调 */
	private EgamePayListener mEgamePayListener = new EgamePayListener() {
		// Reports status 0 with a failure message; the SDK error code is only logged.
		public void payFailed(Map<String, String> payInfo, int error) {
			mPayCallBack.HandlePayResult(sdkName, infoArgs.money, 0, "支付失败");
			Log.e(TAG, "支付失败 :错误代码-> " + error);
		}

		public void paySuccess(Map<String, String> payInfo) {
			mPayCallBack.HandlePayResult(sdkName, infoArgs.money, 1, "");
		}

		public void payCancel(Map<String, String> payInfo) {
			mPayCallBack.HandlePayResult(sdkName, infoArgs.money, 0, "取消支付");
		}
	};
}
