/*
 * Schedules and cancels local notifications by setting AlarmManager alarms that broadcast to
 * NotifyReceiver. Start stores the context and the class name that go into each broadcast, and it
 * builds the table used by onEvent. Start must therefore run before any command. The notification
 * key doubles as the PendingIntent request code, which lets a later delete rebuild a matching
 * intent.
 */
package zalbedor.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalbeDor {
	private static ZalbeDor mZalbeDor = null;
	private Context mContext = null;
	private String mClassName = null;
	private AlarmManager mAlarmManager = null;
	private PendingIntent mPendingIntent = null;

	private static final String TAG = ZalbeDor.class.getSimpleName();
	private Map<String, Method> mMethod = null;
	/**
	 * Action string shared by every broadcast this class schedules.
	 */
	static final String NOTI_ACTION = "com.quarovo.koonotifycenter";

	private ZalbeDor() {
	}

	public static ZalbeDor SharedZalbeDor() {
		if (ZalbeDor.mZalbeDor == null) {
			synchronized (ZalbeDor.class) {
				if (ZalbeDor.mZalbeDor == null) {
					ZalbeDor.mZalbeDor = new ZalbeDor();
				}
			}
		}
		return ZalbeDor.mZalbeDor;
	}

	public boolean Start(final Context context, final String className) {

		mContext = context;
		mClassName = className;

		if (mMethod == null) {
			mMethod = new HashMap<String, ZalbeDor.Method>();
		}
		mMethod.clear();


		mMethod.put("registernotify", new RegisterNotify());
		mMethod.put("deletenotify", new DeleteNotify());

		return true;
	}

	/**
	 * Sets an alarm for the current time under request code -1, so NotifyReceiver receives content
	 * "cancelall" almost at once.
	 */
	public void cancelAll() {
		Log.i(TAG, "Notify -- cancelAll");
		Intent intent = new Intent(NOTI_ACTION);
		intent.setClass(mContext, NotifyReceiver.class);
		intent.putExtra("content", "cancelall");
		mAlarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		mPendingIntent = PendingIntent.getBroadcast(mContext,
				-1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				mPendingIntent);
	}

	/**
	 * Dispatches in the same way as the other command tables: empty input is logged and dropped,
	 * and the name is lowercased before lookup. The callback string is passed through to the
	 * handler unchanged.
	 */
	public void onEvent(final String strOperatorFun, final String strParam,
			final String strCallBack) {

		if (strOperatorFun == null || strOperatorFun.equals("")) {

			Log.e(TAG, "Operator function addess is null or value is null");
			return;
		}

		if (strParam == null || strParam.equals("")) {
			Log.e(TAG, "args is null");
			return;
		}

		Method method = mMethod.get(strOperatorFun.toLowerCase());
		if (method == null) {
			Log.e(TAG, "Operator method is null ----->" + strOperatorFun);
		} else {
			method.Execute(strParam, strCallBack);
		}
	}

	public static interface Method {
		/**
		 * 执行各种指令
		 * 
		 * @param arg
		 *            指令自带的参数
		 * @param strCallBack
		 *            回调的指令地址
		 */
		public String Execute(final String arg, final String strCallBack);
	}

	public class RegisterNotify implements Method {
		@Override
		public String Execute(final String arg, final String strCallBack) {
			Log.d(TAG, "RegisterNotify->args=" + arg);
			final String content;
			final int id;
			String delayTime;
			try {
				JSONObject json = new JSONObject(arg);
				content = json.getString("content");
				// The key arrives as a string and must parse as an int. If it does not, the
				// general catch below returns without scheduling anything.
				id = Integer.parseInt(json.getString("key"));
				// An explicit "second" value is used as the delay as given. Otherwise hour and min
				// name a wall-clock time of day.
				if (json.has("second")) {
					delayTime = json.getString("second");
				} else {
					int hour = json.getInt("hour");
					int min = json.getInt("min");
					int time = hour * 60 + min;
					SimpleDateFormat sdf = new SimpleDateFormat("H:m");
					String nowTime = sdf.format(new Date());
					int now = Integer.parseInt(nowTime.split(":")[0]) * 60
							+ Integer.parseInt(nowTime.split(":")[1]);
					// Compares minutes since midnight. At 22:00 (now=1320), a target of 8:30
					// (time=510) is earlier, so the delay becomes (510+1440-1320)*60 = 37800
					// seconds, which is tomorrow morning. A target equal to now gives a delay of
					// 0.
					if (time >= now)
						delayTime = (time - now) * 60 + "";
					else
						delayTime = (time + 24 * 60 - now) * 60 + "";
				}
			} catch (JSONException e) {
				Log.e(TAG, "RegisterNotify - parameter - Invalid\n" + e.getMessage());
				return "";
			}catch(Exception e) {
				Log.e(TAG, "RegisterNotify - error\n" + e.getMessage());
				return "";
			}
			Intent intent = new Intent(NOTI_ACTION);
			intent.setClass(mContext, NotifyReceiver.class);
			intent.putExtra("classname", mClassName);
			intent.putExtra("content", content);
			intent.putExtra("id", id);
			mAlarmManager = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			// FLAG_CANCEL_CURRENT replaces any pending intent with the same id, so registering the
			// same key again replaces the earlier alarm rather than adding a second one.
			mPendingIntent = PendingIntent.getBroadcast(mContext,
					id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			mAlarmManager
					.set(AlarmManager.RTC_WAKEUP, System
							.currentTimeMillis()
							+ Long.parseLong(delayTime) * 1000,
							mPendingIntent);

			Log.d(TAG, "RegisterNotify2->args=" + arg);
			return "";
		}

	}

	/**
	 * The parameter is a bare integer string, not JSON. If it does not parse, nothing is
	 * cancelled.
	 */
	public class DeleteNotify implements Method {
		@Override
		public String Execute(final String strParam, final String strCallback) {
			Log.d("mini", "DeleteNotify->args=" + strParam);
			int id;
			try {
				id = Integer.parseInt(strParam);
			} catch (Exception e) {
				return "";
			}
			Intent intent = new Intent(NOTI_ACTION);
			intent.setClass(mContext, NotifyReceiver.class);
			mAlarmManager = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			// The intent is rebuilt with the same action, receiver class and request code.
			// PendingIntent matching ignores extras, so this matches the registered alarm and
			// cancel removes it.
			mPendingIntent = PendingIntent.getBroadcast(mContext,
					id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			if (mPendingIntent != null)
				mAlarmManager.cancel(mPendingIntent);

			return "";
		}

	}

}
