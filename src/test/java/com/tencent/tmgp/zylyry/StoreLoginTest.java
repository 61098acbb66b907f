/*
 * Follows a first login from the chooser's QQ button to the ysdk/login request, the page callback
 * and the two balls. It then makes a second login that reuses the held record without showing the
 * chooser.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixtano.hc.v.MenuBallImageView;
import com.ixtano.hc.v.SwitchBall;
import com.ixtano.tsdk.ysdk.YSDKLoginDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

public class StoreLoginTest extends StoreAppTest {

	/** Chooser → QQ sign-in → ysdk/login → page callback and both balls; a held record logs in directly. */
	@Test
	public void loginThroughChooserThenStraightWithHeldRecord() {
		startGame();
		page().onLogin();
		Dialog chooser = dialogWith("hc_ysdk_btn_qq");
		click(chooser, "hc_ysdk_btn_qq");
		waitFor("the login callback", () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback("));

		Map<String, String> sent = SdkServer.received("/v1/ysdk/login").get(0);
		// The stub builds open ids as the platform name, an underscore and a random token, hence
		// the QQ_ prefix.
		assertTrue(sent.get("openid"), sent.get("openid").startsWith("QQ_"));
		assertEquals("qq", sent.get("login_platform"));
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		assertEquals(record.payToken, sent.get("openkey")); // QQ: openkey is the pay token
		// The callback hands the page a JSON object with errcode 0, an openid of u followed by
		// digits, a numeric timestamp and a 32-character lowercase hex sign.
		assertTrue(lastUrl(), lastUrl().matches(
				"javascript:YYB\\.yybLoginCallback\\(\\{\"errcode\":0,\"errmsg\":\"\",\"data\":\\{\"openid\":\"u\\d+\","
						+ "\"timestamp\":\"\\d+\",\"sign\":\"[0-9a-f]{32}\"\\}\\}\\)"));
		assertTrue(!chooser.isShowing());
		assertNotNull(find(MenuBallImageView.class));
		assertNotNull(find(SwitchBall.class));

		// With the record held, the next login goes straight to ysdk/login, no chooser.
		page().onLogin();
		// No click is involved this time, so the test waits on the request count itself.
		waitFor("the second ysdk/login", () -> SdkServer.received("/v1/ysdk/login").size() == 2);
		assertEquals(sent.get("openid"), SdkServer.received("/v1/ysdk/login").get(1).get("openid"));
		// Over the whole test only one YSDKLoginDialog was ever shown, which is the first chooser.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof YSDKLoginDialog).count());
	}
}
