/*
 * Connects the talravia module interface to the KooOC singleton under the name "briralix".
 * Construction initializes KooOC with the context. Execute passes every call to KooOC.onEvent and
 * always returns an empty string. Pause and resume reach KooOC before the superclass handler runs.
 */
package briralix.export;

import android.app.Activity;
import android.content.Context;

import briralix.core.KooOC;

public class KooOCAdapter extends talravia.export.Module {

	public KooOCAdapter(Context context) {
		super(null, "briralix");
		Start(context);
	}

	@Override
	public String GetModuleName() {
		return "briralix";
	}

	@Override
	public String Execute(String functionName, String parameter, String callback) {
		KooOC.getInstance().onEvent(functionName, parameter, callback);
		return "";
	}
	
	public void Start(Context context) {
		KooOC.getInstance().Init(context);
	}
	
	@Override
	public void onPause(Activity activity) {
		KooOC.getInstance().onPause(activity);
		super.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		KooOC.getInstance().onResume(activity);
		super.onResume(activity);
	}
}
