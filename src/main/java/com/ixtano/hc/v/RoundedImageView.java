/*
 * Clips an ImageView's drawing to a rectangle with 8 dp rounded corners by clipping the canvas
 * before the normal image drawing.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 */
public class RoundedImageView extends ImageView {
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw from the current size, so resizing needs no extra
		// handling.
		float radius = getResources().getDisplayMetrics().density * 8;
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		// save and restore limit the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
