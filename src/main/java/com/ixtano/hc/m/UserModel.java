/*
 * Holds the account data for a session. Every field except newUser is a String that stays null
 * until set. newUser defaults to false, so an instance reports an existing user unless
 * setNewUser(true) is called.
 */
package com.ixtano.hc.m;

/**
 * 用户信息
 */
public class UserModel {
	private String username;
	private String password;
	private String openid;
	private String sign;
	private String times;
	private String accesstoken;
	private String phone;
	/**
	 * A primitive boolean, so it can never be null, unlike the String fields.
	 */
	private boolean newUser;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}
}
