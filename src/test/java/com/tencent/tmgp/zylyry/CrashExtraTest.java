/*
 * Crashes a background thread and checks the YSDK log line written for the crash.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CrashExtraTest extends AppTest {

	/** On a crash the store SDK's crash callback gets the extra message with the time, and no extra data. */
	@Test
	public void crashReportCarriesExtraMessage() throws Exception {
		startGame();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// The date is taken before and after the crash, so a crash across midnight matches either
		// day.
		String before = day.format(new Date());
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		// Joining waits until the uncaught exception has been handled on that thread.
		crashing.join();

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YSDK");
		// "none" makes a missing line fail the match with a readable message.
		String crash = logs.stream().map(l -> l.msg).filter(m -> m.startsWith("crash:")).findFirst().orElse("none");
		String today = "(" + before + "|" + day.format(new Date()) + ")";
		assertTrue(crash, crash.matches("crash: java.lang.IllegalStateException: boom extra: new Upload extra crashing "
				+ "message for bugly on " + today + " \\d\\d:\\d\\d:\\d\\d data: 0 bytes"));
	}
}
