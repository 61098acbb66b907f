/*
 * Builds a login dialog that cannot be cancelled, with every view and drawable looked up by
 * resource name at runtime. Builder.create inflates the layout and fills the fields from the first
 * stored user. It then wires the saved-user dropdown, the password-visibility toggle, the
 * find-password page, the remember toggle and a scrolling notice bar. Login and register clicks
 * are handed to an OnLoginDialogClickListener, which must be set before create because those two
 * buttons get handlers only when a listener exists. Dropdown item clicks index
 * HCUtils.getUserModelList() by position, so the shown list has to keep that list's order.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.m.NoticeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.v.MarqueeView;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

import java.util.List;

public class HCLoginDialog extends Dialog {
	
	public static final int BTN_STATE_CONFIRM = 1;
	public static final int BTN_STATE_CANCEL = 2;

	public HCLoginDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public HCLoginDialog(Context context, int theme) {
		super(context, theme);
	}

	public HCLoginDialog(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public static class Builder {
		
		/**
		 * Picks which of the login and register buttons setHandleState draws as the filled,
		 * selected one.
		 */
		private static final int SELECTED_LOGIN = 801;
		private static final int SELECTED_REGISTER = 802;
		
		/**
		 * Drawable ids stay zero until create resolves them, so nothing that sets these icons may
		 * run before create.
		 */
		int mHcRes_arrow_up;
		int mHcRes_arrow_down;
		int mHcRes_eye_close;
		int mHcRes_eye_open;
		private int mHcRes_checkbox_empty;
		private int mHcRes_checkbox_select;
		
		Context mContext;
		
		OnLoginDialogClickListener mLoginDialogClickListener;

		private TextView tvTitle;
		
		private String mTitle;
		
		EditText etUsername;
		EditText etPassword;
		ImageButton ibUserList;
		ImageButton ibShowPwd;
		CheckBox cbRemeberPassword;
		TextView tvRemeberPassword;
		TextView tvLogin;
		TextView tvRegister;
		TextView tvFindPwd;
		ListView lvUserList;
		
		private UserAdapter mAdapter;
		private ImageView ivHorn;
		private RelativeLayout rlHorn;

		/**
		 * True while the password is shown in plain text; it starts false to match a masked field.
		 */
		boolean isShowPwd_Login = false;
		@SuppressWarnings("unused")
		private boolean isShowPwd_Register = true;

		/**
		 * The title defaults to a string resource. The adapter is built here, but its listener
		 * writes to view fields, so its callbacks work only after create has inflated the views.
		 */
		public Builder(Context context) {
			this.mContext = context;
			mTitle = SOCommonUtil.S(context, "hc_title_login");
			mAdapter = new UserAdapter(context, new MyOnUserChangeListener());
		}

		private class MyOnUserChangeListener implements UserAdapter.OnUserChangeListener{

			/**
			 * Clears both fields only when the deleted name equals the username currently typed;
			 * empty or null names are ignored.
			 */
			@Override
			public void deleteUser(String username) {
				if(!TextUtils.isEmpty(username)){
					if( username.equals(etUsername.getText().toString()) ){
						etUsername.setText("");
						etPassword.setText("");
					}
				}
			}

			/**
			 * Closes the dropdown, resets the arrow, empties both fields and switches the
			 * highlight to register.
			 */
			@Override
			public void hideUserListView() {
				ibUserList.setImageResource(mHcRes_arrow_down);
				
				lvUserList.setVisibility(View.GONE);
				
				etUsername.setText("");
				etPassword.setText("");
				
				setHandleState(SELECTED_REGISTER);
			}
			
		}
		
		/**
		 * Must be called before create, since create decides there whether to wire login and
		 * register.
		 */
		public Builder setOnLoginDialogClickListener(OnLoginDialogClickListener listener) {
			this.mLoginDialogClickListener = listener;
			return this;
		}

		/**
		 * initView must run first because the adapter setup, obtainLastUserInfo and every handler
		 * below use the view fields it assigns.
		 */
		public HCLoginDialog create() {
			final HCLoginDialog dialog = new HCLoginDialog(mContext,
					SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));
			View layout = initView();
			
			lvUserList.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			
			// Fills the fields from the first saved user and chooses which button is highlighted;
			// setHandleState looks up its own drawables, so the icon ids below are not needed yet.
			obtainLastUserInfo();
			
			// An empty title keeps whatever text the layout already has.
			if (!TextUtils.isEmpty(mTitle)) {
				tvTitle.setText(mTitle);
			}
			
			mHcRes_arrow_up = SOCommonUtil.getRes4Dra(mContext, "hc_login_user_arrow_up");
			mHcRes_arrow_down = SOCommonUtil.getRes4Dra(mContext, "hc_login_user_arrow_down");
			mHcRes_eye_close = SOCommonUtil.getRes4Dra(mContext, "hc_login_user_eye_close");
			mHcRes_eye_open = SOCommonUtil.getRes4Dra(mContext, "hc_login_user_eye_open");
			mHcRes_checkbox_empty = SOCommonUtil.getRes4Dra(mContext, "hc_checkbox_empty");
			mHcRes_checkbox_select = SOCommonUtil.getRes4Dra(mContext, "hc_checkbox_select");
			
			lvUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Reads the user from HCUtils by position instead of from the adapter, then
					// fills both fields and closes the dropdown.
					UserModel ue = HCUtils.getUserModelList().get(position);
					etUsername.setText(ue.getUsername());
					etPassword.setText(ue.getPassword());
					lvUserList.setVisibility(View.GONE);
					ibUserList.setImageResource(mHcRes_arrow_down);
				}
			});

			PreventDoubleClick.setOnClickListener(ibUserList, new PreventDoubleClick.OnPreventDoubleClickListener(){
				@Override
				public void onClick(View view) {
					HCUtils.clickSleep(ibUserList);
					
					// With no saved users the arrow does nothing, so an empty list can never be
					// opened.
					if(null == HCUtils.getUserModelList() || HCUtils.getUserModelList().size()==0){
						return;
					}
					
					// Both values come from the visibility before the change: GONE gives the up
					// arrow and VISIBLE, and VISIBLE gives the down arrow and GONE.
					int iconResId = (View.GONE == lvUserList.getVisibility() ? mHcRes_arrow_up:mHcRes_arrow_down);
					int visibility = (View.GONE == lvUserList.getVisibility() ? View.VISIBLE:View.GONE);
					
					ibUserList.setImageResource(iconResId);
					lvUserList.setVisibility(visibility);
				}
			});
			
			PreventDoubleClick.setOnClickListener(ibShowPwd, new PreventDoubleClick.OnPreventDoubleClickListener(){
				@Override
				public void onClick(View view) {
					HCUtils.clickSleep(ibShowPwd);
					
					// Example: starting with false, the field gets the open eye and the
					// visible-password input type, and the flag becomes true; the next click
					// restores the closed eye and the masked text-password type.
					int resId = isShowPwd_Login ? mHcRes_eye_close : mHcRes_eye_open;
					int inputType = isShowPwd_Login ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
							: InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
					ibShowPwd.setImageResource(resId);
					etPassword.setInputType(inputType);

					isShowPwd_Login = !isShowPwd_Login;
					
					// Puts the cursor back at the end of the text after the input type change.
					etPassword.setSelection(etPassword.getText().length());
				}
			});
			
			PreventDoubleClick.setOnClickListener(tvFindPwd, new PreventDoubleClick.OnPreventDoubleClickListener(){
				@Override
				public void onClick(View view) {
					HCUtils.clickSleep(tvFindPwd);
					
					Intent intent = new Intent(mContext,BrowserActivity.class);
					// The page URL comes from the config model and is passed to BrowserActivity as
					// the "url" extra.
					intent.putExtra("url", HCUtils.getConfigModel().getPassword_url());
					mContext.startActivity(intent);
					
				}
			});
			
			PreventDoubleClick.setOnClickListener(tvRemeberPassword, new PreventDoubleClick.OnPreventDoubleClickListener(){
				@Override
				public void onClick(View view) {
					HCUtils.clickSleep(tvRemeberPassword);
					// Tapping the label toggles the checkbox, so it acts as part of the box.
					cbRemeberPassword.setChecked( !cbRemeberPassword.isChecked() );
				}
			});

			// The broadcast config value is parsed as a JSON array of notices; when it yields null
			// or an empty list, no marquee is added and the horn keeps its layout visibility.
			List<NoticeModel> noticeModels = JSON.parseArray(HCUtils.getConfigModel().getBroadcast(), NoticeModel.class);
			if( null != noticeModels && noticeModels.size()>0 ){
				ivHorn.setVisibility(View.VISIBLE);
				
				MarqueeView marqueeView = new MarqueeView(mContext);
				marqueeView.setAnimDuration(500);
				marqueeView.setInterval(2000);
				marqueeView.setTextColor( SOCommonUtil.getRes4Col(mContext, "hc_black_font") );
				
				// The marquee sits to the right of the horn icon, vertically centred, with a 4 dp
				// left gap.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.RIGHT_OF, SOCommonUtil.getRes4Id(mContext, "hc_iv_login_horn"));
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.leftMargin = SODensityUtil.dip2px(mContext, 4.0F);
				marqueeView.setLayoutParams(params);
				
				rlHorn.addView(marqueeView);
				
				// Every title is passed to startWithText; titles that have a URL are also
				// registered with a click listener that opens the URL through ACTION_VIEW.
				for(int i=0; i<noticeModels.size(); i++){
					final NoticeModel noticeEntity = noticeModels.get(i);
					marqueeView.startWithText( noticeEntity.getTitle() );
					if(!TextUtils.isEmpty(noticeEntity.getUrl())){
						marqueeView.startWithTextListener(noticeEntity.getTitle(), new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);    
								Uri content_url = Uri.parse( noticeEntity.getUrl() );   
								intent.setData(content_url);  
								mContext.startActivity(intent);
							}
						});
					}
				}
			}

			// With no listener set, the login and register buttons get no click handlers at all.
			if(null != mLoginDialogClickListener){
				PreventDoubleClick.setOnClickListener(tvLogin, new PreventDoubleClick.OnPreventDoubleClickListener(){
					@Override
					public void onClick(View v) {
						HCUtils.clickSleep(tvLogin);
						
						// When remember is unchecked, a tip dialog asks first. Its confirm button,
						// labelled as cancelling the login, ticks the box and only closes the tip,
						// so the user stays on the login form. Its cancel button, labelled as
						// going on, logs in with the current checkbox state.
						if( !cbRemeberPassword.isChecked() ){
							HCDialog.Builder bulider=new HCDialog.Builder(mContext);
							
							bulider
							.setMessage( SOCommonUtil.S(mContext, "hc_tip_remember_password") )
							.setConfirm(SOCommonUtil.S(mContext, "hc_cancel_login"))
							.setCancel(SOCommonUtil.S(mContext, "hc_goon_login"));
							
							bulider.setPositiveButton(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									cbRemeberPassword.setChecked(true);
									dialog.dismiss();
								}
							});

							bulider.setNegativeButton(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface tipDialog, int which) {
									// As in the direct path, the username is trimmed and the
									// password is passed as typed.
									mLoginDialogClickListener.login(dialog, etUsername.getText().toString().trim(), etPassword.getText().toString(), cbRemeberPassword.isChecked());
									tipDialog.dismiss();
								}
							}); 
							
							bulider.create().show();
						}else{
							mLoginDialogClickListener.login(dialog, 
									etUsername.getText().toString().trim(),
									etPassword.getText().toString(),
									cbRemeberPassword.isChecked());
						}
					}
				});
				
				PreventDoubleClick.setOnClickListener(tvRegister, new PreventDoubleClick.OnPreventDoubleClickListener(){
					@Override
					public void onClick(View v) {
						HCUtils.clickSleep(tvRegister);
						
						// The login dialog is dismissed before the register callback runs.
						dialog.dismiss();
						mLoginDialogClickListener.register();
					}
				});
			}

			// Back presses and outside touches do not close the dialog; only the listener's own
			// handling or register does.
			dialog.setCancelable(false);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Inflates the layout with no parent and binds every view field, looking each id up by its
		 * resource name.
		 */
		private View initView() {
			View layout = LayoutInflater.from(mContext).inflate(
					SOCommonUtil.getRes4Lay(mContext, "hc_dialog_login"), null);
			tvTitle = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_tv_title_name"));
			etUsername = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_et_login_username"));
			etPassword = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_et_login_password"));
			ibShowPwd = (ImageButton) layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_ib_login_showpwd"));
			cbRemeberPassword = (CheckBox)layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_cb_login_remember_password"));
			tvRemeberPassword = (TextView)layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_tv_login_remember_password"));
			tvFindPwd = (TextView)layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_tv_login_find_password"));
			tvLogin = (TextView)layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_tv_login_now_login"));
			tvRegister = (TextView)layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_tv_login_onekey_register"));
			rlHorn = (RelativeLayout) layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_layout_login_notice"));
			ivHorn = (ImageView) layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_iv_login_horn"));
			ibUserList = (ImageButton)layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_ib_login_userlist"));
			lvUserList = (ListView)layout.findViewById(SOCommonUtil.getRes4Id(
					mContext, "hc_lv_login_userlist"));
			return layout;
		}

		
		/**
		 * The selected button gets white text on the filled red background, and the other gets
		 * holo red text on the red border. Example: SELECTED_LOGIN gives login white on
		 * hc_bg_tv_red and register red on hc_bg_border_tv_red.
		 */
		private void setHandleState(int selected_name){
			int resColor_login = mContext.getResources().getColor(
					(SELECTED_LOGIN == selected_name ? android.R.color.white : android.R.color.holo_red_dark));
			int resBg_login = SOCommonUtil.getRes4Dra(mContext,
					(SELECTED_LOGIN == selected_name ? "hc_bg_tv_red" : "hc_bg_border_tv_red"));
			
			int resColor_register = mContext.getResources().getColor(
					(SELECTED_REGISTER != selected_name ? android.R.color.holo_red_dark : android.R.color.white));
			int resBg_register = SOCommonUtil.getRes4Dra(mContext,
					(SELECTED_REGISTER == selected_name ? "hc_bg_tv_red" : "hc_bg_border_tv_red"));
			
			tvLogin.setTextColor(resColor_login);
			tvLogin.setBackgroundResource(resBg_login);

			tvRegister.setTextColor(resColor_register);
			tvRegister.setBackgroundResource(resBg_register);
		} 
		
		/**
		 * Takes entry 0 of the saved list as the user to prefill, places both cursors at the end
		 * and highlights login; an empty or null list highlights register instead.
		 */
		private void obtainLastUserInfo() {
			List<UserModel> userEntityList = HCUtils.getUserModelList();

			if (userEntityList != null && userEntityList.size() > 0) {
				UserModel userEntity = userEntityList.get(0);
				etUsername.setText( userEntity.getUsername() );
				etPassword.setText( userEntity.getPassword() );
				
				etUsername.setSelection(etUsername.getText().toString().length());
				etPassword.setSelection(etPassword.getText().toString().length());
				
				setHandleState(SELECTED_LOGIN);
			}else{
				setHandleState(SELECTED_REGISTER);
			}
		}
	}

	
	
	/**
	 * Receives the user's choices from the login dialog.
	 */
	public interface OnLoginDialogClickListener {

		/**
		 * Receives the login dialog itself and does not dismiss it, so the implementer decides
		 * when to close it.
		 */
		void login(Dialog dialog, String username, String password, boolean isRemeberPassword);

		void register();
	}
}
