/*
 * Holds one address record as eleven public String fields, each with a plain getter and setter
 * that neither validates nor converts. Every field starts as the empty string, so a new instance
 * returns "" rather than null from each getter. A setter can still store null, since none checks
 * its argument.
 */
package com.velneza.cla;

public class AddressItem {
/**
 * The fields are public as well as wrapped by accessors, so callers may read or write them
 * directly and skip the setters with the same effect.
 */
public String uid = "";
public String name = "";
public String shouji = "";
public String sheng_id = "";
public String shi_id = "";
public String xian_id = "";
public String dizhi = "";
public String moren = "";
public String timestamp = "";
public String profile_id = "";
public String chengshi = "";


public String getUid() {
	return uid;
}
public void setUid(String uid) {
	this.uid = uid;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getShouji() {
	return shouji;
}
public void setShouji(String shouji) {
	this.shouji = shouji;
}
public String getSheng_id() {
	return sheng_id;
}
public void setSheng_id(String sheng_id) {
	this.sheng_id = sheng_id;
}
public String getShi_id() {
	return shi_id;
}
public void setShi_id(String shi_id) {
	this.shi_id = shi_id;
}
public String getXian_id() {
	return xian_id;
}
public void setXian_id(String xian_id) {
	this.xian_id = xian_id;
}
public String getDizhi() {
	return dizhi;
}
public void setDizhi(String dizhi) {
	this.dizhi = dizhi;
}
public String getMoren() {
	return moren;
}
public void setMoren(String moren) {
	this.moren = moren;
}
public String getTimestamp() {
	return timestamp;
}
public void setTimestamp(String timestamp) {
	this.timestamp = timestamp;
}
public String getProfile_id() {
	return profile_id;
}
public void setProfile_id(String profile_id) {
	this.profile_id = profile_id;
}
public String getChengshi() {
	return chengshi;
}
public void setChengshi(String chengshi) {
	this.chengshi = chengshi;
}





}
