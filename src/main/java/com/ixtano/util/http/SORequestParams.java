/*
 * Holds a URL and its parameter map, and turns the map into a form-encoded query string for
 * SOHttpConnection.
 */
package com.ixtano.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求地址和参数
 */
public class SORequestParams {
	private String url;
	private Map<String, String> params;

	public SORequestParams(String url, Map<String, String> params) {
		this.url = url;
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * URL编码的 k=v&k2=v2，空值编码为空串
	 */
	public String getParamsStr() {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Puts & only between pairs; a null or empty map yields "".
				if (sb.length() > 0)
					sb.append('&');
				sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			}
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			// URLEncoder turns a space into + and & into %26. A null becomes an empty value, so
			// {k=null} gives "k=".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
