/*
 * Holds one home-page banner entry as a set of string fields, read through getters only. Nothing
 * in this class assigns those fields, so each one reads null until it is set elsewhere.
 */
package com.bm.home;

public class HomeBannerBean {
	private String path;
	private String id;
	private String createTime;
	private String updateTime;
	private String remark;
	private String version;
	private String startCreateTime;
	private String endCreateTime;
	private String hrefPath;
	private String position;
	private String outHref;
	private String status;
	private String type;
	private String statusStr;
	private String typeStr;
	/**
	 * Every field is a String, including the times, position, status and type, so callers must
	 * parse any number or date themselves.
	 */
	public String getId() {
		return id;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public String getRemark() {
		return remark;
	}
	public String getVersion() {
		return version;
	}
	public String getStartCreateTime() {
		return startCreateTime;
	}
	public String getEndCreateTime() {
		return endCreateTime;
	}
	public String getPath() {
		return path;
	}
	public String getHrefPath() {
		return hrefPath;
	}
	public String getPosition() {
		return position;
	}
	public String getOutHref() {
		return outHref;
	}
	public String getStatus() {
		return status;
	}
	public String getType() {
		return type;
	}
	public String getStatusStr() {
		return statusStr;
	}
	public String getTypeStr() {
		return typeStr;
	}
}
