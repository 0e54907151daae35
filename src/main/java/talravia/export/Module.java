/*
 * Base for channel modules: a lower-cased name plus a map from lower-cased function names to
 * Method objects, which Execute looks up and calls. The lifecycle hooks do nothing unless a
 * subclass overrides them.
 */
package talravia.export;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class Module {

	private static final String TAG = Module.class.getSimpleName();
	private String mModuleName = null;
	private Map<String, Method> mMethod = new HashMap<String, Method>();

	/**
	 * RequestChannel looks modules up by the lower-cased name, so the name is kept lower-cased.
	 */
	public Module(Object x, String name) {
		mModuleName = name.toLowerCase();
	}

	public String GetModuleName() {
		return mModuleName;
	}

	public void Register(String function, Method method) {
		// Registering the same name twice, in any case, replaces the earlier Method.
		mMethod.put(function.toLowerCase(), method);
	}

	public Method FindMethod(String function) {
		return mMethod.get(function.toLowerCase());
	}

	/**
	 * A missing function is logged and answered with ""; because both sides lower-case,
	 * FindMethod("GetSys") finds a Method registered as "getsys".
	 */
	public String Execute(String function, String args, String callback) {
		Method method = FindMethod(function);
		if (method == null) {
			Log.e(TAG, mModuleName + " method:" + function + " is not find.");
			return "";
		}
		return method.Execute(args, callback);
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onDestroy() {
	}
}
