package com.velneza.cla;

import java.util.List;

/**
 * 生活资讯，image_url 为图片地址列表
 */
public class ShengHuo {

	public String click_url = "";
	public String buju = "";
	public String biaoqian = "";
	public String title = "";
	public String zhiding = "";
	public String timestamp = "";
	public String jianjie = "";
	public List<String> image_url;

	public String getClick_url() {
		return click_url;
	}
	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}
	public String getBuju() {
		return buju;
	}
	public void setBuju(String buju) {
		this.buju = buju;
	}
	public String getBiaoqian() {
		return biaoqian;
	}
	public void setBiaoqian(String biaoqian) {
		this.biaoqian = biaoqian;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getZhiding() {
		return zhiding;
	}
	public void setZhiding(String zhiding) {
		this.zhiding = zhiding;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getJianjie() {
		return jianjie;
	}
	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}
	public List<String> getImage_url() {
		return image_url;
	}
	public void setImage_url(List<String> image_url) {
		this.image_url = image_url;
	}
}
