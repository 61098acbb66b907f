/*
 * An abstract Application base class whose onCreate only calls the platform's onCreate.
 */
package com.ixtano.hc.a;

import android.app.Application;

public abstract class HCApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
