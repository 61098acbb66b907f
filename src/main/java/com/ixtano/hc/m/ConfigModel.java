/*
 * Carries the global settings sent by the platform: service URLs, random-username options, the
 * announcement text, display flags and the nested quit settings. It is a Parcelable so it can
 * travel inside a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order. CREATOR rebuilds instances from a Parcel through that constructor.
 * HCCommonDialogUtils reads quitModel from the instance held by HCUtils to choose which exit
 * dialog to build.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配置参数（全局）
 *
 */
public class ConfigModel extends BaseModel implements Parcelable {
	private String password_url; //找回密码URL
	private String agreement_url; //注册协议URL
	private String pay_url; //充值点URL
	private String use_randname; //是否使用随机用户名
	private String randname_prefix; //随机用户名前缀
	private String broadcast; //游戏公告
	private String suggest_url; //问题反馈
	private String help_url; //帮助中心
	private String  show_badge; //是否显示账号徽章
	private String switch_ysdk; //是否显示游戏圈
	/**
	 * When this is non-null in the config held by HCUtils, the exit dialog uses the image variant;
	 * when it is null, the plain yes/no dialog is used.
	 */
	private QuitModel quitModel; //退出设置信息

	public ConfigModel() {}
	
	/**
	 * Reads nine strings, then quitModel, then switch_ysdk, which is exactly the order
	 * writeToParcel writes them. switch_ysdk comes last even though it is declared before
	 * quitModel. A new field must go into the same position in both methods, or every later read
	 * gets the wrong value.
	 */
	protected ConfigModel(Parcel in) {
		password_url = in.readString();
		agreement_url = in.readString();
		pay_url = in.readString();
		use_randname = in.readString();
		randname_prefix = in.readString();
		broadcast = in.readString();
		suggest_url = in.readString();
		help_url = in.readString();
		show_badge = in.readString();
		// The class loader is passed so readParcelable can locate QuitModel's CREATOR; without it
		// the nested object may fail to unmarshal.
		quitModel = in.readParcelable(QuitModel.class.getClassLoader());
		switch_ysdk = in.readString();
	}

	/**
	 * Android finds this field by its exact name, CREATOR, which must be public and static to
	 * recreate instances from a Parcel.
	 */
	public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
		@Override
		public ConfigModel createFromParcel(Parcel in) {
			return new ConfigModel(in);
		}

		@Override
		public ConfigModel[] newArray(int size) {
			return new ConfigModel[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means the Parcel carries no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(password_url);
		dest.writeString(agreement_url);
		dest.writeString(pay_url);
		dest.writeString(use_randname);
		dest.writeString(randname_prefix);
		dest.writeString(broadcast);
		dest.writeString(suggest_url);
		dest.writeString(help_url);
		dest.writeString(show_badge);
		// The nested object is written inline with the same flags, so it must itself be
		// Parcelable.
		dest.writeParcelable(quitModel, flags);
		dest.writeString(switch_ysdk);
	}

	public String getPassword_url() {
		return password_url;
	}

	public void setPassword_url(String password_url) {
		this.password_url = password_url;
	}

	public String getAgreement_url() {
		return agreement_url;
	}

	public void setAgreement_url(String agreement_url) {
		this.agreement_url = agreement_url;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public String getUse_randname() {
		return use_randname;
	}

	public void setUse_randname(String use_randname) {
		this.use_randname = use_randname;
	}

	public String getRandname_prefix() {
		return randname_prefix;
	}

	public void setRandname_prefix(String randname_prefix) {
		this.randname_prefix = randname_prefix;
	}

	public String getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(String broadcast) {
		this.broadcast = broadcast;
	}

	public String getSuggest_url() {
		return suggest_url;
	}

	public void setSuggest_url(String suggest_url) {
		this.suggest_url = suggest_url;
	}

	public String getHelp_url() {
		return help_url;
	}

	public void setHelp_url(String help_url) {
		this.help_url = help_url;
	}

	public String getShow_badge() {
		return show_badge;
	}

	public void setShow_badge(String show_badge) {
		this.show_badge = show_badge;
	}

	public QuitModel getQuitModel() {
		return quitModel;
	}

	public void setQuitModel(QuitModel quitModel) {
		this.quitModel = quitModel;
	}

	public String getSwitch_ysdk() {
		return switch_ysdk;
	}

	public void setSwitch_ysdk(String switch_ysdk) {
		this.switch_ysdk = switch_ysdk;
	}
}
