/*
 * Holds ten public String fields, each with a getter and setter that store and return values as
 * given. None has an initializer, so every getter returns null on a new instance.
 */
package com.velneza.cla;

public class SPitem {
	public String item_id;
	public String item_name;
	public String image_url;
	/**
	 * jiage_min and jiage_max are independent Strings; no setter compares the two or checks that
	 * either parses as a number.
	 */
	public String jiage_min;
	public String jiage_max;
	public String xiaoliang;
	public String shop_name;
	public String src_uid;
	/**
	 * tuijianyu and tuijian_shop_name are set separately from shop_name and src_uid, and no
	 * accessor links them.
	 */
	public String tuijianyu;
	public String tuijian_shop_name;
	
	public String getTuijian_shop_name() {
		return tuijian_shop_name;
	}
	public void setTuijian_shop_name(String tuijian_shop_name) {
		this.tuijian_shop_name = tuijian_shop_name;
	}
	public String getTuijianyu() {
		return tuijianyu;
	}
	public void setTuijianyu(String tuijianyu) {
		this.tuijianyu = tuijianyu;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getJiage_min() {
		return jiage_min;
	}
	public void setJiage_min(String jiage_min) {
		this.jiage_min = jiage_min;
	}
	public String getJiage_max() {
		return jiage_max;
	}
	public void setJiage_max(String jiage_max) {
		this.jiage_max = jiage_max;
	}
	public String getXiaoliang() {
		return xiaoliang;
	}
	public void setXiaoliang(String xiaoliang) {
		this.xiaoliang = xiaoliang;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getSrc_uid() {
		return src_uid;
	}
	public void setSrc_uid(String src_uid) {
		this.src_uid = src_uid;
	}
	
}
