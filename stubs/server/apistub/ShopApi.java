// Stand-in for the app's API server: the "发现" tab (life articles, ads, recommendations, hot items) and the
// "微店" tab (big categories, channel items, shops around the user) — server-api.md §3.10-3.11.
package apistub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopApi {

	private ShopApi() {
	}

	/** True when a seed row's region (empty parts = any) covers the request's sheng_id/shi_id/xian_id. */
	private static boolean inRegion(JSONObject row, Req req) {
		return covers(row.optString("sheng_id"), req.p("sheng_id")) && covers(row.optString("shi_id"), req.p("shi_id"))
				&& covers(row.optString("xian_id"), req.p("xian_id"));
	}

	private static boolean covers(String rowPart, String asked) {
		return rowPart.isEmpty() || asked.isEmpty() || rowPart.equals(asked);
	}

	/** True when the item's shop is in the request's city (or no city is asked). */
	static boolean inCity(JSONObject item, Req req) throws JSONException {
		JSONObject shop = Store.shop(item.optString("shop_uid"));
		return req.p("shi_id").isEmpty() || (shop != null && shop.optString("shi_id").equals(req.p("shi_id")));
	}

	static String shopName(JSONObject item) throws JSONException {
		JSONObject shop = Store.shop(item.optString("shop_uid"));
		return shop == null ? "" : shop.optString("name");
	}

	/** Local-life articles of the region, pinned first, then newest (UidParser.getSh). */
	static JSONObject shenghuo(Req req) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject a : Store.all("shenghuo")) {
			if (inRegion(a, req)) {
				rows.add(a);
			}
		}
		rows.sort(Comparator.comparing((JSONObject a) -> !a.optString("zhiding").equals("1"))
				.thenComparing(a -> -Json.seconds(a.optString("timestamp"))));
		JSONArray list = new JSONArray();
		for (JSONObject a : req.page(rows, 10)) {
			JSONObject o = Json.pick(a, "click_url", "buju", "biaoqian", "title", "zhiding", "timestamp", "jianjie");
			o.put("image_url", a.getJSONArray("image_url"));
			list.put(o);
		}
		return Json.ok("list", list);
	}

	/** The first count ads of a type (UidParser.getGaos). */
	static JSONObject ad(Req req) throws JSONException {
		int count = req.num("count", Integer.MAX_VALUE);
		JSONArray list = new JSONArray();
		for (JSONObject a : Store.all("ads")) {
			if (list.length() < count && (req.p("type").isEmpty() || a.optString("type").equals(req.p("type")))) {
				list.put(Json.pick(a, "click_url", "image_url"));
			}
		}
		return Json.ok("list", list);
	}

	/** A recommended or hot item as the lists show it: item_id, item_name, image_url, shop_name, tuijianyu, src_uid. */
	private static JSONObject tuijianItem(JSONObject rec, JSONObject item) throws JSONException {
		return Json.obj("item_id", item.optString("item_id"), "item_name", item.optString("name"),
				"image_url", item.optString("image_url"), "shop_name", shopName(item),
				"tuijianyu", rec.optString("tuijianyu"), "src_uid", rec.optString("src_uid"));
	}

	/**
	 * Recommendations for items sold in the user's city: up to count with after-sales guarantee ("包售后"), and up to
	 * count per big category (UidParser.getTuiJians).
	 */
	static JSONObject tuijian(Req req) throws JSONException {
		int count = req.num("count", 10);
		List<JSONObject[]> recs = new ArrayList<>();
		for (JSONObject rec : Store.all("tuijian")) {
			JSONObject item = Store.item(rec.optString("item_id"));
			if (item != null && inCity(item, req)) {
				recs.add(new JSONObject[] { rec, item });
			}
		}
		JSONArray baoshouhou = new JSONArray();
		for (JSONObject[] r : recs) {
			if (baoshouhou.length() < count && r[1].optString("baoshouhou").equals("1")) {
				baoshouhou.put(tuijianItem(r[0], r[1]));
			}
		}
		JSONArray dalei = new JSONArray();
		for (JSONObject d : Store.all("dalei")) {
			JSONArray items = new JSONArray();
			for (JSONObject[] r : recs) {
				if (items.length() < count && r[1].optString("dlid").equals(d.optString("dlid"))) {
					items.put(tuijianItem(r[0], r[1]));
				}
			}
			dalei.put(Json.obj("name", d.optString("name"), "dlid", d.optString("dlid"), "items", items));
		}
		return Json.ok("baoshouhou_list", baoshouhou, "dalei_list", dalei);
	}

	/** Hot items, newest first, paged (UidParser.getBk). */
	static JSONObject baokuan(Req req) throws JSONException {
		List<JSONObject> rows = Store.all("baokuan");
		rows.sort(Comparator.comparing((JSONObject b) -> -Json.seconds(b.optString("timestamp"))));
		JSONArray list = new JSONArray();
		for (JSONObject b : req.page(rows, 50)) {
			JSONObject item = Store.item(b.optString("item_id"));
			if (item != null) {
				list.put(tuijianItem(b, item).put("timestamp", b.optString("timestamp")));
			}
		}
		return Json.ok("list", list);
	}

	/** Big categories (UidParser.getDaLeis). */
	static JSONObject dalei(Req req) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject d : Store.all("dalei")) {
			list.put(Json.pick(d, "dlid", "name"));
		}
		return Json.ok("list", list);
	}

	/**
	 * Items of a channel (pindao 1 两小时达, 2 当日达, 3 上门服务) sold in the user's city, filtered by name, dlid
	 * ("-1" = all), baoshouhou/ershou ("1" = only those), sorted by sort (1 default, 2 sales, 3 price up, 4 price
	 * down), paged (UidParser.getShoPitems).
	 */
	static JSONObject pindao(Req req) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject item : Store.all("items")) {
			boolean match = inCity(item, req)
					&& (req.p("pindao").isEmpty() || item.optString("pindao").equals(req.p("pindao"))) && wanted(item, req);
			if (match) {
				rows.add(item);
			}
		}
		sort(rows, req.p("sort"));
		JSONArray list = new JSONArray();
		for (JSONObject item : req.page(rows, 10)) {
			list.put(spItem(item));
		}
		return Json.ok("list", list);
	}

	/** True when the item fits the request's name, dlid ("-1" or none = all) and baoshouhou/ershou ("1" = only those). */
	static boolean wanted(JSONObject item, Req req) {
		String dlid = req.p("dlid");
		return item.optString("name").contains(req.p("name"))
				&& (dlid.isEmpty() || dlid.equals("-1") || item.optString("dlid").equals(dlid))
				&& (!req.p("baoshouhou").equals("1") || item.optString("baoshouhou").equals("1"))
				&& (!req.p("ershou").equals("1") || item.optString("ershou").equals("1"));
	}

	/** Items in the order sort asks: 2 sales, 3 price up, 4 price down, else as they are. */
	static void sort(List<JSONObject> rows, String sort) {
		if (sort.equals("2")) {
			rows.sort(Comparator.comparing((JSONObject i) -> -Long.parseLong(prices(i)[2])));
		} else if (sort.equals("3")) {
			rows.sort(Comparator.comparing((JSONObject i) -> Double.parseDouble(prices(i)[0])));
		} else if (sort.equals("4")) {
			rows.sort(Comparator.comparing((JSONObject i) -> -Double.parseDouble(prices(i)[0])));
		}
	}

	private static String[] prices(JSONObject item) {
		try {
			return Store.prices(item);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An item row of the channel list: jiage_min, jiage_max, item_id, item_name, image_url, xiaoliang, shop_name, and
	 * src_uid "0" (no recommending shop in a channel list).
	 */
	static JSONObject spItem(JSONObject item) throws JSONException {
		String[] p = Store.prices(item);
		return Json.obj("jiage_min", p[0], "jiage_max", p[1], "item_id", item.optString("item_id"),
				"item_name", item.optString("name"), "image_url", item.optString("image_url"), "xiaoliang", p[2],
				"shop_name", shopName(item), "src_uid", "0");
	}

	/**
	 * Shops in the user's city of a type (1 服务店, 2 商品店), filtered by name, same district first (UidParser.getDianPus).
	 */
	static JSONObject dianpuSearch(Req req) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject s : Store.all("shops")) {
			boolean match = (req.p("shi_id").isEmpty() || s.optString("shi_id").equals(req.p("shi_id")))
					&& (req.p("type").isEmpty() || s.optString("type").equals(req.p("type")))
					&& s.optString("name").contains(req.p("name"));
			if (match) {
				rows.add(s);
			}
		}
		rows.sort(Comparator.comparing((JSONObject s) -> !s.optString("xian_id").equals(req.p("xian_id"))));
		JSONArray list = new JSONArray();
		for (JSONObject s : req.page(rows, 10)) {
			list.put(shopRow(s));
		}
		return Json.ok("list", list);
	}

	/** A shop row of the shop lists: shop_uid, image_url, name, rank, item_count, fav_count (UidParser.getDianPus). */
	static JSONObject shopRow(JSONObject s) throws JSONException {
		String shopUid = s.optString("shop_uid");
		int items = 0;
		for (JSONObject item : Store.all("items")) {
			items += item.optString("shop_uid").equals(shopUid) ? 1 : 0;
		}
		return Json.obj("shop_uid", shopUid, "image_url", s.optString("logo_img_url"), "name", s.optString("name"),
				"rank", s.optString("rank"), "item_count", String.valueOf(items), "fav_count", MallApi.favCount("shop", shopUid));
	}
}
