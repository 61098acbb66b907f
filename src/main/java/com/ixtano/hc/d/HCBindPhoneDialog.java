/*
 * Builds a non-cancelable bind-phone dialog with phone and code fields, a send-code view, confirm
 * and skip buttons, and a don't-remind checkbox. Send-code hands the phone text and the Builder's
 * Handler to the listener. When HANDLER_SENDCODE_SUCCESS is posted to that Handler, the HCTimer
 * bound to the send-code view starts. Confirm passes the trimmed phone and code without
 * dismissing. Skip dismisses, then reports the checkbox state.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;

public class HCBindPhoneDialog extends Dialog {

	public static final int BTN_STATE_CONFIRM = 0x01;
	public static final int BTN_STATE_CANCEL = 0x02;

	public HCBindPhoneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public HCBindPhoneDialog(Context context, int theme) {
		super(context, theme);
	}

	public HCBindPhoneDialog(Context context) {
		super(context);
	}

	/**
	 * timer and mTvSendCode are assigned only in create. A success message handled before create
	 * has run would meet a null timer.
	 */
	public static class Bulider {
		private Context mContext;
		private String mTitle;
		OnBindPhoneClickListener mBindPhoneClickListener;
		HCTimer timer;

		public Bulider(Context context) {
			this.mContext = context;
			this.mTitle = SOCommonUtil.S(mContext, "hc_title_bind_phone");
		}

		public Bulider setBindPhoneClickListener(OnBindPhoneClickListener listener) {
			this.mBindPhoneClickListener = listener;
			return this;
		}

		/**
		 * The no-argument Handler binds to the Looper of the thread that constructed the Builder.
		 * The listener can post from any thread, and timer.start still runs on that thread.
		 */
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HCHandler.HANDLER_SENDCODE_SUCCESS:
					// timer comes from the latest create call. If one Builder makes several
					// dialogs, only the last dialog's send-code view is driven.
					timer.start();
					break;
				case HCHandler.HANDLER_SENDCODE_FAILURE:
					
					break;
				default:
					break;
				}
			};
		};
		
		private TextView mTvSendCode;

		public HCBindPhoneDialog create() {

			final HCBindPhoneDialog dialog = new HCBindPhoneDialog(
					mContext, SOCommonUtil.getRes4Sty(mContext,
							"HcUserDialog"));

			View layout = LayoutInflater.from(mContext).inflate(
					SOCommonUtil.getRes4Lay(mContext,
							"hc_dialog_bind_phone"), null);

			if (!TextUtils.isEmpty(mTitle)) {
				TextView title = (TextView) layout
						.findViewById(SOCommonUtil.getRes4Id(mContext,
								"hc_tv_title_name"));
				title.setText(mTitle);
			}
			
			final CheckBox cbRemind = (CheckBox) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_cb_bind_phone_remind"));
			
			TextView tvRemind = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_remind"));
			PreventDoubleClick.setOnClickListener(tvRemind, new PreventDoubleClick.OnPreventDoubleClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the label flips the checkbox, so both views change the same state.
					cbRemind.setChecked(!cbRemind.isChecked());
				}
			});
			
			/**
			 *<指定绑定手机信息布局id> 
			 */
			mTvSendCode = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_sendcode"));
			// Rebuilt on every create and bound to the send-code view it updates.
			timer = new HCTimer(mTvSendCode);
			
			/**
			 *<发送验证码监听>
			 */
			if (null != mBindPhoneClickListener) {
				final EditText etPhone = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_phone"));
				mTvSendCode.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Phone text is passed untrimmed, unlike in confirm. A plain click
						// listener is used, so every tap calls sendCode.
						mBindPhoneClickListener.sendCode(dialog, etPhone.getText().toString(), handler);
						
					}
				});
			}

			/**
			 *<确定监听>
			 */
			if (null != mBindPhoneClickListener) {

				TextView btnOK = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_confirm"));

				// Same id as the send-code block, so this is the same EditText.
				final EditText etPhone = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_phone"));
				final EditText etCode = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_code"));

				PreventDoubleClick.setOnClickListener(btnOK, new PreventDoubleClick.OnPreventDoubleClickListener() {

					@Override
					public void onClick(View v) {
						// The third argument is the trimmed verification code, although the
						// interface calls it pwd.
						mBindPhoneClickListener.confirm(dialog, etPhone.getText().toString().trim(), etCode.getText().toString().trim());
					}
				});
			}
			
			/**
			 *<跳过监听>
			 */
			if (null != mBindPhoneClickListener) {

				TextView btnCancle = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_jump"));

				PreventDoubleClick.setOnClickListener(btnCancle, new PreventDoubleClick.OnPreventDoubleClickListener() {

					@Override
					public void onClick(View v) {
						// Dismiss runs first. The checkbox value read afterwards is unchanged,
						// because dismissing does not reset the views.
						dialog.dismiss();
						mBindPhoneClickListener.jump(dialog, cbRemind.isChecked());
					}
				});
			}

			// Back and outside taps are blocked. Without a listener, only the remind toggle
			// responds.
			dialog.setCancelable(false);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			return dialog;
		}

	}

	/**
	 * sendCode gets the Handler used to report the send result. confirm gets the trimmed phone and
	 * code. jump gets the don't-remind state after the dialog is dismissed.
	 */
	public interface OnBindPhoneClickListener {
		void sendCode(Dialog dialog, String phone, Handler handler);

		void confirm(Dialog dialog, String phone, String pwd);

		void jump(Dialog dialog, boolean isChecked);
	}

}
