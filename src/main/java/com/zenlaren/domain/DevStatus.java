/*
 * Holds a device record with status detail as a plain bean: the eighteen fields of Dev, repeated
 * rather than inherited, plus a g_uid string list and five more strings. Every field has a getter
 * returning it and a setter storing it as given, with no validation and no constructor, so strings
 * and the list start null and ints start 0.
 */
package com.zenlaren.domain;

import java.util.List;

/**
 * Not a subclass of Dev, so a Dev cannot be passed where a DevStatus is expected, and a field
 * added to one class must be added to the other by hand; equals and hashCode are Object's identity
 * versions.
 */
public class DevStatus {
	private String did;
	private String beizhu_name;
	private String pid,lid,xid;
	private String pid_name,lid_name,xid_name;
	private String goumai;
	private String last_weixiu;
	private String wxbx_jiezhi;
	/**
	 * is_baoyang, allow_weizhi and is_weixiu are int, so an unset value reads 0 just like an
	 * explicit 0.
	 */
	private int is_baoyang;
	private String last_baoyang;
	private String tuijian_baoyang;
	private String wx_state;
	/**
	 * The only collection field; it stays null until setG_uid runs.
	 */
	private List<String> g_uid;
	private int allow_weizhi;
	private String bid;
	private int is_weixiu;
	private String wancheng;
	private String cuoshi;
	/**
	 * bx_riqi and bx_fanwei are declared together and, like the other strings, carry no format
	 * check.
	 */
	private String bx_riqi,bx_fanwei;
	private String zhouQi;

	public String getZhouQi() {
		return zhouQi;
	}
	public void setZhouQi(String zhouQi) {
		this.zhouQi = zhouQi;
	}
	public String getWancheng() {
		return wancheng;
	}
	public void setWancheng(String wancheng) {
		this.wancheng = wancheng;
	}
	public String getCuoshi() {
		return cuoshi;
	}
	public void setCuoshi(String cuoshi) {
		this.cuoshi = cuoshi;
	}
	public String getBx_riqi() {
		return bx_riqi;
	}
	public void setBx_riqi(String bx_riqi) {
		this.bx_riqi = bx_riqi;
	}
	public String getBx_fanwei() {
		return bx_fanwei;
	}
	public void setBx_fanwei(String bx_fanwei) {
		this.bx_fanwei = bx_fanwei;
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
	public String getWx_state() {
		return wx_state;
	}
	public void setWx_state(String wx_state) {
		this.wx_state = wx_state;
	}
	public List<String> getG_uid() {
		return g_uid;
	}
	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list show through
	 * getG_uid and toString, and the reverse.
	 */
	public void setG_uid(List<String> g_uid) {
		this.g_uid = g_uid;
	}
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
	/**
	 * Concatenation prints null strings as null and the list through its own toString, e.g. g_uid
	 * holding a and b appears as g_uid=[a, b].
	 */
	@Override
	public String toString() {
		return "DevStatus [did=" + did + ", beizhu_name=" + beizhu_name
				+ ", pid=" + pid + ", lid=" + lid + ", xid=" + xid
				+ ", pid_name=" + pid_name + ", lid_name=" + lid_name
				+ ", xid_name=" + xid_name + ", goumai=" + goumai
				+ ", last_weixiu=" + last_weixiu + ", wxbx_jiezhi="
				+ wxbx_jiezhi + ", is_baoyang=" + is_baoyang
				+ ", last_baoyang=" + last_baoyang + ", tuijian_baoyang="
				+ tuijian_baoyang + ", wx_state=" + wx_state + ", g_uid="
				+ g_uid + ", allow_weizhi=" + allow_weizhi + ", bid=" + bid
				+ ", is_weixiu=" + is_weixiu + ", wancheng="
				+ wancheng + ", cuoshi=" + cuoshi + ", bx_riqi=" + bx_riqi
				+ ", bx_fanwei=" + bx_fanwei + "]";
	}
	
}
