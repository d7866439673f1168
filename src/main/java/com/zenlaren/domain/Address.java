package com.zenlaren.domain;

/**
 * 用户所在地区：省、市、县的编码和详细地址
 */
public class Address {

	private Integer sheng;
	private String shi;
	private String xian;
	private String address;

	public Integer getSheng() {
		return sheng;
	}
	public void setSheng(Integer sheng) {
		this.sheng = sheng;
	}
	public String getShi() {
		return shi;
	}
	public void setShi(String shi) {
		this.shi = shi;
	}
	public String getXian() {
		return xian;
	}
	public void setXian(String xian) {
		this.xian = xian;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
