package com.velneza.cla;

/**
 * 二手处理的图片
 */
public class SecondImage {

	public String fid = "";
	public String url = "";

	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
