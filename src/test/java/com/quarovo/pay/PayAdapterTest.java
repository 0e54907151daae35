/*
 * Robolectric tests for MMPayAdapter and UnicomPayAdapter. Each adapter is started with one pay
 * point and the listener below, and the static answer of the Purchase or Utils class then decides
 * the outcome of each Pay. Outcomes are collected as "sdk,money,result,text" strings and compared
 * in order, while SDK calls are checked through log lines.
 */
package com.quarovo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarovo.sanguo3.Logs;
import com.quarovo.talravia.MainActivity;
import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import talravia.core.pay.PayCallBackListener;

@RunWith(RobolectricTestRunner.class)
public class PayAdapterTest {
	private MainActivity activity;
	private final List<String> results = new ArrayList<String>();
	/**
	 * Every call appends one entry, so the list size counts callbacks.
	 */
	private final PayCallBackListener callback = new PayCallBackListener() {
		@Override
		public Boolean HandlePayResult(String sdk, String money, int result, String text) {
			results.add(sdk + "," + money + "," + result + "," + text);
			return true;
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// The answers are static and survive between tests, so both are reset to UNPAID.
		Purchase.setAnswer(Purchase.UNPAID);
		Utils.setAnswer(Utils.UNPAID);
	}

	@Test
	public void mmOrdersWithPaddedCpidAndOnlyThreeCodesSucceed() {
		MMPayAdapter mm = new MMPayAdapter("300008", "KEY");
		mm.Start(activity, new MMPayAdapter.MMPayInfoArgs[] { new MMPayAdapter.MMPayInfoArgs("5", "5", "30000800000101") }, callback);
		assertTrue(Logs.has("Purchase", "setAppInfo 300008"));
		// Three codes count as success and UNPAID as failure, and each code is also logged as an
		// event under V1.0.
		String[] codes = { "1030000", "1020000", "1090003", Purchase.UNPAID };
		for (String code : codes) {
			Purchase.setAnswer(code);
			mm.Pay("5");
			assertTrue(Logs.has("MidaLio", "onEvent/eventId=MMsdk3.1.8/paramMap={V1.0=" + code + "}"));
		}
		// The order log carries the point's code, a count of 1 and the padded cpid.
		assertTrue(Logs.has("Purchase", "order 30000800000101 x1 cpid 1001A0AAA20AAAAA"));
		assertEquals("[MM,5,1,, MM,5,1,, MM,5,1,, MM,5,0,支付失败]", results.toString());
		// Point 6 was never registered, so no callback comes and the list stays at 4.
		mm.Pay("6");
		assertEquals(4, results.size());
	}

	@Test
	@Config(application = MMApplication.class)
	public void mmApplicationInstallsHelper() {
		assertTrue(Logs.has("Helper", "install com.quarovo.sanguo3"));
	}

	@Test
	public void unicomFlagsMapToSuccessFailureCancel() {
		UnicomPayAdapter unicom = new UnicomPayAdapter();
		unicom.Start(activity, new UnicomPayAdapter.UnicomPayInfoArgs[] { new UnicomPayAdapter.UnicomPayInfoArgs("41", "6", "001") }, callback);
		// Flag 1 maps to success, 2 to failure, 3 to cancel, and any other flag, such as 9, to
		// failure.
		for (int flag : new int[] { 1, 2, 3, 9 }) {
			Utils.setAnswer(flag);
			unicom.Pay("41");
		}
		assertEquals("[ChinaUnicom,6,1,, ChinaUnicom,6,0,支付失败, ChinaUnicom,6,0,取消支付, ChinaUnicom,6,0,支付失败]", results.toString());
		// The lifecycle calls must be forwarded to Utils, which logs them.
		unicom.onPause();
		unicom.onResume();
		assertTrue(Logs.has("Utils", "onPause"));
		assertTrue(Logs.has("Utils", "onResume"));
	}
}
