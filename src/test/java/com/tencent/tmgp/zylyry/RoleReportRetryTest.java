/*
 * Makes the server refuse role reports, sends one role_login, then lets the server accept again
 * and waits for the queue to resend the report. The start time is taken before the report is made,
 * so the measured wait covers the full retry delay. The resent body must still carry role level 5.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sdkserver.SdkServer;

public class RoleReportRetryTest extends SdkModeTest {

	/** A report the server refuses stays queued and is sent again 15 s after it was made. */
	@Test
	public void failedReportIsRetriedOnTheQueueSchedule() throws Exception {
		startAndLogIn("player02", "secret2");
		SdkServer.setting("fail_reports", "1");
		long reported = System.currentTimeMillis();
		page().onRoleLogin(RoleReportTest.role("5"));
		waitFor("the first send", () -> SdkServer.received("/v1/user/role_login").size() == 1);
		SdkServer.setting("fail_reports", null);
		waitFor("the retry", () -> SdkServer.received("/v1/user/role_login").size() == 2);
		long waited = System.currentTimeMillis() - reported;
		assertTrue("retried after " + waited + " ms", waited >= 15000);
		assertEquals("5", SdkServer.received("/v1/user/role_login").get(1).get("role_level"));
	}
}
