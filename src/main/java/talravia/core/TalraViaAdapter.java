/*
 * Constructs the talravia module; the Context argument is accepted but never stored.
 */
package talravia.core;

import android.content.Context;

/**
 * talravia: the channel layer's own module; it registers no function.
 */
public class TalraViaAdapter extends talravia.export.Module {

	public TalraViaAdapter(Context context) {
		super(null, "talravia");
	}
}
