/*
 * Three order counts kept as strings, each "" until set; parse before numeric use, e.g. "3"
 * becomes 3 with Integer.parseInt.
 */
package com.velneza.cla;

/**
 * 我的订单数量：待发货、待付款、待收货
 */
public class Count {

	public String daifahuo = "";
	public String daifukuan = "";
	public String daishouhuo = "";

	public String getDaifahuo() {
		return daifahuo;
	}
	public void setDaifahuo(String daifahuo) {
		this.daifahuo = daifahuo;
	}
	public String getDaifukuan() {
		return daifukuan;
	}
	public void setDaifukuan(String daifukuan) {
		this.daifukuan = daifukuan;
	}
	public String getDaishouhuo() {
		return daishouhuo;
	}
	public void setDaishouhuo(String daishouhuo) {
		this.daishouhuo = daishouhuo;
	}
}
