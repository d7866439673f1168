/*
 * Holds one cart line's ids, count, name, xinghao, price and image as strings, plus a boolean
 * flag. Strings start empty and flag starts true, so a new item begins selected.
 */
package com.velneza.cla;

/**
 * 购物车中的一件商品，flag 表示是否选中（同购物车页的全选钮一样，一开始都选中）
 */
public class CartItem {

	public String cid = "";
	public String item_id = "";
	public String baoyou = "";
	public String sku_id = "";
	/**
	 * Count is text; arithmetic needs parsing first, and the empty default fails Integer.parseInt.
	 */
	public String count = "";
	/**
	 * src_uid and timestamp have setters but no getters; read them through the public fields.
	 */
	public String src_uid = "";
	public String name = "";
	public String xinghao = "";
	/**
	 * Price is text too, so totals must parse it before summing.
	 */
	public String jiage = "";
	public String image_url = "";
	public String timestamp = "";
	public boolean flag = true;

	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getBaoyou() {
		return baoyou;
	}
	public void setBaoyou(String baoyou) {
		this.baoyou = baoyou;
	}
	public String getSku_id() {
		return sku_id;
	}
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setSrc_uid(String src_uid) {
		this.src_uid = src_uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
