/*
 * Covers the register dialog's branches reached from the login dialog: going back with the
 * have-account link, and registering by phone with a verification code that the test server hands
 * out. It then lets the 60 s resend countdown run out on the main looper. Finally it checks that,
 * once an account is saved, the account panel is no longer prefilled.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;

import org.junit.Test;

import sdkserver.SdkServer;

public class PhoneRegisterTest extends SdkModeTest {
	private static final String PHONE = "13800138000";

	/**
	 * Register branches: "have an account" goes back to login; the phone panel (code, 60 s countdown,
	 * phone_register, logged in); with an account saved the account panel starts empty.
	 */
	@Test
	public void phoneRegisterAndBackToLogin() throws Exception {
		startSdkGame();
		Dialog login = loginDialog();
		click(login, "hc_tv_login_onekey_register");
		Dialog register = dialogWith("hc_et_register_account");
		click(register, "hc_tv_register_account_have_account");
		assertFalse(register.isShowing());
		// Going back shows the same login dialog object again, not a new one.
		assertSame(login, dialogWith("hc_et_login_username"));

		later(600);
		click(login, "hc_tv_login_onekey_register");
		register = dialogWith("hc_et_register_account");
		click(register, "hc_tv_register_account_phone_register");
		assertEquals(View.VISIBLE, view(register, "hc_layout_login_register_phone").getVisibility());
		assertEquals("手机注册", text(register, "hc_tv_title_name"));

		type(register, "hc_et_register_phone", PHONE);
		click(register, "hc_tv_register_sendcode");
		TextView send = view(register, "hc_tv_register_sendcode");
		waitFor("the countdown", () -> send.getText().toString().endsWith("秒后重发"));
		assertFalse(send.isEnabled());
		// The code is taken from the test server for this phone number, so it matches the code the
		// client asked for.
		type(register, "hc_et_register_code", SdkServer.codeFor(PHONE));
		click(register, "hc_tv_register_phone_register");
		// The cancel button of the follow-up tip goes on into the login.
		click(dialogWith("hc_btn_dialog_cancel"), "hc_btn_dialog_cancel");
		waitForLogin("u100001");
		assertEquals(PHONE, SdkServer.received("/v1/user/phone_register").get(0).get("phone"));
		assertEquals(PHONE, HCUtils.getUserModelList().get(0).getUsername());
		assertFalse(register.isShowing());

		// After 61 s on the looper the 60 s countdown has ended, so the button shows its idle text
		// and is enabled again.
		later(61000);
		assertEquals("获取验证码", send.getText().toString());
		assertTrue(send.isEnabled());

		// with an account saved, the account panel offers no random account
		Dialog again = loginDialog();
		assertEquals(PHONE, text(again, "hc_et_login_username"));
		click(again, "hc_tv_login_onekey_register");
		// The field is empty because no random account is offered once an account is saved.
		assertEquals("", text(dialogWith("hc_et_register_account"), "hc_et_register_account"));
	}
}
