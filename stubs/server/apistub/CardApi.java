// Stand-in for the app's API server: one warranty card and what hangs off it — add/edit (multipart, photos kept and
// served back), detail, purchase date, delete, after-sales policy, maintenance reset, consumables, model reviews, and
// the manual page (server-api.md §3.3.3-3.3.8, §3.4.8-3.4.10, §3.5).
package apistub;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

final class CardApi {

	/** Path prefixes of the uploaded photos and of the manual pages (served by {@link #file}). */
	static final String UPLOAD = "/upload/";
	static final String MANUAL = "/manual/";
	/** Where uploaded photos are served (a host of stubs/hosts). */
	static final String UPLOAD_URL = "http://app.service.example" + UPLOAD;
	/** A consumable is due ("isred") this many seconds before its date. */
	private static final long DUE = 30 * 86400L;

	/** Models made from the model text of the cards: xid, lid, pid, name. */
	static final List<JSONObject> models = new ArrayList<>();
	/** Reviews: cid, xid, did, lid, pid, uid, comment, cbody, timestamp, approved, votes {uid: cdz}. */
	static final List<JSONObject> comments = new ArrayList<>();
	/** Uploaded photos by file name. */
	static final Map<String, byte[]> files = new HashMap<>();

	private CardApi() {
	}

	static JSONObject device(User u, String did) {
		for (JSONObject d : u.devices) {
			if (d.optString("did").equals(did)) {
				return d;
			}
		}
		return null;
	}

	/** The model of this text under lid/pid, made on first use; "" = unknown ("0"). */
	private static String xid(String lid, String pid, String name) throws JSONException {
		if (name.isEmpty()) {
			return "0";
		}
		for (JSONObject m : models) {
			if (m.optString("lid").equals(lid) && m.optString("pid").equals(pid) && m.optString("name").equals(name)) {
				return m.optString("xid");
			}
		}
		String xid = Store.newId("xid", 501);
		models.add(Json.obj("xid", xid, "lid", lid, "pid", pid, "name", name));
		return xid;
	}

	/** Purchase date as the client sends it (yyyy-MM-dd, China time) or unix seconds; "0" when none. */
	private static String goumai(String text) {
		if (text.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			LocalDate date = LocalDate.parse(text, DateTimeFormatter.ofPattern("y-M-d"));
			return String.valueOf(date.atStartOfDay(ZoneId.of("Asia/Shanghai")).toEpochSecond());
		}
		return text.matches("\\d+") ? text : "0";
	}

	/** Keeps an uploaded photo of the request's part; its URL, or null when the part is absent. */
	static String keep(Req req, String part) {
		byte[] bytes = req.files.get(part);
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		String name = Store.newId("file", 1) + ".jpg";
		files.put(name, bytes);
		return UPLOAD_URL + name;
	}

	/** A new card of the user for lid/pid and the model text, without purchase date, note or photos. */
	static JSONObject newCard(User u, String lid, String pid, String xinghao) throws JSONException {
		JSONObject d = Json.obj("did", Store.newId("did", 3001), "created", String.valueOf(Store.now()), "last_baoyang", "0",
				"fapiao_url", "", "mingpai_url", "", "lid", lid, "pid", pid, "xid", xid(lid, pid, xinghao),
				"xid_name", xinghao.isEmpty() ? "未知" : xinghao, "goumai", "0", "beizhu_name", "");
		u.devices.add(d);
		return d;
	}

	/**
	 * did "0" (or "-1", from a referral) makes a card of lid/pid, another did edits that card of the user. Photos are
	 * replaced only when upload_fapiao / upload_mingpai is "1" and the file part files[fapiao] / files[mingpai] came.
	 */
	static JSONObject add(Req req) throws JSONException {
		User u = req.user;
		String did = req.p("did");
		JSONObject d;
		if (did.isEmpty() || did.equals("0") || did.equals("-1")) {
			if (req.p("lid").isEmpty() || req.p("pid").isEmpty()) {
				return Json.fail("601");
			}
			d = newCard(u, req.p("lid"), req.p("pid"), req.p("xinghao"));
		} else {
			d = device(u, did);
			if (d == null) {
				return Json.fail("502");
			}
		}
		if (!req.p("lid").isEmpty()) {
			d.put("lid", req.p("lid")).put("pid", req.p("pid"));
		}
		String xinghao = req.p("xinghao");
		d.put("xid", xid(d.optString("lid"), d.optString("pid"), xinghao));
		d.put("xid_name", xinghao.isEmpty() ? "未知" : xinghao);
		d.put("goumai", goumai(req.p("goumai")));
		d.put("beizhu_name", req.p("beizhu"));
		for (String photo : new String[] { "fapiao", "mingpai" }) {
			String url = req.p("upload_" + photo).equals("1") ? keep(req, "files[" + photo + "]") : null;
			if (url != null) {
				d.put(photo + "_url", url);
			}
		}
		return Json.ok("did", d.optString("did"));
	}

	/** One card with the list's fields, its photos, maintenance period, consumables flags and its latest repair. */
	static JSONObject status(Req req) throws JSONException {
		User u = req.user;
		JSONObject d = device(u, req.p("did"));
		if (d == null) {
			return Json.fail("502");
		}
		JSONObject info = DeviceApi.deviceItem(u, d);
		JSONObject repair = null;
		for (JSONObject r : u.repairs) {
			if (r.optString("did").equals(d.optString("did"))) {
				repair = r;
			}
		}
		JSONObject r = repair == null ? new JSONObject() : repair;
		List<JSONObject> supplies = supplies(d);
		boolean expire = false;
		for (JSONObject s : supplies) {
			expire |= s.optString("isred").equals("1");
		}
		info.put("fapiao_url", d.optString("fapiao_url")).put("mingpai_url", d.optString("mingpai_url"))
				.put("zhouqi", Store.policy(d.optString("lid"), d.optString("pid")).optString("zhouqi", "0"))
				.put("issupplies", supplies.isEmpty() ? "0" : "1").put("isexpire", expire ? "1" : "0")
				.put("zhuangtai", r.optString("zhuangtai", "未报修"))
				.put("allow_online_pay", r.optString("allow_online_pay", "0"))
				.put("online_pay_jiage", r.optString("online_pay_jiage", "0.00"))
				.put("g_uids", r.optJSONArray("g_uids") == null ? new JSONArray() : r.getJSONArray("g_uids"))
				.put("stamp_wancheng", r.optString("stamp_wancheng")).put("weixiu_cuoshi", r.optString("weixiu_cuoshi"))
				.put("bx_riqi", r.optString("bx_riqi")).put("bx_fanwei", r.optString("bx_fanwei"));
		return Json.ok("info", info);
	}

	/** Sets the purchase date of one card (ChangBaoActivity's date picker). */
	static JSONObject setGoumai(Req req) throws JSONException {
		JSONObject d = device(req.user, req.p("did"));
		String goumai = goumai(req.p("goumai"));
		if (d == null || goumai.equals("0")) {
			return Json.fail(d == null ? "502" : "601");
		}
		d.put("goumai", goumai);
		return Json.ok();
	}

	/** Sets the note of one card (BeiZhuService of the old appliance detail, DianQiDetailActivity). */
	static JSONObject beizhu(Req req) throws JSONException {
		JSONObject d = device(req.user, req.p("did"));
		if (d == null) {
			return Json.fail("502");
		}
		d.put("beizhu_name", req.p("beizhu"));
		return Json.ok();
	}

	/** Deletes one card; its repairs stay. */
	static JSONObject delete(Req req) throws JSONException {
		JSONObject d = device(req.user, req.p("did"));
		if (d == null) {
			return Json.fail("502");
		}
		req.user.devices.remove(d);
		return Json.ok();
	}

	/**
	 * The policy of lid/pid: first the brand's hotline row (leibie 15, the numbers split by two spaces, "暂无" when the
	 * brand has none), then the warranty rows (leibie 11) with their months.
	 */
	static JSONObject shouhou(Req req) throws JSONException {
		JSONObject brand = Store.find("pinpai", "pid", req.p("pid"));
		JSONArray list = new JSONArray();
		list.put(Json.obj("leibie", "15", "name", "服务热线", "shijian", "0", "shuoming",
				brand == null || brand.optString("rexian").isEmpty() ? "暂无" : brand.optString("rexian")));
		JSONArray rows = Store.policy(req.p("lid"), req.p("pid")).getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			list.put(Json.obj("leibie", row.optString("leibie"), "name", row.optString("name"), "shijian",
					row.optString("shijian"), "shuoming", row.optString("name") + "自购买之日起保修" + row.optString("shijian") + "个月。"));
		}
		return Json.ok("list", list);
	}

	/** Cleaned now: the next cleaning is one maintenance period (zhouqi months) from now, "0" when there is none. */
	static JSONObject baoyangReset(Req req) throws JSONException {
		JSONObject d = device(req.user, req.p("did"));
		if (d == null) {
			return Json.fail("502");
		}
		int zhouqi = Integer.parseInt(Store.policy(d.optString("lid"), d.optString("pid")).optString("zhouqi", "0"));
		long now = Store.now();
		d.put("last_baoyang", String.valueOf(now));
		return Json.ok("tuijian_baoyang", zhouqi > 0 ? String.valueOf(Json.plusMonths(now, zhouqi)) : "0");
	}

	/**
	 * The consumables of a card's category (seed "haocai"): next change = last change (or purchase, or when the card
	 * was made) + change months; red within 30 days of it.
	 */
	private static List<JSONObject> supplies(JSONObject d) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		JSONObject changed = d.optJSONObject("supplies");
		for (JSONObject h : Store.all("haocai")) {
			if (!h.optString("lid").equals(d.optString("lid"))) {
				continue;
			}
			long base = changed == null ? 0 : Json.seconds(changed.optString(h.optString("suplid")));
			if (base == 0) {
				base = Json.seconds(d.optString("goumai"));
			}
			if (base == 0) {
				base = Json.seconds(d.optString("created"));
			}
			long next = Json.plusMonths(base, Integer.parseInt(h.optString("change")));
			list.add(Json.obj("change", h.optString("change"), "sname", h.optString("sname"), "nextime",
					String.valueOf(next), "isred", next - Store.now() <= DUE ? "1" : "0", "buyurl", h.optString("buyurl"),
					"suplid", h.optString("suplid")));
		}
		return list;
	}

	static JSONObject getSupplies(Req req) throws JSONException {
		JSONObject d = device(req.user, req.p("did"));
		if (d == null) {
			return Json.fail("502");
		}
		return Json.ok("data", Json.obj("xinghao", d.optString("xid_name", "未知"), "buydate", d.optString("goumai", "0"),
				"beizhu", d.optString("beizhu_name"), "supplies", new JSONArray(supplies(d))));
	}

	/** One consumable of the card was changed now. */
	static JSONObject retiming(Req req) throws JSONException {
		JSONObject d = device(req.user, req.p("did"));
		String suplid = req.p("suplid");
		if (d == null || Store.find("haocai", "suplid", suplid) == null) {
			return Json.fail("502");
		}
		if (d.optJSONObject("supplies") == null) {
			d.put("supplies", new JSONObject());
		}
		d.getJSONObject("supplies").put(suplid, String.valueOf(Store.now()));
		return Json.ok();
	}

	/** isdz of the user's vote: "2" liked, "1" disliked, "0" none. */
	private static String isdz(JSONObject c, User u) {
		String cdz = u == null ? null : c.optJSONObject("votes").optString(u.uid, null);
		return cdz == null ? "0" : cdz.equals("1") ? "2" : "1";
	}

	private static int count(JSONObject votes, String cdz) throws JSONException {
		int n = 0;
		for (Iterator<String> uids = votes.keys(); uids.hasNext();) {
			n += votes.getString(uids.next()).equals(cdz) ? 1 : 0;
		}
		return n;
	}

	/** Approved reviews of a model, keyed by cid; the reviewer as nickname or mobile. */
	static JSONObject getComments(Req req) throws JSONException {
		JSONObject data = new JSONObject();
		for (JSONObject c : comments) {
			if (c.optString("xid").equals(req.p("xid")) && c.optString("approved").equals("1")) {
				User author = Store.usersByUid.get(c.optString("uid"));
				JSONObject votes = c.getJSONObject("votes");
				data.put(c.optString("cid"), Json.obj("cbody", c.optString("cbody"), "dccou", String.valueOf(count(votes, "0")),
						"dzcou", String.valueOf(count(votes, "1")), "isdz", isdz(c, req.user), "timestamp",
						c.optString("timestamp"), "uid", c.optString("uid"),
						"name", author == null ? "" : author.nice.isEmpty() ? author.mobile : author.nice));
			}
		}
		return Json.ok("data", data);
	}

	/** A review of the model of one of the user's cards (comment 0/1/2, text); it waits for approval. */
	static JSONObject comment(Req req) throws JSONException {
		JSONObject d = device(req.user, req.p("did"));
		String comment = req.p("comment");
		if (d == null || req.p("cbody").isEmpty() || !comment.matches("[012]") || d.optString("xid").equals("0")) {
			return Json.fail("601");
		}
		comments.add(Json.obj("cid", Store.newId("cid", 71), "xid", d.optString("xid"), "did", d.optString("did"),
				"lid", d.optString("lid"), "pid", d.optString("pid"), "uid", req.user.uid, "comment", comment,
				"cbody", req.p("cbody"), "timestamp", String.valueOf(Store.now()), "approved", "0", "votes", new JSONObject()));
		return Json.ok();
	}

	/** Likes (cdz 1) or dislikes (cdz 0) an approved review, once per user; the new counts. */
	static JSONObject commentDz(Req req) throws JSONException {
		JSONObject c = null;
		for (JSONObject o : comments) {
			if (o.optString("cid").equals(req.p("cid")) && o.optString("approved").equals("1")) {
				c = o;
			}
		}
		String cdz = req.p("cdz");
		if (c == null || !cdz.matches("[01]") || c.getJSONObject("votes").has(req.user.uid)) {
			return Json.fail(c == null ? "502" : "601");
		}
		JSONObject votes = c.getJSONObject("votes").put(req.user.uid, cdz);
		return Json.ok("data", Json.obj("dzcou", String.valueOf(count(votes, "1")), "dccou", String.valueOf(count(votes, "0"))));
	}

	/** An uploaded photo (UPLOAD + name) or a manual page (MANUAL + lid + ".html"), or 404. */
	static void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] bytes;
		synchronized (Store.class) {
			try {
				bytes = path.startsWith(UPLOAD) ? files.get(path.substring(UPLOAD.length()))
						: manual(path.substring(MANUAL.length()));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		if (bytes == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", path.startsWith(UPLOAD) ? "image/jpeg" : "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The digital manual of a category ("<lid>.html"): its warranty items and maintenance period. */
	private static byte[] manual(String name) throws JSONException {
		String lid = name.replace(".html", "");
		String category = Store.pinleiName(lid);
		if (category.isEmpty()) {
			return null;
		}
		JSONObject policy = Store.policy(lid, "");
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(category)
				.append("数字说明书</title></head><body><h1>").append(category).append("数字说明书</h1><h2>保修</h2>");
		JSONArray rows = policy.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			html.append("<p>").append(rows.getJSONObject(i).optString("name")).append("：")
					.append(rows.getJSONObject(i).optString("shijian")).append("个月</p>");
		}
		String zhouqi = policy.optString("zhouqi", "0");
		html.append("<h2>保养</h2><p>").append(zhouqi.equals("0") ? "无需定期保养。" : "建议每" + zhouqi + "个月清洁保养一次。")
				.append("</p></body></html>");
		return html.toString().getBytes(StandardCharsets.UTF_8);
	}
}
