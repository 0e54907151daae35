// Stand-in for the TalkingData analytics SDK (the real one can't be had here): logs each session
// pause and resume.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.util.Log;

public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity.getLocalClassName());
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity.getLocalClassName());
	}
}
