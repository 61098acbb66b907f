/*
 * Builds a dialog that offers QQ and WeChat login buttons. Bulider collects one click listener per
 * button and a cancelable flag through chained setters. create then inflates the layout, wires
 * only the buttons that have listeners, and returns the dialog with that content. Both buttons
 * report through DialogInterface.OnClickListener, QQ as BUTTON_POSITIVE and WeChat as
 * BUTTON_NEGATIVE, so a single listener can tell them apart by its which argument.
 */
package com.ixtano.tsdk.ysdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.ixtano.util.common.SOCommonUtil;

/**
 * QQ/微信登录选择的Dialog
 * 
 */
public class YSDKLoginDialog extends Dialog {

	public final static int BTN_LOGIN_QQ = 1;
	public final static int BTN_LOGIN_WECHAT = 2;

	public YSDKLoginDialog(Context context) {
		super(context);
	}

	public YSDKLoginDialog(Context context, int theme) {
		super(context, theme);
	}

	protected YSDKLoginDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@SuppressLint("InflateParams")
	public static class Bulider {
		private Context mContext;
		/**
		 * Defaults to false, so the built dialog cannot be cancelled by back or outside taps
		 * unless setCanceable(true) is called.
		 */
		private boolean mCancelable = false;
		DialogInterface.OnClickListener mQQButtonClickListener;
		DialogInterface.OnClickListener mWechatButtonClickListener;

		public Bulider(Context context) {
			mContext = context;
		}

		/**
		 * 设置QQ按钮的监听事件
		 * 
		 * @param listener
		 *            监听函数
		 * @return
		 */
		public Bulider setQQButtonButton(
				final DialogInterface.OnClickListener listener) {
			mQQButtonClickListener = listener;
			return this;
		}
		
		/**
		 * 设置微信按钮的监听事件
		 * 
		 * @param listener
		 *            监听函数
		 * @return
		 */
		public Bulider setWechatButton(
				final DialogInterface.OnClickListener listener) {
			mWechatButtonClickListener = listener;
			return this;
		}

		public Bulider setCanceable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		/**
		 * The inflater and the dialog use the builder's stored context, while the style, layout
		 * and view ids are looked up with the context passed here. A button whose listener is
		 * still null gets no click handler, so tapping it does nothing.
		 */
		public YSDKLoginDialog create(final Context context) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final YSDKLoginDialog dialog = new YSDKLoginDialog(mContext, SOCommonUtil.getRes4Sty(context, "HC_YSDK_Login_Dialog"));

			// Inflated with no parent, hence the InflateParams suppression; the XML root's layout
			// params are not applied.
			View layout = inflater.inflate(SOCommonUtil.getRes4Lay(context, "hc_ysdk_layout_dialog"), null);
			if (mQQButtonClickListener != null) {
				ImageButton btnOK = (ImageButton) layout.findViewById(SOCommonUtil.getRes4Id(context, "hc_ysdk_btn_qq"));
				btnOK.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mQQButtonClickListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
					}
				});
			}
			if (mWechatButtonClickListener != null) {
				ImageButton btnCancle = (ImageButton) layout.findViewById(SOCommonUtil.getRes4Id(context, "hc_ysdk_btn_wechat"));
				btnCancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mWechatButtonClickListener.onClick(dialog,
								Dialog.BUTTON_NEGATIVE);
					}
				});
			}
			// set the dialog content view
			dialog.setCancelable(mCancelable);
			dialog.setContentView(layout);
			return dialog;

		}

	}
}
