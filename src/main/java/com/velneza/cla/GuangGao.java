/*
 * An ad with a click URL and an image URL, both plain strings that start empty.
 */
package com.velneza.cla;

/**
 * 广告
 */
public class GuangGao {

	public String click_url = "";
	public String image_url = "";

	public String getClick_url() {
		return click_url;
	}
	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
