/*
 * Stand-in for the app store's sign-in and billing SDK (com.tencent.ysdk): a sign-in record.
 * flag 0 and ret 0 mean a valid record.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int ret;
	public int flag;
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public String msg = "";
	public String accessToken = "";
	public String payToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}

	public void copyTo(UserLoginRet to) {
		to.ret = ret;
		to.flag = flag;
		to.platform = platform;
		to.open_id = open_id;
		to.pf = pf;
		to.pf_key = pf_key;
		to.msg = msg;
		to.accessToken = accessToken;
		to.payToken = payToken;
	}
}
