/*
 * Logs in through the store, then sends wakeups as new intents to the running activity. A wakeup
 * for the held account shows no dialog. A wakeup for another account offers a choice: the neutral
 * button logs that account in, and the positive button keeps the current one. A raw wakeup with
 * another flag makes the page switch account.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.WakeupRet;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

public class WakeupTest extends StoreAppTest {

	/** A store wakeup with another account → choice dialog (launched / local); the same account → nothing; other flags → switch. */
	@Test
	public void wakeupChoosesAccountOrSwitches() throws Exception {
		startGame();
		storeLogin();
		String local = SdkServer.received("/v1/ysdk/login").get(0).get("openid");
		Dialog before = ShadowDialog.getLatestDialog();
		// The stub gives flag 3302 when the open id matches the held record, and no choice dialog
		// follows.
		wakeup(local);
		assertSame(before, ShadowDialog.getLatestDialog());

		// Another account, "拉起账号": logs in with the launched account.
		choose(wakeup("QQ_launched"), AlertDialog.BUTTON_NEUTRAL, "拉起账号");
		waitFor("the launched login", () -> SdkServer.received("/v1/ysdk/login").size() == 2);
		assertEquals("QQ_launched", SdkServer.received("/v1/ysdk/login").get(1).get("openid"));
		waitFor("the login callback", () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback("));

		// Another account, "本地账号": keeps the account in use, nothing is sent.
		choose(wakeup("QQ_other"), AlertDialog.BUTTON_POSITIVE, "本地账号");
		assertEquals(2, SdkServer.received("/v1/ysdk/login").size());
		assertTrue(lastUrl().startsWith("javascript:YYB.yybLoginCallback("));

		// Any other wakeup flag from the store logs out: the page switches account.
		Field field = YSDKApi.class.getDeclaredField("sUserListener");
		field.setAccessible(true);
		WakeupRet ret = new WakeupRet();
		ret.flag = 3301;
		((UserListener) field.get(null)).OnWakeupNotify(ret);
		idle();
		assertEquals("javascript:YYB.yybSwitchAccount()", lastUrl());
	}

	private Dialog wakeup(String openid) {
		// The stub posts the wakeup to the main looper, so idle must run before the latest dialog
		// is read.
		controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("platform", "QQ").putExtra("openid", openid));
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The title and the button's label are checked before clicking, so a swapped button order
	 * fails here rather than taking the wrong branch.
	 */
	private static void choose(Dialog dialog, int button, String label) {
		AlertDialog choice = (AlertDialog) dialog;
		assertTrue(choice.isShowing());
		assertEquals("异账号提示", shadowOf(choice).getTitle().toString());
		assertEquals(label, choice.getButton(button).getText().toString());
		choice.getButton(button).performClick();
		idle();
	}
}
