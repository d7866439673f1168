// Stand-in for the app's API server: an item's specs (SKUs) and the session user's cart (server-api.md §3.11.8, §3.12).
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CartApi {

	private CartApi() {
	}

	/** The item whose skus hold this sku_id, or null. */
	static JSONObject itemOfSku(String skuId) throws JSONException {
		for (JSONObject item : Store.all("items")) {
			if (sku(item, skuId) != null) {
				return item;
			}
		}
		return null;
	}

	static JSONObject sku(JSONObject item, String skuId) throws JSONException {
		JSONArray skus = item.optJSONArray("skus");
		for (int i = 0; skus != null && i < skus.length(); i++) {
			if (skus.getJSONObject(i).optString("sku_id").equals(skuId)) {
				return skus.getJSONObject(i);
			}
		}
		return null;
	}

	/** The specs of an item (UidParser.getGuiGe); an unknown item has none. */
	static JSONObject xinghao(Req req) throws JSONException {
		JSONObject item = Store.item(req.p("item_id"));
		JSONArray list = new JSONArray();
		JSONArray skus = item == null ? null : item.optJSONArray("skus");
		for (int i = 0; skus != null && i < skus.length(); i++) {
			list.put(Json.pick(skus.getJSONObject(i), "sku_id", "xinghao", "jiage", "yuanjia", "kucun", "xiaoliang"));
		}
		return Json.ok("list", list);
	}

	/** The user's cart line with this cid, or null. */
	static JSONObject line(User u, String cid) {
		for (JSONObject line : u.cart) {
			if (line.optString("cid").equals(cid)) {
				return line;
			}
		}
		return null;
	}

	/** True when count is a number from 1 to the spec's stock. */
	private static boolean inStock(JSONObject sku, int count) {
		return count >= 1 && count <= Integer.parseInt(sku.optString("kucun"));
	}

	/** sku_id, count, src_uid: a new line, or more of the same spec on its line; 502 unknown spec, 601 past the stock. */
	static JSONObject add(Req req) throws JSONException {
		String skuId = req.p("sku_id");
		JSONObject item = itemOfSku(skuId);
		if (item == null) {
			return Json.fail("502");
		}
		JSONObject sku = sku(item, skuId);
		JSONObject line = null;
		for (JSONObject l : req.user.cart) {
			line = l.optString("sku_id").equals(skuId) ? l : line;
		}
		int count = req.num("count", 0) + (line == null ? 0 : Integer.parseInt(line.optString("count")));
		if (req.num("count", 0) < 1 || !inStock(sku, count)) {
			return Json.fail("601");
		}
		if (line == null) {
			line = Json.obj("cid", Store.newId("cid", 301), "item_id", item.optString("item_id"), "sku_id", skuId);
			req.user.cart.add(line);
		}
		line.put("count", String.valueOf(count)).put("src_uid", req.p("src_uid")).put("timestamp", String.valueOf(Store.now()));
		return Json.ok();
	}

	/** The cart by shop, in the order the shops were first added (UidParser.getCarts). */
	static JSONObject list(Req req) throws JSONException {
		Map<String, JSONObject> shops = new LinkedHashMap<>();
		for (JSONObject line : req.user.cart) {
			JSONObject item = Store.item(line.optString("item_id"));
			JSONObject sku = sku(item, line.optString("sku_id"));
			String shopUid = item.optString("shop_uid");
			JSONObject block = shops.get(shopUid);
			if (block == null) {
				block = Json.pick(Store.shop(shopUid), "shop_uid", "peisong", "peisongfei", "fukuan")
						.put("shop_name", ShopApi.shopName(item)).put("items", new JSONArray());
				shops.put(shopUid, block);
			}
			block.getJSONArray("items").put(Json.pick(line, "cid", "item_id", "sku_id", "count", "src_uid", "timestamp")
					.put("baoyou", item.optString("baoyou")).put("name", item.optString("name"))
					.put("xinghao", sku.optString("xinghao")).put("jiage", sku.optString("jiage"))
					.put("image_url", item.optString("image_url")));
		}
		return Json.ok("list", new JSONArray(new ArrayList<>(shops.values())));
	}

	/** cid, count: the line's new count (1 to the stock). */
	static JSONObject update(Req req) throws JSONException {
		JSONObject line = line(req.user, req.p("cid"));
		if (line == null) {
			return Json.fail("502");
		}
		JSONObject sku = sku(Store.item(line.optString("item_id")), line.optString("sku_id"));
		if (!inStock(sku, req.num("count", 0))) {
			return Json.fail("601");
		}
		line.put("count", String.valueOf(req.num("count", 0)));
		return Json.ok();
	}

	static JSONObject delete(Req req) throws JSONException {
		JSONObject line = line(req.user, req.p("cid"));
		if (line == null) {
			return Json.fail("502");
		}
		req.user.cart.remove(line);
		return Json.ok();
	}

	/** The user's lines with these cids, or null when one is missing. */
	static List<JSONObject> lines(User u, String[] cids) {
		List<JSONObject> lines = new ArrayList<>();
		for (String cid : cids) {
			JSONObject line = line(u, cid);
			if (line == null || lines.contains(line)) {
				return null;
			}
			lines.add(line);
		}
		return lines;
	}
}
