/*
 * Carries one post-login announcement between components as a Parcelable. The content can be text,
 * an image or a web page, and every field, including sizes and the close flag, is kept as a
 * String. The parcel constructor and writeToParcel must stay in step: both handle the eight fields
 * in the same order, and reordering one side without the other shifts values into the wrong
 * fields.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录后的公告（txt、img、html）
 */
public class AnnouncementModel implements Parcelable {
	private String type;
	private String width;
	private String height;
	private String image;
	private String title;
	private String content;
	private String can_close;
	private String url;

	public AnnouncementModel() {}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: type, width, height, image,
	 * title, content, can_close, url.
	 */
	protected AnnouncementModel(Parcel in) {
		type = in.readString();
		width = in.readString();
		height = in.readString();
		image = in.readString();
		title = in.readString();
		content = in.readString();
		can_close = in.readString();
		url = in.readString();
	}

	/**
	 * Required by Parcelable so the platform can rebuild instances and arrays when this object
	 * passes through an Intent or Bundle.
	 */
	public static final Creator<AnnouncementModel> CREATOR = new Creator<AnnouncementModel>() {
		@Override
		public AnnouncementModel createFromParcel(Parcel in) {
			return new AnnouncementModel(in);
		}

		@Override
		public AnnouncementModel[] newArray(int size) {
			return new AnnouncementModel[size];
		}
	};

	/**
	 * Zero: the object holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any new field must be added here and in the Parcel constructor at the same position.
		dest.writeString(type);
		dest.writeString(width);
		dest.writeString(height);
		dest.writeString(image);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(can_close);
		dest.writeString(url);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCan_close() {
		return can_close;
	}

	public void setCan_close(String can_close) {
		this.can_close = can_close;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
