package com.velneza.parser;

import com.velneza.utils.LogUitl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取报修提交后返回的电器 id 和报修 id
 */
public class DidParser {

	/**
	 * 电器 id，没有时返回 null
	 */
	public static String getDid(String result) {
		String did = null;
		try {
			did = new JSONObject(result).getString("did");
		} catch (JSONException e) {
			LogUitl.sysLog("DidParser", e.getMessage());
		}
		return did;
	}

	/**
	 * 报修 id，没有时返回 null
	 */
	public static String getBid(String result) {
		String bid = null;
		try {
			bid = new JSONObject(result).getString("bid");
		} catch (JSONException e) {
			LogUitl.sysLog("DidParser", e.getMessage());
		}
		return bid;
	}
}
