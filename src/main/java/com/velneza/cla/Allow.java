/*
 * Carries seven String fields, each starting as the empty string and reached through an unchecked
 * getter and setter. An unset field therefore reads as "" and is null only if a setter was given
 * null.
 */
package com.velneza.cla;

public class Allow {
	/**
	 * Like the other fields, this one is public, so writing the field directly and calling its
	 * setter have the same effect.
	 */
	public String fukuan = "";
	public String pingjia = "";
	public String quxiao = "";
	public String shouhuo = "";
	public String tuikuan = "";
	public String beizhu = "";
	public String tousu = "";
	public String getFukuan() {
		return fukuan;
	}
	public void setFukuan(String fukuan) {
		this.fukuan = fukuan;
	}
	public String getPingjia() {
		return pingjia;
	}
	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}
	public String getQuxiao() {
		return quxiao;
	}
	public void setQuxiao(String quxiao) {
		this.quxiao = quxiao;
	}
	public String getShouhuo() {
		return shouhuo;
	}
	public void setShouhuo(String shouhuo) {
		this.shouhuo = shouhuo;
	}
	public String getTuikuan() {
		return tuikuan;
	}
	public void setTuikuan(String tuikuan) {
		this.tuikuan = tuikuan;
	}
	public String getBeizhu() {
		return beizhu;
	}
	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}
	public String getTousu() {
		return tousu;
	}
	public void setTousu(String tousu) {
		this.tousu = tousu;
	}
	
}
