/*
 * Builds a dialog that shows an image from a QuitModel and up to two text buttons. Callers set
 * button texts, listeners, which button gets the red highlight and whether it can be cancelled on
 * a Builder, then call create. That call inflates the layout, loads the image with Glide, hides
 * any button whose text is null or empty, and wires clicks to the listeners with the dialog as
 * their first argument. Tapping the image opens the model's URL, unless an image listener was set,
 * which then takes over that click. None of the wired clicks dismiss the dialog; the listeners
 * must do that.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.v.RoundedImageView;
import com.ixtano.util.common.SOCommonUtil;

public class HCWithImageDialog extends Dialog {

	public HCWithImageDialog(Context context, int theme) {
		super(context, theme);
	}

	public HCWithImageDialog(Context context) {
		super(context);
	}

	protected HCWithImageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Values for setButtonState: 1 highlights the confirm button and 2 the cancel button. Any
	 * other value, 3 included, highlights neither; 3 is passed as the which code to the image
	 * listener.
	 */
	public static final int BTN_STATE_CONFIRM = 1;
	public static final int BTN_STATE_CANCEL = 2;
	public static final int BTN_STATE_IMAGE = 3;

	@SuppressLint("InflateParams")
	public static class Builder {
		Context mContext;
		private String mConfirm;
		private String mCancel;
		/**
		 * With no call to setButtonState, the cancel button gets the highlight.
		 */
		private int mBtnState = BTN_STATE_CANCEL;

		/**
		 * Applied with Dialog.setCancelable during create, so it decides whether the back key can
		 * cancel the dialog.
		 */
		private boolean mCancelable = true;
		QuitModel mQuitModel;
		DialogInterface.OnClickListener mPositiveButtonClickListener;
		DialogInterface.OnClickListener mNegativeButtonClickListener;

		DialogInterface.OnClickListener mImageClickListener;

		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder setConfirm(String confirm) {
			this.mConfirm = confirm;
			return this;
		}

		public Builder setCancel(String cancel) {
			this.mCancel = cancel;
			return this;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.mPositiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			this.mNegativeButtonClickListener = listener;
			return this;
		}

		public Builder setImageButton(DialogInterface.OnClickListener listener) {
			this.mImageClickListener = listener;
			return this;
		}

		public Builder setButtonState(int state) {
			this.mBtnState = state;
			return this;
		}

		public Builder setCanceable(boolean canceable) {
			this.mCancelable = canceable;
			return this;
		}

		/**
		 * Each call builds a new dialog and layout from the builder's current settings. If
		 * quitModel is null, the image view gets neither a picture nor the URL click handler.
		 */
		public HCWithImageDialog create(QuitModel quitModel) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final HCWithImageDialog dialog = new HCWithImageDialog(mContext,
					SOCommonUtil.getRes4Sty(mContext, "HcDialog"));
			View layout = inflater.inflate(SOCommonUtil.getRes4Lay(mContext, "hc_layout_dialog_image"), null);
			// Kept in a field that the image click handler reads at tap time, so calling create
			// again on the same builder also changes the URL an earlier dialog's image opens.
			this.mQuitModel = quitModel;
			if (mQuitModel != null) {
				RoundedImageView riv = (RoundedImageView) layout.findViewById(SOCommonUtil.getRes4Id(mContext,
						"hc_dialog_image"));
				Glide.with(mContext).load(quitModel.getImage()).into(riv);
				riv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A null or empty URL makes the tap do nothing. Otherwise ACTION_VIEW lets
						// the system pick a handler, and if none exists the exception is only
						// printed.
						if (!TextUtils.isEmpty(mQuitModel.getUrl())) {
							Uri uri = Uri.parse(mQuitModel.getUrl());
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							try {
								mContext.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}

			Button btnYes = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm"));
			// Null and empty text both hide the button, so a dialog built without setConfirm has
			// no confirm button.
			if (mConfirm != null && !"".equals(mConfirm))
				btnYes.setText(mConfirm);
			else
				btnYes.setVisibility(View.GONE);

			Button btnNo = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel"));
			if (mCancel != null && !"".equals(mCancel))
				btnNo.setText(mCancel);
			else
				btnNo.setVisibility(View.GONE);
			// The highlight is applied even when the chosen button was hidden above, and then it
			// has no visible effect.
			if (mBtnState == BTN_STATE_CONFIRM) {
				btnYes.setTextColor(mContext.getResources().getColor(android.R.color.white));
				btnYes.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red"));
			} else if (mBtnState == BTN_STATE_CANCEL) {
				btnNo.setTextColor(mContext.getResources().getColor(android.R.color.white));
				btnNo.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red"));
			}
			// 设置Positive按钮资料
			if (mPositiveButtonClickListener != null) {
				Button btnOK = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm"));
				btnOK.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}

			if (mNegativeButtonClickListener != null) {
				final Button btnCancle = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext,
						"hc_btn_dialog_cancel"));
				btnCancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}

			// This replaces the URL-opening handler set earlier, because a view keeps only one
			// click listener. The which value passed is BTN_STATE_IMAGE (3), not a DialogInterface
			// button constant.
			if (mImageClickListener != null) {
				final RoundedImageView riv = (RoundedImageView) layout.findViewById(SOCommonUtil.getRes4Id(mContext,
						"hc_dialog_image"));
				riv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mImageClickListener.onClick(dialog, BTN_STATE_IMAGE);
					}
				});
			}

			dialog.setCancelable(mCancelable);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
