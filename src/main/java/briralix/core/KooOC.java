/*
 * Singleton bridge for the getbriralix request. Init stores a Context, and onEvent passes that
 * Context with the caller's callback to KooOCService.getBriraLix; every other function name is
 * only logged. Init must run before onEvent, or the stored Context is still null.
 */
package briralix.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import briralix.service.KooOCService;

/**
 * 在线开关配置：getbriralix 向服务器请求配置，结果回到 callback
 */
public class KooOC {
	private static final String TAG = KooOC.class.getSimpleName();
	private static KooOC msKooOC = null;
	private Context mContext = null;

	private KooOC() {
	}

	public static synchronized KooOC getInstance() {
		if (msKooOC == null) {
			msKooOC = new KooOC();
		}
		return msKooOC;
	}

	public void Init(Context context) {
		mContext = context;
	}

	public void onEvent(String function, String args, String callback) {
		// Case is ignored, so GetBriraLix matches too; args is never used.
		if ("getbriralix".equalsIgnoreCase(function)) {
			KooOCService.getBriraLix(mContext, callback);
		} else {
			Log.e(TAG, "method:" + function + " is not find.");
		}
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}
}
