/*
 * Holds six public fields with matching getters and setters. None has an initializer, so each
 * getter returns null until its setter runs.
 */
package com.velneza.cla;

import java.util.List;

public class GuanJia {
	public String m_uid;
	public String name;
	public String lianxiren;
	/**
	 * A list of Strings rather than a single value, so a record can carry any number of dianhuas,
	 * including none, or null when unset.
	 */
	public List<String> dianhuas;
	public String weixin;
	public String dizhi;
	public String getM_uid() {
		return m_uid;
	}
	public void setM_uid(String m_uid) {
		this.m_uid = m_uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLianxiren() {
		return lianxiren;
	}
	public void setLianxiren(String lianxiren) {
		this.lianxiren = lianxiren;
	}
	public List<String> getDianhuas() {
		return dianhuas;
	}
	public void setDianhuas(List<String> dianhuas) {
		this.dianhuas = dianhuas;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getDizhi() {
		return dizhi;
	}
	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}
	

}
