/*
 * Holds process-wide state as public static fields: eleven strings, two booleans, and LaiYuan,
 * Carts and SheBei objects. Each field has a static getter and setter that read or replace it
 * directly. Because the fields are also public, any class can change them without going through
 * the setters, and both paths see the same value. Nothing here validates, copies or resets values.
 * The strings start empty and the booleans other than Cache-style flags start false.
 */
package com.velneza.utils;

import com.velneza.cla.Carts;
import com.velneza.cla.LaiYuan;
import com.velneza.cla.SheBei;

public class Message {
public static boolean isLoad = false;
public static String dizhi = "";
public static String shebeidata ="";
public static String nice = "";
/**
 * Created eagerly, unlike carts and sheBei, so getLaiYuan returns an object unless
 * setLaiYuan(null) is called.
 */
public static LaiYuan laiYuan = new LaiYuan();
/**
 * Starts null, so getCarts returns null until setCarts stores an object; sheBei behaves the same
 * way.
 */
public static Carts carts;
public static boolean flag =false;
public static boolean isLoad() {
	return isLoad;
}
public static void setLoad(boolean isLoad) {
	Message.isLoad = isLoad;
}
public static String getDizhi() {
	return dizhi;
}
public static void setDizhi(String dizhi) {
	Message.dizhi = dizhi;
}
public static String getShebeidata() {
	return shebeidata;
}
public static void setShebeidata(String shebeidata) {
	Message.shebeidata = shebeidata;
}
public static String getNice() {
	return nice;
}
public static void setNice(String nice) {
	Message.nice = nice;
}
public static LaiYuan getLaiYuan() {
	return laiYuan;
}
public static void setLaiYuan(LaiYuan laiYuan) {
	Message.laiYuan = laiYuan;
}
public static Carts getCarts() {
	return carts;
}
public static void setCarts(Carts carts) {
	Message.carts = carts;
}
public static boolean isFlag() {
	return flag;
}
public static void setFlag(boolean flag) {
	Message.flag = flag;
}
/**
 * These strings start empty rather than null, so callers can call string methods on them before
 * any setter runs.
 */
public static String profile_id = "";
public static String name ="" ;
public static String phone ="" ;
public static String address ="" ;
public static String xian_id ="" ;
public static String shi_id ="" ;
public static String sheng_id ="" ;
public static String chengshi ="";
public static SheBei sheBei;


public static String getProfile_id() {
	return profile_id;
}
public static void setProfile_id(String profile_id) {
	Message.profile_id = profile_id;
}
public static String getChengshi() {
	return chengshi;
}
public static void setChengshi(String chengshi) {
	Message.chengshi = chengshi;
}

public static String getXian_id() {
	return xian_id;
}
public static void setXian_id(String xian_id) {
	Message.xian_id = xian_id;
}
public static String getShi_id() {
	return shi_id;
}
public static void setShi_id(String shi_id) {
	Message.shi_id = shi_id;
}
public static String getSheng_id() {
	return sheng_id;
}
public static void setSheng_id(String sheng_id) {
	Message.sheng_id = sheng_id;
}
public static String getName() {
	return name;
}
public static void setName(String name) {
	Message.name = name;
}
public static String getPhone() {
	return phone;
}
public static void setPhone(String phone) {
	Message.phone = phone;
}

public static String getAddress() {
	return address;
}
public static void setAddress(String address) {
	Message.address = address;
}

public static SheBei getSheBei() {
	return sheBei;
}
public static void setSheBei(SheBei sheBei) {
	Message.sheBei = sheBei;
}
}
