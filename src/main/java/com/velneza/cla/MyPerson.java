/*
 * Gathers a user's profile strings, an order Count, a cart total and three lists into one object
 * filled through setters. String fields start empty, while count and the three lists start null,
 * so readers must check those for null before use.
 */
package com.velneza.cla;

import java.util.List;

/**
 * 我的页面数据：用户信息、最近一次报修、订单数量、购物车和收藏
 */
public class MyPerson {

	/**
	 * uid, did, pid and lid have setters but no getters; read them through the public fields.
	 */
	public String uid = "";
	public String picture_url = "";
	public String nice = "";
	public String username = "";
	public String bid = "";
	public String did = "";
	public String pid = "";
	public String lid = "";
	/**
	 * pid_name and lid_name sit beside pid and lid but are separate strings, each set on its own,
	 * so one can be filled while the other stays empty.
	 */
	public String pid_name = "";
	public String lid_name = "";
	public String status = "";
	public String date = "";
	/**
	 * Null until setCount is called; getCount then returns that same object, not a copy.
	 */
	public Count count;
	/**
	 * A string even though it holds a count; it is set independently of cartItems, so the two need
	 * not agree.
	 */
	public String cart_total_count = "";
	/**
	 * Null until set; the getter returns the stored list itself, so changes through it show here.
	 */
	public List<CartItem> cartItems;
	/**
	 * shouCangs and shopshouCangs share the ShouCang type but are separate lists, each set by its
	 * own setter and each null until then.
	 */
	public List<ShouCang> shouCangs;
	public List<ShouCang> shopshouCangs;

	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPicture_url() {
		return picture_url;
	}
	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}
	public String getNice() {
		return nice;
	}
	public void setNice(String nice) {
		this.nice = nice;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getPid_name() {
		return pid_name;
	}
	public void setPid_name(String pid_name) {
		this.pid_name = pid_name;
	}
	public String getLid_name() {
		return lid_name;
	}
	public void setLid_name(String lid_name) {
		this.lid_name = lid_name;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public Count getCount() {
		return count;
	}
	public void setCount(Count count) {
		this.count = count;
	}
	public String getCart_total_count() {
		return cart_total_count;
	}
	public void setCart_total_count(String cart_total_count) {
		this.cart_total_count = cart_total_count;
	}
	public List<CartItem> getCartItems() {
		return cartItems;
	}
	public void setCartItems(List<CartItem> cartItems) {
		this.cartItems = cartItems;
	}
	public List<ShouCang> getShouCangs() {
		return shouCangs;
	}
	public void setShouCangs(List<ShouCang> shouCangs) {
		this.shouCangs = shouCangs;
	}
	public List<ShouCang> getShopshouCangs() {
		return shopshouCangs;
	}
	public void setShopshouCangs(List<ShouCang> shopshouCangs) {
		this.shopshouCangs = shopshouCangs;
	}
}
