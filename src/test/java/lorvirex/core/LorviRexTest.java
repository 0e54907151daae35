/*
 * Robolectric tests for the pay switches, pay limits and city lookup in lorvirex. Each test copies
 * stubs/data into a temporary folder served by StandInServer, so a test may rewrite files without
 * touching the originals. It also resets the static KooAllConfig and PositionUtil fields that
 * background loading fills, and startAdapter waits until both the config and the city have
 * arrived.
 */
package lorvirex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarovo.sanguo3.Logs;

import host.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import lorvirex.export.LorviRexAdapter;
import lorvirex.utils.DataUtil;
import lorvirex.utils.PositionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LorviRexTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Application app;
	private File data;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		data = folder.newFolder("data");
		new File(data, "switchconfig").mkdir();
		for (String name : new String[] { "ipplaces.tsv", "switchconfig/1001.tsv" }) {
			Files.copy(new File("stubs/data", name).toPath(), new File(data, name).toPath());
		}
		// These statics persist across tests; clearing them makes startAdapter's wait see this
		// test's load rather than an earlier one.
		KooAllConfig.configMMPriority = null;
		KooAllConfig.configAlipayPriority = null;
		PositionUtil.curCity = "";
		StandInServer.start(data);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private LorviRexAdapter startAdapter() throws Exception {
		LorviRexAdapter adapter = new LorviRexAdapter(app);
		// The config and the city both load off the main thread, so the wait needs both before any
		// switch is read.
		assertTrue(Logs.await(() -> KooAllConfig.configMMPriority != null && !PositionUtil.curCity.isEmpty()));
		return adapter;
	}

	@Test
	public void switchesFollowCityAndLimitsFollowPays() throws Exception {
		LorviRexAdapter adapter = startAdapter();
		assertEquals("广东省:深圳市", PositionUtil.curCity);
		// Without a setTime entry, the month comes from the current date.
		assertEquals(new SimpleDateFormat("MM").format(new Date()), KooAllConfig.configMonth);
		assertTrue(adapter.useMM());
		assertTrue(adapter.useAliPay());
		assertFalse(adapter.isExceed2Alipay());
		// A pay of 60 pushes the day total over the limit, so the next check flips to true; the
		// config reply is also cached in koogameconfig.cfg.
		adapter.saveLocal("60");
		assertTrue(adapter.isExceed2Alipay());
		assertTrue(DataUtil.getLocalData(app, "koogameconfig.cfg").contains("serverTime"));
	}

	@Test
	public void channelEntriesWinOverAllAndSetTimeOverServerTime() throws Exception {
		// Entries for channel 20 win over all entries: dayPayLimit 40 beats 70 and AliPayPriority
		// 深圳 beats 上海, while monthPayLimit has only an all entry, 200. MMPriority lists only 北京,
		// which misses the 深圳 city, so useMM is false. setTime decides month and date instead of
		// the server time.
		write("switchconfig/1001.tsv", "setTime\t20\t\"2026-03-05\"\ndayPayLimit\tall\t\"70\"\ndayPayLimit\t20\t\"40\"\n"
				+ "monthPayLimit\tall\t\"200\"\nMMPriority\tall\t[\"北京\"]\nAliPayPriority\t20\t[\"深圳\"]\nAliPayPriority\tall\t[\"上海\"]\n");
		LorviRexAdapter adapter = startAdapter();
		assertEquals("03", KooAllConfig.configMonth);
		assertEquals("05", KooAllConfig.configDate);
		assertEquals(40.0, KooAllConfig.configDayPayLimit, 0);
		assertEquals(200.0, KooAllConfig.configMonthPayLimit, 0);
		assertFalse(adapter.useMM());
		assertTrue(adapter.useAliPay());
	}

	@Test
	public void payLimitRulesByMonthAndDay() {
		KooAllConfig.configMonth = "03";
		KooAllConfig.configDate = "05";
		KooAllConfig.configDayPayLimit = 50;
		KooAllConfig.configMonthPayLimit = 300;
		KooPayLimit limit = new KooPayLimit(app);
		// The current period is month 03, date 05, with limits of 50 per day and 300 per month. A
		// stored day total of 50 reaches 50, so the result is true. A stored 03-04 record is the
		// previous day, and its month total of 100 is under 300, so false. A month total of 300
		// reaches 300, so true. A 02 record belongs to last month, so its 60 and 400 count for
		// nothing and the result is false.
		String[][] cases = { { "03", "05", "50", "100", "true" }, { "03", "04", "60", "100", "false" },
				{ "03", "04", "0", "300", "true" }, { "02", "05", "60", "400", "false" } };
		for (String[] c : cases) {
			DataUtil.save2Local(app, "koogamepaylimit.cfg", "{\"month\":\"" + c[0] + "\",\"date\":\"" + c[1]
					+ "\",\"alldaypay\":" + c[2] + ",\"allmonthpay\":" + c[3] + "}");
			assertEquals(c[0] + "-" + c[1], Boolean.parseBoolean(c[4]), limit.isExceed2Alipay());
		}
		// Starting from the 02 record, saving 10 resets both totals to 10 and stamps the current
		// month and date.
		limit.saveLocal("10");
		assertEquals("{\"month\":\"03\",\"date\":\"05\",\"alldaypay\":10,\"allmonthpay\":10}",
				DataUtil.getLocalData(app, "koogamepaylimit.cfg"));
	}

	@Test
	public void cityFallsBackThroughServicesThenCache() throws Exception {
		// The server skips the listed paths, so the third service answers, and its city is cached
		// in koogameposition.cfg.
		write("ipservices-off.txt", "/iplookup/iplookup.php\n/ipquery\n");
		new PositionUtil(app);
		assertTrue(Logs.await(() -> !PositionUtil.curCity.isEmpty()));
		assertEquals("广东省:深圳市", DataUtil.getLocalData(app, "koogameposition.cfg"));

		// With all three services off, the cached city is the only source left.
		write("ipservices-off.txt", "/iplookup/iplookup.php\n/ipquery\n/ipJson.jsp\n");
		DataUtil.save2Local(app, "koogameposition.cfg", "北京市:北京市");
		PositionUtil.curCity = "";
		new PositionUtil(app);
		assertTrue(Logs.await(() -> "北京市:北京市".equals(PositionUtil.curCity)));
	}
}
