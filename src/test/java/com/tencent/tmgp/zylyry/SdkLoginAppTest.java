package com.tencent.tmgp.zylyry;

import android.app.Dialog;

import com.ixtano.hc.u.HCUtils;

import sdkserver.SdkServer;

/** Starts the game in SDK-account mode (switch_ysdk "0") and logs in with an account registered on the server. */
public abstract class SdkLoginAppTest extends AppTest {

	protected void startAndLogIn(String username, String password) throws Exception {
		startInSdkMode();
		logIn(username, password);
	}

	protected void startInSdkMode() {
		SdkServer.setting("switch_ysdk", "0");
		startGame();
		waitFor("the config", () -> HCUtils.getConfigModel() != null);
	}

	/** Registers the account on the server, then logs in through the page's login and the login dialog. */
	protected void logIn(String username, String password) throws Exception {
		post("https://api.example/v1/user/register", "username=" + username + "&password=" + password);
		page().onLogin();
		Dialog login = dialogWith("hc_et_login_username");
		type(login, "hc_et_login_username", username);
		type(login, "hc_et_login_password", password);
		click(login, "hc_tv_login_now_login");
		waitFor("the login callback", () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
	}
}
