package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.string.SOStringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SdkPayTest extends SdkModeTest {

	/** In SDK mode the pay page opens in the SDK browser with the order and its sign; its kwsdk:// links. */
	@Test
	public void sdkPayOpensThePayPageAndFollowsItsLinks() throws Exception {
		startAndLogIn("payer01", "secret1");
		page().onPay("{\"amount\":\"6\",\"extras\":\"cb-42\",\"role\":{\"serverid\":\"s1\",\"servername\":\"One\","
				+ "\"roleid\":\"r7\",\"rolename\":\"Hero\",\"rolelevel\":\"3\",\"viplevel\":\"0\",\"remainder\":\"10\"}}");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.ixtano.hc.a.BrowserActivity.class.getName(), started.getComponent().getClassName());

		com.ixtano.hc.a.BrowserActivity pay = Robolectric.buildActivity(com.ixtano.hc.a.BrowserActivity.class, started)
				.setup().get();
		WebView payView = view(pay, "wv_browser");
		String payUrl = shadowOf(payView).getLastLoadedUrl();
		Uri uri = Uri.parse(payUrl);
		assertTrue(payUrl, payUrl.startsWith("https://api.gamesdk.example/page/pay?"));
		assertEquals("6", uri.getQueryParameter("amount"));
		assertEquals("cb-42", uri.getQueryParameter("callback"));
		assertEquals("r7", uri.getQueryParameter("role_id"));
		assertEquals("YOUR_APP_ID", uri.getQueryParameter("app_id"));
		String token = uri.getQueryParameter("accesstoken");
		assertTrue(token.length() > 0);
		// The sign is the MD5 of accesstoken, amount, app_id and timestamp in key order, joined
		// with &, followed by the app secret after a "|||" separator.
		assertEquals(SOStringUtil.Md5("accesstoken=" + token + "&amount=6&app_id=YOUR_APP_ID&timestamp="
				+ uri.getQueryParameter("timestamp") + "|||appsecret=YOUR_APP_KEY"), uri.getQueryParameter("sign"));

		// jump_url opens outside, refresh_window reloads the pay page
		follow(payView, "kwsdk://jump_url?url=https%3A%2F%2Fexample.com%2Fhelp");
		Intent outside = shadowOf(pay).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://example.com/help", outside.getDataString());
		// Loading a blank page first means the refresh can only pass by loading the pay url again.
		payView.loadUrl("about:blank");
		follow(payView, "kwsdk://refresh_window");
		assertEquals(payUrl, shadowOf(payView).getLastLoadedUrl());

		// switch_account: the page switches, the user is cleared, the pay page closes
		follow(payView, "kwsdk://switch_account");
		// The main game page is told to switch account, and the current user is dropped.
		assertEquals("javascript:YYB.yybSwitchAccount()", lastUrl());
		assertNull(HCUtils.getUserModel());
		assertTrue(pay.isFinishing());

		// close_window closes another pay page
		com.ixtano.hc.a.BrowserActivity pay2 = Robolectric.buildActivity(com.ixtano.hc.a.BrowserActivity.class, started)
				.setup().get();
		follow(view(pay2, "wv_browser"), "kwsdk://close_window");
		assertTrue(pay2.isFinishing());
	}

	private static void follow(WebView view, String url) {
		// A true result means the client handled the kwsdk url itself instead of letting the
		// WebView load it.
		assertTrue(url, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
		idle();
	}
}
