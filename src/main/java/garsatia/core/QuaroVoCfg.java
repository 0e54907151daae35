/*
 * Singleton holding one JSON object read from an asset file: Init loads and parses the whole file,
 * and GetGameCfg hands the parsed object out afterwards.
 */
package garsatia.core;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 游戏配置：解析 assets 中的配置文件
 */
public class QuaroVoCfg {
	private static final String TAG = QuaroVoCfg.class.getSimpleName();
	private static QuaroVoCfg msGameCfg = null;
	private JSONObject mCfg = null;

	private QuaroVoCfg() {
	}

	public static synchronized QuaroVoCfg SharedGameCfg() {
		if (msGameCfg == null) {
			msGameCfg = new QuaroVoCfg();
		}
		return msGameCfg;
	}

	public boolean Init(Activity activity, String fileName) {
		try {
			InputStream in = activity.getAssets().open(fileName);
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// file as one token; an empty file gives "", JSONObject then throws, and Init returns
			// false.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			mCfg = new JSONObject(scanner.hasNext() ? scanner.next() : "");
			scanner.close();
			return true;
		} catch (Exception e) {
			// On failure mCfg keeps whatever it held before, which is null if no Init ever
			// succeeded.
			Log.e(TAG, fileName + " error : " + e.getMessage());
			return false;
		}
	}

	public JSONObject GetGameCfg() {
		return mCfg;
	}
}
