/*
 * Runs a form-encoded GET or POST on a new thread and returns the outcome on the main thread. get
 * puts the params into the URL and post puts them into the body. request sorts the answer by
 * status, and deliver wraps each callback so onFinished always follows it.
 */
package com.ixtano.util.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程请求，回调在主线程
 */
public class SOHttpConnection {
	private static final int TIMEOUT = 10000;

	public static void get(Activity activity, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
		String url = params.getUrl();
		String query = params.getParamsStr();
		if (query.length() > 0) {
			// Joins with & if the URL already has a query: "a?x=1" plus "y=2" gives "a?x=1&y=2".
			url += (url.contains("?") ? "&" : "?") + query;
		}
		request(url, "GET", null, callBack);
	}

	public static void post(Activity activity, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
		request(params.getUrl(), "POST", params.getParamsStr(), callBack);
	}

	private static void request(final String url, final String method, final String body,
			final SOCallBack.SOCommonCallBack<String> callBack) {
		// The handler is bound to the main looper, so callbacks run on the main thread whichever
		// thread called get or post.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method);
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setUseCaches(false);
					// Only post passes a body, so GET never opens an output stream.
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream os = conn.getOutputStream();
						os.write(body.getBytes("UTF-8"));
						os.close();
					}
					final int code = conn.getResponseCode();
					// Only exactly 200 is success; any other status, such as 404, goes to
					// onCodeError.
					if (code == 200) {
						final String result = read(conn.getInputStream());
						deliver(handler, new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(result);
							}
						}, callBack);
					} else {
						final SOCallBack.CodeErrorException cex = new SOCallBack.CodeErrorException(code,
								conn.getResponseMessage());
						deliver(handler, new Runnable() {
							@Override
							public void run() {
								callBack.onCodeError(cex);
							}
						}, callBack);
					}
				} catch (final Exception e) {
					// A bad URL, a timeout, a refused connection or an unreadable body all end
					// here, with isOnCallback false.
					deliver(handler, new Runnable() {
						@Override
						public void run() {
							callBack.onHttpError(e, false);
						}
					}, callBack);
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		}).start();
	}

	private static void deliver(Handler handler, final Runnable callback,
			final SOCallBack.SOCommonCallBack<String> callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The finally runs onFinished even if the result callback throws.
					callback.run();
				} finally {
					callBack.onFinished();
				}
			}
		});
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len;
		while ((len = in.read(buff)) > 0) {
			out.write(buff, 0, len);
		}
		in.close();
		// The collected bytes are decoded in one go, so multi-byte UTF-8 characters split across
		// buffer reads stay whole.
		return out.toString("UTF-8");
	}
}
