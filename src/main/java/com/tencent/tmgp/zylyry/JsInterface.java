/*
 * Exposes the annotated methods to page JavaScript under the name given in addJavascriptInterface.
 * Each one passes its raw string argument unchanged to the JsCallBack given at construction and
 * does nothing when that callback is null.
 */
package com.tencent.tmgp.zylyry;

import android.webkit.JavascriptInterface;

public class JsInterface {
	private JsCallBack mJsCallBack;

	public JsInterface(JsCallBack jsCallBack) {
		mJsCallBack = jsCallBack;
	}

	@JavascriptInterface
	public void onLogin() {
		if (null != mJsCallBack) {
			mJsCallBack.login();
		}
	}
	
	@JavascriptInterface
	public void onRoleLogin(String role) {
		if(null != mJsCallBack){
			mJsCallBack.roleLogin(role);
		}
	}
	
	@JavascriptInterface
	public void onRoleCreate(String role) {
		if(null != mJsCallBack){
			mJsCallBack.roleCreate(role);
		}
	}
	
	@JavascriptInterface
	public void onRoleUpgrade(String role) {
		if(null != mJsCallBack){
			mJsCallBack.roleUpgrade(role);
		}
	}

	@JavascriptInterface
	public void onPay(String data) {
		if (null != mJsCallBack) {
			mJsCallBack.pay(data);
		}
	}

	/**
	 * Implementations run on the WebView bridge thread, not the UI thread, so UI work must be
	 * posted; role and payment strings arrive exactly as the page sent them.
	 */
	public interface JsCallBack {
		
		/**
		 * 登录
		 */
		void login();
		
		/**
		 * 角色登录
		 * @param role
		 */
		void roleLogin(String role);
		
		/**
		 * 角色注册
		 * @param role
		 */
		void roleCreate(String role);
		
		/**
		 * 角色升级
		 * @param role
		 */
		void roleUpgrade(String role);
		
		/**
		 * 支付
		 * @param data
		 */
		void pay(String data);
	}
}
