/*
 * Holds a boolean flag and nine String fields, all public with plain accessors. flag starts false
 * and m_uid starts as "0", while the other Strings start empty. A caller can therefore tell an
 * unset m_uid ("0") from one explicitly set to "", but not from one explicitly set to "0".
 */
package com.velneza.cla;

public class LaiYuan {
	public boolean flag = false;
    public String m_uid = "0";
    public String p_data = ""; 
    public String pid = "";
    public String lid = "";
    public String xid = "";
    public String pinpai = "";
    public String pinlei = "";
    public String xinghao = "";
    public String shop_id = "";
    
	/**
	 * The boolean getter uses the is-prefix, so JavaBeans-style tools expose it as the property
	 * flag.
	 */
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public String getM_uid() {
		return m_uid;
	}
	public void setM_uid(String m_uid) {
		this.m_uid = m_uid;
	}
	public String getP_data() {
		return p_data;
	}
	public void setP_data(String p_data) {
		this.p_data = p_data;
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
	public String getPinpai() {
		return pinpai;
	}
	public void setPinpai(String pinpai) {
		this.pinpai = pinpai;
	}
	public String getPinlei() {
		return pinlei;
	}
	public void setPinlei(String pinlei) {
		this.pinlei = pinlei;
	}
	public String getXinghao() {
		return xinghao;
	}
	public void setXinghao(String xinghao) {
		this.xinghao = xinghao;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
    
    
}
