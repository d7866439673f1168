/*
 * Reads "update" and "url" into an UpDateVersion. Unlike the list parsers here, any parse failure
 * yields null instead of a partly filled object.
 */
package com.velneza.parser;

import com.velneza.utils.LogUitl;
import com.zenlaren.domain.UpDateVersion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析版本检查结果（/app/check）
 */
public class UpVersionParser {

	/**
	 * 解析失败时返回 null
	 */
	public static UpDateVersion getVersionInfo(String result) {
		UpDateVersion version = new UpDateVersion();
		try {
			JSONObject object = new JSONObject(result);
			version.setUpdate(object.getString("update"));
			version.setUrlString(object.getString("url"));
		} catch (JSONException e) {
			LogUitl.sysLog("UpVersionParser", e.getMessage());
			// Fields already set are discarded, so callers must null-check before reading the flag
			// or the URL.
			return null;
		}
		return version;
	}
}
