package com.zenlaren.domain;

/**
 * 版本检查结果：update 为 "no" 时已是最新，urlString 为新版下载地址
 */
public class UpDateVersion {

	private String update;
	private String urlString;

	public String getUpdate() {
		return update;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public String getUrlString() {
		return urlString;
	}
	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}
}
