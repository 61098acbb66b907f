/*
 * Runs a normal start and checks the game URL's app id and channel, one upgrade request and one
 * config request. It then checks that calling the WebView client's onPageStarted loads a
 * javascript: URL holding the login callback.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import org.junit.Test;

import sdkserver.SdkServer;

/** The app starts, the SDK checks for an upgrade, reads its config and channel, and the game page loads. */
public class StartTest extends AppTest {

	@Test
	public void startsAndLoadsTheGamePage() {
		startGame();
		System.out.println("WebView loaded: " + lastUrl());
		assertTrue(lastUrl(), lastUrl().startsWith("https://api.gamesdk.example/h5/play.php?app_id=YOUR_APP_ID&"));
		assertTrue(lastUrl(), lastUrl().contains("channel=ch_YOUR_APP_ID"));
		assertEquals(1, SdkServer.received("/v1/app/upgrade").size());
		assertEquals(1, SdkServer.received("/v1/app/config").size());

		// yyb.js is injected on every page start
		shadowOf(webView).getWebViewClient().onPageStarted(webView, lastUrl(), (Bitmap) null);
		// After the injection, lastUrl reports the script rather than the page, which is why the
		// page URL is checked first.
		assertTrue(lastUrl().startsWith("javascript:"));
		assertTrue(lastUrl().contains("yybLoginCallback"));
	}
}
