/*
 * Checked exception that SOJsonMapper.fromJson throws when errcode is not 0 or is missing.
 */
package com.ixtano.util.http;

/**
 * 服务端返回的错误（errcode非0），消息为服务端的errmsg
 */
public class SOServertReturnErrorException extends Exception {
	private static final long serialVersionUID = 1L;

	public SOServertReturnErrorException(String errmsg) {
		super(errmsg);
	}
}
