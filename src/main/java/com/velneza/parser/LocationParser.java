/*
 * Builds one WorkerLocation per entry of the "points" array, in server order, copying "jingdu" and
 * "weidu" as strings without numeric parsing.
 */
package com.velneza.parser;

import com.velneza.utils.LogUitl;
import com.zenlaren.domain.WorkerLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析维修工位置（/u/baoxiu/weixiugong/weizhi），第一个点为最新位置
 */
public class LocationParser {

	public static List<WorkerLocation> getLocationList(String result) {
		List<WorkerLocation> list = new ArrayList<WorkerLocation>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("points");
			for (int i = 0; i < array.length(); i++) {
				JSONObject point = array.getJSONObject(i);
				WorkerLocation location = new WorkerLocation();
				location.setJingdu(point.getString("jingdu"));
				location.setWeidu(point.getString("weidu"));
				list.add(location);
			}
		} catch (JSONException e) {
			// Errors are logged and not rethrown, so the result is never null. Points parsed
			// before a bad entry are kept, later ones are dropped, and a missing "points" gives an
			// empty list.
			LogUitl.sysLog("LocationParser", e.getMessage());
		}
		return list;
	}
}
