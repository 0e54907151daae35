/*
 * Launcher activity that starts the channel export, analytics, notification and data adapters in
 * onCreate. It forwards pause, resume and destroy to the data adapter. Operator is a string bridge
 * into ChannelExport.RequestChannel.
 */
package com.quarovo.talravia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import garsatia.core.KooSysInfo;

import talravia.core.KooDataAdapter;
import talravia.export.ChannelExport;

import zalbedor.export.ZalbeDorAdapter;

import midalio.export.MidaLioAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	private void payDataUp(String payResult){
		JSONObject obj = new JSONObject();
		try {
			obj.put("payResult", payResult);
			obj.put("pointInfo", "mPropId");
			obj.put("price", "mMoney");
			obj.put("payUse", "sdkName");
			obj.put("payMethod", "sms");
			KooDataAdapter.SharedKooDataAdapter().onPay(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes module, function, args and callback through unchanged and returns the channel's reply
	 * string.
	 */
	public String Operator(String module, String function, String args, String callback) {
		return ChannelExport.SharedChannelExport().RequestChannel(module, function, args, callback);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started before the other adapters; the MM adapter's event reporting goes through this
		// same shared instance.
		ChannelExport.SharedChannelExport().Start(this, null);
		
		//TD
		MidaLioAdapter.SharedMidaLioAdapter().Start(this, KooSysInfo.GetMetaDataString(this, "TD_APP_ID"), KooSysInfo.GetChannelID(this, "TD_CHANNEL_ID"));
		//Notify
		ZalbeDorAdapter.SharedZalbeDorAdapter().Start(this, this.getPackageName()+".MotorActivity");
		//Data
		KooDataAdapter.SharedKooDataAdapter().Start(this, KooSysInfo.GetGameID(this,"GAME_ID"), KooSysInfo.GameVersion(this), KooSysInfo.GetChannelID(this, "TD_CHANNEL_ID"), KooSysInfo.getIMEI(this), KooSysInfo.getIMSI(this));
		// Logs in right after the data adapter starts, with a fixed user id of -1.
		KooDataAdapter.SharedKooDataAdapter().onLogin("-1", "other", "sp");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	public void onDestroy() {
		// The data adapter is torn down before the platform destroy, while pause and resume reach
		// it only after super has run.
		KooDataAdapter.SharedKooDataAdapter().onDestroy();
		super.onDestroy();
	}
	protected void onPause() {
		super.onPause();
		KooDataAdapter.SharedKooDataAdapter().onPause(this);
	}
	protected void onResume() {
		super.onResume();
		KooDataAdapter.SharedKooDataAdapter().onResume(this);
	}

}
