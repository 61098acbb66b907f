/*
 * Adds an optional red notification dot to a RadioButton. isShowBadge toggles a flag and requests
 * a redraw, and onDraw paints the dot over the normal button drawing.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 右上角可显示红点的RadioButton
 */
public class HintRadioButton extends RadioButton {
	private boolean mShowBadge;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HintRadioButton(Context context) {
		this(context, null);
	}

	public HintRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.RED);
	}

	public void isShowBadge(boolean show) {
		mShowBadge = show;
		// invalidate schedules onDraw, so the dot appears or disappears on the next frame.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The dot is drawn after the button so it sits on top of it.
		super.onDraw(canvas);
		if (mShowBadge) {
			// The radius is 4 dp. At density 2 that gives an 8 px radius, so the dot's centre sits
			// 16 px from the top and 16 px from the right edge.
			float radius = getResources().getDisplayMetrics().density * 4;
			canvas.drawCircle(getWidth() - radius * 2, radius * 2, radius, mPaint);
		}
	}
}
