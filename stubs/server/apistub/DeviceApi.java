// Stand-in for the app's API server: launch and the "保修卡" tab — download source, home banners, the user's
// appliances, second-hand listings and service outlets, and the category/brand lists (server-api.md §3.2-3.7).
package apistub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DeviceApi {

	private DeviceApi() {
	}

	/**
	 * Download-source check: a referral recorded for the caller's device (its outlet m_uid with shop_id or p_data),
	 * answered once; else the outlet that brought the session user (m_uid; "0" without a session).
	 */
	static JSONObject checkVipDown(Req req) throws JSONException {
		JSONObject referral = Store.referrals.remove(req.address);
		return referral != null ? referral : Json.ok("m_uid", req.user == null ? "0" : req.user.mUid);
	}

	/** Home banners (ImageParser): list of {image_url}. */
	static JSONObject homeImage(Req req) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject b : Store.all("banners")) {
			list.put(Json.pick(b, "image_url"));
		}
		return Json.ok("list", list);
	}

	/** The session user's appliances, newest first (UidParser.getSheBeis, DevParser). */
	static JSONObject deviceList(Req req) throws JSONException {
		JSONArray list = new JSONArray();
		List<JSONObject> devices = new ArrayList<>(req.user.devices);
		Collections.reverse(devices);
		for (JSONObject d : devices) {
			list.put(deviceItem(req.user, d));
		}
		return Json.ok("list", list);
	}

	/** One appliance with names, warranty tip, maintenance and manual fields from its policy, and its latest repair. */
	static JSONObject deviceItem(User u, JSONObject d) throws JSONException {
		String lid = d.optString("lid");
		String pid = d.optString("pid");
		JSONObject policy = Store.policy(lid, pid);
		long now = Store.now();
		long goumai = Json.seconds(d.optString("goumai", "0"));

		// Warranty: the whole-unit row (first) gives the end date; the tip names the next item to run out.
		JSONArray rows = policy.optJSONArray("rows");
		String jiezhi = "0";
		String tipName = "";
		long tipEnd = 0;
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (!row.optString("leibie").equals("11")) {
				continue;
			}
			if (tipName.isEmpty()) {
				tipName = row.optString("name");
			}
			if (goumai > 0) {
				long end = Json.plusMonths(goumai, Integer.parseInt(row.optString("shijian", "0")));
				if (jiezhi.equals("0")) {
					jiezhi = String.valueOf(end);
				}
				if (end > now && (tipEnd == 0 || end < tipEnd)) {
					tipEnd = end;
					tipName = row.optString("name");
				}
			}
		}
		long tipDays = tipEnd == 0 ? 0 : (tipEnd - now + 86399) / 86400;

		// Maintenance: every zhouqi months from the last one (or the purchase, or when the card was made).
		int zhouqi = Integer.parseInt(policy.optString("zhouqi", "0"));
		String lastBaoyang = d.optString("last_baoyang", "0");
		String tuijian = "0";
		if (zhouqi > 0) {
			long base = Json.seconds(lastBaoyang);
			if (base == 0) {
				base = goumai > 0 ? goumai : Json.seconds(d.optString("created", "0"));
			}
			tuijian = String.valueOf(Json.plusMonths(base, zhouqi));
		}

		JSONObject video = policy.optJSONObject("video_book");
		String ebook = policy.optString("ebook_url");

		// Latest repair of this appliance.
		JSONObject repair = null;
		for (JSONObject r : u.repairs) {
			if (r.optString("did").equals(d.optString("did"))) {
				repair = r;
			}
		}

		return Json.obj("beizhu_name", d.optString("beizhu_name"), "did", d.optString("did"), "pid", pid, "lid", lid,
				"xid", d.optString("xid", "0"), "pid_name", Store.pinpaiName(pid), "lid_name", Store.pinleiName(lid),
				"xid_name", d.optString("xid_name", "未知"), "goumai", goumai > 0 ? String.valueOf(goumai) : "0",
				"last_weixiu", repair == null ? "0" : repair.optString("timestamp", "0"), "wxbx_jiezhi", jiezhi,
				"is_baoyang", zhouqi > 0 ? "1" : "0", "last_baoyang", lastBaoyang, "tuijian_baoyang", tuijian,
				"tip_tianshu", String.valueOf(tipDays), "tip_xiangmu", tipName,
				"is_ebook", ebook.isEmpty() ? "0" : "1", "ebook_url", ebook,
				"is_video_book", video == null ? "0" : "1",
				"video_book", video == null ? Json.obj("body", "", "title", "", "url", "") : Json.pick(video, "body", "title", "url"),
				"is_weixiu", repair == null ? "0" : repair.optString("is_weixiu", "0"),
				"allow_weizhi", repair == null ? "0" : repair.optString("allow_weizhi", "0"),
				"bid", repair == null ? "0" : repair.optString("bid"),
				"wx_state", repair == null ? "未进行维修" : repair.optString("zhuangtai"));
	}

	/** The session user's second-hand listings, newest first (UidParser.getErs). */
	static JSONObject ershouList(Req req) throws JSONException {
		JSONArray list = new JSONArray();
		List<JSONObject> all = new ArrayList<>(req.user.ershou);
		Collections.reverse(all);
		for (JSONObject e : all) {
			list.put(Json.obj("ershou_id", e.optString("ershou_id"), "pid", e.optString("pid"), "lid", e.optString("lid"),
					"xid", e.optString("xid", "0"), "zhuangtai", e.optString("zhuangtai"), "xinghao", e.optString("xinghao"),
					"pinpai", Store.pinpaiName(e.optString("pid")), "pinlei", Store.pinleiName(e.optString("lid"))));
		}
		return Json.ok("list", list);
	}

	/**
	 * Service outlets: the user's own outlet (m_uid) as "item" (UidParser.getGj), else, per brand of the user's
	 * appliances, the outlets serving it in the user's city as "list" (UidParser.getPpGj).
	 */
	static JSONObject guanjiaList(Req req) throws JSONException {
		User u = req.user;
		JSONObject own = u.mUid.equals("0") ? null : Store.find("outlets", "m_uid", u.mUid);
		if (own != null) {
			JSONObject item = Json.pick(own, "m_uid", "name", "weixin", "lianxiren", "dizhi");
			item.put("dianhua", own.getJSONArray("dianhua"));
			return Json.ok("item", item);
		}
		List<String> pids = new ArrayList<>();
		for (JSONObject d : u.devices) {
			if (!pids.contains(d.optString("pid"))) {
				pids.add(d.optString("pid"));
			}
		}
		JSONArray list = new JSONArray();
		for (String pid : pids) {
			JSONArray items = new JSONArray();
			for (JSONObject o : Store.all("outlets")) {
				boolean city = u.shiId.isEmpty() || o.optString("shi_id").equals(u.shiId);
				if (city && contains(o.getJSONArray("pids"), pid)) {
					JSONObject item = Json.pick(o, "m_uid", "name", "weixin", "lianxiren");
					item.put("dianhua", o.getJSONArray("dianhua"));
					items.put(item);
				}
			}
			if (items.length() > 0) {
				list.put(Json.obj("pinpai", Store.pinpaiName(pid), "items", items));
			}
		}
		return Json.ok("list", list);
	}

	static boolean contains(JSONArray a, String value) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.optString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** All categories (PinLeiParser): {id (= lid), name}. */
	static JSONObject pinlei(Req req) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject c : Store.all("pinlei")) {
			list.put(Json.obj("id", c.optString("lid"), "name", c.optString("name")));
		}
		return Json.ok("list", list);
	}

	/** Brands of category lid (PinPaiParser): {id (= pid), name}. */
	static JSONObject pinpai(Req req) throws JSONException {
		String lid = req.p("lid");
		if (lid.isEmpty()) {
			return Json.fail("601");
		}
		JSONArray list = new JSONArray();
		JSONObject category = Store.find("pinlei", "lid", lid);
		JSONArray pids = category == null ? new JSONArray() : category.getJSONArray("pids");
		for (int i = 0; i < pids.length(); i++) {
			String pid = pids.getString(i);
			list.put(Json.obj("id", pid, "name", Store.pinpaiName(pid)));
		}
		return Json.ok("list", list);
	}
}
