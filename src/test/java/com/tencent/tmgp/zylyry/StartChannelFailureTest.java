/*
 * Checks that when the channel query keeps failing, the start gives up after exactly three
 * requests and never loads a game page.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import sdkserver.SdkServer;

/** The start's branch: the channel query fails three times, then the game is told (queryH5Failure). */
public class StartChannelFailureTest extends AppTest {

	@Test
	public void channelQueryGivesUpAfterThreeTries() throws Exception {
		SdkServer.setting("fail_channel", "1");
		controller = Robolectric.buildActivity(BrowserActivity.class).setup();
		activity = controller.get();
		webView = activity.findViewById(R.id.hc_browser);
		waitFor("three channel queries", () -> SdkServer.received("/v1/device/query_channel").size() == 3);
		// The extra half second, then idle, gives a fourth request time to appear if one were
		// scheduled, so the count of 3 below shows the retries really stopped.
		Thread.sleep(500);
		idle();
		assertEquals(3, SdkServer.received("/v1/device/query_channel").size());
		assertNull(lastUrl());
	}
}
