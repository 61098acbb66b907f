/*
 * Posts toasts to the activity's UI thread, so callers may use any thread. A string equal to the
 * previous one is skipped when no more than 1000 ms have passed since the last call.
 */
package com.ixtano.util.toast;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

public class SOToastUtil {
	private static long mLastTime;
	private static String mLastStr;
	private static int mShowTime = Toast.LENGTH_SHORT;	

	public static void toastShow(final Activity activity, final String str) {

		if (activity == null || TextUtils.isEmpty(str))
			return;
		// 避免短时间内连续显示相同的toast
		long nowTime = System.currentTimeMillis();
		if ((Math.abs(mLastTime - nowTime) > 1000) || !str.equals(mLastStr)) {
			mLastStr = str;
			final int showTime = mShowTime;
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					Toast.makeText(activity, str, showTime).show();
				}
			});
		}
		// Updated even when the toast was skipped, so repeating the same text every 500 ms keeps
		// it suppressed after the first showing.
		mLastTime = nowTime;
	}

	public static void toastShowLong(final Activity activity, final String str) {
		mShowTime = Toast.LENGTH_LONG;	
		toastShow(activity, str);
		// The posted runnable already copied the long duration, so resetting it here does not
		// shorten the pending toast.
		mShowTime = Toast.LENGTH_SHORT;
	}
}
