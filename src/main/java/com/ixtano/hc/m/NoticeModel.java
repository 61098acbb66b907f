/*
 * Holds one line of the login screen's scrolling notice as a title and a url; both stay null until
 * set.
 */
package com.ixtano.hc.m;

/**
 * 登录框滚动公告
 */
public class NoticeModel {
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
