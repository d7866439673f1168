package com.velneza.cla;

import java.util.List;

/**
 * 店铺详情
 */
public class Shop {

	public String jieshao = "";
	public String logo_img_url = "";
	public String shop_uid = "";
	public String name = "";
	public String rank = "";
	public String weixin = "";
	public String beijing_img_url = "";
	public String jingdu = "";
	public String weidu = "";
	public List<String> label;
	public String shoucang_count = "";
	public boolean is_shoucang;

	public String getJieshao() {
		return jieshao;
	}
	public void setJieshao(String jieshao) {
		this.jieshao = jieshao;
	}
	public String getLogo_img_url() {
		return logo_img_url;
	}
	public void setLogo_img_url(String logo_img_url) {
		this.logo_img_url = logo_img_url;
	}
	public String getShop_uid() {
		return shop_uid;
	}
	public void setShop_uid(String shop_uid) {
		this.shop_uid = shop_uid;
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
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public void setBeijing_img_url(String beijing_img_url) {
		this.beijing_img_url = beijing_img_url;
	}
	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}
	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
	public void setLabel(List<String> label) {
		this.label = label;
	}
	public String getShoucang_count() {
		return shoucang_count;
	}
	public void setShoucang_count(String shoucang_count) {
		this.shoucang_count = shoucang_count;
	}
	public void setIs_shoucang(boolean is_shoucang) {
		this.is_shoucang = is_shoucang;
	}
}
