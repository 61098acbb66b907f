package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;

import org.junit.Test;

import sdkserver.SdkServer;

public class Job07TxtAnnouncementTest extends AppTest {

	/** Job 7, txt: the announcement dialog; its button opens the url, and closes it when can_close, then login success. */
	@Test
	public void job07_txtAnnouncement() throws Exception {
		SdkServer.setting("switch_ysdk", "0");
		SdkServer.setting("notification_type", "txt");
		post("https://api.example/v1/user/register", "username=player07&password=secret07");
		post("https://api.example/v1/user/register", "username=player77&password=secret77");
		startGame();
		waitFor("the config", () -> HCUtils.getConfigModel() != null);

		login("player07", "secret07");
		Dialog notice = dialogWith("hc_btn_dialog_confirm");
		assertEquals("游戏公告", ((TextView) view(notice, "hc_tv_dialog_title")).getText().toString());
		assertEquals("欢迎来到游戏，祝您游戏愉快！", ((TextView) view(notice, "hc_tv_dialog_content")).getText().toString());
		assertFalse(lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
		click(notice, "hc_btn_dialog_confirm");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://api.gamesdk.example/page/notice", opened.getDataString());
		assertFalse(notice.isShowing());
		waitFor("the login callback", () -> lastUrl().contains("\"openid\":\"u100001\""));

		// can_close "0": the button opens the url but the announcement stays
		SdkServer.setting("notification_can_close", "0");
		login("player77", "secret77");
		Dialog fixed = dialogWith("hc_btn_dialog_confirm");
		click(fixed, "hc_btn_dialog_confirm");
		assertEquals("https://api.gamesdk.example/page/notice", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(fixed.isShowing());
		assertTrue(lastUrl().contains("\"openid\":\"u100001\""));
	}

	private void login(String name, String password) {
		page().onLogin();
		Dialog login = dialogWith("hc_et_login_username");
		type(login, "hc_et_login_username", name);
		type(login, "hc_et_login_password", password);
		click(login, "hc_tv_login_now_login");
	}
}
