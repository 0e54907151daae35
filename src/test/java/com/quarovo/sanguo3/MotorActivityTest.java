/*
 * Robolectric tests for MotorActivity, where ShadowKooCocos2dx records every ResponseChannel call
 * as "callback result" text in a static list. setUp clears that list, because it outlives each
 * test, and then builds the activity, which starts the channel modules. Tests call _pay and idle
 * the main looper so the message-1000 reply reaches the list.
 */
package com.quarovo.sanguo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import host.ShadowKooCocos2dx;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import talravia.export.ChannelExport;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKooCocos2dx.class)
public class MotorActivityTest {
	private ActivityController<MotorActivity> controller;
	private MotorActivity game;

	@Before
	public void setUp() {
		ShadowKooCocos2dx.responses.clear();
		controller = Robolectric.buildActivity(MotorActivity.class).setup();
		game = controller.get();
	}

	@After
	public void tearDown() {
		// The paid state is static in EgamePay, so it returns to unpaid for the next test.
		EgamePay.setPaid(false);
	}

	@Test
	public void startRegistersModulesStartsDataAndPayAndForwardsLifecycle() {
		// RequestChannel returns koosys answers directly, with no callback.
		assertEquals("android", ChannelExport.SharedChannelExport().RequestChannel("koosys", "getSys", "", ""));
		assertTrue(Logs.has("KooData", "Start 1001/1.0/20/"));
		assertTrue(Logs.has("KooData", "onLogin 1001/1.0/20/"));
		assertTrue(Logs.has("EgamePay", "init com.quarovo.sanguo3"));
		// Pause and resume must reach TCAgent, which logs them with the activity name.
		controller.pause().resume();
		assertTrue(Logs.has("TCAgent", "onPause MotorActivity"));
		assertTrue(Logs.has("TCAgent", "onResume MotorActivity"));
	}

	@Test
	public void unpaidPointAnswersTheGameShowsToastAndReportsPay() {
		game._pay("41");
		// The reply is posted to the activity Handler, so without idling the list would still be
		// empty.
		ShadowLooper.idleMainLooper();
		// The pay point doubles as the callback; status false carries the failure text, which is
		// also shown as a toast.
		assertEquals(Collections.singletonList("41 {\"paypoint\":\"41\",\"status\":false,\"exts\":\"支付失败\"}"),
				ShadowKooCocos2dx.responses);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(Logs.has("EgamePay", "toolsAlias=TOOL33"));
		// The pay is reported to KooData with payResult 0, the point, its price 6 and the payUse
		// tag.
		assertTrue(Logs.has("KooData", "onPay 1001/1.0/20/"));
		assertTrue(Logs.has("KooData", "\"payResult\":\"0\",\"pointInfo\":\"41\",\"price\":\"6\",\"payUse\":\"ChinaTelecom\""));
	}

	@Test
	public void paidPointAnswersSuccess() {
		EgamePay.setPaid(true);
		game._pay("5");
		ShadowLooper.idleMainLooper();
		// Success gives status true with empty exts, and payResult 1 in the report.
		assertEquals(Collections.singletonList("5 {\"paypoint\":\"5\",\"status\":true,\"exts\":\"\"}"),
				ShadowKooCocos2dx.responses);
		assertTrue(Logs.has("KooData", "\"payResult\":\"1\""));
	}

	@Test
	public void pointZeroOpensMoreGamesAndUnknownPointChargesNothing() {
		// Point 0 only opens more games, and 99 has no PayInfoArgs, so nothing is charged and
		// neither point answers the game.
		game._pay("0");
		game._pay("99");
		ShadowLooper.idleMainLooper();
		assertTrue(Logs.has("EgamePay", "moreGame"));
		assertTrue(Logs.has("TelecomPayAdapter", "can't find PayInfoArgs by id :99"));
		assertFalse(Logs.has("EgamePay", "pay {"));
		assertTrue(ShadowKooCocos2dx.responses.isEmpty());
	}

	@Test
	public void nullPointReportsFailure() {
		game._pay(null);
		ShadowLooper.idleMainLooper();
		// A null point still answers, with "null" as the callback and no paypoint key.
		assertEquals(Arrays.asList("null {\"status\":false,\"exts\":\"支付失败\"}"), ShadowKooCocos2dx.responses);
	}
}
