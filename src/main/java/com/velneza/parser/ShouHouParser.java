/*
 * Maps each entry of the "list" array to a ShouHou carrying its "leibie", "name", "shijian" and
 * "shuoming" strings, keeping server order.
 */
package com.velneza.parser;

import com.velneza.utils.LogUitl;
import com.zenlaren.domain.ShouHou;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析售后信息列表（/u/product/list/shouhou）
 */
public class ShouHouParser {

	public static List<ShouHou> getList(String result) {
		List<ShouHou> list = new ArrayList<ShouHou>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemObject = array.getJSONObject(i);
				ShouHou shouHou = new ShouHou();
				shouHou.setLeibie(itemObject.getString("leibie"));
				shouHou.setName(itemObject.getString("name"));
				shouHou.setShijian(itemObject.getString("shijian"));
				shouHou.setShuoming(itemObject.getString("shuoming"));
				list.add(shouHou);
			}
		} catch (JSONException e) {
			// Every entry needs all four keys. One missing key stops parsing there, and the
			// half-filled object is not added because the add comes after the setters. Entries
			// before it are still returned.
			LogUitl.sysLog("ShouHouParser", e.getMessage());
		}
		return list;
	}
}
