/*
 * Stand-in for the app store's sign-in and billing SDK (com.tencent.ysdk): user callbacks.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet ret);
}
