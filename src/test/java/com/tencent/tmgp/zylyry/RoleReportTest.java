/*
 * Sends role reports from the page bridge before and after login and checks what reaches the test
 * server. Before login the user gets a toast, an incomplete role gives a debug toast, and create
 * and upgrade reports are de-duplicated. The role helper builds the same role on server s1 with
 * only the level changed, and the retry test uses it too.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;

import com.ixtano.hc.u.HCUtils;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

public class RoleReportTest extends SdkModeTest {

	/** Role reports reach the server; create and upgrade once per server, role and level; toasts when they can't. */
	@Test
	public void reportsRolesOncePerServerRoleAndLevel() throws Exception {
		startSdkGame("player01", "secret1");
		page().onRoleLogin(role("1"));
		idle();
		assertEquals(activity.getString(R.string.hc_tip_user_not_login), ShadowToast.getTextOfLatestToast());

		logIn("player01", "secret1");
		// With isDebug on, the incomplete role below is reported by a toast carrying the check's
		// message.
		HCUtils.isDebug = true;
		page().onRoleCreate("{\"serverid\":\"s1\",\"roleid\":\"r1\"}");
		idle();
		assertEquals("createRole() RoleEntity parameter is not complete", ShadowToast.getTextOfLatestToast());

		page().onRoleCreate(role("1"));
		page().onRoleLogin(role("1"));
		page().onRoleUpgrade(role("2"));
		// The repeated create at level 1 and upgrade to 2 must not reach the server again, while
		// the upgrade to 3 does.
		page().onRoleCreate(role("1"));
		page().onRoleUpgrade(role("2"));
		page().onRoleUpgrade(role("3"));
		// Waiting for both upgrades and then for the second role_login ensures that all queued
		// reports have been sent before anything is counted.
		waitFor("the reports", () -> SdkServer.received("/v1/user/role_upgrade").size() == 2);
		page().onRoleLogin(role("3"));
		waitFor("the last report", () -> SdkServer.received("/v1/user/role_login").size() == 2);

		List<Map<String, String>> created = SdkServer.received("/v1/user/create_role");
		assertEquals(1, created.size());
		Map<String, String> c = created.get(0);
		assertEquals("s1|Server One|r1|Hero|1|2|100|YOUR_APP_ID", String.join("|", c.get("server_id"), c.get("server_name"),
				c.get("role_id"), c.get("role_name"), c.get("role_level"), c.get("vip_level"), c.get("remainder"), c.get("app_id")));
		assertEquals(HCUtils.getAccesstoken(), c.get("accesstoken"));
		List<Map<String, String>> upgrades = SdkServer.received("/v1/user/role_upgrade");
		assertEquals(2, upgrades.size());
		assertEquals("2", upgrades.get(0).get("role_level"));
		assertEquals("3", upgrades.get(1).get("role_level"));
		// Every report went over HTTPS, so the plain-HTTP log stays empty.
		assertEquals("reports carry the token: none over plain HTTP", List.of(), SdkServer.receivedPlain());
	}

	static String role(String level) {
		return "{\"serverid\":\"s1\",\"servername\":\"Server One\",\"roleid\":\"r1\",\"rolename\":\"Hero\","
				+ "\"rolelevel\":\"" + level + "\",\"viplevel\":\"2\",\"remainder\":\"100\"}";
	}
}
