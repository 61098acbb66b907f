/*
 * Holds device data gathered by SODeviceUtils. Every String starts as an empty string, so an item
 * the system refuses stays "" rather than null; a getter returns null only if a setter is given
 * null. versionCode starts at 0.
 */
package com.ixtano.util.device;

/**
 * 设备信息，系统不给的项为空串
 */
public class SODeviceEntity {
	private String manufacturer = "";
	private String model = "";
	private String serial = "";
	/**
	 * Lowercase hex bytes joined by colons, or "" when the wlan0 interface is unavailable.
	 */
	private String macAddress = "";
	private String imei1 = "";
	private String imei2 = "";
	/**
	 * SODeviceUtils fills this with "none", "wifi" or "mobile".
	 */
	private String network = "";
	/**
	 * The numeric API level stored as text, while OSVersionName holds the release string.
	 */
	private String OSVersionCode = "";
	private String OSVersionName = "";
	/**
	 * Written as width x height in pixels, for example "1080x2340".
	 */
	private String screen = "";
	private String androidID = "";
	private String phone = "";
	/**
	 * Either an MD5 of the Android ID combined with manufacturer and model, or a random UUID when
	 * no Android ID is available.
	 */
	private String kid = "";
	/**
	 * An int, so a failed package lookup leaves it at 0.
	 */
	private int versionCode;
	private String versionName = "";
	private String packageName = "";
	private String location = "";

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getImei1() {
		return imei1;
	}

	public void setImei1(String imei1) {
		this.imei1 = imei1;
	}

	public String getImei2() {
		return imei2;
	}

	public void setImei2(String imei2) {
		this.imei2 = imei2;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getOSVersionCode() {
		return OSVersionCode;
	}

	public void setOSVersionCode(String OSVersionCode) {
		this.OSVersionCode = OSVersionCode;
	}

	public String getOSVersionName() {
		return OSVersionName;
	}

	public void setOSVersionName(String OSVersionName) {
		this.OSVersionName = OSVersionName;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getAndroidID() {
		return androidID;
	}

	public void setAndroidID(String androidID) {
		this.androidID = androidID;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
