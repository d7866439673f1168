/*
 * One sku with sku_id, xinghao, jiage, yuanjia, kucun and xiaoliang as strings, each starting
 * empty.
 */
package com.velneza.cla;

/**
 * 商品规格（sku）
 */
public class GuiGe {

	public String sku_id = "";
	public String xinghao = "";
	public String jiage = "";
	public String yuanjia = "";
	/**
	 * Stock is text; comparing it with a wanted quantity needs parsing first.
	 */
	public String kucun = "";
	public String xiaoliang = "";

	public String getSku_id() {
		return sku_id;
	}
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}
	public String getXinghao() {
		return xinghao;
	}
	public void setXinghao(String xinghao) {
		this.xinghao = xinghao;
	}
	public String getJiage() {
		return jiage;
	}
	public void setJiage(String jiage) {
		this.jiage = jiage;
	}
	/**
	 * yuanjia and xiaoliang have setters only; read them through the public fields.
	 */
	public void setYuanjia(String yuanjia) {
		this.yuanjia = yuanjia;
	}
	public String getKucun() {
		return kucun;
	}
	public void setKucun(String kucun) {
		this.kucun = kucun;
	}
	public void setXiaoliang(String xiaoliang) {
		this.xiaoliang = xiaoliang;
	}
}
