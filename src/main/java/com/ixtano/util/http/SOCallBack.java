/*
 * Defines the callback contract for a network request and the exception carrying a non-200 HTTP
 * status. SOHttpConnection calls exactly one result method, then onFinished, on the main thread.
 */
package com.ixtano.util.http;

/**
 * 网络请求回调
 */
public class SOCallBack {

	public interface SOCommonCallBack<T> {
		/** 状态码200 */
		void onSuccess(T result);

		/** 请求失败（网络异常、超时等） */
		void onHttpError(Throwable ex, boolean isOnCallback);

		/** 状态码非200 */
		void onCodeError(CodeErrorException cex);

		/** 最后调用 */
		void onFinished();
	}

	public static class CodeErrorException extends Exception {
		private static final long serialVersionUID = 1L;
		private final int code;

		public CodeErrorException(int code, String msg) {
			super(msg);
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
