package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

public class Job03SdkLoginTest extends AppTest {

	/** Job 3: SDK account login; a wrong password gives the server's message and the dialog again. */
	@Test
	public void job03_wrongPasswordThenLoginReachesThePage() throws Exception {
		SdkServer.setting("switch_ysdk", "0");
		post("https://api.example/v1/user/register", "username=player01&password=secret01");
		startGame();
		waitFor("the config", () -> HCUtils.getConfigModel() != null);

		page().onLogin();
		Dialog first = dialogWith("hc_et_login_username");
		type(first, "hc_et_login_username", "player01");
		type(first, "hc_et_login_password", "wrong");
		click(first, "hc_tv_login_now_login");
		waitFor("the server's message", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		Dialog again = dialogWith("hc_et_login_username");
		assertTrue(again != first);

		type(again, "hc_et_login_username", "player01");
		type(again, "hc_et_login_password", "secret01");
		click(again, "hc_tv_login_now_login");
		waitFor("the login callback", () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
		assertTrue(lastUrl(), lastUrl().contains("\"openid\":\"u100001\""));
		assertEquals("secret01", SdkServer.received("/v1/user/login").get(1).get("password"));
		assertFalse(again.isShowing());
		assertFalse("the first login dialog is left on screen", first.isShowing());

		// the next login offers the last account
		page().onLogin();
		Dialog next = dialogWith("hc_et_login_username");
		assertEquals("player01", ((TextView) view(next, "hc_et_login_username")).getText().toString());
		assertEquals("secret01", ((TextView) view(next, "hc_et_login_password")).getText().toString());
	}
}
