/*
 * Fills a Worker from the "name", "shengri" and "shouji" strings of the response's "data" object.
 */
package com.velneza.parser;

import com.velneza.utils.LogUitl;
import com.zenlaren.domain.Worker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析维修工信息（/u/baoxiu/weixiugong/info 的 data 对象），与 UidParser.getWorkInfo 读同样的字段
 */
public class WorkerInfoParser {

	public static Worker getWorkerInfo(String result) {
		Worker worker = new Worker();
		try {
			JSONObject infoObject = new JSONObject(result).getJSONObject("data");
			worker.setName(infoObject.getString("name"));
			worker.setShengri(infoObject.getString("shengri"));
			worker.setShouji(infoObject.getString("shouji"));
		} catch (JSONException e) {
			// The Worker is returned even on error, holding whatever was set before the failure.
			// If "shouji" is missing, name and shengri are filled and shouji keeps its default.
			LogUitl.sysLog("WorkerInfoParser", e.getMessage());
		}
		return worker;
	}
}
