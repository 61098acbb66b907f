/*
 * Logs in with a wrong password and expects the server's error toast and a fresh login dialog. It
 * then logs in correctly and checks that the next dialog is prefilled. The correct login is the
 * request at index 1, because the wrong attempt was posted too.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

public class SdkLoginTest extends SdkModeTest {

	/** SDK account login; a wrong password gives the server's message and the dialog again. */
	@Test
	public void wrongPasswordThenLoginReachesThePage() throws Exception {
		startSdkGame("player01", "secret01");
		Dialog first = loginDialog();
		type(first, "hc_et_login_username", "player01");
		type(first, "hc_et_login_password", "wrong");
		click(first, "hc_tv_login_now_login");
		waitFor("the server's message", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		Dialog again = dialogWith("hc_et_login_username");
		assertFalse("the first login dialog is left on screen", first.isShowing());

		type(again, "hc_et_login_username", "player01");
		type(again, "hc_et_login_password", "secret01");
		click(again, "hc_tv_login_now_login");
		waitForLogin("u100001");
		assertEquals("secret01", SdkServer.received("/v1/user/login").get(1).get("password"));
		assertFalse(again.isShowing());

		// the next login offers the last account
		Dialog next = loginDialog();
		assertEquals("player01", text(next, "hc_et_login_username"));
		// Both fields are prefilled because the correct login saved the password.
		assertEquals("secret01", text(next, "hc_et_login_password"));
	}
}
