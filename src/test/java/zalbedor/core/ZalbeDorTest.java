/*
 * Robolectric tests for the koonotifycenter module. Requests schedule alarms, checked through
 * ShadowAlarmManager; firing an alarm runs NotifyReceiver, and the posted notifications are read
 * from ShadowNotificationManager. A delay is given either as second or as an hour and min clock
 * time, and malformed args must leave no alarm.
 */
package zalbedor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.quarovo.sanguo3.Logs;
import com.quarovo.sanguo3.MotorActivity;

import host.ShadowKooCocos2dx;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import talravia.export.ChannelExport;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKooCocos2dx.class)
public class ZalbeDorTest {
	private MotorActivity game;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(MotorActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private void notify(String function, String args) {
		ChannelExport.SharedChannelExport().RequestChannel("koonotifycenter", function, args, "");
	}

	@Test
	public void registerPostsNotificationThatOpensStartClassAndDeleteAndCancelAllClear() {
		long now = System.currentTimeMillis();
		notify("registernotify", "{\"content\":\"出征\",\"key\":\"7\",\"second\":\"60\"}");
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// A second value of 60 means 60000 ms from now, and the 2000 ms of slack covers the time
		// spent in the call.
		assertEquals(now + 60000, alarm.triggerAtTime, 2000);
		alarms.fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		// The key 7 becomes the notification id, and the notification's intent opens the activity
		// that started the module.
		Notification posted = notifications.getNotification(7);
		assertEquals("出征", posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("com.quarovo.sanguo3.MotorActivity",
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		notify("registernotify", "{\"content\":\"出征\",\"key\":\"7\",\"second\":\"60\"}");
		// Deleting by key removes the alarm that was registered again just above.
		notify("deletenotify", "7");
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// cancelAll leaves one alarm whose firing clears every notification, so the count falls to
		// 0.
		ZalbeDor.SharedZalbeDor().cancelAll();
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		assertEquals(0, notifications.size());
	}

	@Test
	public void clockTimeIsWorkedOutInMinutesAndRollsToTomorrow() {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.HOUR_OF_DAY, 1);
		long now = System.currentTimeMillis();
		// One hour ahead is still today; one hour behind has already passed and rolls over to
		// tomorrow, 23 hours from now.
		notify("registernotify", "{\"content\":\"a\",\"key\":\"1\",\"hour\":" + at.get(Calendar.HOUR_OF_DAY) + ",\"min\":" + at.get(Calendar.MINUTE) + "}");
		at.add(Calendar.HOUR_OF_DAY, -2);
		notify("registernotify", "{\"content\":\"b\",\"key\":\"2\",\"hour\":" + at.get(Calendar.HOUR_OF_DAY) + ",\"min\":" + at.get(Calendar.MINUTE) + "}");
		// The 61000 ms slack covers the dropped seconds, and getNextScheduledAlarm removes each
		// alarm it returns, so the two asserts read the alarms in order.
		assertEquals(now + 3600000, alarms.getNextScheduledAlarm().triggerAtTime, 61000);
		assertEquals(now + 23 * 3600000, alarms.getNextScheduledAlarm().triggerAtTime, 61000);
	}

	@Test
	public void badArgsSetNothing() {
		// Neither second nor hour is given, so the request is logged as invalid; empty args and a
		// non-numeric key also set nothing.
		notify("registernotify", "{\"content\":\"a\"}");
		assertTrue(Logs.has("ZalbeDor", "RegisterNotify - parameter - Invalid"));
		notify("registernotify", "");
		notify("deletenotify", "seven");
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
