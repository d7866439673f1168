/*
 * Holds a contact's name, mobil, address, moren and cid as strings with plain getters and setters.
 * Every field starts as an empty string, so a field never set reads as "" rather than null.
 */
package com.velneza.cla;

/**
 * 订单收货人 / 常用联系人
 */
public class Address {

	public String name = "";
	public String mobil = "";
	public String address = "";
	public String moren = "";
	public String cid = "";

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobil() {
		return mobil;
	}
	public void setMobil(String mobil) {
		this.mobil = mobil;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getMoren() {
		return moren;
	}
	public void setMoren(String moren) {
		this.moren = moren;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
}
