/*
 * Gathers one record from nested Address, PayMent and ShopInfo objects, several lists (including
 * Liuyan entries from the adapter package) and String fields. All fields are public and also
 * wrapped by getters and setters. No field has an initializer, so every list, nested object and
 * String is null on a new instance, and callers must null-check before iterating. The accessors
 * return and store references as given, with no copying.
 */
package com.velneza.cla;

import com.velneza.adapter.Liuyan;

import java.util.List;

public class DingDan {
	/**
	 * This explicit no-argument constructor only runs default initialization. Declaring it keeps a
	 * no-argument way to build the object even if other constructors are added.
	 */
	public  DingDan(){
		}
	 public Address address;
	 public PayMent payMent;
	 public ShopInfo shopInfo;
	 public List<OrderChange> orderChanges;
	 public List<Liuyan> liuyans;
	 public List<Tuikuan> tuikuans;
	 public List<Tousu> tousus;
	 public List<String> shows;
	 public List<ShangPinInfo> items;
	 public String oid;
	 public String oid_str;
	 public String yingfu;//应付款
	 /**
	  * yingfu, yunfei and xiadan_date are plain Strings, so no numeric or date format is checked
	  * here.
	  */
	 public String yunfei;
	 public String xiadan_date;
	public String status;
	
	public Address getAddress() {
		return address;
	}
	public void setAddress(Address address) {
		this.address = address;
	}
	public PayMent getPayMent() {
		return payMent;
	}
	public void setPayMent(PayMent payMent) {
		this.payMent = payMent;
	}
	public List<OrderChange> getOrderChanges() {
		return orderChanges;
	}
	public void setOrderChanges(List<OrderChange> orderChanges) {
		this.orderChanges = orderChanges;
	}
	public List<Liuyan> getLiuyans() {
		return liuyans;
	}
	public void setLiuyans(List<Liuyan> liuyans) {
		this.liuyans = liuyans;
	}
	public List<Tuikuan> getTuikuans() {
		return tuikuans;
	}
	public void setTuikuans(List<Tuikuan> tuikuans) {
		this.tuikuans = tuikuans;
	}
	public List<Tousu> getTousus() {
		return tousus;
	}
	public void setTousus(List<Tousu> tousus) {
		this.tousus = tousus;
	}
	public List<String> getShows() {
		return shows;
	}
	public void setShows(List<String> shows) {
		this.shows = shows;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getOid_str() {
		return oid_str;
	}
	public void setOid_str(String oid_str) {
		this.oid_str = oid_str;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getYingfu() {
		return yingfu;
	}
	public void setYingfu(String yingfu) {
		this.yingfu = yingfu;
	}
	public String getYunfei() {
		return yunfei;
	}
	public void setYunfei(String yunfei) {
		this.yunfei = yunfei;
	}
	public String getXiadan_date() {
		return xiadan_date;
	}
	public void setXiadan_date(String xiadan_date) {
		this.xiadan_date = xiadan_date;
	}
	public ShopInfo getShopInfo() {
		return shopInfo;
	}
	public void setShopInfo(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}
	public List<ShangPinInfo> getItems() {
		return items;
	}
	public void setItems(List<ShangPinInfo> items) {
		this.items = items;
	} 
	
	
}
