/*
 * Draws a draggable orange ball placed with RelativeLayout margins. onTouchEvent tells a tap from
 * a drag using the touch slop: a tap goes through performClick to toggleMenu, while a drag moves
 * the ball and shows tips through the listener. Releasing a drag snaps the ball to whichever side
 * holds its centre and hides the tips. setMenuLayout must run before the first tap, or toggleMenu
 * does nothing. The parent must be a RelativeLayout, because the code casts the layout params.
 */
package com.ixtano.hc.v;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixtano.util.device.SODensityUtil;

/**
 * 悬浮菜单球：点击在球旁展开/收起菜单，拖动时显示提示条，松手后贴靠左右边缘
 */
@SuppressLint("ViewConstructor")
public class MenuBallImageView extends ImageView {
	/**
	 * Null until setMenuLayout runs.
	 */
	public PopupWindow popupWindow;

	/**
	 * The ball's side length in pixels; it also sets the popup height and the offsets used for
	 * placement and snapping.
	 */
	private final int mSize;
	private final int mTouchSlop;
	private final OnBallMoveListener mOnBallMoveListener;
	private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBadgeCount;
	/**
	 * Used to open the popup to the left of the ball when the ball sits on the right edge.
	 */
	private int mMenuWidth;

	/**
	 * Raw screen coordinates at touch-down, used because the view itself moves during a drag.
	 */
	private float mDownX;
	private float mDownY;
	/**
	 * The margins at touch-down; drag positions are computed from these plus the finger offset,
	 * not step by step.
	 */
	private int mDownLeft;
	private int mDownTop;
	private boolean isDragging;

	/**
	 * @param location 球距屏幕顶部的初始距离（dp），初始贴靠左侧
	 */
	public MenuBallImageView(Activity activity, int location, OnBallMoveListener listener) {
		super(activity);
		mOnBallMoveListener = listener;
		// The ball is 48 dp square, for example 144 px at density 3.
		mSize = SODensityUtil.dip2px(activity, 48);
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		mBadgePaint.setColor(Color.RED);
		ShapeDrawable ball = new ShapeDrawable(new OvalShape());
		ball.getPaint().setColor(Color.rgb(255, 140, 0));
		setImageDrawable(ball);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSize, mSize);
		// The ball is anchored top-left, so leftMargin and topMargin alone define its position.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = SODensityUtil.dip2px(activity, location);
		setLayoutParams(params);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});
	}

	/**
	 * 设置菜单内容及宽度
	 */
	public void setMenuLayout(RadioGroup menuLayout, int width) {
		mMenuWidth = width;
		// The popup is as tall as the ball so it lines up with it as a strip.
		popupWindow = new PopupWindow(menuLayout, width, mSize);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(220, 40, 40, 40)));
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 未读数大于0时显示红点
	 */
	public void isShowBadge(int count) {
		mBadgeCount = count;
		invalidate();
	}

	private void toggleMenu() {
		if (popupWindow == null)
			return;
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// A leftMargin of 0 means the ball sits on the left edge, because snapping only ever
			// leaves 0 or parentWidth - mSize.
			boolean onLeft = ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin == 0;
			// showAsDropDown anchors below the ball, so the y offset of -mSize lifts the popup
			// level with the ball. The x offset places it just right of the ball, or mMenuWidth to
			// its left.
			popupWindow.showAsDropDown(this, onLeft ? mSize : -mMenuWidth, -mSize);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getRawX();
			mDownY = event.getRawY();
			mDownLeft = params.leftMargin;
			mDownTop = params.topMargin;
			isDragging = false;
			// Consuming DOWN is required to receive the following MOVE and UP events.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - mDownX;
			float dy = event.getRawY() - mDownY;
			// Movement within the touch slop on both axes still counts as a tap; crossing it once
			// switches to dragging for the rest of the gesture.
			if (!isDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
				isDragging = true;
				if (popupWindow != null)
					popupWindow.dismiss();
				mOnBallMoveListener.showTips();
			}
			if (isDragging) {
				ViewGroup parent = (ViewGroup) getParent();
				// Each margin is kept so the ball stays inside the parent.
				params.leftMargin = clamp(mDownLeft + (int) dx, parent.getWidth() - mSize);
				params.topMargin = clamp(mDownTop + (int) dy, parent.getHeight() - mSize);
				setLayoutParams(params);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				int parentWidth = ((ViewGroup) getParent()).getWidth();
				// The ball snaps to the side holding its centre. For a parent 1080 wide and a ball
				// 144 wide, leftMargin 400 puts the centre at 472, which is under 540, so the ball
				// moves to 0. leftMargin 500 gives 572 and moves the ball to 936.
				params.leftMargin = params.leftMargin + mSize / 2 < parentWidth / 2 ? 0 : parentWidth - mSize;
				setLayoutParams(params);
				mOnBallMoveListener.hideTips();
			} else {
				// The gesture is handled here rather than by ImageView, so performClick is what
				// delivers the tap to the click listener and toggleMenu.
				performClick();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * The bound is at least 0, so a parent smaller than the ball pins the margin to 0. For
	 * example, -20 with max 900 gives 0, and 1000 gives 900.
	 */
	private static int clamp(int value, int max) {
		return Math.max(0, Math.min(value, Math.max(0, max)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBadgeCount > 0) {
			// The radius is a tenth of the ball size, so the dot touches the top and right edges;
			// for a 144 px ball the radius is 14.4 px.
			float radius = mSize / 10f;
			canvas.drawCircle(getWidth() - radius, radius, radius, mBadgePaint);
		}
	}

	public interface OnBallMoveListener {
		void showTips();

		void hideTips();
	}
}
