/*
 * Holds one record in private fields, so code outside the class reaches them only through the
 * accessors. Each field has one getter and one setter that pass values through unchanged. Every
 * String field except bid starts empty, while bid and weiXiuDian start null, so callers reading
 * those two must handle null until their setters run. No setter reads, updates or checks any other
 * field, so fields that belong together are kept in step only by callers.
 */
package com.velneza.cla;

import java.util.ArrayList;
import java.util.List;

public class Device {
	/**
	 * pid, lid and xid each have a separate _name field. Setting an id does not touch its name, so
	 * nothing here keeps the two in step.
	 */
	private String did = "";
	private String beizhu_name = "";
	private String pid = "";
	private String lid = "";
	private String xid = "";
	private String pid_name = "";
	private String lid_name = "";
	private String xid_name = "";
	
	/**
	 * Kept as a plain String that no setter parses or restricts, so any value, including "", is
	 * accepted and its meaning rests with callers.
	 */
	private String allow_weizhi = "";
	
	private String wancheng = "";
	private String cuoshi = "";
	private String bx_riqi = "";
	private String bx_fanwei = "";
	
	private String allow_tousu = "";
	private String is_tousu = "";
	
	/**
	 * jiage and online_pay_jiage are held as Strings, so no numeric format is checked here and
	 * arithmetic needs a parse by the caller. An unset value reads as "", which makes a numeric
	 * parse such as Double.parseDouble throw NumberFormatException.
	 */
	private String jiage = "";
	private String online_pay = "";
	private String pay_stamp = "";
		
	private String tousu_content = "";
	private String tousu_stamp = "";
	private String tousu_chuli = "";
	private String timestamp = "";
	private String is_weixiu = "";
	/**
	 * Unlike the String fields, weiXiuDian has no initializer and stays null until setWeiXiuDian
	 * runs.
	 */
	private WeiXiuDian weiXiuDian;
	/**
	 * bid has no initializer either, so getBid returns null, not "", on a new instance.
	 */
	private String bid;
	
	private String zhuangtai = "";
	/**
	 * Starts as an empty ArrayList. getG_uids returns this same list, so callers can add to it in
	 * place, while setG_uids swaps the reference and also accepts null.
	 */
	private List<String> g_uids = new ArrayList<String>();
	
	private String allow_online_pay = "";
	private String online_pay_jiage = "";
	
	
	
	
	
	public String getAllow_weizhi() {
		return allow_weizhi;
	}
	public void setAllow_weizhi(String allow_weizhi) {
		this.allow_weizhi = allow_weizhi;
	}
	public String getAllow_tousu() {
		return allow_tousu;
	}
	public void setAllow_tousu(String allow_tousu) {
		this.allow_tousu = allow_tousu;
	}
	public String getIs_tousu() {
		return is_tousu;
	}
	public void setIs_tousu(String is_tousu) {
		this.is_tousu = is_tousu;
	}
	public String getJiage() {
		return jiage;
	}
	public void setJiage(String jiage) {
		this.jiage = jiage;
	}
	public String getOnline_pay() {
		return online_pay;
	}
	public void setOnline_pay(String online_pay) {
		this.online_pay = online_pay;
	}
	public String getPay_stamp() {
		return pay_stamp;
	}
	public void setPay_stamp(String pay_stamp) {
		this.pay_stamp = pay_stamp;
	}
	public String getTousu_content() {
		return tousu_content;
	}
	public void setTousu_content(String tousu_content) {
		this.tousu_content = tousu_content;
	}
	public String getTousu_stamp() {
		return tousu_stamp;
	}
	public void setTousu_stamp(String tousu_stamp) {
		this.tousu_stamp = tousu_stamp;
	}
	public String getTousu_chuli() {
		return tousu_chuli;
	}
	public void setTousu_chuli(String tousu_chuli) {
		this.tousu_chuli = tousu_chuli;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getIs_weixiu() {
		return is_weixiu;
	}
	public void setIs_weixiu(String is_weixiu) {
		this.is_weixiu = is_weixiu;
	}
	public String getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public List<String> getG_uids() {
		return g_uids;
	}
	public void setG_uids(List<String> g_uids) {
		this.g_uids = g_uids;
	}
	public String getAllow_online_pay() {
		return allow_online_pay;
	}
	public void setAllow_online_pay(String allow_online_pay) {
		this.allow_online_pay = allow_online_pay;
	}
	public String getOnline_pay_jiage() {
		return online_pay_jiage;
	}
	public void setOnline_pay_jiage(String online_pay_jiage) {
		this.online_pay_jiage = online_pay_jiage;
	}
	public WeiXiuDian getWeiXiuDian() {
		return weiXiuDian;
	}
	public void setWeiXiuDian(WeiXiuDian weiXiuDian) {
		this.weiXiuDian = weiXiuDian;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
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
	

}
