/*
 * Reads "id" and "name" from each entry of the "list" array into PinLei objects, in server order.
 * PinPaiParser extends this class without adding members, so PinPaiParser.getList is this same
 * static method.
 */
package com.velneza.parser;

import com.velneza.utils.LogUitl;
import com.zenlaren.domain.PinLei;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析品类列表（/u/product/list/pinlei）：list 中每项的 id 和 name
 */
public class PinLeiParser {

	public static List<PinLei> getList(String result) {
		List<PinLei> list = new ArrayList<PinLei>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemObject = array.getJSONObject(i);
				PinLei pinLei = new PinLei();
				pinLei.setId(itemObject.getString("id"));
				pinLei.setName(itemObject.getString("name"));
				list.add(pinLei);
			}
		} catch (JSONException e) {
			// A malformed entry stops the loop: earlier entries are returned and later ones are
			// lost. A missing "list" yields an empty list.
			LogUitl.sysLog("PinLeiParser", e.getMessage());
		}
		return list;
	}
}
