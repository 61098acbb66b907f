/*
 * Writes info or error log lines only when the caller passes show as true.
 */
package com.ixtano.util.log;

import android.util.Log;

public class SOLogUtil {

	public static void i(String tag, String msg, boolean show) {
		if (show)
			Log.i(tag, msg);
	}

	public static void e(String tag, String msg, boolean show) {
		if (show)
			Log.e(tag, msg);
	}
}
