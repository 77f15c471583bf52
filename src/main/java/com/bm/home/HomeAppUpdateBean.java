/*
 * Holds app update details as plain strings, read through getters only. Nothing in this class
 * assigns the fields.
 */
package com.bm.home;

public class HomeAppUpdateBean {
	private String updateInfo;
	private String authoff;
	private String appVersion;
	private String appAddress;
	private String iosVersion;

	public String getUpdateInfo() {
		return updateInfo;
	}
	public String getAuthoff() {
		return authoff;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppAddress() {
		return appAddress;
	}

	public String getIosVersion() {
		return iosVersion;
	}
}
