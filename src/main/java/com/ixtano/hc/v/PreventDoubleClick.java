/*
 * Wraps a view's click listener so a click within 500 ms of the last accepted click is dropped.
 * Each wrapped view keeps its own timestamp.
 */
package com.ixtano.hc.v;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：间隔内的第二次点击被丢弃
 */
public class PreventDoubleClick {
	public static final long INTERVAL = 500;

	public static void setOnClickListener(View view, final OnPreventDoubleClickListener listener) {
		view.setOnClickListener(new View.OnClickListener() {
			// Starting at -INTERVAL makes the first click always pass, since elapsedRealtime is
			// never negative.
			private long mLastTime = -INTERVAL;

			@Override
			public void onClick(View v) {
				long now = SystemClock.elapsedRealtime();
				// Time is measured from the last accepted click. Clicks at 1000, 1300 and 1600 ms
				// run at 1000 and 1600; the one at 1300 is dropped and does not reset the timer.
				if (now - mLastTime >= INTERVAL) {
					mLastTime = now;
					listener.onClick(v);
				}
			}
		});
	}

	public interface OnPreventDoubleClickListener {
		void onClick(View v);
	}
}
