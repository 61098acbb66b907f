/*
 * Stand-in for the app store's sign-in and billing SDK (com.tencent.ysdk): pay callback.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
