/*
 * Stand-in for the app store's sign-in and billing SDK (com.tencent.ysdk): the account the
 * platform app launched the game with. flag 3302: the signed-in account, 3303: another one.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
	public int platform;
	public String open_id = "";
}
