/*
 * Holds one URL string shared process-wide through a static field; starts empty.
 */
package com.velneza.utils;

public class MingPai {
public static String url="";

public static String getUrl() {
	return url;
}

/**
 * Replaces the shared value for every caller; the field is public, so direct assignment also
 * works.
 */
public static void setUrl(String url) {
	MingPai.url = url;
}
}
