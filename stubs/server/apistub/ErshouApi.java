// Stand-in for the app's API server: the session user's second-hand requests (二手处理, server-api.md §3.6): add with
// photos (multipart; the photos are kept and served back), update, detail, delete. The list is DeviceApi.ershouList.
package apistub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ErshouApi {

	private ErshouApi() {
	}

	/**
	 * A new request (受理中) from the form: contact copied from the address profile_id, the photos files[image_0] ...
	 * files[image_{image_count-1}], the handling outlet the first one of the address's city that serves the brand
	 * (else any of that city). Fails without a category or with an address that is not the user's.
	 */
	static JSONObject add(Req req) throws JSONException {
		JSONObject address = AddressApi.find(req);
		if (address == null || req.p("lid").isEmpty()) {
			return Json.fail("601");
		}
		req.user.ershou.add(fill(req, address, Json.obj("ershou_id", Store.newId("ershou_id", 61), "status_id", "21",
				"zhuangtai", "受理中", "xid", "0", "created", String.valueOf(Store.now()))));
		return Json.ok();
	}

	/** One of the user's requests edited: the form's fields and photos replace its own; id and status stay. */
	static JSONObject update(Req req) throws JSONException {
		JSONObject e = find(req);
		JSONObject address = AddressApi.find(req);
		if (e == null || address == null || req.p("lid").isEmpty()) {
			return Json.fail("601");
		}
		fill(req, address, e);
		return Json.ok();
	}

	/** The form's fields, contact, photos and outlet, put into e. */
	private static JSONObject fill(Req req, JSONObject address, JSONObject e) throws JSONException {
		JSONArray images = new JSONArray();
		for (int i = 0; i < req.num("image_count", 0); i++) {
			String url = CardApi.keep(req, "files[image_" + i + "]");
			if (url != null) {
				images.put(Json.obj("fid", url.substring(CardApi.UPLOAD_URL.length(), url.length() - 4), "url", url));
			}
		}
		return e.put("lid", req.p("lid")).put("pid", req.p("pid")).put("xinghao", req.p("xinghao"))
				.put("goumai", req.p("goumai")).put("miaoshu", req.p("miaoshu")).put("xingming", address.optString("name"))
				.put("dizhi", address.optString("dizhi")).put("shouji", address.optString("shouji")).put("images", images)
				.put("weixiudian", outlet(address.optString("shi_id"), req.p("pid")));
	}

	/** The outlet as the detail shows it: name, contact, phones joined by two spaces; blank when the city has none. */
	private static JSONObject outlet(String shiId, String pid) throws JSONException {
		JSONObject found = null;
		for (JSONObject o : Store.all("outlets")) {
			// in the city: the first that serves the brand, else any
			if (o.optString("shi_id").equals(shiId) && (found == null || !DeviceApi.contains(found.getJSONArray("pids"), pid))) {
				found = o;
			}
		}
		if (found == null) {
			return Json.obj("name", "", "lianxiren", "", "dianhua", "");
		}
		JSONArray phones = found.getJSONArray("dianhua");
		StringBuilder dianhua = new StringBuilder();
		for (int i = 0; i < phones.length(); i++) {
			dianhua.append(i == 0 ? "" : "  ").append(phones.getString(i));
		}
		return Json.obj("name", found.optString("name"), "lianxiren", found.optString("lianxiren"), "dianhua",
				dianhua.toString());
	}

	/** One of the user's requests as "item" (UidParser.getErShou), names of category and brand from the catalogue. */
	static JSONObject get(Req req) throws JSONException {
		JSONObject e = find(req);
		if (e == null) {
			return Json.fail("601");
		}
		JSONObject item = Json.pick(e, "ershou_id", "status_id", "xingming", "dizhi", "shouji", "pid", "lid", "xid",
				"zhuangtai", "xinghao", "goumai", "miaoshu");
		item.put("pinlei", Store.pinleiName(e.optString("lid"))).put("pinpai", Store.pinpaiName(e.optString("pid")));
		item.put("images", e.getJSONArray("images")).put("weixiudian", e.getJSONObject("weixiudian"));
		return Json.ok("item", item);
	}

	/** Withdraws one of the user's requests. */
	static JSONObject delete(Req req) throws JSONException {
		JSONObject e = find(req);
		if (e == null) {
			return Json.fail("601");
		}
		req.user.ershou.remove(e);
		return Json.ok();
	}

	private static JSONObject find(Req req) {
		for (JSONObject e : req.user.ershou) {
			if (e.optString("ershou_id").equals(req.p("ershou_id"))) {
				return e;
			}
		}
		return null;
	}
}
