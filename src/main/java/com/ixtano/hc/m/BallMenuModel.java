/*
 * Holds one entry of the floating menu. is_show and badge are ints and the rest are Strings, all
 * set through setters with no validation. An unset int stays 0 and an unset String stays null.
 */
package com.ixtano.hc.m;

/**
 * 悬浮菜单项
 */
public class BallMenuModel {
	private int is_show;
	private int badge;
	private String icon;
	private String menu_name;
	private String base_url;

	public int getIs_show() {
		return is_show;
	}

	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getBase_url() {
		return base_url;
	}

	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}
}
