/*
 * Stand-in for the app store's sign-in and billing SDK (com.tencent.ysdk): crash report callbacks.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
