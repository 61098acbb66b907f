/*
 * Base for the store tests: a login helper that goes through the chooser's QQ button, and a
 * depth-first search for a view of a given class under the activity's content.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import sdkserver.SdkServer;

/** Helpers for the store (YSDK) jobs: signing in through the chooser, finding the balls. */
abstract class StoreAppTest extends AppTest {

	/** The page asks to log in, the user picks QQ in the chooser, and the page hears back. */
	protected void storeLogin() {
		// Counting first lets the helper run after earlier logins; it expects exactly one more
		// ysdk/login request.
		int before = SdkServer.received("/v1/ysdk/login").size();
		page().onLogin();
		click(dialogWith("hc_ysdk_btn_qq"), "hc_ysdk_btn_qq");
		waitFor("the login callback", () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
		assertEquals(before + 1, SdkServer.received("/v1/ysdk/login").size());
	}

	/** The first view of this class inside the activity's content, or null. */
	protected <T extends View> T find(Class<T> type) {
		return find((ViewGroup) activity.findViewById(android.R.id.content), type);
	}

	/**
	 * Children are visited in order, and each group is searched fully before its next sibling, so
	 * the first match in that depth-first order wins; null when the tree holds none.
	 */
	private static <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof ViewGroup) {
				T found = find((ViewGroup) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
