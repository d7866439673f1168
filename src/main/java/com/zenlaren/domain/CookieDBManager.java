package com.zenlaren.domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 把登录 cookie 存在本地数据库，重启后仍保持登录
 */
public class CookieDBManager extends SQLiteOpenHelper {

	private static CookieDBManager instance;

	public static synchronized CookieDBManager getInstance(Context context) {
		if (instance == null) {
			instance = new CookieDBManager(context.getApplicationContext());
		}
		return instance;
	}

	public CookieDBManager(Context context) {
		super(context, "cookie.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table cookie (name text, value text, domain text, path text, expiry integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveCookie(Cookie cookie) {
		ContentValues values = new ContentValues();
		values.put("name", cookie.getName());
		values.put("value", cookie.getValue());
		values.put("domain", cookie.getDomain());
		values.put("path", cookie.getPath());
		values.put("expiry", cookie.getExpiryDate() == null ? 0 : cookie.getExpiryDate().getTime());
		getWritableDatabase().insert("cookie", null, values);
	}

	public List<Cookie> getCookies() {
		List<Cookie> list = new ArrayList<Cookie>();
		Cursor cursor = getReadableDatabase().query("cookie", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			BasicClientCookie cookie = new BasicClientCookie(cursor.getString(0), cursor.getString(1));
			cookie.setDomain(cursor.getString(2));
			cookie.setPath(cursor.getString(3));
			if (cursor.getLong(4) != 0) {
				cookie.setExpiryDate(new Date(cursor.getLong(4)));
			}
			list.add(cookie);
		}
		cursor.close();
		return list;
	}

	/** 删除保存的全部 cookie */
	public void deleteCookid() {
		getWritableDatabase().delete("cookie", null, null);
	}

	/** 同 deleteCookid */
	public void clear() {
		deleteCookid();
	}
}
