/*
 * Checks that a failed store sign-in sends nothing to the server and adds no balls. It then checks
 * that the next login builds a new chooser whose WeChat button succeeds and sends the access token
 * as openkey.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixtano.hc.v.SwitchBall;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Map;

import org.junit.Test;

import sdkserver.SdkServer;

public class StoreLoginFailureTest extends StoreAppTest {

	/** A failure flag from the store → loginFailure (no ysdk/login, no balls); the chooser shows next time (WeChat then). */
	@Test
	public void storeFailureFlagThenChooserAgain() {
		startGame();
		// A nonzero flag makes the stub's login report a failure carrying that flag instead of
		// creating a record.
		YSDKApi.setLoginFlagForTest(1002);
		page().onLogin();
		Dialog first = dialogWith("hc_ysdk_btn_qq");
		click(first, "hc_ysdk_btn_qq");
		idle();
		assertTrue(SdkServer.received("/v1/ysdk/login").isEmpty());
		// The page is still the game page, so no login callback script was loaded.
		assertTrue(lastUrl(), lastUrl().contains("/play.php?"));
		assertNull(find(SwitchBall.class));

		YSDKApi.setLoginFlagForTest(0);
		page().onLogin();
		Dialog again = dialogWith("hc_ysdk_btn_qq");
		// A different dialog object shows the chooser was built again for this login.
		assertNotSame(first, again);
		click(again, "hc_ysdk_btn_wechat");
		waitFor("the login callback", () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
		// WeChat: openkey is the access token.
		UserLoginRet record = new UserLoginRet();
		// The record the stub holds after the WeChat sign-in is the reference the sent fields are
		// compared with.
		YSDKApi.getLoginRecord(record);
		Map<String, String> sent = SdkServer.received("/v1/ysdk/login").get(0);
		assertEquals(1, SdkServer.received("/v1/ysdk/login").size());
		assertEquals(record.open_id, sent.get("openid"));
		assertEquals("wx", sent.get("login_platform"));
		assertEquals(record.accessToken, sent.get("openkey"));
	}
}
