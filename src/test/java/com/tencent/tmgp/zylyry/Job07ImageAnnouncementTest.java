package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ixtano.hc.a.ImageNotifyActivity;
import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import sdkserver.SdkServer;

public class Job07ImageAnnouncementTest extends AppTest {

	/**
	 * Job 7, img: ImageNotifyActivity shows the image from the url; a tap opens the link; the close
	 * button (can_close) returns, and login success follows. can_close "0": no close, back stays.
	 */
	@Test
	public void job07_imageAnnouncement() throws Exception {
		SdkServer.setting("switch_ysdk", "0");
		SdkServer.setting("notification_type", "img");
		post("https://api.example/v1/user/register", "username=player07&password=secret07");
		post("https://api.example/v1/user/register", "username=player77&password=secret77");
		startGame();
		waitFor("the config", () -> HCUtils.getConfigModel() != null);

		IntentForResult started = login("player07", "secret07");
		assertEquals(ImageNotifyActivity.class.getName(), started.intent.getComponent().getClassName());
		ImageNotifyActivity notify = Robolectric.buildActivity(ImageNotifyActivity.class, started.intent).setup().get();
		ImageView image = view(notify, "hc_notify_iv_content");
		waitFor("the image", () -> image.getDrawable() != null);
		assertEquals(1, SdkServer.received("/img/notice.png").size());

		image.performClick();
		Intent link = shadowOf(notify).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://api.gamesdk.example/page/notice", link.getDataString());

		View close = view(notify, "hc_notify_ib_close");
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertTrue(notify.isFinishing());
		assertFalse(lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
		shadowOf(activity).receiveResult(started.intent, shadowOf(notify).getResultCode(), null);
		waitFor("the login callback", () -> lastUrl().contains("\"openid\":\"u100001\""));

		SdkServer.setting("notification_can_close", "0");
		started = login("player77", "secret77");
		ImageNotifyActivity fixed = Robolectric.buildActivity(ImageNotifyActivity.class, started.intent).setup().get();
		assertEquals(View.GONE, view(fixed, "hc_notify_ib_close").getVisibility());
		fixed.onBackPressed();
		assertFalse(fixed.isFinishing());
	}

	private IntentForResult login(String name, String password) {
		page().onLogin();
		Dialog login = dialogWith("hc_et_login_username");
		type(login, "hc_et_login_username", name);
		type(login, "hc_et_login_password", password);
		click(login, "hc_tv_login_now_login");
		IntentForResult[] started = new IntentForResult[1];
		waitFor("the announcement", () -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
		assertEquals(14001, started[0].requestCode);
		return started[0];
	}
}
