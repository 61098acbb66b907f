/*
 * Stand-in for the app store's sign-in and billing SDK (com.tencent.ysdk), which this machine
 * can't have: only the members the app calls. Sign-in makes a local record for the platform chosen,
 * recharge answers "not paid" unless a test's own call set it to pay, and the platform app's wakeup
 * is read from the intent extras "platform" and "openid".
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.UUID;

public class YSDKApi {
	private static final String TAG = "YSDK";
	private static UserListener sUserListener;
	private static UserLoginRet sRecord;
	private static UserLoginRet sLaunched;
	private static boolean sPayForTest;
	private static int sLoginFlagForTest;
	/** A wakeup that came before any listener was set (the launch intent), handed on when one is. */
	private static WakeupRet sPendingWakeup;

	/** Test hook: the next recharges are paid. */
	public static void setPayForTest(boolean pay) {
		sPayForTest = pay;
	}

	/** Test hook: the next sign-ins fail with this flag (0: they succeed). */
	public static void setLoginFlagForTest(int flag) {
		sLoginFlagForTest = flag;
	}

	public static void onCreate(Activity activity) {
		trace("onCreate");
	}

	public static void onRestart(Activity activity) {
		trace("onRestart");
	}

	public static void onResume(Activity activity) {
		trace("onResume");
	}

	public static void onPause(Activity activity) {
		trace("onPause");
	}

	public static void onStop(Activity activity) {
		trace("onStop");
	}

	public static void onDestroy(Activity activity) {
		trace("onDestroy");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		trace("onActivityResult " + requestCode + " " + resultCode);
	}

	public static void setUserListener(UserListener listener) {
		sUserListener = listener;
		if (sPendingWakeup != null)
			notifyWakeup(sPendingWakeup);
		sPendingWakeup = null;
	}

	/** Logs the listener's extra message and data size on an uncaught exception, then hands it on. */
	public static void setBuglyListener(final BuglyListener listener) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				byte[] data = listener.OnCrashExtDataNotify();
				Log.e(TAG, "crash: " + ex + " extra: " + listener.OnCrashExtMessageNotify() + " data: "
						+ (data == null ? 0 : data.length) + " bytes");
				if (previous != null)
					previous.uncaughtException(thread, ex);
			}
		});
	}

	/**
	 * In this stub, sign-in answers at once with a made-up record, unlike the real SDK, which
	 * hands over to the QQ or WeChat app for the user to authorise.
	 */
	public static void login(ePlatform platform) {
		UserLoginRet ret;
		if (sLoginFlagForTest == 0) {
			ret = record(platform, platform.name() + "_" + token());
			sRecord = ret;
		} else {
			ret = new UserLoginRet();
			ret.platform = platform.val();
			ret.flag = sLoginFlagForTest;
			ret.ret = 1;
		}
		notifyLogin(ret);
	}

	/** Fills the record of the signed-in user; flag and ret 1 when nobody is signed in. */
	public static void getLoginRecord(UserLoginRet ret) {
		if (sRecord != null) {
			sRecord.copyTo(ret);
		} else {
			new UserLoginRet().copyTo(ret);
			ret.flag = 1;
			ret.ret = 1;
		}
	}

	public static void logout() {
		sRecord = null;
	}

	/**
	 * Switches to the account the platform app launched with (true) or keeps the local one (false).
	 *
	 * @return whether that account exists
	 */
	public static boolean switchUser(boolean useLaunched) {
		UserLoginRet account = useLaunched ? sLaunched : sRecord;
		sLaunched = null;
		if (account == null)
			return false;
		if (useLaunched) {
			sRecord = account;
			notifyLogin(account);
		}
		return true;
	}

	public static void handleIntent(Intent intent) {
		trace("handleIntent");
		final String openId = intent == null ? null : intent.getStringExtra("openid");
		if (openId == null)
			return;
		final WakeupRet wakeup = new WakeupRet();
		wakeup.open_id = openId;
		ePlatform platform = ePlatform.valueOf(intent.getStringExtra("platform"));
		wakeup.platform = platform.val();
		if (sRecord != null && openId.equals(sRecord.open_id)) {
			wakeup.flag = 3302;
		} else {
			wakeup.flag = 3303;
			sLaunched = record(platform, openId);
		}
		if (sUserListener == null)
			sPendingWakeup = wakeup;
		else
			notifyWakeup(wakeup);
	}

	private static void notifyWakeup(final WakeupRet wakeup) {
		final UserListener listener = sUserListener;
		post(new Runnable() {
			@Override
			public void run() {
				listener.OnWakeupNotify(wakeup);
			}
		});
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExt, final PayListener listener) {
		final PayRet ret = new PayRet();
		if (sPayForTest) {
			ret.payState = 0;
			ret.realSaveNum = Integer.parseInt(saveValue);
		} else {
			ret.payState = 1;
			ret.msg = "user did not pay";
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.OnPayNotify(ret);
			}
		});
	}

	/** A valid sign-in record (flag 0) for that account, with new tokens. */
	private static UserLoginRet record(ePlatform platform, String openId) {
		UserLoginRet ret = new UserLoginRet();
		ret.platform = platform.val();
		ret.open_id = openId;
		ret.pf = "desktop_m_" + platform.name().toLowerCase();
		ret.pf_key = token();
		ret.accessToken = token();
		ret.payToken = token();
		return ret;
	}

	private static void notifyLogin(final UserLoginRet ret) {
		final UserListener listener = sUserListener;
		if (listener == null)
			return;
		post(new Runnable() {
			@Override
			public void run() {
				listener.OnLoginNotify(ret);
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static void trace(String call) {
		Log.d(TAG, call);
	}
}
