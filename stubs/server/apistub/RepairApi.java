// Stand-in for the app's API server: repairs (报修, server-api.md §3.4.1-3.4.7) — a request filed by the user, its
// list and detail, the repairman and his position, rating and complaint — and what the service outlet's side does
// to a request (accept, send a repairman, report his position, finish, price, answer a complaint), which only a
// test's own call makes (ApiServer.acceptRepair and the rest).
package apistub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RepairApi {

	/** Position reports of each repairman (g_uid), oldest first: jingdu, weidu, time. */
	static final Map<String, List<JSONObject>> positions = new HashMap<>();

	private RepairApi() {
	}

	private static JSONObject repair(User u, String bid) {
		for (JSONObject r : u.repairs) {
			if (r.optString("bid").equals(bid)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * type 15 报修, 11 维修询价, 19 清洗; the appliance is the user's card did, else a new card of lid/pid and the model
	 * text. The request waits for an outlet; the answer carries did and bid.
	 */
	static JSONObject add(Req req) throws JSONException {
		User u = req.user;
		if (!req.p("type").matches("11|15|19") || req.p("lid").isEmpty() || req.p("pid").isEmpty()
				|| req.p("dizhi").isEmpty()) {
			return Json.fail("601");
		}
		String did = req.p("did");
		JSONObject d = did.isEmpty() ? CardApi.newCard(u, req.p("lid"), req.p("pid"), req.p("xinghao")) : CardApi.device(u, did);
		if (d == null) {
			return Json.fail("502");
		}
		String now = String.valueOf(Store.now());
		JSONObject r = Json.obj("bid", Store.newId("bid", 880), "did", d.optString("did"), "lid", d.optString("lid"),
				"pid", d.optString("pid"), "xid", d.optString("xid"), "xid_name", d.optString("xid_name"),
				"type", req.p("type"), "sheng_id", req.p("sheng_id"), "shi_id", req.p("shi_id"), "xian_id", req.p("xian_id"),
				"dizhi", req.p("dizhi"), "shuoming", req.p("shuoming"), "timestamp", now, "bx_riqi", now, "bx_fanwei", "",
				"is_weixiu", "1", "zhuangtai", "等待受理", "m_uid", "", "g_uids", new JSONArray(), "allow_weizhi", "0",
				"jiage", "0.00", "allow_online_pay", "0", "online_pay_jiage", "0.00", "online_pay", "0", "pay_stamp", "0",
				"allow_tousu", "1", "is_tousu", "0", "tousu_content", "", "tousu_stamp", "", "tousu_chuli", "",
				"stamp_wancheng", "", "weixiu_cuoshi", "");
		u.repairs.add(r);
		return Json.ok("did", d.optString("did"), "bid", r.optString("bid"));
	}

	/** The repairs of one appliance of the user, newest first (UidParser.getbaoxius). */
	static JSONObject list(Req req) throws JSONException {
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject r : req.user.repairs) {
			if (r.optString("did").equals(req.p("did"))) {
				all.add(r);
			}
		}
		Collections.reverse(all);
		JSONArray list = new JSONArray();
		for (JSONObject r : req.page(all, 99)) {
			list.put(Json.pick(r, "did", "pid", "lid", "xid", "bid", "xid_name", "timestamp")
					.put("pid_name", Store.pinpaiName(r.optString("pid"))).put("lid_name", Store.pinleiName(r.optString("lid"))));
		}
		return Json.ok("list", list);
	}

	/** One repair of the user with its outlet (empty until one accepts it) and repairmen (UidParser.getDevList). */
	static JSONObject get(Req req) throws JSONException {
		JSONObject r = repair(req.user, req.p("bid"));
		if (r == null) {
			return Json.fail("502");
		}
		JSONObject outlet = Store.find("outlets", "m_uid", r.optString("m_uid"));
		JSONObject info = Json.pick(r, "bid", "did", "lid", "pid", "xid", "xid_name", "jiage", "online_pay", "pay_stamp",
				"allow_tousu", "is_tousu", "tousu_content", "tousu_stamp", "tousu_chuli", "timestamp", "is_weixiu",
				"zhuangtai", "allow_online_pay", "online_pay_jiage", "allow_weizhi", "stamp_wancheng", "weixiu_cuoshi",
				"bx_riqi", "bx_fanwei");
		info.put("lid_name", Store.pinleiName(r.optString("lid"))).put("pid_name", Store.pinpaiName(r.optString("pid")))
				.put("weixiudian", Json.obj("dianhua", outlet == null ? "" : outlet.getJSONArray("dianhua").optString(0),
						"name", outlet == null ? "" : outlet.optString("name"),
						"lianxiren", outlet == null ? "" : outlet.optString("lianxiren")))
				.put("g_uids", r.getJSONArray("g_uids"));
		return Json.ok("info", info);
	}

	/** The repairman g_uid when he was sent to one of the user's repairs, else null. */
	private static JSONObject worker(User u, String gUid) throws JSONException {
		for (JSONObject r : u.repairs) {
			JSONArray gUids = r.getJSONArray("g_uids");
			for (int i = 0; i < gUids.length(); i++) {
				if (gUids.getString(i).equals(gUid)) {
					return Store.find("workers", "g_uid", gUid);
				}
			}
		}
		return null;
	}

	/** A repairman of one of the user's repairs: name, birthday and mobile (shouji, and phone for WorkerInfoParser). */
	static JSONObject workerInfo(Req req) throws JSONException {
		JSONObject w = worker(req.user, req.p("g_uid"));
		if (w == null) {
			return Json.fail("502");
		}
		return Json.ok("data", Json.pick(w, "name", "shengri", "shouji").put("phone", w.optString("shouji")));
	}

	/** The latest count positions (newest first) of the repairman uid of one of the user's repairs. */
	static JSONObject weizhi(Req req) throws JSONException {
		String gUid = req.p("uid");
		if (worker(req.user, gUid) == null) {
			return Json.fail("502");
		}
		List<JSONObject> all = new ArrayList<>(positions.getOrDefault(gUid, new ArrayList<>()));
		Collections.reverse(all);
		return Json.ok("points", new JSONArray(all.subList(0, Math.min(all.size(), Math.max(0, req.num("count", 1))))));
	}

	/**
	 * Rates a finished repair (is_weixiu 2 → 3; the old WxbxActivity looks for "已维修完成"): time, quality and
	 * attitude, each 10, 60 or 100.
	 */
	static JSONObject dianping(Req req) throws JSONException {
		JSONObject r = repair(req.user, req.p("bid"));
		String[] keys = { "shijian_id", "zhiliang_id", "taidu_id" };
		for (String k : keys) {
			if (!req.p(k).matches("10|60|100")) {
				return Json.fail("601");
			}
		}
		if (r == null || !r.optString("is_weixiu").equals("2")) {
			return Json.fail("502");
		}
		for (String k : keys) {
			r.put(k, req.p(k));
		}
		r.put("is_weixiu", "3").put("zhuangtai", "已维修完成，已评价");
		return Json.ok();
	}

	/** A complaint about one of the user's repairs (1 to 300 characters, one per repair): it waits for an answer. */
	static JSONObject tousu(Req req) throws JSONException {
		JSONObject r = repair(req.user, req.p("bid"));
		String content = req.p("content");
		if (r == null || content.isEmpty() || content.length() > 300 || !r.optString("is_tousu").equals("0")) {
			return Json.fail("601");
		}
		r.put("is_tousu", "1").put("tousu_content", content).put("tousu_stamp", String.valueOf(Store.now()));
		return Json.ok();
	}

	/** The repair as a payment target: its price, payable online once. */
	static PayApi.Target payTarget(User u, String bid) {
		JSONObject r = repair(u, bid);
		if (r == null || !r.optString("allow_online_pay").equals("1") || !r.optString("online_pay").equals("0")) {
			return null;
		}
		return new PayApi.Target() {
			public String due() {
				return r.optString("online_pay_jiage");
			}

			public void paid() throws JSONException {
				r.put("online_pay", "1").put("pay_stamp", String.valueOf(Store.now())).put("allow_online_pay", "0");
			}
		};
	}

	// ---- the outlet's side (ApiServer's test-only calls); each returns what it changed ----

	private static JSONObject repair(String bid) {
		for (User u : Store.usersByMobile.values()) {
			JSONObject r = repair(u, bid);
			if (r != null) {
				return r;
			}
		}
		throw new IllegalArgumentException("no repair " + bid);
	}

	/** Outlet mUid (seed "outlets") takes the request. */
	static JSONObject accept(String bid, String mUid) throws JSONException {
		if (Store.find("outlets", "m_uid", mUid) == null) {
			throw new IllegalArgumentException("no outlet " + mUid);
		}
		return repair(bid).put("m_uid", mUid).put("zhuangtai", "维修点已受理");
	}

	/** The outlet sends its repairman gUid (seed "workers"); his position can be seen from now on. */
	static JSONObject send(String bid, String gUid) throws JSONException {
		JSONObject r = repair(bid);
		JSONObject w = Store.find("workers", "g_uid", gUid);
		if (w == null || !w.optString("m_uid").equals(r.optString("m_uid"))) {
			throw new IllegalArgumentException("no repairman " + gUid + " at the outlet of " + bid);
		}
		r.getJSONArray("g_uids").put(gUid);
		return r.put("allow_weizhi", "1").put("zhuangtai", "维修工已出发");
	}

	/** The repairman's phone reports where he is. */
	static JSONObject position(String gUid, String jingdu, String weidu) throws JSONException {
		JSONObject point = Json.obj("jingdu", jingdu, "weidu", weidu, "time", String.valueOf(Store.now()));
		positions.computeIfAbsent(gUid, k -> new ArrayList<>()).add(point);
		return point;
	}

	/** Done, with what was done (weixiu_cuoshi); the user may rate it (the old WxbxActivity looks for "等待进行点评"). */
	static JSONObject finish(String bid, String cuoshi) throws JSONException {
		return repair(bid).put("is_weixiu", "2").put("zhuangtai", "维修完成，等待进行点评").put("weixiu_cuoshi", cuoshi)
				.put("stamp_wancheng", String.valueOf(Store.now())).put("allow_weizhi", "0");
	}

	/** The outlet asks jiage (e.g. "120.00") for it, payable online. */
	static JSONObject price(String bid, String jiage) throws JSONException {
		return repair(bid).put("jiage", jiage).put("online_pay_jiage", jiage).put("allow_online_pay", "1");
	}

	/** The complaint is handled, with this answer. */
	static JSONObject answerComplaint(String bid, String chuli) throws JSONException {
		return repair(bid).put("is_tousu", "2").put("tousu_chuli", chuli);
	}
}
