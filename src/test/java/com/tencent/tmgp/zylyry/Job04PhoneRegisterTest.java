package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;

import sdkserver.SdkServer;

public class Job04PhoneRegisterTest extends AppTest {
	private static final String PHONE = "13800138000";

	/**
	 * Job 4 branches: "have an account" goes back to login; the phone panel (code, 60 s countdown,
	 * phone_register, logged in); with an account saved the account panel starts empty.
	 */
	@Test
	public void job04_phoneRegisterAndBackToLogin() throws Exception {
		SdkServer.setting("switch_ysdk", "0");
		startGame();
		waitFor("the config", () -> HCUtils.getConfigModel() != null);

		page().onLogin();
		Dialog login = dialogWith("hc_et_login_username");
		click(login, "hc_tv_login_onekey_register");
		Dialog register = dialogWith("hc_et_register_account");
		click(register, "hc_tv_register_account_have_account");
		assertFalse(register.isShowing());
		assertSame(login, dialogWith("hc_et_login_username"));

		later(600);
		click(login, "hc_tv_login_onekey_register");
		register = dialogWith("hc_et_register_account");
		click(register, "hc_tv_register_account_phone_register");
		assertEquals(View.VISIBLE, view(register, "hc_layout_login_register_phone").getVisibility());
		assertEquals("手机注册", ((TextView) view(register, "hc_tv_title_name")).getText().toString());

		type(register, "hc_et_register_phone", PHONE);
		click(register, "hc_tv_register_sendcode");
		TextView send = view(register, "hc_tv_register_sendcode");
		waitFor("the countdown", () -> send.getText().toString().endsWith("秒后重发"));
		assertFalse(send.isEnabled());
		String code = SdkServer.codeFor(PHONE);
		type(register, "hc_et_register_code", code);
		click(register, "hc_tv_register_phone_register");
		Dialog tip = dialogWith("hc_btn_dialog_cancel");
		click(tip, "hc_btn_dialog_cancel");
		waitFor("the login callback", () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
		Map<String, String> sent = SdkServer.received("/v1/user/phone_register").get(0);
		assertEquals(code, sent.get("verify_code"));
		assertEquals(PHONE, HCUtils.getUserModelList().get(0).getUsername());
		assertFalse(register.isShowing());

		later(61000);
		assertEquals("获取验证码", send.getText().toString());
		assertTrue(send.isEnabled());

		// with an account saved, the account panel offers no random account
		page().onLogin();
		Dialog again = dialogWith("hc_et_login_username");
		assertEquals(PHONE, ((TextView) view(again, "hc_et_login_username")).getText().toString());
		click(again, "hc_tv_login_onekey_register");
		Dialog register2 = dialogWith("hc_et_register_account");
		assertEquals("", ((TextView) view(register2, "hc_et_register_account")).getText().toString());
	}

	private static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
