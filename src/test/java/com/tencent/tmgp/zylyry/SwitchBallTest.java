/*
 * Starts with a launch intent naming a WeChat account, takes that account from the choice dialog
 * and logs it in. It then drives the switch ball: after some main-looper time the ball sits partly
 * past the left edge. A first tap brings it back to margin 0 without a dialog, and a second tap
 * asks for confirmation. Confirming tells the page to switch account and removes both balls.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ixtano.hc.v.MenuBallImageView;
import com.ixtano.hc.v.SwitchBall;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

public class SwitchBallTest extends StoreAppTest {

	/**
	 * A cold start whose launch intent carries an account → choice dialog → "拉起账号" logs it in;
	 * tap the half-hidden switch ball → drawn out; tap again → confirm → yybSwitchAccount, balls hidden.
	 */
	@Test
	public void switchBallSwitchesAccount() {
		// The stub turns these extras into a wakeup for another account, because no record is held
		// yet.
		startGame(new Intent(Intent.ACTION_MAIN).putExtra("platform", "WX").putExtra("openid", "WX_coldstart_7781"));
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("异账号提示", shadowOf(choice).getTitle().toString());
		// The neutral button is the launched-account choice; WakeupTest checks its label.
		choice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		page().onLogin();
		waitFor("the login callback", () -> lastUrl().startsWith("javascript:YYB.yybLoginCallback("));
		assertEquals("WX_coldstart_7781", SdkServer.received("/v1/ysdk/login").get(0).get("openid"));
		SwitchBall ball = find(SwitchBall.class);
		// Advancing the main looper by 1600 ms runs work the ball posted with a delay; afterwards
		// its left margin is negative, so part of it is off screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertTrue(leftMargin(ball) < 0);

		// The latest dialog is noted so the next assertion can show the first tap opened none.
		Dialog before = ShadowDialog.getLatestDialog();
		tap(ball, 10, 300);
		assertEquals(0, leftMargin(ball));
		assertSame(before, ShadowDialog.getLatestDialog());

		tap(ball, 10, 300);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否切换账号?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("javascript:YYB.yybSwitchAccount()", lastUrl());
		assertNull(find(SwitchBall.class));
		assertNull(find(MenuBallImageView.class));
	}

	private static int leftMargin(SwitchBall ball) {
		return ((RelativeLayout.LayoutParams) ball.getLayoutParams()).leftMargin;
	}

	/**
	 * Sends ACTION_DOWN and then ACTION_UP at the same point and time, which the ball takes as a
	 * tap. Each event is recycled after dispatch, and the looper is idled so posted work runs.
	 */
	private static void tap(SwitchBall ball, float rawX, float rawY) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
			ball.dispatchTouchEvent(event);
			event.recycle();
		}
		idle();
	}
}
