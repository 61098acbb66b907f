/*
 * Walks through the phone-binding prompt after login in three cases. The first is a skip with the
 * remind option, the second a full bind with a code. The third is the 7-day per-account quiet
 * period that the skip starts.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

public class BindPhoneTest extends SdkModeTest {
	private static final String PHONE = "13900139000";

	/**
	 * After login, bind a phone (code, confirm → user/bind_phone → page). Skipped with
	 * "don't remind", it is not asked again for 7 days (per account).
	 */
	@Test
	public void bindPhoneAndDontRemindForSevenDays() throws Exception {
		// needbind "1" makes the server ask for a phone after login.
		SdkServer.setting("needbind", "1");
		startSdkGame("player06", "secret06", "player07", "secret07");
		login("player06", "secret06");
		Dialog skip = dialogWith("hc_et_bind_phone");
		// Ticks the don't-remind option before skipping, which starts the 7-day period for
		// player06.
		click(skip, "hc_tv_bind_phone_remind");
		click(skip, "hc_tv_bind_phone_jump");
		waitForLogin("u100001");
		assertFalse(skip.isShowing());

		login("player07", "secret07");
		Dialog bind = dialogWith("hc_et_bind_phone");
		type(bind, "hc_et_bind_phone", PHONE);
		click(bind, "hc_tv_bind_sendcode");
		TextView send = view(bind, "hc_tv_bind_sendcode");
		// The send button changing to the countdown text shows that the code request was answered.
		waitFor("the countdown", () -> send.getText().toString().endsWith("秒后重发"));
		type(bind, "hc_et_bind_code", SdkServer.codeFor(PHONE));
		click(bind, "hc_tv_bind_phone_confirm");
		waitForLogin("u100002");
		Map<String, String> sent = SdkServer.received("/v1/user/bind_phone").get(0);
		// Both sent values are joined into one string so a single assertion checks them.
		assertEquals(PHONE + "/" + HCUtils.getAccesstoken(), sent.get("phone") + "/" + sent.get("accesstoken"));
		assertEquals(PHONE, HCUtils.getUserModel().getPhone());
		assertFalse(bind.isShowing());

		// within 7 days: straight to the page
		login("player06", "secret06");
		waitForLogin("u100001");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 8 days later: asked again
		HCUtils.setNotRemindBindPhone(activity, "player06", System.currentTimeMillis() - 8 * 86400000L);
		login("player06", "secret06");
		assertTrue(dialogWith("hc_et_bind_phone").isShowing());
	}
}
