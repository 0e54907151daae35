/*
 * Checks that MainActivity starts the modules and builds its options menu with the Settings item,
 * and that Operator answers a koosys query as RequestChannel would.
 */
package com.quarovo.talravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.quarovo.sanguo3.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsModulesShowsMenuAndRoutesOperator() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Logs.has("KooData", "onLogin 1001/1.0/20/"));
		Menu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		// Lower-case getsys reaches the same query as getSys in the other tests.
		assertEquals("android", main.Operator("koosys", "getsys", "", ""));
	}
}
