/*
 * Defines a themed Android dialog and a builder that gathers a title, message, button labels,
 * click listeners, a highlighted button and cancelability, then inflates a layout and applies them
 * in create(). The setters only store values and return the builder for chaining. No view is
 * touched until create() runs, so settings changed afterwards do not reach a dialog already built.
 * Each button is hidden when its label is null or empty, and listeners receive the built dialog
 * with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

public class HCDialog extends Dialog {
	/**
	 * Values for setButtonState that pick which button gets white text on the red background; any
	 * other value leaves both buttons with the layout's styling.
	 */
	public static final int BTN_STATE_CONFIRM = 1;
	public static final int BTN_STATE_CANCEL = 2;

	public HCDialog(Context context) {
		super(context);
	}

	public HCDialog(Context context, int theme) {
		super(context, theme);
	}

	protected HCDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Helper class for creating a custom dialog
	 */

	@SuppressLint("InflateParams")
	public static class Builder {

		private Context mContext;
		private String mTitle;
		private String mMessage;
		private String mConfirm;
		private String mCancel;
		/**
		 * By default the cancel button is the highlighted one.
		 */
		private int mBtnState = BTN_STATE_CANCEL;
		private boolean mCancelable = true;
		/**
		 * A null listener means create() attaches no click handler to that button.
		 */
		DialogInterface.OnClickListener mPositiveButtonClickListener, mNegativeButtonClickListener;

		/**
		 * Creates a builder with the default tip title
		 */
		public Builder(Context context) {
			this.mContext = context;
			// Preset title; setTitle(null) or setTitle("") makes create() skip the title view,
			// which keeps the layout's own text.
			mTitle = SOCommonUtil.S(context,"hc_dialog_tip");
		}


		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.mMessage = message;
			return this;
		}

		public Builder setConfirm(String confirm) {
			this.mConfirm = confirm;
			return this;
		}

		public Builder setCancel(String cancel) {
			this.mCancel = cancel;
			return this;
		}

		public Builder setPositiveButton(
				DialogInterface.OnClickListener listener) {
			this.mPositiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(
				DialogInterface.OnClickListener listener) {
			this.mNegativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Expected to be BTN_STATE_CONFIRM or BTN_STATE_CANCEL, as only those two are checked in
		 * create().
		 */
		public Builder setButtonState(int state) {
			this.mBtnState = state;
			return this;
		}

		public Builder setCanceable(boolean cancelable) {
			this.mCancelable = cancelable;
			return this;
		}

		/**
		 * Each call builds a fresh dialog and view tree from the builder's current values, so one
		 * builder can produce several dialogs.
		 */
		public HCDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final HCDialog dialog = new HCDialog(mContext, SOCommonUtil.getRes4Sty(mContext,"HcDialog"));
			View layout = inflater.inflate(SOCommonUtil.getRes4Lay(mContext,"hc_layout_dialog"), null);
			// Null or empty title and message skip setText rather than clearing the view, so the
			// layout's default text shows.
			if (mTitle != null && !"".equals(mTitle)) {
				TextView tvTitle = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext,"hc_tv_dialog_title"));
				tvTitle.setText(mTitle);
			}
			if (mMessage != null && !"".equals(mMessage)) {
				TextView tvContent = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext,"hc_tv_dialog_content"));
				tvContent.setText(mMessage);
			}
			Button btnOK = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext,"hc_btn_dialog_confirm"));
			// A missing label sets GONE, so the button is hidden and takes no space in the layout.
			if (mConfirm != null && !"".equals(mConfirm)) {
				btnOK.setText(mConfirm);
			}else{
				btnOK.setVisibility(View.GONE);
			}
			Button btnCancel = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext,"hc_btn_dialog_cancel"));
			if (mCancel != null && !"".equals(mCancel)) {
				btnCancel.setText(mCancel);
			}else{
				btnCancel.setVisibility(View.GONE);
			}
			// The highlight is applied even when that button was hidden above; with the default
			// state and no cancel label, nothing visible changes.
			if (mBtnState == BTN_STATE_CONFIRM) {
				btnOK.setTextColor(mContext.getResources().getColor(android.R.color.white));
				btnOK.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red"));
			} else if (mBtnState == BTN_STATE_CANCEL) {
				btnCancel.setTextColor(mContext.getResources().getColor(android.R.color.white));
				btnCancel.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext,"hc_bg_tv_red"));
			}
			// set the confirm button
			if (mPositiveButtonClickListener != null) {
				Button btnOk = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext,"hc_btn_dialog_confirm"));
				btnOk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mPositiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);

					}
				});
			}
			// set the cancel button
			if (mNegativeButtonClickListener != null) {
				Button btnCancle = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext,"hc_btn_dialog_cancel"));
				btnCancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mNegativeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			// When false, the back key and outside touches no longer cancel the dialog, leaving
			// the buttons as the way out.
			dialog.setCancelable(mCancelable);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
