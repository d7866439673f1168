package com.zenlaren.domain;

/**
 * 维修工的位置：jingdu 经度，weidu 纬度
 */
public class WorkerLocation {

	private String jingdu;
	private String weidu;

	public String getJingdu() {
		return jingdu;
	}
	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}
	public String getWeidu() {
		return weidu;
	}
	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
}
