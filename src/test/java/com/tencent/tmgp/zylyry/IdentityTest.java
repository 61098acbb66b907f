/*
 * Drives the real-name step that the server's need_identity setting turns on after an SDK login.
 * One account submits a name and card number and the other skips. Each path must end with the
 * page's login callback for that account and the identity dialog closed, and only the submitted
 * path may post to user/identity.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.ixtano.hc.u.HCUtils;

import java.util.Map;

import org.junit.Test;

import sdkserver.SdkServer;

public class IdentityTest extends SdkModeTest {

	/** After login the real-name check: name + ID card → user/identity → page; skip → page. */
	@Test
	public void identityAfterLogin() throws Exception {
		SdkServer.setting("need_identity", "1");
		startSdkGame("player05", "secret05", "player55", "secret55");
		login("player05", "secret05");
		Dialog identity = dialogWith("hc_et_bind_identity_name");
		type(identity, "hc_et_bind_identity_name", "张三");
		type(identity, "hc_et_bind_identity_card", "11010119900307123X");
		click(identity, "hc_tv_bind_identity_confirm");
		waitForLogin("u100001");
		Map<String, String> sent = SdkServer.received("/v1/user/identity").get(0);
		assertEquals("张三", sent.get("real_name"));
		assertEquals("11010119900307123X", sent.get("identity_no"));
		// The identity request must carry the token issued by the login that was just made.
		assertEquals(HCUtils.getAccesstoken(), sent.get("accesstoken"));
		assertFalse(identity.isShowing());

		// skip
		login("player55", "secret55");
		Dialog second = dialogWith("hc_et_bind_identity_name");
		click(second, "hc_tv_bind_identity_cancel");
		waitForLogin("u100002");
		assertFalse(second.isShowing());
		// There is still only one request, so the skip posted nothing.
		assertEquals(1, SdkServer.received("/v1/user/identity").size());
	}
}
