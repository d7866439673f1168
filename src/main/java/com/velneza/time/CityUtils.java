/*
 * Queries the region tables of the shared DbHelper database, each call on its own new thread, and
 * hands an ArrayList<MyRegion> to the handler. The message's what tells the receiver which level
 * was loaded.
 */
package com.velneza.time;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.velneza.db.DbHelper;

import java.util.ArrayList;

/**
 * 从 kehu.db 读取省、市、区县，在子线程查询，结果发给 handler：
 * what=1 省份，what=2 城市，what=3 区县；obj 为 ArrayList<MyRegion>
 */
public class CityUtils {

	private Handler handler;

	public CityUtils(Context context, Handler handler) {
		this.handler = handler;
	}

	/**
	 * 所有省份
	 */
	public void initProvince() {
		load(1, "select sheng_id, name from Province order by sheng_id", null, null);
	}

	/**
	 * 省份下的城市
	 */
	public void initCities(String provinceId) {
		load(2, "select shi_id, name from City_Pro where sheng_id = ? order by shi_id",
				new String[] { provinceId }, null);
	}

	/**
	 * 城市下的区县，第一项是"全市"
	 */
	public void initDistricts(String cityId) {
		MyRegion quanshi = new MyRegion();
		// The "全市" entry carries the city's own ID, so choosing it selects the whole city.
		quanshi.setId(cityId);
		quanshi.setName("全市");
		load(3, "select xian_id, name from Xian where shi_id = ? order by xian_id",
				new String[] { cityId }, quanshi);
	}

	/**
	 * Each call runs on a separate thread, so results can reach the handler in any order. The
	 * receiver must rely on what, not on call order.
	 */
	private void load(final int what, final String sql, final String[] args, final MyRegion first) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<MyRegion> list = new ArrayList<MyRegion>();
				if (first != null) {
					list.add(first);
				}
				Cursor cursor = DbHelper.getDatabase().rawQuery(sql, args);
				while (cursor.moveToNext()) {
					MyRegion region = new MyRegion();
					// Columns 0 and 1 follow the order of the select list: the ID, then the name.
					region.setId(cursor.getString(0));
					region.setName(cursor.getString(1));
					list.add(region);
				}
				cursor.close();
				// obtainMessage sets what and obj. The message is then handled on the handler's
				// own thread, not on this worker thread.
				handler.sendMessage(handler.obtainMessage(what, list));
			}
		}).start();
	}
}
