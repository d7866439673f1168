/*
 * Looks up image positions by name in the PinPai_Image and PinLei_Image tables through a static
 * database handle. The handle is set by the constructor, which getInstance calls on first use, so
 * one of them must run before the static lookups. getPath and getPathPinLei return the position of
 * the first matching row or null. getPathPinLei catches and logs query errors, while getPath lets
 * them propagate.
 */
package com.velneza.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velneza.utils.LogUitl;

/**
 * 
 * @des 针对品牌的操作的类
 */
public class PinPaiService {
	private static SQLiteDatabase db;
	private static PinPaiService instance;
	public PinPaiService(Context con) {
		db = DbHelper.getDatabase();
	}

	public static PinPaiService getInstance(Context con) {
		if (instance == null) {
			instance = new PinPaiService(con);
		}
		return instance;
	}
	/**
	 * 查询品牌
	 * @param name
	 * @return
	 */
	public static String getPath(String name) {
		String path = null;
		String sqlString = "select position from PinPai_Image where name = ?";
		Cursor cursor = db.rawQuery(sqlString, new String[] {name});
		if(cursor.moveToNext()){
			path = cursor.getString(cursor.getColumnIndex("position"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return path;
	}
	/**
	 * Only counts the rows of PinLei_Image and logs the total; the positions it reads are
	 * discarded.
	 */
	public static void getAllPath(){
		String sql = "select * from PinLei_Image";
		Cursor cursor = db.rawQuery(sql, null);
		int paths = 0;
		while(cursor.moveToNext()){
			cursor.getString(cursor.getColumnIndex("position"));
			paths++;
		}
		if (cursor != null) {
			cursor.close();
		}
		LogUitl.sysLog("一共有多少个数据",String.valueOf(paths)+"个");
	}
	/**
	 * 查询品类
	 * @param name
	 * @return
	 */
	public static String getPathPinLei(String name) {
		String path = null;
		String sqlString = "select position from PinLei_Image where name = ?";
		LogUitl.sysLog("sql报错的名字", name);
		try {
			Cursor cursor = db.rawQuery(sqlString, new String[] {name});
			if(cursor.moveToNext()){
				LogUitl.sysLog("品类名字", name);
				path = cursor.getString(cursor.getColumnIndex("position"));
				LogUitl.sysLog("品类图片名字", path);
			}
			if (cursor != null) {
				cursor.close();
			}
		}catch(Exception e) {
			LogUitl.sysLog("数据库错误", e.getMessage());
		}
		
		return path;
	}
}
