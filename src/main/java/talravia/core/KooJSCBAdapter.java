/*
 * Lazily created singleton of an empty Module; with nothing registered, every call through
 * Module.Execute logs the miss and returns "".
 */
package talravia.core;

/**
 * koojscb: a registered module that offers no function.
 */
public class KooJSCBAdapter extends talravia.export.Module {
	private static KooJSCBAdapter msJSCBAdapter = null;

	private KooJSCBAdapter() {
		super(null, "koojscb");
	}

	public static synchronized KooJSCBAdapter SharedJSCBAdapter() {
		if (msJSCBAdapter == null) {
			msJSCBAdapter = new KooJSCBAdapter();
		}
		return msJSCBAdapter;
	}
}
