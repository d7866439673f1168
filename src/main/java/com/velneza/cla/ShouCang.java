package com.velneza.cla;

/**
 * 收藏（商品或店铺，店铺时 item_id 存 shop_uid）
 */
public class ShouCang {

	public String img_url = "";
	public String item_id = "";

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
}
