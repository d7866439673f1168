/*
 * Groups six String fields with a list of CartItem. The strings start empty and the list starts as
 * an empty ArrayList, so no getter returns null on a new instance.
 */
package com.velneza.cla;

import java.util.ArrayList;
import java.util.List;

public class Carts {
public String shop_uid  = "";
public String shop_name = "";
public String peisong = "";
public String peisongfei = "";
public String danbao = "";
public String fukuan = "";
public List<CartItem> items = new ArrayList<CartItem>();

public String getShop_uid() {
	return shop_uid;
}

public void setShop_uid(String shop_uid) {
	this.shop_uid = shop_uid;
}

public String getShop_name() {
	return shop_name;
}

public void setShop_name(String shop_name) {
	this.shop_name = shop_name;
}

public String getPeisong() {
	return peisong;
}

public void setPeisong(String peisong) {
	this.peisong = peisong;
}

public String getPeisongfei() {
	return peisongfei;
}

public void setPeisongfei(String peisongfei) {
	this.peisongfei = peisongfei;
}

public String getDanbao() {
	return danbao;
}

public void setDanbao(String danbao) {
	this.danbao = danbao;
}

public String getFukuan() {
	return fukuan;
}

public void setFukuan(String fukuan) {
	this.fukuan = fukuan;
}

/**
 * Returns the stored list itself, so adding to it changes this object. setItems replaces the
 * reference, and passing null makes this getter return null.
 */
public List<CartItem> getItems() {
	return items;
}

public void setItems(List<CartItem> items) {
	this.items = items;
}

}
