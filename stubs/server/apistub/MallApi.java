// Stand-in for the app's API server: the mall — recommended-item search, hot words, item detail and reviews,
// a shop's home, categories and items, the user's favourites (server-api.md §3.10.5-3.11.7, §4), and the web
// pages the app opens for articles and items (§3.15.4).
package apistub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MallApi {

	/** The share link of an item (RefreshActivity builds the same one). */
	static final String ITEM_PAGE = "http://app.shopdemo.example/item/";

	private MallApi() {
	}

	/** How many users keep this item or shop (type "item"/"shop") as a favourite. */
	static String favCount(String type, String id) {
		int n = 0;
		for (User u : Store.usersByMobile.values()) {
			n += favs(u, type).contains(id) ? 1 : 0;
		}
		return String.valueOf(n);
	}

	private static List<String> favs(User u, String type) {
		return type.equals("shop") ? u.favShops : u.favItems;
	}

	/** A seed row's list of strings as a JSON array ([] when absent). */
	private static JSONArray strings(JSONObject row, String key) {
		JSONArray a = row.optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	/**
	 * Recommended items sold in the user's city (UidParser.getSearch): filtered as ShopApi.wanted, sorted as sort asks,
	 * paged; tuijian_shop_name is the recommending shop.
	 */
	static JSONObject tuijianSearch(Req req) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		List<JSONObject> recs = new ArrayList<>();
		for (JSONObject rec : Store.all("tuijian")) {
			JSONObject item = Store.item(rec.optString("item_id"));
			if (item != null && ShopApi.inCity(item, req) && ShopApi.wanted(item, req)) {
				rows.add(item);
				recs.add(rec);
			}
		}
		List<JSONObject> sorted = new ArrayList<>(rows);
		ShopApi.sort(sorted, req.p("sort"));
		JSONArray list = new JSONArray();
		for (JSONObject item : req.page(sorted, 10)) {
			JSONObject rec = recs.get(rows.indexOf(item));
			JSONObject src = Store.shop(rec.optString("src_uid"));
			list.put(ShopApi.spItem(item).put("src_uid", rec.optString("src_uid"))
					.put("tuijian_shop_name", src == null ? "" : src.optString("name"))
					.put("tuijianyu", rec.optString("tuijianyu")));
		}
		return Json.ok("list", list);
	}

	/** Hot search words of a big category; "all", "-1" or none = every word (UidParser.getRecis). */
	static JSONObject reci(Req req) throws JSONException {
		String dlid = req.p("dlid");
		boolean all = dlid.isEmpty() || dlid.equals("all") || dlid.equals("-1");
		JSONArray list = new JSONArray();
		for (JSONObject r : Store.all("reci")) {
			if (all || r.optString("dlid").equals(dlid)) {
				list.put(Json.pick(r, "name", "rcid"));
			}
		}
		return Json.ok("list", list);
	}

	/** Reviews of an item, newest first. */
	private static List<JSONObject> reviews(String itemId) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject r : Store.all("pingjia")) {
			if (r.optString("item_id").equals(itemId)) {
				rows.add(r);
			}
		}
		rows.sort(Comparator.comparing((JSONObject r) -> -Json.seconds(r.optString("timestamp"))));
		return rows;
	}

	/** A review as the app shows it: content, date (text), name, rank (UidParser.getpingjias). */
	private static JSONObject review(JSONObject r) throws JSONException {
		return Json.obj("content", r.optString("content"), "date", Json.date(Json.seconds(r.optString("timestamp")), "yyyy-MM-dd"),
				"name", r.optString("name"), "rank", r.optString("rank"));
	}

	/** An item's labels: its channel, and 包售后 / 二手 when it has them. */
	private static JSONArray labels(JSONObject item) {
		JSONArray label = new JSONArray();
		String pindao = item.optString("pindao");
		label.put(pindao.equals("1") ? "两小时达" : pindao.equals("2") ? "当日达" : "上门服务");
		if (item.optString("baoshouhou").equals("1")) {
			label.put("包售后");
		}
		if (item.optString("ershou").equals("1")) {
			label.put("二手");
		}
		return label;
	}

	/**
	 * One item with its first three reviews, labels, favourite count and the session user's favourite flag, and its
	 * shop (UidParser.getShangPin, getShop); an unknown item answers "info":[] (商品已下架).
	 */
	static JSONObject itemGet(Req req) throws JSONException {
		JSONObject item = Store.item(req.p("item_id"));
		if (item == null) {
			return Json.ok("info", new JSONArray());
		}
		String itemId = item.optString("item_id");
		String[] p = Store.prices(item);
		List<JSONObject> reviews = reviews(itemId);
		JSONArray pingjia = new JSONArray();
		for (JSONObject r : reviews.subList(0, Math.min(3, reviews.size()))) {
			pingjia.put(review(r));
		}
		JSONObject shop = Store.shop(item.optString("shop_uid"));
		JSONObject info = Json.obj("item_id", itemId, "name", item.optString("name"),
				"first_img_url", item.optString("image_url"), "jiage_min", p[0], "jiage_max", p[1],
				"tid", item.optString("tid"), "pingjia_count", String.valueOf(reviews.size()), "label", labels(item),
				"pingjia", pingjia, "jieshao", item.optString("jieshao"), "shoucang_count", favCount("item", itemId),
				"is_shoucang", req.user != null && req.user.favItems.contains(itemId), "share_url", ITEM_PAGE + itemId,
				"src_uid", req.p("src_uid").isEmpty() ? "0" : req.p("src_uid"), "images", strings(item, "images"),
				"shop", Json.pick(shop, "logo_img_url", "shop_uid", "name", "rank", "weixin"));
		return Json.ok("info", info);
	}

	/**
	 * Items of one shop (UidParser.getAbout, getShoPitems): filtered by tid (shop category, "" = all), tuijian ("1" =
	 * only recommended ones) and as ShopApi.wanted, sorted as sort asks, paged.
	 */
	static JSONObject itemsOfShop(Req req) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject item : Store.all("items")) {
			boolean match = item.optString("shop_uid").equals(req.p("shop_uid"))
					&& (req.p("tid").isEmpty() || item.optString("tid").equals(req.p("tid")))
					&& (!req.p("tuijian").equals("1") || Store.find("tuijian", "item_id", item.optString("item_id")) != null)
					&& ShopApi.wanted(item, req);
			if (match) {
				rows.add(item);
			}
		}
		ShopApi.sort(rows, req.p("sort"));
		JSONArray list = new JSONArray();
		for (JSONObject item : req.page(rows, 10)) {
			list.put(ShopApi.spItem(item));
		}
		return Json.ok("list", list);
	}

	/** Reviews of an item of one kind (haoping rank 4-5, zhongping 3, chaping 1-2), newest first, paged. */
	static JSONObject pingjia(Req req) throws JSONException {
		String type = req.p("type");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject r : reviews(req.p("item_id"))) {
			int rank = Integer.parseInt(r.optString("rank"));
			if (type.equals("haoping") ? rank >= 4 : type.equals("zhongping") ? rank == 3 : type.equals("chaping") && rank <= 2) {
				rows.add(r);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject r : req.page(rows, 15)) {
			list.put(review(r));
		}
		return Json.ok("list", list);
	}

	/** Adds an item or shop (type item/shop, id) to the user's favourites, once. */
	static JSONObject shoucangAdd(Req req) throws JSONException {
		String id = req.p("id");
		boolean shop = req.p("type").equals("shop");
		if ((shop ? Store.shop(id) : Store.item(id)) == null) {
			return Json.fail("502");
		}
		List<String> favs = favs(req.user, req.p("type"));
		if (!favs.contains(id)) {
			favs.add(id);
		}
		return Json.ok();
	}

	static JSONObject shoucangDelete(Req req) throws JSONException {
		favs(req.user, req.p("type")).remove(req.p("id"));
		return Json.ok();
	}

	/** The user's favourite items (item_list, UidParser.getscitems) or shops (shop_list, getDianPusc), newest first. */
	static JSONObject favoriteList(Req req) throws JSONException {
		boolean shop = req.p("type").equals("shop");
		List<String> ids = new ArrayList<>(favs(req.user, req.p("type")));
		Collections.reverse(ids);
		JSONArray list = new JSONArray();
		for (String id : req.page(ids, 200)) {
			if (shop) {
				list.put(ShopApi.shopRow(Store.shop(id)));
			} else {
				JSONObject row = ShopApi.spItem(Store.item(id));
				row.remove("shop_name");
				list.put(row);
			}
		}
		return Json.ok(shop ? "shop_list" : "item_list", list);
	}

	/** A shop's home: introduction, banner, position, labels, favourite count and the user's flag (UidParser.getShops). */
	static JSONObject shopInfo(Req req) throws JSONException {
		JSONObject shop = Store.shop(req.p("shop_uid"));
		if (shop == null) {
			return Json.fail("502");
		}
		String shopUid = shop.optString("shop_uid");
		JSONObject info = Json.pick(shop, "jieshao", "logo_img_url", "shop_uid", "name", "rank", "weixin", "beijing_img_url");
		info.put("weizhi", Json.pick(shop, "jingdu", "weidu")).put("label", strings(shop, "label"))
				.put("shoucang_count", favCount("shop", shopUid))
				.put("is_shoucang", String.valueOf(req.user != null && req.user.favShops.contains(shopUid)));
		return Json.ok("info", info);
	}

	/** A shop's own categories (UidParser.getDaLeishop). */
	static JSONObject fenlei(Req req) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject f : Store.all("fenlei")) {
			if (f.optString("shop_uid").equals(req.p("shop_uid"))) {
				list.put(Json.pick(f, "tid", "name"));
			}
		}
		return Json.ok("list", list);
	}

	// ---- web pages ----

	/** A life article's page, at its click_url (e.g. /article/2.html); null when there is none. */
	static String articlePage(Req req, String path) throws JSONException {
		JSONObject a = Store.find("shenghuo", "click_url", path);
		if (a == null) {
			return null;
		}
		JSONArray images = strings(a, "image_url");
		StringBuilder body = new StringBuilder("<h1>" + html(a.optString("title")) + "</h1>");
		for (int i = 0; i < images.length(); i++) {
			body.append("<img src=\"").append(html(images.getString(i))).append("\">");
		}
		body.append("<p>").append(html(a.optString("jianjie"))).append("</p>");
		return page(a.optString("title"), body.toString());
	}

	/** An item's share page, /item/<item_id>: name, price, shop, introduction and images; null when unknown. */
	static String itemPage(Req req, String path) throws JSONException {
		JSONObject item = Store.item(path.substring("/item/".length()));
		if (item == null) {
			return null;
		}
		String[] p = Store.prices(item);
		StringBuilder body = new StringBuilder("<h1>" + html(item.optString("name")) + "</h1>");
		body.append("<img src=\"").append(html(item.optString("image_url"))).append("\">");
		body.append("<p>¥").append(p[0].equals(p[1]) ? p[0] : p[0] + "-" + p[1]).append("</p>");
		body.append("<p>").append(html(ShopApi.shopName(item))).append("</p>");
		body.append("<p>").append(html(item.optString("jieshao"))).append("</p>");
		JSONArray images = strings(item, "images");
		for (int i = 0; i < images.length(); i++) {
			body.append("<img src=\"").append(html(images.getString(i))).append("\">");
		}
		return page(item.optString("name"), body.toString());
	}

	/** The title is shown up to " | " (WebViewActivity). */
	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + " | 家电管家</title></head><body>"
				+ body + "</body></html>";
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
