package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

public class Job06DontRemindTest extends AppTest {

	/** Job 6 rule: skipped with "don't remind", the phone is not asked for again for 7 days (per account). */
	@Test
	public void job06_dontRemindForSevenDays() throws Exception {
		SdkServer.setting("switch_ysdk", "0");
		SdkServer.setting("needbind", "1");
		post("https://api.example/v1/user/register", "username=player06&password=secret06");
		post("https://api.example/v1/user/register", "username=player07&password=secret07");
		startGame();
		waitFor("the config", () -> HCUtils.getConfigModel() != null);

		login("player06", "secret06");
		Dialog bind = dialogWith("hc_et_bind_phone");
		click(bind, "hc_tv_bind_phone_remind");
		click(bind, "hc_tv_bind_phone_jump");
		waitFor("the login callback", () -> lastUrl().contains("\"openid\":\"u100001\""));
		assertFalse(bind.isShowing());

		// another account skipping without "don't remind" is asked next time
		login("player07", "secret07");
		click(dialogWith("hc_et_bind_phone"), "hc_tv_bind_phone_jump");
		waitFor("the login callback", () -> lastUrl().contains("\"openid\":\"u100002\""));
		login("player07", "secret07");
		click(dialogWith("hc_et_bind_phone"), "hc_tv_bind_phone_jump");

		// within 7 days: straight to the page
		login("player06", "secret06");
		waitFor("the login callback", () -> lastUrl().contains("\"openid\":\"u100001\""));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 8 days later: asked again
		HCUtils.setNotRemindBindPhone(activity, "player06", System.currentTimeMillis() - 8 * 86400000L);
		login("player06", "secret06");
		assertTrue(dialogWith("hc_et_bind_phone").isShowing());
	}

	private void login(String name, String password) {
		page().onLogin();
		Dialog login = dialogWith("hc_et_login_username");
		type(login, "hc_et_login_username", name);
		type(login, "hc_et_login_password", password);
		click(login, "hc_tv_login_now_login");
	}
}
