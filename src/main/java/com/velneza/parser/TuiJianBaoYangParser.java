/*
 * Pulls the "tuijian_baoyang" string out of the reset response as it stands, with no numeric
 * check.
 */
package com.velneza.parser;

import com.velneza.utils.LogUitl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取重新计算后的推荐保养时间（/u/baoyang/reset）
 */
public class TuiJianBaoYangParser {

	/**
	 * 返回推荐保养时间（秒），没有时返回 "0"（暂无推荐）
	 */
	public static String getTuiJian(String result) {
		String tuijian = "0";
		try {
			// On failure the initial "0" stays, so a caller cannot tell a missing key from a
			// server value of "0".
			tuijian = new JSONObject(result).getString("tuijian_baoyang");
		} catch (JSONException e) {
			LogUitl.sysLog("TuiJianBaoYangParser", e.getMessage());
		}
		return tuijian;
	}
}
