/*
 * Base class for tests in the SDK's own account mode. Accounts are created on the test server
 * before the game starts, and the login dialog is driven through its view ids. The usual order is
 * startSdkGame, then loginDialog or login, then waitForLogin or logIn. save writes the
 * saved-accounts list and file without a login. Main-looper time passes only when later advances
 * it.
 */
package com.tencent.tmgp.zylyry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;

import java.time.Duration;

import sdkserver.SdkServer;

/** Helpers of the tests in the SDK's own account mode (server setting switch_ysdk "0"). */
public abstract class SdkModeTest extends AppTest {

	/** Registers the accounts (name, password, ...), starts the game, waits for the config. */
	protected void startSdkGame(String... namesAndPasswords) throws Exception {
		// Set before startGame, so the config the game fetches already selects SDK mode.
		SdkServer.setting("switch_ysdk", "0");
		// Names and passwords alternate. For example ("a","x","b","y") registers a/x and b/y.
		for (int i = 0; i < namesAndPasswords.length; i += 2)
			post("https://api.example/v1/user/register",
					"username=" + namesAndPasswords[i] + "&password=" + namesAndPasswords[i + 1]);
		startGame();
		// Tests may rely on config values, such as notices and page urls, once this returns.
		waitFor("the config", () -> HCUtils.getConfigModel() != null);
	}

	/** The page asks to log in; the SDK's login dialog. */
	protected Dialog loginDialog() {
		page().onLogin();
		return dialogWith("hc_et_login_username");
	}

	protected void login(String name, String password) {
		Dialog login = loginDialog();
		type(login, "hc_et_login_username", name);
		type(login, "hc_et_login_password", password);
		click(login, "hc_tv_login_now_login");
	}

	/** Registers the account, starts the game and logs in through the login dialog. */
	protected void startAndLogIn(String name, String password) throws Exception {
		startSdkGame(name, password);
		logIn(name, password);
	}

	/** Logs in through the login dialog and waits until the page is told. */
	protected void logIn(String name, String password) {
		login(name, password);
		// Matches any account, because it only checks that the page's login callback was the last
		// url loaded.
		waitFor("the login callback", () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
	}

	/** Waits until the page is told this account logged in. */
	protected void waitForLogin(String openid) {
		// The last loaded url must hold both the callback and this openid, so an earlier login's
		// callback does not count.
		waitFor("the login callback of " + openid, () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback(")
				&& lastUrl().contains("\"openid\":\"" + openid + "\""));
	}

	protected static String text(Dialog dialog, String idName) {
		return ((TextView) view(dialog, idName)).getText().toString();
	}

	/** Keeps an account in the saved-accounts list and file, as a login does. */
	protected static void save(Activity activity, String openid, String name, String password) {
		UserModel user = new UserModel();
		user.setOpenid(openid);
		user.setUsername(name);
		user.setPassword(password);
		// The user is made current before the list and file are written, as a login would do.
		HCUtils.setUserModel(user);
		HCUtils.saveUserEntityList(activity);
	}

	protected static String savedNames() {
		// Returns the names in list order as a string, such as [alpha01, beta02].
		return HCUtils.getUserModelList().stream().map(UserModel::getUsername).toList().toString();
	}

	/** Lets time pass. */
	protected static void later(long ms) {
		// Robolectric's paused main looper runs the tasks that fall due within this span, such as
		// delayed UI steps and countdown ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
