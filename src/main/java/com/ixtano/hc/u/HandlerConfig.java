/*
 * Defines Handler message codes as consecutive offsets from a private base of 4000, so
 * UPGRADE_SUCCESS is 4001 and CHECKCONFIGDATA_FINISH is 4005.
 */
package com.ixtano.hc.u;

public class HandlerConfig {
	private static final int HANDLER_CODE = 4000;

	// 更新成功
	public static final int UPGRADE_SUCCESS = HANDLER_CODE + 1;

	// 更新失败
	public static final int UPGRADE_FAILURE = HANDLER_CODE + 2;

	// 普通更新
	public static final int UPGRADE_NORMAL = HANDLER_CODE + 3;

	// 退出成功
	public static final int EXIT_SUCCESS = HANDLER_CODE + 4;

	// 校验配置模块完成
	public static final int CHECKCONFIGDATA_FINISH = HANDLER_CODE + 5;
}
