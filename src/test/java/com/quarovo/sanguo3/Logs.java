/*
 * Test helpers: has scans the Robolectric log of one tag for a substring, and await polls a
 * condition while running main-looper messages.
 */
package com.quarovo.sanguo3;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** What the tests read: the log lines a tag wrote, and waiting for other threads' answers. */
public class Logs {

	public static boolean has(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until done says so, for at most five seconds. */
	public static boolean await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250; i++) {
			// Replies posted from background threads reach the main Handler only when the looper
			// idles, so it runs before each check; 250 rounds of 20 ms give the five seconds.
			ShadowLooper.idleMainLooper();
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
