package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import com.ixtano.hc.a.WebNotifyActivity;
import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import sdkserver.SdkServer;

public class Job07HtmlAnnouncementTest extends AppTest {

	/** Job 7, html: WebNotifyActivity loads the page with app_id, token and common params; closing it reports login success. */
	@Test
	public void job07_htmlAnnouncement() throws Exception {
		SdkServer.setting("switch_ysdk", "0");
		SdkServer.setting("notification_type", "html");
		post("https://api.example/v1/user/register", "username=player07&password=secret07");
		startGame();
		waitFor("the config", () -> HCUtils.getConfigModel() != null);

		page().onLogin();
		Dialog login = dialogWith("hc_et_login_username");
		type(login, "hc_et_login_username", "player07");
		type(login, "hc_et_login_password", "secret07");
		click(login, "hc_tv_login_now_login");
		IntentForResult[] started = new IntentForResult[1];
		waitFor("the announcement", () -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
		assertEquals(14002, started[0].requestCode);
		assertEquals(WebNotifyActivity.class.getName(), started[0].intent.getComponent().getClassName());

		WebNotifyActivity notify = Robolectric.buildActivity(WebNotifyActivity.class, started[0].intent).setup().get();
		WebView web = view(notify, "hc_notify_wv_content");
		Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("/page/notice", page.getPath());
		assertEquals("YOUR_APP_ID", page.getQueryParameter("app_id"));
		assertEquals(HCUtils.getAccesstoken(), page.getQueryParameter("accesstoken"));
		assertEquals("android", page.getQueryParameter("platform"));
		assertTrue(!page.getQueryParameter("kid").isEmpty());

		view(notify, "hc_notify_ib_close").performClick();
		assertTrue(notify.isFinishing());
		shadowOf(activity).receiveResult(started[0].intent, shadowOf(notify).getResultCode(), null);
		waitFor("the login callback", () -> lastUrl().contains("\"openid\":\"u100001\""));
	}
}
