/*
 * Shows a title-less dialog whose only visible content is a spinning ProgressBar on a transparent
 * window.
 */
package com.ixtano.hc.v;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class LoadingProgressDialogs extends Dialog {

	public LoadingProgressDialogs(Context context) {
		super(context);
		// Window features must be requested before content is set, which is why this comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(new ProgressBar(context));
	}
}
