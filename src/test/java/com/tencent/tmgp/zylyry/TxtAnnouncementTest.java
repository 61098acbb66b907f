/*
 * With a text announcement set on the fake server, login shows the notice dialog and holds back
 * the login callback. The notice button opens the notice URL and closes the dialog, and only then
 * does login complete. With can_close set to 0 the button still opens the URL, but the dialog
 * stays and the page keeps the first account.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;

import sdkserver.SdkServer;

public class TxtAnnouncementTest extends SdkModeTest {

	/** A txt announcement shows a dialog; its button opens the url, and closes it when can_close, then login success. */
	@Test
	public void txtAnnouncement() throws Exception {
		SdkServer.setting("notification_type", "txt");
		// Two accounts are registered so the second half can log in again with player77.
		startSdkGame("player07", "secret07", "player77", "secret77");
		login("player07", "secret07");
		Dialog notice = dialogWith("hc_btn_dialog_confirm");
		assertEquals("游戏公告", text(notice, "hc_tv_dialog_title"));
		assertEquals("欢迎来到游戏，祝您游戏愉快！", text(notice, "hc_tv_dialog_content"));
		// The callback is held back while the notice is showing.
		assertFalse(lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
		click(notice, "hc_btn_dialog_confirm");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://api.gamesdk.example/page/notice", opened.getDataString());
		assertFalse(notice.isShowing());
		waitForLogin("u100001");

		// can_close "0": the button opens the url but the announcement stays
		SdkServer.setting("notification_can_close", "0");
		login("player77", "secret77");
		Dialog fixed = dialogWith("hc_btn_dialog_confirm");
		click(fixed, "hc_btn_dialog_confirm");
		assertEquals("https://api.gamesdk.example/page/notice", shadowOf(activity).getNextStartedActivity().getDataString());
		// The announcement is still up after its button ran, because can_close is 0.
		assertTrue(fixed.isShowing());
		// The page still holds the first account's callback, so the second login went no further
		// while the announcement stayed.
		assertTrue(lastUrl().contains("\"openid\":\"u100001\""));
	}
}
