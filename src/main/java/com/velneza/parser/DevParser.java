package com.velneza.parser;

import com.velneza.utils.LogUitl;
import com.zenlaren.domain.Dev;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析电器列表（/u/device/list）
 */
public class DevParser {

	/**
	 * 返回电器列表，解析失败时返回已解析的部分（不会返回 null）
	 */
	public static List<Dev> getDevList(String result) {
		List<Dev> list = new ArrayList<Dev>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemObject = array.getJSONObject(i);
				Dev dev = new Dev();
				dev.setDid(itemObject.getString("did"));
				dev.setBeizhu_name(itemObject.getString("beizhu_name"));
				dev.setPid(itemObject.getString("pid"));
				dev.setLid(itemObject.getString("lid"));
				dev.setXid(itemObject.getString("xid"));
				dev.setPid_name(itemObject.getString("pid_name"));
				dev.setLid_name(itemObject.getString("lid_name"));
				dev.setXid_name(itemObject.getString("xid_name"));
				dev.setGoumai(itemObject.getString("goumai"));
				dev.setLast_weixiu(itemObject.getString("last_weixiu"));
				dev.setWxbx_jiezhi(itemObject.getString("wxbx_jiezhi"));
				dev.setIs_baoyang(itemObject.getInt("is_baoyang"));
				dev.setLast_baoyang(itemObject.getString("last_baoyang"));
				dev.setTuijian_baoyang(itemObject.getString("tuijian_baoyang"));
				dev.setWx_state(itemObject.getString("wx_state"));
				dev.setAllow_weizhi(itemObject.getInt("allow_weizhi"));
				dev.setBid(itemObject.getString("bid"));
				dev.setIs_weixiu(itemObject.getInt("is_weixiu"));
				list.add(dev);
			}
		} catch (JSONException e) {
			LogUitl.sysLog("DevParser", e.getMessage());
		}
		return list;
	}
}
