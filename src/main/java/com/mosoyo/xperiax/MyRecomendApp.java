/*
 * Plain data holder for one store app: its name, numeric id, package name and icon, each kept in a
 * private field and read or replaced only through its own getter and setter.
 */
package com.mosoyo.xperiax;

public class MyRecomendApp {
	private String appName;
	private int id;
	private String packageName;
	private String appIcon;

	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}
}
