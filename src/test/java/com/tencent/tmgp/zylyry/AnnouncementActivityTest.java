/*
 * Drives login through the announcement screens chosen by the server's notification settings.
 * loginTo captures the activity started for a result, and the test builds that activity from the
 * captured intent and exercises it. closeAndReturn then feeds its result back so login completes.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixtano.hc.a.ImageNotifyActivity;
import com.ixtano.hc.a.WebNotifyActivity;
import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import sdkserver.SdkServer;

public class AnnouncementActivityTest extends SdkModeTest {

	/**
	 * An img announcement: ImageNotifyActivity shows the image from the url, a tap opens the link, the close
	 * button returns and login success follows; can_close "0": no close, back stays. html:
	 * WebNotifyActivity loads the page with app_id, token and common params; closing it reports login success.
	 */
	@Test
	public void imageAndHtmlAnnouncements() throws Exception {
		// Settings apply to the server's next answers, so each block sets them before its login.
		SdkServer.setting("notification_type", "img");
		startSdkGame("player07", "secret07", "player77", "secret77");
		IntentForResult started = loginTo(ImageNotifyActivity.class, 14001, "player07", "secret07");
		ImageNotifyActivity image = Robolectric.buildActivity(ImageNotifyActivity.class, started.intent).setup().get();
		ImageView content = view(image, "hc_notify_iv_content");
		waitFor("the image", () -> content.getDrawable() != null);
		// The image must have been fetched from the server exactly once.
		assertEquals(1, SdkServer.received("/img/notice.png").size());
		content.performClick();
		// The tap starts a new activity for a result, and its data is the notice page link.
		assertEquals("https://api.gamesdk.example/page/notice", shadowOf(image).getNextStartedActivityForResult().intent.getDataString());
		closeAndReturn(image, started, "u100001");

		SdkServer.setting("notification_type", "html");
		started = loginTo(WebNotifyActivity.class, 14002, "player77", "secret77");
		WebNotifyActivity web = Robolectric.buildActivity(WebNotifyActivity.class, started.intent).setup().get();
		WebView pageView = view(web, "hc_notify_wv_content");
		// Parsing the last URL the WebView loaded lets the path and query parameters be checked
		// separately.
		Uri page = Uri.parse(shadowOf(pageView).getLastLoadedUrl());
		assertEquals("/page/notice", page.getPath());
		assertEquals("YOUR_APP_ID", page.getQueryParameter("app_id"));
		assertEquals(HCUtils.getAccesstoken(), page.getQueryParameter("accesstoken"));
		// Only checks that kid is present and non-empty, not its value.
		assertFalse(page.getQueryParameter("kid").isEmpty());
		// a mail link has no path
		assertTrue(shadowOf(pageView).getWebViewClient().shouldOverrideUrlLoading(pageView, "mailto:help@gamesdk.example"));
		closeAndReturn(web, started, "u100002");

		SdkServer.setting("notification_type", "img");
		SdkServer.setting("notification_can_close", "0");
		started = loginTo(ImageNotifyActivity.class, 14001, "player07", "secret07");
		ImageNotifyActivity fixed = Robolectric.buildActivity(ImageNotifyActivity.class, started.intent).setup().get();
		// With can_close "0" the close button is GONE, and back must not finish the activity.
		assertEquals(View.GONE, view(fixed, "hc_notify_ib_close").getVisibility());
		fixed.onBackPressed();
		assertFalse(fixed.isFinishing());
	}

	private IntentForResult loginTo(Class<? extends Activity> notify, int requestCode, String name, String password) {
		login(name, password);
		IntentForResult[] started = new IntentForResult[1];
		// A one-element array lets the lambda store the started intent it polled for.
		waitFor("the announcement", () -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
		assertEquals(requestCode, started[0].requestCode);
		assertEquals(notify.getName(), started[0].intent.getComponent().getClassName());
		return started[0];
	}

	/** Taps close; the launcher gets the result as the system hands it back, then the page hears of the login. */
	private void closeAndReturn(Activity notify, IntentForResult started, String openid) {
		view(notify, "hc_notify_ib_close").performClick();
		assertTrue(notify.isFinishing());
		// Before the result is handed back, the page must not yet have heard of this login.
		assertFalse(lastUrl().contains("\"" + openid + "\""));
		// Robolectric does not return results on its own, so this passes the announcement's result
		// code to the launcher as the system would.
		shadowOf(activity).receiveResult(started.intent, shadowOf(notify).getResultCode(), null);
		waitForLogin(openid);
	}
}
