// Stand-in for the app's API server: the session user's addresses ("profile", server-api.md §3.8). Region names
// (chengshi) come from the app's own region table, src/main/resources/kehu.db, read with sqlite-jdbc.
package apistub;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AddressApi {

	static final String REGIONS = "src/main/resources/kehu.db";
	/** The form's fields that an address keeps as sent. */
	private static final String[] FIELDS = { "name", "shouji", "sheng_id", "shi_id", "xian_id", "dizhi" };

	private AddressApi() {
	}

	/** "省 市 区县" of three region codes that belong together, or null. */
	static String chengshi(String shengId, String shiId, String xianId) throws SQLException {
		// The driver itself, not DriverManager: the server's threads may carry a test class loader.
		try (Connection db = new org.sqlite.JDBC().connect("jdbc:sqlite:" + REGIONS, new Properties());
				PreparedStatement q = db.prepareStatement("select p.name, c.name, x.name from Province p, City_Pro c, Xian x"
						+ " where p.sheng_id = ? and c.shi_id = ? and c.sheng_id = p.sheng_id"
						+ " and x.xian_id = ? and x.shi_id = c.shi_id")) {
			q.setString(1, shengId);
			q.setString(2, shiId);
			q.setString(3, xianId);
			try (ResultSet r = q.executeQuery()) {
				return r.next() ? r.getString(1) + " " + r.getString(2) + " " + r.getString(3) : null;
			}
		}
	}

	/** The user's addresses, the default first (UidParser.getAddress). */
	static JSONObject list(Req req) throws JSONException {
		List<JSONObject> rows = new ArrayList<>(req.user.addresses);
		rows.sort(Comparator.comparing(a -> !a.optString("moren").equals("1")));
		JSONArray list = new JSONArray();
		for (JSONObject a : rows) {
			list.put(Json.pick(a, "sheng_id", "shi_id", "xian_id", "uid", "name", "shouji", "dizhi", "moren",
					"timestamp", "profile_id", "chengshi"));
		}
		return Json.ok("list", list);
	}

	static JSONObject add(Req req) throws Exception {
		JSONObject a = Json.obj("profile_id", Store.newId("profile_id", 501), "uid", req.user.uid, "moren", "0",
				"timestamp", String.valueOf(Store.now()));
		if (!fill(req, a)) {
			return Json.fail("601");
		}
		req.user.addresses.add(a);
		return Json.ok();
	}

	/** Same fields as add, plus profile_id; moren=1 (the list's marker) makes it the default. */
	static JSONObject update(Req req) throws Exception {
		JSONObject a = find(req);
		return a != null && fill(req, a) ? Json.ok() : Json.fail("601");
	}

	static JSONObject delete(Req req) throws JSONException {
		JSONObject a = find(req);
		if (a == null) {
			return Json.fail("601");
		}
		req.user.addresses.remove(a);
		return Json.ok();
	}

	static JSONObject find(Req req) {
		for (JSONObject a : req.user.addresses) {
			if (a.optString("profile_id").equals(req.p("profile_id"))) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Copies the form onto the address; false, copying nothing, without a name, a phone or a known region.
	 * moren=1 makes it the user's one default; moren=0 (all the edit form sends) leaves the default as it is.
	 */
	private static boolean fill(Req req, JSONObject a) throws Exception {
		String chengshi = chengshi(req.p("sheng_id"), req.p("shi_id"), req.p("xian_id"));
		if (chengshi == null || req.p("name").isEmpty() || req.p("shouji").isEmpty()) {
			return false;
		}
		for (String k : FIELDS) {
			a.put(k, req.p(k));
		}
		a.put("chengshi", chengshi);
		if (req.p("moren").equals("1")) {
			for (JSONObject other : req.user.addresses) {
				other.put("moren", "0");
			}
			a.put("moren", "1");
		}
		return true;
	}

	/**
	 * The old contact list (常用联系方式) is the same addresses: goumaiop=get lists them (cid = profile_id, moren "yes" on
	 * the default), goumaiop=del deletes the address cid, goumaiop=setmr makes it the default.
	 */
	static JSONObject contacts(Req req) throws JSONException {
		if (req.p("goumaiop").equals("get")) {
			JSONArray list = new JSONArray();
			for (JSONObject a : req.user.addresses) {
				list.put(Json.obj("cid", a.optString("profile_id"), "name", a.optString("name"), "mobile", a.optString("shouji"),
						"address", a.optString("chengshi") + " " + a.optString("dizhi"),
						"moren", a.optString("moren").equals("1") ? "yes" : "no"));
			}
			return Json.ok("list", list);
		}
		JSONObject a = null;
		for (JSONObject each : req.user.addresses) {
			a = each.optString("profile_id").equals(req.p("cid")) ? each : a;
		}
		if (a == null) {
			return Json.fail("601");
		}
		if (req.p("goumaiop").equals("del")) {
			req.user.addresses.remove(a);
		} else if (req.p("goumaiop").equals("setmr")) {
			for (JSONObject other : req.user.addresses) {
				other.put("moren", "0");
			}
			a.put("moren", "1");
		} else {
			return Json.fail("601");
		}
		return Json.ok();
	}
}
