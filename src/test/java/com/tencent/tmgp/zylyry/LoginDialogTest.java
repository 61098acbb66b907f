/*
 * Walks the SDK login dialog's controls in one session with two saved accounts: the notice marquee
 * from the config, the find-password link, the show-password toggle, the saved-accounts dropdown
 * with pick and confirmed delete, and the unticked remember-password prompt. Saving beta02 last
 * makes it the prefill and the first row of the list, and the index-based steps below rely on that
 * order. Each step checks a started intent, a view's state or the saved-accounts list.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;

import org.junit.Test;

import sdkserver.SdkServer;

public class LoginDialogTest extends SdkModeTest {

	/**
	 * Rules of the login dialog: config notices, find password, show/hide password, the saved
	 * list (pick, delete after a confirm), and "remember password" asking when unticked.
	 */
	@Test
	public void loginDialogControls() throws Exception {
		startSdkGame("alpha01", "pw-alpha");
		save(activity, "o1", "alpha01", "pw-alpha");
		save(activity, "o2", "beta02", "pw-beta");
		Dialog login = loginDialog();
		EditText name = view(login, "hc_et_login_username");
		EditText password = view(login, "hc_et_login_password");
		// The newest saved account comes first, so beta02, saved last, fills the name field.
		assertEquals("beta02", name.getText().toString());

		// notices from the config's broadcast; a tap opens its url
		ViewGroup marquee = (ViewGroup) ((ViewGroup) view(login, "hc_layout_login_notice")).getChildAt(1);
		TextView notice = (TextView) marquee.getChildAt(0);
		assertEquals("欢迎来到游戏", notice.getText().toString());
		notice.performClick();
		assertEquals("https://api.gamesdk.example/page/broadcast1", shadowOf(activity).getNextStartedActivity().getDataString());

		// find password: the SDK browser with password_url
		click(login, "hc_tv_login_find_password");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.ixtano.hc.a.BrowserActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("https://api.gamesdk.example/page/password", opened.getStringExtra("url"));

		click(login, "hc_ib_login_showpwd");
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Lets 600 ms pass on the main looper before the same toggle button is tapped again.
		later(600);
		click(login, "hc_ib_login_showpwd");
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		// the saved list: pick the second account
		ListView list = view(login, "hc_lv_login_userlist");
		click(login, "hc_ib_login_userlist");
		assertEquals(View.VISIBLE, list.getVisibility());
		// Position 1 is alpha01, the older of the two saved accounts. Picking it fills both fields
		// and hides the list.
		list.performItemClick(null, 1, 1);
		assertEquals("alpha01", name.getText().toString());
		assertEquals("pw-alpha", password.getText().toString());
		assertEquals(View.GONE, list.getVisibility());

		// delete beta02 after the confirm
		list.getAdapter().getView(0, null, list).findViewById(R.id.hc_ib_userlist_del).performClick();
		Dialog confirm = dialogWith("hc_btn_dialog_confirm");
		assertEquals("是否删除该账号记录?", text(confirm, "hc_tv_dialog_content"));
		click(confirm, "hc_btn_dialog_confirm");
		assertEquals("[alpha01]", savedNames());

		// "remember password" unticked: asked first; going on logs in and keeps no password
		click(login, "hc_tv_login_remember_password");
		click(login, "hc_tv_login_now_login");
		Dialog ask = dialogWith("hc_btn_dialog_cancel");
		assertEquals("继续登录", text(ask, "hc_btn_dialog_cancel"));
		// Nothing is posted while the question is open. Its cancel button is the choice that goes
		// on with the login.
		assertTrue(SdkServer.received("/v1/user/login").isEmpty());
		click(ask, "hc_btn_dialog_cancel");
		waitForLogin("u100001");
		assertFalse(login.isShowing());
		// The saved record keeps an empty password instead of the one that was typed.
		assertEquals("", HCUtils.getUserModelList().get(0).getPassword());
	}
}
