/*
 * After an SDK login, finds the floating menu ball by a depth-first search of the content view. It
 * then checks the ball's popup items, their icons, the badge count, what each item opens, and
 * dragging with the tip bar. The item order, labels and targets come from the test server's
 * config. The badge count is read by reflection from the ball's mBadgeCount field. Touches are
 * dispatched as single MotionEvents, with the looper idled after each one.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixtano.hc.v.MenuBallImageView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MenuBallTest extends SdkModeTest {

	/** After an SDK login the menu ball shows the server's shown items, opens them, and drags with the tip bar. */
	@Test
	public void menuBallShowsTheCenterItemsAndOpensThem() throws Exception {
		startAndLogIn("menu0001", "secret1");
		// The ball is polled for rather than looked up once, because it may not be in the view
		// tree yet when the login callback arrives.
		waitFor("the menu ball", () -> ball(activity.findViewById(android.R.id.content)) != null);
		MenuBallImageView ball = ball(activity.findViewById(android.R.id.content));
		RadioGroup items = (RadioGroup) ball.popupWindow.getContentView();
		assertEquals(2, items.getChildCount());
		RadioButton account = (RadioButton) items.getChildAt(0);
		RadioButton forum = (RadioButton) items.getChildAt(1);
		assertEquals("个人中心", account.getText().toString());
		assertEquals("论坛", forum.getText().toString());
		assertEquals(1, badges(ball));
		// Both top drawables are polled until their bounds are 50 wide, which shows the icons have
		// arrived and been sized.
		waitFor("the icons", () -> account.getCompoundDrawables()[1].getBounds().width() == 50
				&& forum.getCompoundDrawables()[1].getBounds().width() == 50);

		ball.performClick();
		assertTrue(ball.popupWindow.isShowing());
		account.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.ixtano.hc.a.BrowserActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("https://api.gamesdk.example/page/account", opened.getStringExtra("url"));
		// Opening the account item drops the badge count from 1 to 0.
		assertEquals(0, badges(ball));
		forum.performClick();
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://api.gamesdk.example/page/forum", opened.getDataString());

		// The tip bar is the first child of the ball's parent.
		View tipBar = ((ViewGroup) ball.getParent()).getChildAt(0);
		assertEquals(View.GONE, tipBar.getVisibility());
		touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
		// A move of 100 by 200 px from the down point counts as a drag. It shows the tip bar and
		// closes the popup, and the up event hides the tip bar again.
		touch(ball, MotionEvent.ACTION_MOVE, 110, 210);
		assertEquals(View.VISIBLE, tipBar.getVisibility());
		assertFalse(ball.popupWindow.isShowing());
		touch(ball, MotionEvent.ACTION_UP, 110, 210);
		assertEquals(View.GONE, tipBar.getVisibility());
	}

	/**
	 * Searches depth-first and returns the first match in child order, or null when no ball is in
	 * the tree.
	 */
	private static MenuBallImageView ball(View view) {
		if (view instanceof MenuBallImageView)
			return (MenuBallImageView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				MenuBallImageView found = ball(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static int badges(MenuBallImageView ball) {
		return ReflectionHelpers.getField(ball, "mBadgeCount");
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant with metaState 0, and the event is
		// recycled once it has been dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}
}
