// Stand-in for the China Unicom pay SDK (the real SDK can't be had here). No payment is made:
// every pay ends with flag UNPAID, unless a test's own call to setAnswer gives another flag.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	public static final int UNPAID = 2;
	private static final String TAG = "Utils";
	private static Utils msUtils = null;
	private static int msAnswer = UNPAID;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int reqType, String error);
	}

	public static synchronized Utils getInstances() {
		if (msUtils == null) {
			msUtils = new Utils();
		}
		return msUtils;
	}

	public static void setAnswer(int flag) {
		msAnswer = flag;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + payCode);
		listener.PayResult(payCode, msAnswer, 0, msAnswer == UNPAID ? "unpaid" : "");
	}

	public void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public void onResume(Context context) {
		Log.i(TAG, "onResume");
	}
}
