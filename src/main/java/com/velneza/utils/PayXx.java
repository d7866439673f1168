/*
 * Static holder for five payment strings. Each stays null until its setter runs and is kept for
 * the life of the process. A value set for one payment stays until it is overwritten, so readers
 * get whatever was stored last.
 */
package com.velneza.utils;

/**
 * 微信支付时带给支付结果页的信息
 */
public class PayXx {

	private static String all;
	private static String balance;
	private static String id;
	private static String name;
	private static String pay;

	public static String getAll() {
		return all;
	}

	public static void setAll(String all) {
		PayXx.all = all;
	}

	public static String getBalance() {
		return balance;
	}

	public static void setBalance(String balance) {
		PayXx.balance = balance;
	}

	public static String getId() {
		return id;
	}

	public static void setId(String id) {
		PayXx.id = id;
	}

	public static String getName() {
		return name;
	}

	public static void setName(String name) {
		PayXx.name = name;
	}

	public static String getPay() {
		return pay;
	}

	public static void setPay(String pay) {
		PayXx.pay = pay;
	}
}
