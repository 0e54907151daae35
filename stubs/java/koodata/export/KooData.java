// Stand-in for the KooData data-report SDK (the real one can't be had here): keeps the ids given
// at start and logs each report with them.
package koodata.export;

import android.content.Context;
import android.util.Log;

public class KooData {
	private static final String TAG = "KooData";
	private static KooData msKooData = null;
	private String mIds = "";

	public static synchronized KooData SharedKooData() {
		if (msKooData == null) {
			msKooData = new KooData();
		}
		return msKooData;
	}

	public void Start(Context context, String appKey, String appName, String appVersion,
			String apkChannel, String channel) {
		mIds = appKey + "/" + appName + "/" + appVersion + "/" + apkChannel + "/" + channel;
		Log.i(TAG, "Start " + mIds);
	}

	public void onLogin(String state, String id, String sex) {
		Log.i(TAG, "onLogin " + mIds + " " + state + "," + id + "," + sex);
	}

	public void onPay(String json) {
		Log.i(TAG, "onPay " + mIds + " " + json);
	}

	public void onEvent(String function, String args) {
		Log.i(TAG, "onEvent " + mIds + " " + function + " " + args);
	}
}
