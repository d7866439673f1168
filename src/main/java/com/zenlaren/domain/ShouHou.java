package com.zenlaren.domain;

/**
 * 售后信息：leibie 类别（11 保修项目，15 服务电话），name 名称，shijian 时长（月），shuoming 说明
 */
public class ShouHou {

	private String leibie;
	private String name;
	private String shijian;
	private String shuoming;

	public String getLeibie() {
		return leibie;
	}
	public void setLeibie(String leibie) {
		this.leibie = leibie;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShijian() {
		return shijian;
	}
	public void setShijian(String shijian) {
		this.shijian = shijian;
	}
	public String getShuoming() {
		return shuoming;
	}
	public void setShuoming(String shuoming) {
		this.shuoming = shuoming;
	}
}
