/*
 * Scrolls notice lines upward, one at a time, in a ViewFlipper. Each startWithText call adds a
 * single-line TextView row, and flipping starts once there are two rows. Click handlers are
 * attached afterwards by matching the row text, so startWithTextListener only affects rows that
 * already exist.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * 向上翻动的滚动公告
 */
public class MarqueeView extends ViewFlipper {
	/**
	 * Applied to each row as it is added, so rows added later pick up the colour set earlier.
	 */
	private int mTextColor = Color.BLACK;

	public MarqueeView(Context context) {
		super(context);
		// Defaults: each slide takes 500 ms and a row stays visible for 3 s.
		setAnimDuration(500);
		setInterval(3000);
	}

	public void setAnimDuration(long duration) {
		// The incoming row moves from one own height below into place, and the outgoing row moves
		// one height up, so the text scrolls upward.
		setInAnimation(slide(1f, 0f, duration));
		setOutAnimation(slide(0f, -1f, duration));
	}

	public void setInterval(int interval) {
		setFlipInterval(interval);
	}

	public void setTextColor(int color) {
		mTextColor = color;
		// Every child is assumed to be a TextView, which holds as long as rows are only added
		// through startWithText.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(color);
		}
	}

	/**
	 * 添加一行，多于一行时开始翻动
	 */
	public void startWithText(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setSingleLine(true);
		tv.setTextColor(mTextColor);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A single row stays still; flipping starts when the second row arrives and is not
		// restarted by later rows.
		if (getChildCount() > 1 && !isFlipping()) {
			startFlipping();
		}
	}

	/**
	 * 使内容为 text 的行可点击
	 */
	public void startWithTextListener(String text, View.OnClickListener listener) {
		// Every row whose text equals the given text gets the listener, so duplicate lines all
		// become clickable.
		for (int i = 0; i < getChildCount(); i++) {
			TextView tv = (TextView) getChildAt(i);
			if (tv.getText().toString().equals(text)) {
				tv.setOnClickListener(listener);
			}
		}
	}

	private static Animation slide(float fromY, float toY, long duration) {
		// The X offsets are zero, so the rows move only vertically, by fractions of their own
		// height.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(duration);
		return animation;
	}
}
