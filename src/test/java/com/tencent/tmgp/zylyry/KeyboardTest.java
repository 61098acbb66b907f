/*
 * Checks that the game WebView's height tracks the display's visible height while a soft keyboard
 * is up, by shrinking the shadow display and firing a global-layout pass.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;

public class KeyboardTest extends AppTest {

	/** While the soft keyboard shows, the game WebView is fitted to the visible height; it returns when it hides. */
	@Test
	public void webViewFollowsTheVisibleHeight() {
		startGame();
		int fullHeight = webView.getRootView().getHeight();

		visibleHeight(fullHeight - 20); // a bar, not the keyboard
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().height);
		visibleHeight(fullHeight / 2);
		assertEquals(fullHeight / 2, webView.getLayoutParams().height);
		visibleHeight(fullHeight);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().height);
	}

	/**
	 * The new display height must be set before the layout callback is dispatched, and idle() lets
	 * posted layout work run before the caller asserts.
	 */
	private void visibleHeight(int height) {
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
		webView.getViewTreeObserver().dispatchOnGlobalLayout();
		idle();
	}
}
