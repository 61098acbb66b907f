package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;

import java.util.Map;

import org.junit.Test;

import sdkserver.SdkServer;

public class Job06BindPhoneTest extends AppTest {
	private static final String PHONE = "13900139000";

	/** Job 6: after login, bind a phone: send code, confirm → user/bind_phone → page callback. */
	@Test
	public void job06_bindPhoneAfterLogin() throws Exception {
		SdkServer.setting("switch_ysdk", "0");
		SdkServer.setting("needbind", "1");
		post("https://api.example/v1/user/register", "username=player06&password=secret06");
		startGame();
		waitFor("the config", () -> HCUtils.getConfigModel() != null);

		page().onLogin();
		Dialog login = dialogWith("hc_et_login_username");
		type(login, "hc_et_login_username", "player06");
		type(login, "hc_et_login_password", "secret06");
		click(login, "hc_tv_login_now_login");

		Dialog bind = dialogWith("hc_et_bind_phone");
		type(bind, "hc_et_bind_phone", PHONE);
		click(bind, "hc_tv_bind_sendcode");
		TextView send = view(bind, "hc_tv_bind_sendcode");
		waitFor("the countdown", () -> send.getText().toString().endsWith("秒后重发"));
		type(bind, "hc_et_bind_code", SdkServer.codeFor(PHONE));
		click(bind, "hc_tv_bind_phone_confirm");
		waitFor("the login callback", () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
		Map<String, String> sent = SdkServer.received("/v1/user/bind_phone").get(0);
		assertEquals(PHONE, sent.get("phone"));
		assertEquals(HCUtils.getAccesstoken(), sent.get("accesstoken"));
		assertEquals(PHONE, HCUtils.getUserModel().getPhone());
		assertFalse(bind.isShowing());
	}
}
