/*
 * Builds a non-cancelable registration dialog with two panels, account and phone, that share one
 * title view and swap visibility when the user taps the switch links. The Builder inflates the
 * layout by resource name and caches its views in fields, then create wires the click handlers.
 * The account panel is pre-filled with a random name and password only when no saved user exists.
 * Register actions go to an OnRegisterDialogClickListener along with the dialog, and the listener
 * decides whether to close it; only the have-account buttons dismiss it here. Sending a code hands
 * the listener a Handler, and a success message on that Handler starts the countdown timer bound
 * to the send-code button.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.hc.v.PreventDoubleClick.OnPreventDoubleClickListener;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.string.SOStringUtil;

/**
 * Adds nothing to Dialog beyond pass-through constructors; all content and behaviour are set up by
 * the nested Builder.
 */
public class HCRegisterDialog extends Dialog {

	public static final int BTN_STATE_CONFIRM = 1;
	public static final int BTN_STATE_CANCEL = 2;

	@SuppressLint("NewApi")
	public HCRegisterDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Builder.create uses this form, passing the style id resolved by name for HcUserDialog.
	 */
	public HCRegisterDialog(Context context, int theme) {
		super(context, theme);
	}

	public HCRegisterDialog(Context context) {
		super(context);
	}

	/**
	 * Holds the context, listener and inflated views between create and the click handlers, so
	 * each dialog it creates shares these fields with the Builder.
	 */
	public static class Builder {
		private Context mContext;

		/**
		 * Starts as the account-register string; the panel switches overwrite it and the title
		 * view, and create shows it only when it is non-empty.
		 */
		String mTitle;
		private OnRegisterDialogClickListener mOnRegisterDialogClickListener;
		/**
		 * Assigned in initView, so this and every other view field is null until create has run.
		 */
		private TextView tvTitle;

		RelativeLayout rootAccountRegister;
		EditText etAccountUsername;//账号输入的账号
		EditText etAccountPassword;//账号输入的密码
		ImageButton ibAccountShowPwd;//账号注册页面，设置密码是否为可见面板
		private CheckBox cbAccountAgree;//账号注册，是否同意服务协议的复选框
		private LinearLayout layoutAccountAgree;//账号注册，是否同意服务协议布局，把checkBox和TextView合起来
		private TextView tvAccountAgreeProtocol;//账号注册-同意服务协议-字段
		TextView tvAccountRegister;//账号注册，立即注册按钮
		TextView tvAccountHaveAccount;//账号注册，已有账号去登录，按钮
		private TextView tvAccountRegisterPhone;//账号注册，跳转到手机注册页面，按钮

		RelativeLayout rootPhoneRegister;
		EditText etPhoneNo;//手机注册输入的手机号
		EditText etPhoneCode;//手机号输入的验证码
		private TextView tvPhoneSendCode;//手机注册，发送验证码的按钮
		private CheckBox cbPhoneAgree;//手机注册，是否同意服务协议的复选框
		private LinearLayout layoutPhoneAgree;//手机注册，是否同意服务协议布局，把checkBox和TextView合起来
		private TextView tvPhoneAgreeProtocol;//手机注册-同意服务协议-字段
		TextView tvPhoneRegister;//手机注册，立即注册按钮
		TextView tvPhoneHaveAccount;//手机注册，已有账号去登录，按钮
		private TextView tvPhoneRegisterAccount;//手机注册，跳转到账号注册页面，按钮
		
		/**
		 * Drawable ids resolved in create; the show-password toggle swaps the image button between
		 * this pair.
		 */
		int mHcRes_eye_close;
		int mHcRes_eye_open;
		/**
		 * True at start, so the first tap masks the password and shows the closed-eye icon; each
		 * later tap flips the state back.
		 */
		boolean isShowPwd_Login = true;


		/**
		 * Created in create only when a listener is set, and started only from handler.
		 */
		HCTimer timer;
		private boolean isShowPwd_Register = true;
		private int mHcRes_checkbox_empty;
		private int mHcRes_checkbox_select;
		//收到消息后启动倒计时
		Handler handler = new Handler() {
			// A Handler built with no arguments binds to the Looper of the thread that constructs
			// the Builder, so handleMessage and timer.start run on that thread.
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Only HANDLER_SENDCODE_SUCCESS starts the countdown. Any other message is ignored.
				// timer exists whenever this handler can be reached, because the handler is passed
				// out only through sendCode, which is wired together with the timer below.
				case HCHandler.HANDLER_SENDCODE_SUCCESS:
					timer.start();
					break;
				}
			}
		};

		/**
		 * Only the initial title is resolved here; the views are inflated later, in create.
		 */
		public Builder(Context context) {
			mContext = context;
			mTitle = SOCommonUtil.S(mContext, "hc_title_register_account");//设置对话框的标题为——注册
		}

		/**
		 * Must be called before create, which reads the listener once; if it is null, the
		 * register, send-code and have-account controls get no click handlers and timer stays
		 * null.
		 */
		public Builder setOnRegisterDialogClickListener(
				OnRegisterDialogClickListener listener) {
			mOnRegisterDialogClickListener = listener;
			return this;
		}

		/**
		 * 创建自定义的对话框
		 */
		@SuppressLint("NewApi")
		public HCRegisterDialog create() {
			// The dialog is final so the click handlers below can pass it to the listener and
			// dismiss it.
			final HCRegisterDialog dialog = new HCRegisterDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));
			// initView has to run first because it fills every view field that the rest of this
			// method and randAccount use.
			View layout = initView();//1、获得布局文件
			if (!TextUtils.isEmpty(mTitle)) {//设置对话框的标题
				tvTitle.setText(mTitle);
			}
			//眼睛可见与眼睛不可见的图片 多选框现与不现的图片
			mHcRes_eye_close = SOCommonUtil.getRes4Dra(mContext, "hc_login_user_eye_close");
			mHcRes_eye_open = SOCommonUtil.getRes4Dra(mContext, "hc_login_user_eye_open");
			mHcRes_checkbox_empty = SOCommonUtil.getRes4Dra(mContext, "hc_checkbox_empty");
			mHcRes_checkbox_select = SOCommonUtil.getRes4Dra(mContext, "hc_checkbox_select");
			
			//注册面板
			//随机生成账号和密码
			randAccount();
			//添加控件的点击事件
			PreventDoubleClick.setOnClickListener(ibAccountShowPwd, new OnPreventDoubleClickListener() {
				
				@Override
				public void onClick(View v) {
					int resId;
					int inputType;
					// Trace: with the flag true, the icon becomes the closed eye and the input
					// type becomes text plus password variation; with it false, the icon becomes
					// the open eye and the visible-password variation is set.
					if (isShowPwd_Login) {
						resId = mHcRes_eye_close;
						inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
					} else {
						resId = mHcRes_eye_open;
						inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
					}
					ibAccountShowPwd.setImageResource(resId);
					etAccountPassword.setInputType(inputType);
					isShowPwd_Login = !isShowPwd_Login;
					// 重新设置光标到最后
					etAccountPassword.setSelection(etAccountPassword.getText().length());
				}
			});
			//协议的复选框及其布局均设为不允许单击
			layoutAccountAgree.setClickable(false);
			// Taps on the agreement boxes and their rows therefore do nothing, and nothing in this
			// class sets their checked state.
			cbAccountAgree.setClickable(false);
			layoutPhoneAgree.setClickable(false);
			cbPhoneAgree.setClickable(false);
			
			//查看协议内容
			PreventDoubleClick.setOnClickListener(tvAccountAgreeProtocol, new OnPreventDoubleClickListener() {
				
				@Override
				public void onClick(View v) {
					//打开Agreement_Url
			    	Intent intent = new Intent(mContext, BrowserActivity.class);
			    	// The URL is read from the config model at tap time, not at create, and is
			    	// passed under the extra key "url".
			    	intent.putExtra("url", HCUtils.getConfigModel().getAgreement_url());
			    	mContext.startActivity(intent);
				}
			});
			
			PreventDoubleClick.setOnClickListener(tvPhoneAgreeProtocol, new OnPreventDoubleClickListener() {
				
				@Override
				public void onClick(View v) {
					//打开Agreement_Url
			    	Intent intent = new Intent(mContext, BrowserActivity.class);
			    	// Same behaviour as the account-panel link, so both panels open the same
			    	// agreement page.
			    	intent.putExtra("url", HCUtils.getConfigModel().getAgreement_url());
			    	mContext.startActivity(intent);
				}
			});

			
			//从注册面板跳转到手机注册面板
			PreventDoubleClick.setOnClickListener(tvAccountRegisterPhone, new OnPreventDoubleClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only visibility changes; the phone fields keep whatever was typed in them.
					rootAccountRegister.setVisibility(View.GONE);
					rootPhoneRegister.setVisibility(View.VISIBLE);
					mTitle = SOCommonUtil.S(mContext, "hc_title_register_phone");//设置对话框的标题为——手机注册
					tvTitle.setText(mTitle);
				}
			});
			
			//从手机注册面板跳转到账号注册面板
			PreventDoubleClick.setOnClickListener(tvPhoneRegisterAccount, new OnPreventDoubleClickListener() {
				
				@Override
				public void onClick(View v) {
					rootPhoneRegister.setVisibility(View.GONE);
					rootAccountRegister.setVisibility(View.VISIBLE);
					mTitle = SOCommonUtil.S(mContext, "hc_title_register_account");//设置对话框的标题为——账号注册
					tvTitle.setText(mTitle);
					// Re-runs the fill or clear step each time the user returns to this panel, so
					// earlier edits to the account fields are replaced.
					randAccount();
				}
			});
			// Every control that reaches the listener is wired inside this block.
			if (mOnRegisterDialogClickListener != null) {
				
				PreventDoubleClick.setOnClickListener(tvAccountRegister, new OnPreventDoubleClickListener() {
					
					@Override
					public void onClick(View v) {
						
						HCUtils.clickSleep(tvAccountRegister);
						// The username is trimmed but the password is passed as typed, so any
						// leading or trailing spaces in it are kept.
						mOnRegisterDialogClickListener.registerAccount(
								dialog, 
								etAccountUsername.getText().toString().trim(), 
								etAccountPassword.getText().toString());
					}
				});
				PreventDoubleClick.setOnClickListener(tvPhoneRegister, new OnPreventDoubleClickListener() {
					
					@Override
					public void onClick(View v) {
						HCUtils.clickSleep(tvPhoneRegister);
						// The phone number is trimmed; the code is passed untrimmed.
						mOnRegisterDialogClickListener.registerPhone(
								dialog, 
								etPhoneNo.getText().toString().trim(), 
								etPhoneCode.getText().toString());
					}
				});
				//倒计时按钮
				timer = new HCTimer(tvPhoneSendCode);
				// Unlike the other buttons this uses a plain listener, so every tap reaches
				// sendCode. The countdown starts only when the listener sends HANDLER_SENDCODE_SUCCESS
				// to handler.
				tvPhoneSendCode.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The phone number is trimmed; the Builder's handler is passed so the
						// listener can report a successful send.
						mOnRegisterDialogClickListener.sendCode(dialog, etPhoneNo.getText().toString().trim(), handler);
						
					}
				});
				PreventDoubleClick.setOnClickListener(tvAccountHaveAccount, new OnPreventDoubleClickListener() {
					
					@Override
					public void onClick(View v) {
						HCUtils.clickSleep(tvAccountHaveAccount);
						// dismiss is called before haveAccount, so the listener runs after this
						// dialog has been closed.
						dialog.dismiss();
						mOnRegisterDialogClickListener.haveAccount();
					}
				});
				PreventDoubleClick.setOnClickListener(tvPhoneHaveAccount, new OnPreventDoubleClickListener() {
					
					@Override
					public void onClick(View v) {
						
						HCUtils.clickSleep(tvPhoneHaveAccount);
						dialog.dismiss();
						mOnRegisterDialogClickListener.haveAccount();
					}
				});
			}
			// With cancelable off, the back key does not close the dialog, so it closes only
			// through dismiss calls.
			dialog.setCancelable(false);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);

			return dialog;
		}

		/**
		 * 没有已保存的账号时生成随机账号和密码，否则清空输入框
		 */
		final void randAccount() {
			// Example: with one saved user the size is 1, so both fields are cleared; with none, a
			// random pair is generated.
			if (HCUtils.getUserModelList().size() == 0) {
				String randname_prefix = HCUtils.getConfigModel().getRandname_prefix();
				if (TextUtils.isEmpty(randname_prefix)) {
					// An empty configured prefix falls back to RANDNAMEPREFIX.
					randname_prefix = HCConfigInfo.RANDNAMEPREFIX;
				}
				// Index 0 is used as the username and index 1 as the password.
				String []account = SOStringUtil.creatRandomAccount(randname_prefix);
				etAccountUsername.setText(account[0]);
				etAccountPassword.setText(account[1]);
			} else {
				etAccountUsername.setText("");
				etAccountPassword.setText("");
			}
		}

		/**
		 * 获得布局文件
		 * @return View layout
		 */
		private View initView() {
			// Inflating with a null parent means the root's layout attributes are not applied;
			// create supplies wrap-content parameters when adding the view.
			View layout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_dialog_register"), null);
			// Each view id is resolved by its resource name at runtime through SOCommonUtil.
			tvTitle = (TextView) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_title_name"));
			//注册面板
			rootAccountRegister = (RelativeLayout) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_layout_login_register_account"));
			etAccountUsername = (EditText) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_register_account"));
			etAccountPassword = (EditText) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_register_password"));
			ibAccountShowPwd = (ImageButton) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_ib_register_showpwd"));
			cbAccountAgree = (CheckBox) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_cb_register_account_agree_protocol"));
			layoutAccountAgree = (LinearLayout) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_layout_register_account_agree_protocol"));
			tvAccountAgreeProtocol = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_register_account_agree_protocol2"));
			tvAccountRegister = (TextView) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_register_account_register"));
			tvAccountHaveAccount = (TextView) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_register_account_have_account"));
			tvAccountRegisterPhone = (TextView) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_register_account_phone_register"));
			
			//手机注册面板
			rootPhoneRegister = (RelativeLayout) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_layout_login_register_phone"));
			etPhoneNo = (EditText) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_register_phone"));
			etPhoneCode = (EditText) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_register_code"));
			tvPhoneSendCode = (TextView) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_register_sendcode"));
			cbPhoneAgree = (CheckBox) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_cb_register_phone_agree_protocol"));
			layoutPhoneAgree = (LinearLayout) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_layout_register_phone_agree_protocol"));
			tvPhoneAgreeProtocol = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_register_phone_agree_protocol2"));
			tvPhoneRegister = (TextView) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_register_phone_register"));
			tvPhoneHaveAccount = (TextView) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_register_phone_have_account"));
			tvPhoneRegisterAccount = (TextView) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_register_phone_account_register"));
			
			return layout;
		}

	}

	/**
	 * Callbacks for the dialog's actions; the register and send-code methods receive the dialog so
	 * the implementer can close it, and sendCode also receives the Handler that starts the
	 * countdown when sent HANDLER_SENDCODE_SUCCESS.
	 */
	public interface OnRegisterDialogClickListener {
		/** 账号注册*/
		public void registerAccount(
				Dialog dialog,
				String account, 
				String password);
		/** 手机注册*/
		public void registerPhone(Dialog dialog, String phone, String code);
		/** 点击已有账号，跳到登录面板*/
		public void haveAccount();
		/** 点击发送验证码*/
		public void sendCode(Dialog dialog, String phone, Handler handler);
	}

}
