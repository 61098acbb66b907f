/*
 * Holds an update offer's title, description and download link. It has no setters, so an instance
 * never changes after construction.
 */
package com.ixtano.hc.m;

/**
 * 版本更新信息
 */
public class UpgradeModel {
	private String title;
	private String description;
	private String downloadUrl;

	public UpgradeModel(String title, String description, String downloadUrl) {
		this.title = title;
		this.description = description;
		this.downloadUrl = downloadUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
