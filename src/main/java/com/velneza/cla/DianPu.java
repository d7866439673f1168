/*
 * A shop entry with shop_uid, image_url, name, rank, item_count and fav_count, all strings
 * starting empty, with getters and setters.
 */
package com.velneza.cla;

/**
 * 店铺列表中的一个店铺
 */
public class DianPu {

	public String shop_uid = "";
	public String image_url = "";
	public String name = "";
	/**
	 * rank, item_count and fav_count are text even when numeric, so any arithmetic on them needs
	 * parsing, and the empty default fails to parse.
	 */
	public String rank = "";
	public String item_count = "";
	public String fav_count = "";

	public String getShop_uid() {
		return shop_uid;
	}
	public void setShop_uid(String shop_uid) {
		this.shop_uid = shop_uid;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getItem_count() {
		return item_count;
	}
	public void setItem_count(String item_count) {
		this.item_count = item_count;
	}
	public String getFav_count() {
		return fav_count;
	}
	public void setFav_count(String fav_count) {
		this.fav_count = fav_count;
	}
}
