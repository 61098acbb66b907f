/*
 * Checks PreventDoubleClick on a bare View: two taps in a row count once, and after the main
 * looper's clock advances by PreventDoubleClick.INTERVAL, a third tap counts again.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ixtano.hc.v.PreventDoubleClick;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	/** The guard every button of the SDK's dialogs goes through: a second tap within a short time is dropped. */
	@Test
	public void secondTapWithinTheIntervalIsDropped() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View button = new View(activity);
		// A one-element array lets the lambda change the count, since captured locals must be
		// effectively final.
		int[] taps = { 0 };
		PreventDoubleClick.setOnClickListener(button, v -> taps[0]++);
		button.performClick();
		button.performClick();
		assertEquals(1, taps[0]);
		// Time moves only through the looper here; idleFor advances it by exactly INTERVAL, the
		// shortest gap the next assertion expects the guard to accept.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PreventDoubleClick.INTERVAL));
		button.performClick();
		assertEquals(2, taps[0]);
	}
}
