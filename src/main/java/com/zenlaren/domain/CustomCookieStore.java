package com.zenlaren.domain;

import android.content.Context;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * 从本地数据库读出保存的 cookie
 */
public class CustomCookieStore extends BasicCookieStore {

	public CustomCookieStore(Context context) {
		for (Cookie cookie : CookieDBManager.getInstance(context).getCookies()) {
			addCookie(cookie);
		}
	}
}
