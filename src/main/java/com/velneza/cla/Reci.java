package com.velneza.cla;

/**
 * 搜索热词
 */
public class Reci {

	public String name = "";
	public String rcid = "";

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRcid(String rcid) {
		this.rcid = rcid;
	}
}
