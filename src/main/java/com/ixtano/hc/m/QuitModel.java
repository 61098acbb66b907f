/*
 * Carries the exit dialog's image and link as a Parcelable. It has no setters, so values come only
 * from the public constructor or a parcel.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 退出框的图片及其链接
 */
public class QuitModel implements Parcelable {
	private String image;
	private String url;

	public QuitModel(String image, String url) {
		this.image = image;
		this.url = url;
	}

	/**
	 * Must read image then url, the same order writeToParcel uses.
	 */
	protected QuitModel(Parcel in) {
		image = in.readString();
		url = in.readString();
	}

	public static final Creator<QuitModel> CREATOR = new Creator<QuitModel>() {
		@Override
		public QuitModel createFromParcel(Parcel in) {
			return new QuitModel(in);
		}

		@Override
		public QuitModel[] newArray(int size) {
			return new QuitModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(image);
		dest.writeString(url);
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
