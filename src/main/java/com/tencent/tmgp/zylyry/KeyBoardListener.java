/*
 * Watches every global layout of one view. When the visible window height changes, it sets the
 * view's height to that visible height or back to its starting height, and tells the listener
 * which. init must run once first, since it records the layout params and the starting height used
 * afterwards.
 */
package com.tencent.tmgp.zylyry;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起时，把视图高度调整为窗口可见高度
 */
public class KeyBoardListener {
	private final View mChildOfContent;
	private final OnChangeHeightListener mListener;
	private ViewGroup.LayoutParams mLayoutParams;
	private int mOriginalHeight;
	/**
	 * Starts at 0, so the first layout pass always runs the check.
	 */
	private int mUsableHeightPrevious;

	private KeyBoardListener(Activity activity, View view, OnChangeHeightListener listener) {
		mChildOfContent = view;
		mListener = listener;
	}

	public static KeyBoardListener getInstance(Activity activity, View view, OnChangeHeightListener listener) {
		return new KeyBoardListener(activity, view, listener);
	}

	public void init() {
		mLayoutParams = mChildOfContent.getLayoutParams();
		mOriginalHeight = mLayoutParams.height;
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
	}

	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		int usableHeightNow = r.bottom - r.top;
		// Skipping an unchanged height stops the requestLayout below from re-running this on every
		// layout pass.
		if (usableHeightNow == mUsableHeightPrevious) {
			return;
		}
		// For example, with a root of 1920: a visible height of 1100 leaves 820, more than 480, so
		// the keyboard counts as shown; 1800 leaves 120, so it counts as hidden.
		int rootHeight = mChildOfContent.getRootView().getHeight();
		// 可见高度比根视图矮四分之一以上，视为软键盘弹出
		if (rootHeight - usableHeightNow > rootHeight / 4) {
			mLayoutParams.height = usableHeightNow;
			mListener.onShow(usableHeightNow);
		} else {
			mLayoutParams.height = mOriginalHeight;
			mListener.onHidden();
		}
		mChildOfContent.requestLayout();
		mUsableHeightPrevious = usableHeightNow;
	}

	public interface OnChangeHeightListener {
		void onShow(int usableHeightNow);

		void onHidden();
	}
}
