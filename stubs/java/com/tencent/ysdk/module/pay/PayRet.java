/*
 * Stand-in for the app store's sign-in and billing SDK (com.tencent.ysdk): a recharge result.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
	/** 0 when the store answered, else an error with flag set */
	public int ret;
	public int flag;
	/** 0 paid, 1 the user cancelled, 2 error */
	public int payState;
	public int realSaveNum;
	public String msg = "";

	@Override
	public String toString() {
		return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum
				+ ", msg=" + msg + "}";
	}
}
