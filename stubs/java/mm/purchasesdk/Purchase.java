// Stand-in for the China Mobile MM billing SDK (the real SDK can't be had here). No payment is
// made: every order finishes with UNPAID, unless a test's own call to setAnswer gives another code.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
	public static final String INIT_OK = "100";
	public static final String UNPAID = "401";
	private static final String TAG = "Purchase";
	private static Purchase msPurchase = null;
	private static String msAnswer = UNPAID;

	public static synchronized Purchase getInstance() {
		if (msPurchase == null) {
			msPurchase = new Purchase();
		}
		return msPurchase;
	}

	public static void setAnswer(String code) {
		msAnswer = code;
	}

	public void setAppInfo(String appId, String appKey, int type) {
		Log.i(TAG, "setAppInfo " + appId);
	}

	/**
	 * Reports INIT_OK at once, whatever app info was set, while the real SDK's init answers later
	 * and can fail.
	 */
	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, int count, String cpid, boolean once,
			OnPurchaseListener listener) {
		Log.i(TAG, "order " + payCode + " x" + count + " cpid " + cpid);
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("Paycode", payCode);
		listener.onBillingFinish(msAnswer, info);
	}
}
