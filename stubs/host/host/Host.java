// Stand-in for Android's host and the game's native side: runs the app's activities under
// Robolectric and plays the game's part from what is given on the command line (see README).
//   -Dgame="5;41;0;99;koosys|getmodel||cb1"  pay points for _pay, or module|function|args|callback
//   -Dmain="koosys|getimei||cb"               Operator requests to MainActivity
//   -Dpoints="3,4,PC003" -Dpay="3"            pay points (id,money,paycode) and the ids paid
// Due alarms are delivered, and new notifications printed, as Android would.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import com.quarovo.framework.GarsaTiaActivity;
import com.quarovo.pay.MMApplication;
import com.quarovo.pay.MMPayAdapter;
import com.quarovo.pay.UnicomPayAdapter;
import com.quarovo.sanguo3.MotorActivity;
import com.quarovo.talravia.MainActivity;

import garsatia.core.QuaroVoCfg;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import lorvirex.export.LorviRexAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import talravia.core.pay.PayCallBackListener;
import talravia.export.ChannelExport;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKooCocos2dx.class)
public class Host {

	private static final Set<Notification> shown = new HashSet<Notification>();

	/**
	 * Runs the main looper for a while, so answers from other threads reach the game. Alarms that
	 * the context set are fired once they fall due, and each notification newly posted is printed.
	 */
	public static void idle(Context context, long millis) throws InterruptedException {
		// Alarms fire only while this loop runs and are checked about every 20 ms, unlike Android,
		// which delivers each one at its trigger time whether or not anything is waiting.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		long end = System.currentTimeMillis() + millis;
		do {
			for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				if (alarm.triggerAtTime <= System.currentTimeMillis()) {
					alarms.fireAlarm(alarm);
				}
			}
			// Queued main-looper tasks run only when this is called, unlike on Android, where the
			// main looper keeps running on its own.
			ShadowLooper.idleMainLooper();
			for (Notification posted : shadowOf(notifications).getAllNotifications()) {
				if (shown.add(posted)) {
					System.out.println("notification: " + posted.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> "
							+ shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
				}
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	private static String[] requests(String property) {
		String given = System.getProperty(property, "");
		return given.isEmpty() ? new String[0] : given.split(";");
	}

	@Test
	public void game() throws Exception {
		ShadowLog.stream = System.out;
		StandInServer.start(new File(System.getProperty("data", "stubs/data")));
		ActivityController<MotorActivity> controller = Robolectric.buildActivity(MotorActivity.class).setup();
		MotorActivity game = controller.get();
		for (String request : requests("game")) {
			String[] part = request.split("\\|", -1);
			if (part.length == 4) {
				String answer = ChannelExport.SharedChannelExport().RequestChannel(part[0], part[1], part[2], part[3]);
				System.out.println(request + " -> " + answer);
			} else {
				game._pay(request);
			}
			int toasts = ShadowToast.shownToastCount();
			idle(game, 1500);
			if (ShadowToast.shownToastCount() > toasts) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
		controller.pause().stop().destroy();
		StandInServer.stop();
	}

	@Test
	public void main() throws Exception {
		ShadowLog.stream = System.out;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("menu: " + menu.getItem(i).getTitle());
		}
		for (String request : requests("main")) {
			String[] part = request.split("\\|", -1);
			System.out.println(request + " -> " + main.Operator(part[0], part[1], part[2], part[3]));
		}
		idle(main, 1500);
	}

	@Test
	public void lorvirex() throws Exception {
		StandInServer.start(new File(System.getProperty("data", "stubs/data")));
		LorviRexAdapter adapter = new LorviRexAdapter(RuntimeEnvironment.getApplication());
		idle(RuntimeEnvironment.getApplication(), 2000);
		System.out.println("useMM: " + adapter.useMM() + ", useAliPay: " + adapter.useAliPay()
				+ ", isExceed2Alipay: " + adapter.isExceed2Alipay());
		String fee = System.getProperty("fee", "");
		if (!fee.isEmpty()) {
			adapter.saveLocal(fee);
			System.out.println("after paying " + fee + ", isExceed2Alipay: " + adapter.isExceed2Alipay());
		}
		StandInServer.stop();
	}

	@Test
	@Config(application = MMApplication.class)
	public void pay() throws Exception {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PayCallBackListener callback = new PayCallBackListener() {
			@Override
			public Boolean HandlePayResult(String sdk, String money, int result, String text) {
				System.out.println("pay result: " + sdk + ", " + money + ", " + result + ", " + text);
				return true;
			}
		};
		String[] points = requests("points");
		MMPayAdapter.MMPayInfoArgs[] mmPoints = new MMPayAdapter.MMPayInfoArgs[points.length];
		UnicomPayAdapter.UnicomPayInfoArgs[] unicomPoints = new UnicomPayAdapter.UnicomPayInfoArgs[points.length];
		for (int i = 0; i < points.length; i++) {
			String[] point = points[i].split(",");
			mmPoints[i] = new MMPayAdapter.MMPayInfoArgs(point[0], point[1], point[2]);
			unicomPoints[i] = new UnicomPayAdapter.UnicomPayInfoArgs(point[0], point[1], point[2]);
		}
		String[] app = System.getProperty("mmapp", "300008000001,SAMPLEAPPKEY").split(",");
		MMPayAdapter mm = new MMPayAdapter(app[0], app[1]);
		mm.Start(activity, mmPoints, callback);
		UnicomPayAdapter unicom = new UnicomPayAdapter();
		unicom.Start(activity, unicomPoints, callback);
		for (String id : requests("pay")) {
			mm.Pay(id);
			unicom.Pay(id);
		}
	}

	public static class Game extends GarsaTiaActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			System.out.println("gamecfg: " + QuaroVoCfg.SharedGameCfg().GetGameCfg());
		}
	}

	@Test
	public void garsatia() {
		Robolectric.buildActivity(Game.class).setup();
	}
}
