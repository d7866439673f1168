/*
 * Holds one device record as a plain bean of eighteen private fields, fifteen String and three
 * int, each with a getter returning it and a setter storing it as given. Nothing validates or
 * converts values, and no constructor sets them, so a new instance has null strings and zero ints
 * until setters run. toString joins every field as name=value.
 */
package com.zenlaren.domain;

/**
 * equals and hashCode come from Object, so two Dev objects with identical field values are unequal
 * and act as distinct keys in hash collections.
 */
public class Dev {

	private String did;
	private String beizhu_name;
	/**
	 * pid, lid and xid each pair with a matching _name field below; nothing keeps a pair
	 * consistent, so setting one leaves its partner unchanged.
	 */
	private String pid,lid,xid;
	private String pid_name,lid_name,xid_name;
	private String goumai;
	private String last_weixiu;
	private String wxbx_jiezhi;
	/**
	 * An unset int reads as 0, which cannot be told apart from an explicit 0 passed to its setter.
	 */
	private int is_baoyang;
	private String last_baoyang;
	private String tuijian_baoyang;
	private String wx_state;
	public String getWx_state() {
		return wx_state;
	}
	/**
	 * Like every setter here, stores the argument unchanged, null included, with no format or
	 * range check.
	 */
	public void setWx_state(String wx_state) {
		this.wx_state = wx_state;
	}
	private int allow_weizhi;
	private String bid;
	private int is_weixiu;

	public int getAllow_weizhi() {
		return allow_weizhi;
	}
	public void setAllow_weizhi(int allow_weizhi) {
		this.allow_weizhi = allow_weizhi;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public int getIs_weixiu() {
		return is_weixiu;
	}
	public void setIs_weixiu(int is_weixiu) {
		this.is_weixiu = is_weixiu;
	}
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getBeizhu_name() {
		return beizhu_name;
	}
	public void setBeizhu_name(String beizhu_name) {
		this.beizhu_name = beizhu_name;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getXid() {
		return xid;
	}
	public void setXid(String xid) {
		this.xid = xid;
	}
	public String getPid_name() {
		return pid_name;
	}
	public void setPid_name(String pid_name) {
		this.pid_name = pid_name;
	}
	public String getLid_name() {
		return lid_name;
	}
	public void setLid_name(String lid_name) {
		this.lid_name = lid_name;
	}
	public String getXid_name() {
		return xid_name;
	}
	public void setXid_name(String xid_name) {
		this.xid_name = xid_name;
	}
	public String getGoumai() {
		return goumai;
	}
	public void setGoumai(String goumai) {
		this.goumai = goumai;
	}
	public String getLast_weixiu() {
		return last_weixiu;
	}
	public void setLast_weixiu(String last_weixiu) {
		this.last_weixiu = last_weixiu;
	}
	public String getWxbx_jiezhi() {
		return wxbx_jiezhi;
	}
	public void setWxbx_jiezhi(String wxbx_jiezhi) {
		this.wxbx_jiezhi = wxbx_jiezhi;
	}
	public int getIs_baoyang() {
		return is_baoyang;
	}
	public void setIs_baoyang(int is_baoyang) {
		this.is_baoyang = is_baoyang;
	}
	public String getLast_baoyang() {
		return last_baoyang;
	}
	public void setLast_baoyang(String last_baoyang) {
		this.last_baoyang = last_baoyang;
	}
	public String getTuijian_baoyang() {
		return tuijian_baoyang;
	}
	public void setTuijian_baoyang(String tuijian_baoyang) {
		this.tuijian_baoyang = tuijian_baoyang;
	}
	/**
	 * String concatenation prints unset strings as null, so a fresh Dev yields "Dev [did=null,
	 * beizhu_name=null, ..., is_baoyang=0, ...]".
	 */
	@Override
	public String toString() {
		return "Dev [did=" + did + ", beizhu_name=" + beizhu_name + ", pid="
				+ pid + ", lid=" + lid + ", xid=" + xid + ", pid_name="
				+ pid_name + ", lid_name=" + lid_name + ", xid_name=" + xid_name + ", goumai=" + goumai + ", last_weixiu=" + last_weixiu
				+ ", wxbx_jiezhi=" + wxbx_jiezhi + ", is_baoyang=" + is_baoyang
				+ ", last_baoyang=" + last_baoyang + ", tuijian_baoyang="
				+ tuijian_baoyang + ", wx_state=" + wx_state+ ", allow_weizhi=" + allow_weizhi
				+ ", bid=" + bid + ", is_weixiu=" + is_weixiu + "]";
	}
	
	
}
