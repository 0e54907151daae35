// Stand-in for the China Telecom egame pay SDK (the real SDK can't be had here). No payment is
// made: every pay fails with UNPAID, unless a test's own call to setPaid says otherwise.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static final int UNPAID = -1;
	private static final String TAG = "EgamePay";
	private static boolean msPaid = false;

	public static void setPaid(boolean paid) {
		msPaid = paid;
	}

	public static void init(Activity activity) {
		Log.i(TAG, "init " + activity.getPackageName());
	}

	public static void moreGame(Activity activity) {
		Log.i(TAG, "moreGame");
	}

	/**
	 * Never calls payCancel, which the listener offers for a user backing out of the real SDK's
	 * payment.
	 */
	public static void pay(Activity activity, Map<String, String> payInfo, EgamePayListener listener) {
		Log.i(TAG, "pay " + payInfo);
		if (msPaid) {
			listener.paySuccess(payInfo);
		} else {
			listener.payFailed(payInfo, UNPAID);
		}
	}
}
