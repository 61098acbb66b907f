package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.file.SOFileUtil;

import java.io.File;
import java.util.Map;

import org.junit.Test;

import sdkserver.SdkServer;

public class Job04RegisterTest extends AppTest {

	/** Job 4: register the offered random account from the login dialog, then logged in. */
	@Test
	public void job04_registerRandomAccountLogsIn() throws Exception {
		SdkServer.setting("switch_ysdk", "0");
		startGame();
		waitFor("the config", () -> HCUtils.getConfigModel() != null);

		page().onLogin();
		Dialog login = dialogWith("hc_et_login_username");
		click(login, "hc_tv_login_onekey_register");
		Dialog register = dialogWith("hc_et_register_account");
		assertFalse(login.isShowing());
		String name = ((TextView) view(register, "hc_et_register_account")).getText().toString();
		TextView password = view(register, "hc_et_register_password");
		String pw = password.getText().toString();
		assertTrue(name, name.matches("h\\d{8}"));
		assertEquals(8, pw.length());

		click(register, "hc_ib_register_showpwd");
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		click(register, "hc_tv_register_account_agree_protocol2");
		Intent agreement = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.ixtano.hc.a.BrowserActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("https://api.gamesdk.example/page/agreement", agreement.getStringExtra("url"));

		click(register, "hc_tv_register_account_register");
		Dialog tip = dialogWith("hc_btn_dialog_cancel");
		assertEquals("注册成功", ((TextView) view(tip, "hc_tv_dialog_title")).getText().toString());
		Map<String, String> sent = SdkServer.received("/v1/user/register").get(0);
		assertEquals(name, sent.get("username"));
		assertEquals(pw, sent.get("password"));
		// the account image, saved where the gallery picks it up
		String image = name + "_" + activity.getPackageName() + ".png";
		String camera = SOFileUtil.getSDPath(activity, false) + "/DCIM/Camera/" + image;
		assertTrue(new File(camera).isFile() || new File(SOFileUtil.obtainFilePath(activity, "sysgem", image)).isFile());

		click(tip, "hc_btn_dialog_cancel");
		waitFor("the login callback", () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
		assertTrue(lastUrl(), lastUrl().contains("\"openid\":\"u100001\""));
		assertFalse(register.isShowing());
		assertEquals(name, HCUtils.getUserModelList().get(0).getUsername());
	}
}
