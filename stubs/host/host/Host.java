// Stand-in for Android's host and the game's native side: runs the app's activities under
// Robolectric and plays the game's part from what is given on the command line (see README).
//   -Dgame="5;41;0;99;koosys|getmodel||cb1"  pay points for _pay, or module|function|args|callback
//   -Dmain="koosys|getimei||cb"               Operator requests to MainActivity
package host;

import android.view.Menu;

import com.quarovo.sanguo3.MotorActivity;
import com.quarovo.talravia.MainActivity;

import java.io.File;

import lorvirex.export.LorviRexAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import talravia.export.ChannelExport;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKooCocos2dx.class)
public class Host {

	/** Runs the main looper for a while, so answers from other threads reach the game. */
	public static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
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
			idle(1500);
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
		idle(1500);
	}

	@Test
	public void lorvirex() throws Exception {
		StandInServer.start(new File(System.getProperty("data", "stubs/data")));
		LorviRexAdapter adapter = new LorviRexAdapter(RuntimeEnvironment.getApplication());
		idle(2000);
		System.out.println("useMM: " + adapter.useMM() + ", useAliPay: " + adapter.useAliPay()
				+ ", isExceed2Alipay: " + adapter.isExceed2Alipay());
		String fee = System.getProperty("fee", "");
		if (!fee.isEmpty()) {
			adapter.saveLocal(fee);
			System.out.println("after paying " + fee + ", isExceed2Alipay: " + adapter.isExceed2Alipay());
		}
		StandInServer.stop();
	}
}
