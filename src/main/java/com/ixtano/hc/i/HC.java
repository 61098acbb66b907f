/*
 * Acts as the single facade the game talks to. init stores the callback and the floating-ball
 * settings in HCUtils, then loads the real ISDK implementation by class name. Login, pay, role
 * reports and lifecycle events are forwarded to that implementation, while the ball menu goes to
 * BSDK directly. The exit dialog reaches the implementation only through exitHandler. The one
 * process-wide instance holds both the implementation and the activity that initialised it, so
 * init must succeed before any forwarding call.
 */
package com.ixtano.hc.i;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCCommonDialogUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.HandlerConfig;

import java.util.HashMap;

/**
 * 游戏调用入口：初始化时按类名创建SDK实现，其余调用转给它
 */
public class HC {
	/**
	 * Created lazily under the class lock in getInstance, so concurrent first calls still share
	 * one object.
	 */
	private static HC instance;
	/**
	 * Stays null until init loads an implementation, and every forwarding method dereferences it.
	 */
	private ISDK mSdk;
	/**
	 * Kept only so a later init can tell whether the first host activity is still alive.
	 */
	private Activity mActivity;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates HC, so the exit call
	 * runs on that thread. It is usually the main thread, because getInstance is called from
	 * activities.
	 */
	private final Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message code other than EXIT_SUCCESS is ignored, so cancelling the dialog leaves
			// the game running.
			if (msg.what == HandlerConfig.EXIT_SUCCESS) {
				mSdk.exit();
			}
		}
	};

	public static synchronized HC getInstance() {
		if (instance == null) {
			instance = new HC();
		}
		return instance;
	}

	/**
	 * @param ballLocation 切换球位置 SwitchBall.LEFT / SwitchBall.RIGHT
	 * @param ballPercent  切换球垂直位置比例 0~1
	 */
	public void init(Activity activity, AppModel appModel, int ballLocation, float ballPercent, HCCallback callback) {
		// 已在运行（第二个启动Activity）：保留第一个Activity的回调和SDK；第一个已销毁时重新初始化
		if (mSdk != null && !mActivity.isFinishing() && !mActivity.isDestroyed())
			return;
		// The settings below are applied before the implementation is created, so they are already
		// in place when mSdk.init runs.
		mActivity = activity;
		HCUtils.setHCCallback(callback);
		HCUtils.setSwitchBallLocation(ballLocation);
		HCUtils.setSwitchBallPercent(ballPercent);
		HCUtils.initSDKType(activity);
		try {
			// The class is resolved at runtime, so a missing class, a class without a usable
			// no-arg constructor, or one that is not an ISDK all land in the catch below. Any of
			// these leaves mSdk at its previous value, while HCUtils still keeps the new settings.
			mSdk = (ISDK) Class.forName(HCConfigInfo.YSDK).newInstance();
		} catch (Exception e) {
			Log.e(HCUtils.TAG, "create sdk failed: " + e);
			return;
		}
		// Runs only after a successful load; the appModel passed here is used for nothing else in
		// this class.
		mSdk.init(activity, appModel);
	}

	/**
	 * All forwarding methods from here on need init to have set mSdk first.
	 */
	public void login(Activity activity) {
		mSdk.login(activity);
	}

	public void pay(Activity activity, RoleModel roleModel, HashMap<String, String> map) {
		mSdk.pay(activity, roleModel, map);
	}

	public void loginRole(Activity activity, RoleModel roleModel) {
		mSdk.loginRole(activity, roleModel);
	}

	public void createRole(Activity activity, RoleModel roleModel) {
		mSdk.createRole(activity, roleModel);
	}

	public void upgradeRole(Activity activity, RoleModel roleModel) {
		mSdk.upgradeRole(activity, roleModel);
	}

	public void showBallMenu(Activity activity, int location) {
		// Handled by BSDK statically rather than by the loaded implementation.
		BSDK.showBallMenu(activity, location);
	}

	public void hideBallMenu() {
		BSDK.hideBallMenu();
	}

	/**
	 * 退出确认框，确认后通知SDK退出
	 */
	public void exit(Activity activity) {
		// The dialog gets exitHandler, and confirming it posts the message that leads to
		// mSdk.exit.
		HCCommonDialogUtils.createExitDialog(activity, exitHandler).show();
	}

	/**
	 * The host activity is expected to call these from its matching lifecycle callbacks so the
	 * implementation sees every transition.
	 */
	public void onCreate(Activity activity, Intent intent) {
		mSdk.onCreate(activity, intent);
	}

	public void onStart() {
		mSdk.onStart();
	}

	public void onRestart(Activity activity) {
		mSdk.onRestart(activity);
	}

	public void onResume(Activity activity) {
		mSdk.onResume(activity);
	}

	public void onNewIntent(Intent intent) {
		mSdk.onNewIntent(intent);
	}

	public void onPause(Activity activity) {
		mSdk.onPause(activity);
	}

	public void onStop(Activity activity) {
		mSdk.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		mSdk.onDestroy(activity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mSdk.onActivityResult(requestCode, resultCode, data);
	}
}
