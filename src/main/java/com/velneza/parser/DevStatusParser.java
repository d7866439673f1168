package com.velneza.parser;

import com.velneza.utils.LogUitl;
import com.zenlaren.domain.DevStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析电器状态（/u/device/status 的 info 对象）
 */
public class DevStatusParser {

	/**
	 * 返回电器状态，解析失败时返回 null
	 */
	public static DevStatus getDevList(String result) {
		DevStatus status = new DevStatus();
		try {
			JSONObject info = new JSONObject(result).getJSONObject("info");
			status.setDid(info.getString("did"));
			status.setBeizhu_name(info.getString("beizhu_name"));
			status.setPid(info.getString("pid"));
			status.setLid(info.getString("lid"));
			status.setXid(info.getString("xid"));
			status.setPid_name(info.getString("pid_name"));
			status.setLid_name(info.getString("lid_name"));
			status.setXid_name(info.getString("xid_name"));
			status.setGoumai(info.getString("goumai"));
			status.setLast_weixiu(info.getString("last_weixiu"));
			status.setWxbx_jiezhi(info.getString("wxbx_jiezhi"));
			status.setIs_baoyang(info.getInt("is_baoyang"));
			status.setLast_baoyang(info.getString("last_baoyang"));
			status.setTuijian_baoyang(info.getString("tuijian_baoyang"));
			status.setWx_state(info.getString("wx_state"));
			//正在进行的维修所派的维修工
			JSONArray array = info.getJSONArray("g_uids");
			List<String> g_uid = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				g_uid.add(array.getString(i));
			}
			status.setG_uid(g_uid);
			status.setAllow_weizhi(info.getInt("allow_weizhi"));
			status.setBid(info.getString("bid"));
			status.setIs_weixiu(info.getInt("is_weixiu"));
			status.setWancheng(info.getString("stamp_wancheng"));
			status.setCuoshi(info.getString("weixiu_cuoshi"));
			status.setBx_riqi(info.getString("bx_riqi"));
			status.setBx_fanwei(info.getString("bx_fanwei"));
			status.setZhouQi(info.getString("zhouqi"));
		} catch (JSONException e) {
			LogUitl.sysLog("DevStatusParser", e.getMessage());
			return null;
		}
		return status;
	}
}
