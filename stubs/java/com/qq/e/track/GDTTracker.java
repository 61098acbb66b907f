/*
 * Stand-in for the ad tracker SDK (com.qq.e.track.GDTTracker), which this machine can't have.
 * Only the members the app calls; it reports the activation to the log instead of the ad network.
 */
package com.qq.e.track;

import android.content.Context;
import android.util.Log;

public class GDTTracker {
	private static String sAppId;
	private static boolean sActivated;

	public static void init(Context context, String appId) {
		sAppId = appId;
	}

	/** Reports the app's activation, once per process. */
	public static synchronized void activateApp(Context context) {
		if (sActivated)
			return;
		sActivated = true;
		Log.i("GDTTracker", "activateApp " + sAppId + " " + context.getPackageName());
	}
}
