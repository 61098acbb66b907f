/*
 * Declares what an SDK implementation offers its host: setup through init, splash and activate,
 * and login with its result callbacks. It also covers role creation, upgrade and login with a
 * RoleModel, and payment with its result callbacks. Hosts forward Activity lifecycle events, new
 * intents and activity results through it as well.
 */
package com.ixtano.hc.i;

import android.app.Activity;
import android.content.Intent;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.RoleModel;

import java.util.HashMap;

/**
 * It has no access modifier, so only types in com.ixtano.hc.i can see or implement it.
 */
interface ISDK {
	/**
	 * 初始化SDK
	 * 
	 * @param activity
	 * @param appModel
	 */
	public void init(Activity activity, AppModel appModel);

	public HCCallback getCallback();

	/**
	 * 启动页
	 * 
	 * @param activity
	 */
	public void splash(final Activity activity);

	/**
	 * 激活
	 * 
	 * @param activity
	 */
	public void activate(Activity activity);

	/**
	 * 登陆
	 */
	public void login(Activity activity);

	/**
	 * Extra login data travels as string key-value pairs in the map.
	 */
	public void sendLoginUID(Activity activity, HashMap<String, String> map);

	public void queryChannel();

    /**
     * onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
	/**
	 * 创建角色
	 * 
	 * @param activity
	 */
	public void createRole(Activity activity, RoleModel roleModel);

	/**
	 * 角色升级
	 * 
	 * @param activity
	 */
	public void upgradeRole(Activity activity, RoleModel roleModel);

	/**
	 * 角色登陆
	 * 
	 * @param activity
	 */
	public void loginRole(Activity activity, RoleModel roleModel);

	/**
	 * 支付
	 * 
	 * @param activity
	 */
	public void pay(Activity activity, RoleModel roleModel, HashMap<String, String> map);

	public void sendPaySuccess(Activity activity, HashMap<String, String> map);
	
	/**
	 * 公共新的回调回调
	 */
	public void loginSuccess();

	public void loginFailure(String msg);

	public void logout();

	public void switchAccount();

	public void paySuccess();

	public void payCancel();

	public void payFailure(String msg);

	public void onNewIntent(Intent intent);

	/**
	 * onCreate also receives the launching Intent, and onStart is the one lifecycle hook without
	 * an Activity argument.
	 */
	public void onCreate(Activity activity, Intent _intent);

	public void onStart();

	public void onRestart(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onDestroy(Activity activity);

	public void exit(Activity activity);

	/**
	 * An overload of exit that takes no Activity argument.
	 */
	public void exit();

}
