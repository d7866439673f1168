/*
 * Static holder, shared across the process, for the last located county name and its Address.
 */
package com.velneza.utils;

import com.zenlaren.domain.Address;

/**
 * 最近一次定位：区县名和对应的地区 id
 */
public class MyLocation {

	/**
	 * Starts as "" rather than null, while address stays null until setAddress runs.
	 */
	private static String xian = "";
	private static Address address;

	public static String getXian() {
		return xian;
	}

	public static void setXian(String xian) {
		MyLocation.xian = xian;
	}

	public static Address getAddress() {
		return address;
	}

	public static void setAddress(Address address) {
		MyLocation.address = address;
	}
}
