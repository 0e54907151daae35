/*
 * Hosts the native cocos2dx game and connects it to analytics and a telecom pay adapter. onCreate
 * starts the analytics adapters, then starts TelecomPayAdapter with the PayInfos table and the
 * callback. A pay request enters through _pay and is posted to mPayHandler, which records the
 * point in mPropId and calls payMethod. The adapter's result comes back through callback into
 * payCallBack, which sends JSON to the game on the GL thread, shows a toast and reports the
 * payment to KooDataAdapter.
 */
package com.quarovo.sanguo3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quarovo.koococos2dx.KooCocos2dx;
import com.quarovo.pay.TelecomPayAdapter;
import com.tendcloud.tenddata.TCAgent;

import garsatia.core.KooSysInfo;

import talravia.core.KooDataAdapter;
import talravia.core.pay.PayBase;
import talravia.core.pay.PayCallBackListener;
import talravia.export.ChannelExport;

import zalbedor.export.ZalbeDorAdapter;

import midalio.export.MidaLioAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MotorActivity extends KooCocos2dx {

	/**
	 * Holds the pay point of the latest request; a new request before the previous result arrives
	 * replaces the point reported for that result.
	 */
	private String mPropId = null;

	private static final int MSG_PAYCHID = 1;
	private static final int SHOW_TOAST = 2;
	PayBase payBase;
	static {
		// Loaded in a static block so the native library is present before any instance runs.
		System.loadLibrary("cocos2dx");
	}

	/**
	 * Static fields set by each callback just before payDataUp reads them; until the first result
	 * they keep these defaults.
	 */
	private static String mMoney="0";
	private static String sdkName="-1";
	private static String sdkMethod = "sms";

	final PayCallBackListener callback = new PayCallBackListener(){
		@Override
		public Boolean HandlePayResult(String paychID, String money, int Result, String Exts) {
			mMoney = money;
			sdkName = paychID;
			// The reported point is mPropId, not paychID; paychID is kept only as sdkName for
			// analytics.
			payCallBack(mPropId, Result,Exts);
			return null;
		}
	};
	/**
	 * KooData相关初始化
	 */
	private void koodataUP() {
		MidaLioAdapter.SharedMidaLioAdapter().Start(this,KooSysInfo.GetMetaDataString(this, "TD_APP_ID"),KooSysInfo.GetChannelID(this, "TD_CHANNEL_ID"));
		ZalbeDorAdapter.SharedZalbeDorAdapter().Start(this,getPackageName()+".MotorActivity");
		KooDataAdapter.SharedKooDataAdapter().Start(this, KooSysInfo.GetGameID(this, "GAME_ID"), KooSysInfo.GameVersion(this), KooSysInfo.GetChannelID(this, "TD_CHANNEL_ID"), KooSysInfo.getIMEI(this), KooSysInfo.getIMSI(this));
		KooDataAdapter.SharedKooDataAdapter().onLogin("-1","other","sp");
	}

	private void payCallBack(final String point, final int Result,final String Exts) {
		boolean status = false;
		// Only Result 1 yields status true; 0 and every other code leave it false.
		if (Result == 0) {
			status = false;
		} else if (Result == 1) {
			status = true;
		}
		JSONObject PayCallbackData = new JSONObject();
		try {
			PayCallbackData.put("paypoint", mPropId);
			PayCallbackData.put("status", status);
			PayCallbackData.put("exts", Exts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// ResponseChannel runs on the GL thread. Only codes 0 and 1 reach the game and show a
		// toast, while payDataUp below runs for every code.
		this.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				switch (Result) {
					case 0:
						ResponseChannel(point,PayCallbackData.toString());
						showToast(Exts);
						break;
					case 1:
						ResponseChannel(point,PayCallbackData.toString());
						showToast(Exts);
						break;
					default:
						break;
				}
			}
		});
		// For example, Result 1 is reported as payResult "1" with the current mPropId, mMoney and
		// sdkName.
		payDataUp(Result +"");
	}
	private void payDataUp(String payResult){
		JSONObject object = new JSONObject();
		try {
			object.put("payResult",payResult);
			object.put("pointInfo",mPropId);
			object.put("price",mMoney);
			object.put("payUse",sdkName);
			object.put("payMethod",sdkMethod);
			KooDataAdapter.SharedKooDataAdapter().onPay(object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void showToast(String obj) {
		// The toast goes through mPayHandler so it is shown on that handler's thread, whatever
		// thread payCallBack runs on.
		Message message = mPayHandler.obtainMessage();
		message.obj = obj;
		message.what = SHOW_TOAST;
		mPayHandler.sendMessage(message);
	}

	private Handler mPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PAYCHID:
					String point = (String) msg.obj;
					mPropId = point;
					payMethod(point);
					break;
				case SHOW_TOAST:
					String PayInfo = (String) msg.obj;
					Toast.makeText(MotorActivity.this, PayInfo, Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void _pay(String point) {
		// Posts the point instead of calling payMethod directly, so the payment starts on the
		// handler's thread rather than on the caller's.
		Message message = mPayHandler.obtainMessage();
		message.obj = point;
		message.what = MSG_PAYCHID;
		mPayHandler.sendMessage(message);
	}

	private String mMNO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 初始化KooData
		 */
		koodataUP();

		mMNO =  KooSysInfo.getISP(this);

		// payBase is set only here, so the lifecycle methods check it for null before forwarding.
		payBase = new TelecomPayAdapter();
		payBase.Start(this,PayInfos.dxInfoArgs, callback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ChannelExport.SharedChannelExport().onDestroy();
		if (payBase != null)
			payBase.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		ChannelExport.SharedChannelExport().onPause(this);
		if (payBase != null)
			payBase.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		ChannelExport.SharedChannelExport().onResume(this);
		if (payBase != null)
			payBase.onResume();
	}

	public void payMethod(String point) {
		mPropId = point;
		// A null point or a missing adapter is answered through payCallBack with code 0, so the
		// game still gets a response and a toast.
		if (mPropId != null && payBase != null) {
			payBase.Pay(mPropId);
		} else {
			payCallBack(mPropId,0,"支付失败");
		}
	}
}
