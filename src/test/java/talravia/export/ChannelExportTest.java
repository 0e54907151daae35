/*
 * Robolectric tests of channel routing through ChannelExport.RequestChannel, with MotorActivity
 * started in setUp so every module is registered. Synchronous answers are compared directly.
 * Asynchronous ones reach ShadowKooCocos2dx.responses as "callback result" lines and are read with
 * answer, which waits until the list holds the given index. Modules that need a server run against
 * StandInServer over stubs/data.
 */
package talravia.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.quarovo.sanguo3.Logs;
import com.quarovo.sanguo3.MotorActivity;

import host.ShadowKooCocos2dx;
import host.StandInServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKooCocos2dx.class)
public class ChannelExportTest {
	private ChannelExport channel;

	@Before
	public void setUp() {
		ShadowKooCocos2dx.responses.clear();
		Robolectric.buildActivity(MotorActivity.class).setup();
		channel = ChannelExport.SharedChannelExport();
	}

	private String answer(final int index) throws Exception {
		// If the wait times out, get throws IndexOutOfBoundsException and the test fails there.
		Logs.await(() -> ShadowKooCocos2dx.responses.size() > index);
		return ShadowKooCocos2dx.responses.get(index);
	}

	@Test
	public void requestRulesAndLowerCasedLookUp() {
		// An empty module or function name gives "" at once, and an unknown module also logs;
		// module and function names are matched without regard to case.
		assertEquals("", channel.RequestChannel("", "getsys", "", ""));
		assertEquals("", channel.RequestChannel("koosys", "", "", ""));
		assertEquals("", channel.RequestChannel("nosuch", "getsys", "", ""));
		assertTrue(Logs.has("ChannelExport", "module:nosuch is not find."));
		assertEquals(Build.MODEL, channel.RequestChannel("KooSys", "GetModel", "", ""));
	}

	@Test
	public void koosysAnswersEachQueryWithArgsAsKeyOrPackage() {
		// The args string is the meta-data key for the first two queries and the package name for
		// isinstalledpackages; the resolution comes back as two runs of digits joined by *.
		assertEquals("TDSANGUO3", channel.RequestChannel("koosys", "getmetadatastring", "TD_APP_ID", ""));
		assertEquals("1001", channel.RequestChannel("koosys", "getgameid", "GAME_ID", ""));
		assertEquals("1.0", channel.RequestChannel("koosys", "gameversion", "", ""));
		assertEquals("true", channel.RequestChannel("koosys", "isinstalledpackages", "com.quarovo.sanguo3", ""));
		assertTrue(channel.RequestChannel("koosys", "getscreenresolution", "", "").matches("\\d+\\*\\d+"));
		assertEquals("", channel.RequestChannel("koosys", "nosuch", "", ""));
	}

	@Test
	public void midalioParsesAndLogsEachEvent() {
		// Amounts are logged as doubles, so 6 appears as 6.0, while itemNumber stays whole; the
		// Map array of key/value objects given to onEvent becomes the paramMap {k=v}.
		String[][] events = {
				{ "onChargeRequest", "{\"orderId\":\"o1\",\"iapId\":\"i1\",\"currencyAmount\":6,\"currencyType\":\"CNY\",\"virtualCurrencyAmount\":150,\"paymentType\":\"sms\"}", "onChargeRequest/orderId=o1/iapId=i1/currencyAmount=6.0" },
				{ "onChargeSuccess", "{\"orderId\":\"o1\"}", "onChargeSuccess/orderId=o1" },
				{ "onReward", "{\"virtualCurrencyAmount\":5,\"reason\":\"login\"}", "onReward/virtualCurrencyAmount=5.0/reason=login" },
				{ "onPurchase", "{\"item\":\"sword\",\"itemNumber\":2,\"priceInVirtualCurrency\":30}", "onPurchase/item=sword/itemNumber=2" },
				{ "onUse", "{\"item\":\"potion\",\"itemNumber\":1}", "onUse/item=potion/itemNumber=1" },
				{ "onBegin", "{\"missionId\":\"m1\"}", "onBegin/missionId=m1" },
				{ "onCompleted", "{\"missionId\":\"m1\"}", "onCompleted/missionId=m1" },
				{ "onFailed", "{\"missionId\":\"m2\",\"cause\":\"timeout\"}", "onFailed/missionId=m2/cause=timeout" },
				{ "setLevel", "{\"level\":12}", "setLevel/level=12" },
				{ "setAge", "{\"age\":20}", "setAge/age=20" },
				{ "onEvent", "{\"eventId\":\"boss\",\"Map\":[{\"key\":\"k\",\"value\":\"v\"}]}", "onEvent/eventId=boss/paramMap={k=v}" } };
		for (String[] event : events) {
			channel.RequestChannel("midalio", event[0], event[1], "");
			assertTrue(event[0], Logs.has("MidaLio", event[2]));
		}
		// Empty args are rejected before any parsing, and an unknown function is logged by name.
		channel.RequestChannel("midalio", "onBegin", "", "");
		assertTrue(Logs.has("MidaLio", "args is null"));
		channel.RequestChannel("midalio", "onNothing", "{}", "");
		assertTrue(Logs.has("MidaLio", "Operator method is null ----->onNothing"));
	}

	@Test
	public void koodataReportsEventWithStartIds() {
		// Any function name is forwarded as an event, logged after the start ids.
		channel.RequestChannel("koodata", "levelup", "{\"level\":3}", "");
		assertTrue(Logs.has("KooData", "onEvent 1001/1.0/20/"));
		assertTrue(Logs.has("KooData", " levelup {\"level\":3}"));
	}

	@Test
	public void kooexchangeRedeemsOnceAndFailsWithoutServer() throws Exception {
		StandInServer.start(new File("stubs/data"));
		try {
			// The first redeem succeeds with status 1 and type 2, and the second reports the code
			// as used; with the server stopped, the same call answers with the network-failure
			// message.
			channel.RequestChannel("kooexchange", "exchange", "GIFT8888", "cb");
			assertEquals("cb {\"status\":1,\"type\":2,\"message\":\"兑换成功\"}", answer(0));
			channel.RequestChannel("kooexchange", "exchange", "GIFT8888", "cb");
			assertEquals("cb {\"status\":0,\"type\":0,\"message\":\"兑换码已使用\"}", answer(1));
		} finally {
			StandInServer.stop();
		}
		channel.RequestChannel("kooexchange", "exchange", "GIFT8888", "cb");
		assertEquals("cb {\"status\":0,\"type\":0,\"message\":\"联网失败\"}", answer(2));
		// ShowInputAlert echoes its args to the callback, and the mixed-case module name still
		// matches.
		channel.RequestChannel("KooExchange", "ShowInputAlert", "{\"title\":\"兑换\"}", "cb2");
		assertEquals("cb2 {\"title\":\"兑换\"}", answer(3));
	}

	@Test
	public void briralixHandsEachRequestItsOwnConfig() throws Exception {
		StandInServer.start(new File("stubs/data"));
		try {
			channel.RequestChannel("briralix", "getbriralix", "", "cb");
			assertTrue(answer(0).startsWith("cb {\"type\":{"));
			channel.RequestChannel("briralix", "getbriralix", "", "cb");
			String second = answer(1);
			// The second reply holds the MMPriority map keyed by 20 and all, and serverTime
			// appearing only once shows that it was not merged with the first reply.
			assertTrue(second.contains("\"MMPriority\":{\"20\":[\"深圳\"],\"all\":[\"北京\"]}"));
			assertEquals(second.indexOf("serverTime"), second.lastIndexOf("serverTime"));
		} finally {
			StandInServer.stop();
		}
	}
}
