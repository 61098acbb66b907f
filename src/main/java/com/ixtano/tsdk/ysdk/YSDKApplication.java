/*
 * Starts the GDT tracker for Android and reports the app's activation whenever the application is
 * created.
 */
package com.ixtano.tsdk.ysdk;

import com.qq.e.track.GDTTracker;
import com.ixtano.hc.a.HCApplication;

public class YSDKApplication extends HCApplication{

	@Override
	public void onCreate() {
		GDTTracker.init(getApplicationContext(), "ANDROID");
		GDTTracker.activateApp(getApplicationContext());
	}
}
