/*
 * Turns the banner response into image URLs by reading "image_url" from each object in the
 * top-level "list" array, keeping server order.
 */
package com.velneza.parser;

import com.velneza.utils.LogUitl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析首页轮播图（/u/home/image）
 */
public class ImageParser {

	/**
	 * 返回图片地址列表
	 */
	public static List<String> getImages(String result) {
		List<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getJSONObject(i).getString("image_url"));
			}
		} catch (JSONException e) {
			// Errors are only logged, and items read before the error stay. If the third entry
			// lacks "image_url" the caller gets the first two; if "list" is missing the caller
			// gets an empty list.
			LogUitl.sysLog("ImageParser", e.getMessage());
		}
		return list;
	}
}
