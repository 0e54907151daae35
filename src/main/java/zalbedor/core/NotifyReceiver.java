/*
 * Broadcast receiver fired by an alarm. A content of cancelall clears every notification of this
 * app. Otherwise it posts one notification whose id, text and target activity class come from the
 * intent extras.
 */
package zalbedor.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 本地通知：闹钟到时发出通知，点击打开启动时给出的类；content 为 cancelall 时清除全部通知
 */
public class NotifyReceiver extends BroadcastReceiver {
	private static final String TAG = NotifyReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String content = intent.getStringExtra("content");
		if ("cancelall".equals(content)) {
			manager.cancelAll();
			return;
		}
		// A missing id falls back to 0. The id is both the PendingIntent request code and the
		// notify id, so a later alarm with an equal id replaces the notification and, through
		// FLAG_UPDATE_CURRENT, the extras of its pending intent.
		int id = intent.getIntExtra("id", 0);
		Intent open = new Intent();
		open.setClassName(context, intent.getStringExtra("classname"));
		// NEW_TASK is needed because the activity is started from a receiver Context, not from an
		// Activity.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(content)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, open,
						PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		manager.notify(id, notification);
		Log.i(TAG, "notify " + id + " : " + content);
	}
}
