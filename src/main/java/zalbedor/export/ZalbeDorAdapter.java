/*
 * Exposes the notification scheduler as a talravia module named "koonotifycenter". A lazily
 * created singleton passes each Execute call, callback included, to ZalbeDor and always returns an
 * empty string. Start passes its arguments to ZalbeDor.Start, which has to run before any Execute
 * call can find a handler.
 */
package zalbedor.export;

import android.content.Context;

import zalbedor.core.ZalbeDor;

public class ZalbeDorAdapter extends talravia.export.Module {
	private static ZalbeDorAdapter mNotifyAdapter = null;

	private ZalbeDorAdapter() {
		super(null, "koonotifycenter");
	}

	public static ZalbeDorAdapter SharedZalbeDorAdapter() {
		if (mNotifyAdapter == null) {
			synchronized (ZalbeDorAdapter.class) {
				if (mNotifyAdapter == null) {
					mNotifyAdapter = new ZalbeDorAdapter();
				}
			}
		}

		return mNotifyAdapter;
	}

	@Override
	public String GetModuleName() {
		return "koonotifycenter";
	}
	
	@Override
	public String Execute(String functionName, String parameter, String callback) {
		ZalbeDor.SharedZalbeDor().onEvent(functionName, parameter, callback);
		return "";
	}
	
    public boolean Start(final Context context, final String className) {
    	return ZalbeDor.SharedZalbeDor().Start(context, className);
    }
}
