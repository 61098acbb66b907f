/*
 * Holds one application's settings as a Serializable value object: its id and secret, the client
 * screen type, the SDK module code and a map of platform host entries.
 */
package com.ixtano.hc.m;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用于记录应用的配置
 */
public class AppModel implements Serializable {
	private static final long serialVersionUID = -5008537816621118880L;
	private String appid;//游戏appid
	private String appsecret;//游戏secret
	private int screenType;//游戏客户端类型
	/**
	 * Created empty by the public constructor and returned by reference from getHosts, so callers
	 * fill and read this same map in place; there is no setter to replace it.
	 */
	private HashMap<String, String> hosts;//平台所有主机地址列表
	private String  sdkModuleCode; //sdk模块code
	
	public String getAppid() {
		return appid;
	}

	public String getAppsecret() {
		return appsecret;
	}

	

	public String getSdkModuleCode() {
		return sdkModuleCode;
	}

	public void setSdkModuleCode(String sdkModuleCode) {
		this.sdkModuleCode = sdkModuleCode;
	}

	public int getScreenType() {
		return screenType;
	}

	public void setScreenType(int screenType) {
		this.screenType = screenType;
	}

	private AppModel () {}
	
	/**
	 * appid and appsecret have no setters, so the values passed here stay fixed for the life of
	 * the object.
	 */
	public AppModel(String appid, String appsecret, int screenType) {
		this.appid = appid;
		this.appsecret = appsecret;
		this.screenType = screenType;
		this.hosts = new HashMap<String, String>();
	}
	
	public HashMap<String, String> getHosts() {
		return hosts;
	}
	
}
