/*
 * Describes a queued report request. Only count can change after construction. The params map is
 * stored by reference, so later edits by the caller show up here.
 */
package com.ixtano.hc.m;

import java.util.HashMap;

/**
 * 上报队列中的请求
 */
public class RequestModel {
	private String url;
	private HashMap<String, String> params;
	private String tag;
	private long timestamp;
	private int count;

	public RequestModel(String url, HashMap<String, String> params, String tag, long timestamp, int count) {
		this.url = url;
		this.params = params;
		this.tag = tag;
		this.timestamp = timestamp;
		this.count = count;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public String getTag() {
		return tag;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getCount() {
		return count;
	}

	/**
	 * The only mutable field; timestamp and the other values are fixed at construction.
	 */
	public void setCount(int count) {
		this.count = count;
	}
}
