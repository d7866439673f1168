/*
 * Builds an Address from region ids by querying the shared database handle. The constructor stores
 * DbHelper.getDatabase() in a static field that every static method here reads, so an instance
 * must be created after DbHelper.init and before any lookup. getAddress resolves the shi id from
 * the xian id, or from the given shi id through City. It then resolves the sheng id from that shi
 * id, and "0" stands in for absent ids.
 */
package com.velneza.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlaren.domain.Address;

public class DbService{
	
	private static SQLiteDatabase db;
	public DbService(Context con) {
		db = DbHelper.getDatabase();
	}
	/**
	 * 得到Address
	 */
	public static Address getAddress(String shengId,String shiId,String shiMinId,String xianId,String addressString){
		Address address = new Address();
		address.setSheng(shengId(shiId(xianId, shiId)));
		address.setAddress(addressString);
		address.setXian(xianId(xianId));
		address.setShi(shiId(xianId, shiId));
		return address;
	}
	/**
	 * 得到省的id
	 * @param shiId
	 */
	public static Integer shengId(String shiId){
		// Stays 0 when no City_Pro row matches.
		Integer shengId = 0;
		String sqlString = "select sheng_id from City_Pro where shi_id = ?";
		Cursor cursor = db.rawQuery(sqlString, new String[]{
				shiId
		});
		if (cursor.moveToNext()) {
			shengId = cursor.getInt(cursor.getColumnIndex("sheng_id"));
		}
		cursor.close();
		return shengId;
	}
	/**
	 * 得到市的id
	 * @param xianId
	 * @param shiId
	 */
	public static String shiId(String xianId,String shiId){
		String shiIdString = null;
		if(xianId!= null){
			String sqlString = "select shi_id from Xian where xian_id = ?";
			Cursor cursor = db.rawQuery(sqlString,new String[] {
				xianId
			});
			// When several rows match, the loop keeps the last one; with no match the result stays
			// null.
			while (cursor.moveToNext()) {
				shiIdString = cursor.getString(cursor.getColumnIndex("shi_id"));
			}
			cursor.close();
		}else if(shiId != null){
			String sqlString = "select cId from City where gId = ?";
			Cursor cursor = db.rawQuery(sqlString, new String[] {
				shiId
			});
			while (cursor.moveToNext()) {
				shiIdString = cursor.getString(cursor.getColumnIndex("cId"));
			}
			cursor.close();
		}else{
			shiIdString = String.valueOf(0);
		}
		return shiIdString;
	}
	/**
	 * 得到县的id
	 * @param xianId
	 */
	public static String xianId(String xianId){
		if(xianId == null)  return String.valueOf(0);
		return xianId;
	}
}
