/*
 * Robolectric tests for the carrier and device id queries of KooSysInfo, driven through
 * ShadowTelephonyManager, plus a check that a GarsaTiaActivity subclass can read the game config
 * once super.onCreate returns. getIMSI caches its answer in the static mIMSI, so each case clears
 * it by reflection before setting a new subscriber id.
 */
package garsatia.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.quarovo.framework.GarsaTiaActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class KooSysInfoTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is the shadow of the app's own TelephonyManager, so setters here change what KooSysInfo
	 * reads.
	 */
	private final ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

	/** getIMSI keeps its first answer for the process; each case here starts from none. */
	@After
	public void forgetImsi() throws Exception {
		Field imsi = KooSysInfo.class.getDeclaredField("mIMSI");
		imsi.setAccessible(true);
		imsi.set(null, null);
	}

	private String ispFor(String subscriberId) throws Exception {
		// Clearing first makes getISP read this subscriber id rather than the cached one.
		forgetImsi();
		phone.setSubscriberId(subscriberId);
		return KooSysInfo.getISP(app);
	}

	@Test
	public void ispByImsiPrefix() throws Exception {
		// The SIM must be ready for the subscriber id to be used; the four prefixes map in turn to
		// the constants asserted, and an unmatched prefix gives ISP_TYPE_NONE.
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		assertEquals(KooSysInfo.ISP_TYPE_CHINAMOBILE, ispFor("460071234567890"));
		assertEquals(KooSysInfo.ISP_TYPE_CHINAUNICOM, ispFor("460011234567890"));
		assertEquals(KooSysInfo.ISP_TYPE_CHINATELECOM, ispFor("460051234567890"));
		assertEquals(KooSysInfo.ISP_TYPE_NONE, ispFor("310260000000000"));
	}

	@Test
	public void imsiAndImeiFallBackToZeros() throws Exception {
		// With the SIM absent, the IMSI is fifteen zeros even though a subscriber id is set, and
		// the ISP is none; a blank device id likewise gives fifteen zeros for the IMEI.
		phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		phone.setSubscriberId("460011234567890");
		assertEquals("000000000000000", KooSysInfo.getIMSI(app));
		assertEquals(KooSysInfo.ISP_TYPE_NONE, KooSysInfo.getISP(app));
		phone.setDeviceId("  ");
		assertEquals("000000000000000", KooSysInfo.getIMEI(app));
	}

	public static class GameActivity extends GarsaTiaActivity {
		String gameId;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Reads the config right after super.onCreate, so this passes only if GarsaTiaActivity
			// loaded the config by then.
			gameId = QuaroVoCfg.SharedGameCfg().GetGameCfg().optString("gameId");
		}
	}

	@Test
	public void subclassSeesGameCfgAfterSuperOnCreate() {
		// The asserted 1001 has to come from the config loaded while the activity was set up.
		assertEquals("1001", Robolectric.buildActivity(GameActivity.class).setup().get().gameId);
	}
}
