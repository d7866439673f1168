/*
 * A category with dlid and name strings, both empty by default; PopuLocationAdapter shows its
 * name.
 */
package com.velneza.cla;

/**
 * 商品大类
 */
public class DaLei {

	public String dlid = "";
	public String name = "";

	public String getDlid() {
		return dlid;
	}
	public void setDlid(String dlid) {
		this.dlid = dlid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
