/*
 * Holds four String fields, each starting empty and reached through an unchecked getter and
 * setter.
 */
package com.velneza.cla;

public class PayMent {
	//付款/下单/支付/发货
public String type = "";//付款方式
public String xiadan = "";//下单
public String zhifu = "";//支付
public String fahuo = "";//发货
/**
 * Returns "" on a new instance, not null, so callers can compare it without a null check unless
 * null was set.
 */
public String getType() {
	return type;
}
public void setType(String type) {
	this.type = type;
}
public String getXiadan() {
	return xiadan;
}
public void setXiadan(String xiadan) {
	this.xiadan = xiadan;
}
public String getZhifu() {
	return zhifu;
}
public void setZhifu(String zhifu) {
	this.zhifu = zhifu;
}
public String getFahuo() {
	return fahuo;
}
public void setFahuo(String fahuo) {
	this.fahuo = fahuo;
}
}
