/*
 * Drives the start through both upgrade branches. With the fake server's upgrade check failing,
 * the activity shows a dialog whose title is the upgrade-check text. The failure setting is then
 * cleared and an upgrade URL is set, and the dialog's cancel button makes a second upgrade
 * request. That request brings up a new dialog, and its cancel button opens the URL in an
 * ACTION_VIEW intent.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import sdkserver.SdkServer;

/** The start's branches: the upgrade check fails, then finds a newer version. */
public class StartBranchesTest extends AppTest {

	@Test
	public void failedUpgradeCheckIsRetriedThenOffersTheDownload() {
		SdkServer.setting("fail_upgrade", "1");
		controller = Robolectric.buildActivity(BrowserActivity.class).setup();
		activity = controller.get();
		Dialog checkFailed = dialogWith("hc_tv_dialog_title");
		assertEquals(SOCommonUtil.S(activity, "hc_title_checkupgrade"), ((TextView) view(checkFailed, "hc_tv_dialog_title")).getText().toString());

		// These settings must change before the click, because the click leads to the second
		// upgrade request, which should succeed.
		SdkServer.setting("fail_upgrade", null);
		SdkServer.setting("upgrade_url", "https://api.gamesdk.example/page/game.apk");
		click(checkFailed, "hc_btn_dialog_cancel");
		// Both conditions are needed: the request count alone could be reached before the new
		// dialog is up, and dialogWith would then still find the failed one.
		waitFor("the upgrade dialog", () -> SdkServer.received("/v1/app/upgrade").size() == 2
				&& dialogWith("hc_tv_dialog_title") != checkFailed);
		Dialog upgrade = dialogWith("hc_tv_dialog_title");
		// In this dialog, cancel is the button that starts the download, as the intent checked
		// below shows.
		click(upgrade, "hc_btn_dialog_cancel");
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://api.gamesdk.example/page/game.apk", download.getDataString());
		// the game does not start while an upgrade is offered
		assertEquals(0, SdkServer.received("/v1/device/query_channel").size());
		assertNull(shadowOf((android.webkit.WebView) activity.findViewById(R.id.hc_browser)).getLastLoadedUrl());
	}
}
