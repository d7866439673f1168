/*
 * Carries four public String fields with getters and setters. None is initialized, so each reads
 * null until it is set.
 */
package com.velneza.cla;

public class NewOrder {
	
/**
 * oid_str is kept apart from oid; nothing here derives one from the other.
 */
public String oid_str;
public String oid;//订单编号
public String yingfu;//应付款
public String balance;//余额
public String getOid_str() {
	return oid_str;
}
public void setOid_str(String oid_str) {
	this.oid_str = oid_str;
}
public String getOid() {
	return oid;
}
public void setOid(String oid) {
	this.oid = oid;
}
public String getYingfu() {
	return yingfu;
}
public void setYingfu(String yingfu) {
	this.yingfu = yingfu;
}
public String getBalance() {
	return balance;
}
public void setBalance(String balance) {
	this.balance = balance;
}


}
