package com.velneza.cla;

/**
 * 维修工
 */
public class Worker {

	public String name = "";
	public String shengri = "";
	public String shouji = "";

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShengri(String shengri) {
		this.shengri = shengri;
	}
	public String getShouji() {
		return shouji;
	}
	public void setShouji(String shouji) {
		this.shouji = shouji;
	}
}
