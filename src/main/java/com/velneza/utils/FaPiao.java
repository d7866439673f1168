/*
 * Holds one shared URL string, empty until setUrl replaces it.
 */
package com.velneza.utils;

public class FaPiao {
	public static String url = "";
	public static String getUrl() {
		return url;
	}
	public static void setUrl(String url) {
		FaPiao.url = url;
	}
}
