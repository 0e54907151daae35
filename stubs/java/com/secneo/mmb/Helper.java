// Stand-in for the app shell installer that MM billing apps carry (the real one can't be had here).
package com.secneo.mmb;

import android.app.Application;
import android.util.Log;

public class Helper {
	public static void install(Application application) {
		Log.i("Helper", "install " + application.getPackageName());
	}
}
