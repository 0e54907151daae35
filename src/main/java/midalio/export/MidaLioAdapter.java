/*
 * Exposes one shared instance as a named module that turns each Execute call into an event,
 * ignoring the callback and returning an empty string, and forwards pause and resume to the same
 * shared core.
 */
package midalio.export;

import android.app.Activity;
import android.content.Context;

import talravia.export.Module;
import midalio.core.MidaLio;

public class MidaLioAdapter extends Module
{
	private static final String TAG = MidaLioAdapter.class.getSimpleName();
	private static MidaLioAdapter mTgaAdapter = null;

	private MidaLioAdapter()
	{
		super(null,"midalio");
	}

	public static MidaLioAdapter SharedMidaLioAdapter()
	{
		// The second check inside the lock stops two threads that both passed this check from each
		// creating an instance.
		if (mTgaAdapter == null)
		{
			synchronized (MidaLioAdapter.class)
			{
				if (mTgaAdapter == null)
				{
					mTgaAdapter = new MidaLioAdapter();
				}
			}
		}
		return mTgaAdapter;
	}

	public boolean Start(Context context, String appid, String channelid)
	{
		return MidaLio.SharedMidaLio().Start(context, appid,channelid);
	}

	@Override
	public String GetModuleName()
	{
		return "midalio";
	}

	@Override
	public String Execute(String func, String args, String cb)
	{

		// The function name and its arguments are passed on together as one event.
		MidaLio.SharedMidaLio().onEvent(func, args);
		return "";

	}

	@Override
	public void onPause(Activity activity) {
		MidaLio.SharedMidaLio().onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		MidaLio.SharedMidaLio().onResume(activity);
	}

}
