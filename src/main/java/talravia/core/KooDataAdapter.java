/*
 * Wraps the KooData singleton as a module: Execute turns any function name and its args into a
 * KooData event, and the other methods forward straight to KooData.
 */
package talravia.core;

import android.content.Context;

import koodata.export.KooData;

public class KooDataAdapter extends talravia.export.Module {

	private static KooDataAdapter msKooDataAdapter = null;

	private KooDataAdapter() {
		super(null,"koodata");
	}

	/**
	 * Lazily creates the one instance; the second null check under the class lock keeps two racing
	 * threads from each building one.
	 */
	public static KooDataAdapter SharedKooDataAdapter() {
		if (msKooDataAdapter == null) {
			synchronized (KooDataAdapter.class) {
				if (msKooDataAdapter == null) {
					msKooDataAdapter = new KooDataAdapter();
				}
			}
		}
		return msKooDataAdapter;
	}

	@Override
	public String Execute(String function, String args, String callback) {
		// The callback is never used and the empty string is always returned, since an event
		// produces no reply.
		KooData.SharedKooData().onEvent(function, args);
		return "";
	}

	public void Start(Context context , String appKey , String appName , String appVersion , String apkChannel , String channel){
		KooData.SharedKooData().Start(context, appKey, appName, appVersion, apkChannel, channel);
	}
	
	public void onLogin(String state ,String id ,String sex) {
		KooData.SharedKooData().onLogin(state, id, sex);
	}

	public void onPay(String jsonStr) {
		KooData.SharedKooData().onPay(jsonStr);
	}

	@Override
	public void onDestroy() {
		
	}

}
