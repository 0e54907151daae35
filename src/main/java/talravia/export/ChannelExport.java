/*
 * Routes calls from a bridge to named modules. Start builds a fresh map of a fixed set of adapters
 * and keeps the Handler. RequestChannel looks a module up by its lower-cased name and runs its
 * Execute, and executeAyncMethod posts later results back through that Handler. The lifecycle
 * methods pass each event on to every registered module. Start must run first, since it creates
 * the map and sets the Handler that the other methods use.
 */
package talravia.export;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import talravia.core.KooExchangeAdapter;
import talravia.core.KooDataAdapter;
import talravia.core.KooJSCBAdapter;
import talravia.core.TalraViaAdapter;
import talravia.core.KooSysAdapter;

import zalbedor.export.ZalbeDorAdapter;

import garsatia.core.KooSysInfo;

import briralix.export.KooOCAdapter;

import midalio.export.MidaLioAdapter;

public class ChannelExport {

	private static final String TAG = ChannelExport.class.getSimpleName();
	private static ChannelExport mChannelExport = null;
	private Map<String, Module> mModule = null;
	private Handler mHandler;

	private ChannelExport() {

	}

	/**
	 * Lazily creates the single shared instance on first use.
	 */
	public static ChannelExport SharedChannelExport() {
		if (mChannelExport == null) {
			mChannelExport = new ChannelExport();
		}
		return mChannelExport;
	}

	public boolean RegisterModule(String key, Module module) {
		if (key == null || key.equals("")) {
			Log.e(TAG, "key is null.");
			return false;
		}

		if (module == null) {
			Log.e(TAG, "module is null.");
			return false;
		}

		// A module already stored under the same key is replaced.
		mModule.put(key, module);
		return true;
	}

	public String RequestChannel(String module, String function, String args,
			String callback) {

		if (module == null || module.equals("")) {
			Log.e(TAG, "moudleName is null.");
			return "";
		}

		if (function == null || function.equals("")) {
			Log.e(TAG, "function is null.");
			return "";
		}

		// The lookup key is lower-cased, so a module is found only if it was stored under a
		// lower-case key; for example a request for "KooData" looks up "koodata".
		String m = module.toLowerCase();

		Module mh = mModule.get(m);
		if (mh != null) {
			String result = mh.Execute(function, args, callback);
			// A null result from a module becomes an empty string, so callers never see null.
			if (result == null) {
				result = "";
			}
			return result;
		} else {
			Log.e(TAG, "module:" + module + " is not find.");
		}
		return "";
	}

	public boolean Start(Context context, Handler h) {
		
		if (mModule == null) {
			mModule = new HashMap<String, Module>();
		}
		// Clearing means a repeated Start rebuilds the map instead of keeping modules from an
		// earlier run.
		mModule.clear();

		mHandler = h;

		KooSysAdapter koosys = KooSysAdapter.SharedKooSysAdapter(context);
		mModule.put(koosys.GetModuleName(), koosys);
		
		TalraViaAdapter talraVia = new TalraViaAdapter(context);
		mModule.put(talraVia.GetModuleName(), talraVia);
		
		KooExchangeAdapter kooExchange = new KooExchangeAdapter();
		// The exchange module receives its device and game details here, before it is put in the
		// map and can be reached.
		kooExchange.Start(KooSysInfo.getIMEI(context), KooSysInfo.GetGameID(context, "GAME_ID"), KooSysInfo.GetChannelID(context, "TD_CHANNEL_ID"), KooSysInfo.GetVersion(context));
		mModule.put(kooExchange.GetModuleName(),kooExchange);
		KooDataAdapter data = KooDataAdapter.SharedKooDataAdapter();
		mModule.put(data.GetModuleName(),data);
		
		KooJSCBAdapter jscb = KooJSCBAdapter.SharedJSCBAdapter();
		mModule.put(jscb.GetModuleName(), jscb);
		
		MidaLioAdapter tga = MidaLioAdapter.SharedMidaLioAdapter();
		mModule.put(tga.GetModuleName(), tga);
		
		KooOCAdapter cloudconfig = new KooOCAdapter(context);
		mModule.put(cloudconfig.GetModuleName(), cloudconfig);
				
		ZalbeDorAdapter zalbeDor =  ZalbeDorAdapter.SharedZalbeDorAdapter();
		mModule.put(zalbeDor.GetModuleName(), zalbeDor);
		
		Log.i(TAG, "Init");
		return true;
	}

	public void executeAyncMethod(String callback, String result) {
		Message msg = mHandler.obtainMessage();
		// Message code 1000 marks a callback reply; the Handler given to Start receives the
		// callback name and result together as ResponseArgs.
		msg.what = 1000;
		msg.obj = new ResponseArgs(callback, result);
		mHandler.sendMessage(msg);
	}

	public void onDestroy() {

		Set<String> set = mModule.keySet();
		for (String it : set) {
			Module module = mModule.get(it);
			module.onDestroy();
		}
	}

	public void onPause(Activity activity) {
		Set<String> set = mModule.keySet();
		for (String it : set) {
			Module module = mModule.get(it);
			module.onPause(activity);
		}
	}

	public void onResume(Activity activity) {
		Set<String> set = mModule.keySet();
		for (String it : set) {
			Module module = mModule.get(it);
			module.onResume(activity);
		}
	}
}
