/*
 * Builds the koosys module once by reflecting over KooSysInfo and wrapping each public method in a
 * SysQuery. Later calls to SharedKooSysAdapter only replace the Context that all queries share.
 */
package talravia.core;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Modifier;

import garsatia.core.KooSysInfo;

import talravia.export.Method;

/**
 * koosys: each public KooSysInfo query is answered under its lower-cased name. A Context or
 * Activity parameter gets the started context, a String parameter gets the args (key or package).
 */
public class KooSysAdapter extends talravia.export.Module {
	private static final String TAG = KooSysAdapter.class.getSimpleName();
	private static KooSysAdapter msKooSysAdapter = null;
	private Context mContext = null;

	class SysQuery implements Method {
		private java.lang.reflect.Method mQuery;

		SysQuery(java.lang.reflect.Method query) {
			mQuery = query;
		}

		@Override
		public String Execute(String args, String callback) {
			Class<?>[] types = mQuery.getParameterTypes();
			Object[] params = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// The Context is read from the outer field at call time, so every query uses the
				// latest Context given to SharedKooSysAdapter.
				params[i] = types[i] == String.class ? args : mContext;
			}
			try {
				// invoke gets a null receiver, so only static queries succeed; one that throws or
				// is not static is logged and answered with "", and a null result becomes the text
				// "null".
				return String.valueOf(mQuery.invoke(null, params));
			} catch (Exception e) {
				Log.e(TAG, mQuery.getName() + " error : " + e);
				return "";
			}
		}
	}

	private KooSysAdapter() {
		super(null, "koosys");
		// Register keys entries by lower-cased name, so when several overloads share a name only
		// the last one listed stays.
		for (java.lang.reflect.Method query : KooSysInfo.class.getDeclaredMethods()) {
			if (Modifier.isPublic(query.getModifiers())) {
				Register(query.getName(), new SysQuery(query));
			}
		}
	}

	public static synchronized KooSysAdapter SharedKooSysAdapter(Context context) {
		if (msKooSysAdapter == null) {
			msKooSysAdapter = new KooSysAdapter();
		}
		// Set on every call, so the newest caller's Context wins.
		msKooSysAdapter.mContext = context;
		return msKooSysAdapter;
	}
}
