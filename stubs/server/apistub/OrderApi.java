// Stand-in for the app's API server: the session user's orders (server-api.md §3.13). An order is made from cart lines
// of one shop and moves between states only through these calls, its payment (PayApi) and the merchant's shipping,
// which only a test's own call performs (ApiServer.ship).
package apistub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderApi {

	/** States, their text, and the operations each allows (allow_op). */
	private static final String[][] STATES = {
			{ "daifukuan", "待付款", "fukuan", "quxiao", "beizhu" },
			{ "daifahuo", "待发货", "tuikuan", "tousu", "beizhu" },
			{ "daishouhuo", "待收货", "shouhuo", "tuikuan", "tousu" },
			{ "wancheng", "已完成", "pingjia", "tousu" },
			{ "tuikuan", "退款中", "tousu" },
			{ "quxiao", "已取消" } };

	private OrderApi() {
	}

	private static String[] state(JSONObject order) {
		for (String[] s : STATES) {
			if (s[0].equals(order.optString("state"))) {
				return s;
			}
		}
		throw new IllegalStateException(order.optString("state"));
	}

	private static boolean allows(JSONObject order, String op) {
		String[] s = state(order);
		for (int i = 2; i < s.length; i++) {
			if (s[i].equals(op)) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray allowOp(JSONObject order) {
		String[] s = state(order);
		JSONArray ops = new JSONArray();
		for (int i = 2; i < s.length; i++) {
			ops.put(s[i]);
		}
		return ops;
	}

	private static String date(String seconds) {
		return seconds.isEmpty() ? "" : Json.date(Json.seconds(seconds), "yyyy-MM-dd HH:mm");
	}

	private static String money(BigDecimal v) {
		return v.setScale(2).toPlainString();
	}

	/** The name the user's own entries carry: the nickname, else the mobile number. */
	private static String name(User u) {
		return u.nice.isEmpty() ? u.mobile : u.nice;
	}

	/** Moves the order to a state and logs who did what. */
	static void move(JSONObject order, String state, String who, String description) throws JSONException {
		order.put("state", state);
		order.getJSONArray("change").put(Json.obj("date", date(String.valueOf(Store.now())), "description", description,
				"name", who, "status", state(order)[1]));
	}

	/** The user's order with this oid, or null. */
	static JSONObject order(User u, String oid) {
		for (JSONObject o : u.orders) {
			if (o.optString("oid").equals(oid)) {
				return o;
			}
		}
		return null;
	}

	/** The user's unpaid order as what a payment pays: its yingfu; once paid it waits for shipping. Null otherwise. */
	static PayApi.Target payTarget(User u, String oid) {
		JSONObject o = order(u, oid);
		if (o == null || !allows(o, "fukuan")) {
			return null;
		}
		return new PayApi.Target() {
			public String due() {
				return o.optString("yingfu");
			}

			public void paid() throws JSONException {
				o.put("zhifu", String.valueOf(Store.now()));
				move(o, "daifahuo", name(u), "买家已付款");
			}
		};
	}

	/**
	 * shop_uid, profile_id, pay_type (1 online / 2 cash on delivery, as the shop's fukuan allows), danbao (1 escrow / 0
	 * direct), liuyan, cids ("a_b"): an order of those lines of the shop, which leave the cart. Freight is the shop's fee
	 * unless every line delivers free. 601 bad fields or address, 502 a line not in the cart or of another shop.
	 */
	static JSONObject add(Req req) throws JSONException {
		User u = req.user;
		JSONObject shop = Store.shop(req.p("shop_uid"));
		String payType = req.p("pay_type");
		JSONObject address = AddressApi.find(req);
		boolean payable = shop != null && (payType.equals("1") || payType.equals("2"))
				&& (shop.optString("fukuan").equals("9") || shop.optString("fukuan").equals(payType));
		if (!payable || !req.p("danbao").matches("[01]") || address == null) {
			return Json.fail("601");
		}
		List<JSONObject> lines = CartApi.lines(u, req.p("cids").split("_"));
		boolean freeDelivery = true;
		BigDecimal goods = BigDecimal.ZERO;
		JSONArray items = new JSONArray();
		for (int i = 0; lines != null && i < lines.size(); i++) {
			JSONObject line = lines.get(i);
			JSONObject item = Store.item(line.optString("item_id"));
			if (!item.optString("shop_uid").equals(shop.optString("shop_uid"))) {
				return Json.fail("502");
			}
			String price = CartApi.sku(item, line.optString("sku_id")).optString("jiage");
			goods = goods.add(new BigDecimal(price).multiply(new BigDecimal(line.optString("count"))));
			freeDelivery &= item.optString("baoyou").equals("1");
			items.put(Json.obj("item_id", item.optString("item_id"), "sku_id", line.optString("sku_id"),
					"name", item.optString("name"), "price", price, "count", line.optString("count"),
					"img_url", item.optString("image_url"), "is_comment", "0"));
		}
		if (lines == null) {
			return Json.fail("502");
		}
		BigDecimal yunfei = freeDelivery ? BigDecimal.ZERO : new BigDecimal(shop.optString("peisongfei"));
		String oid = Store.newId("oid", 5001);
		String now = String.valueOf(Store.now());
		JSONObject order = Json.obj("oid", oid, "oid_str", Json.date(Store.now(), "yyyyMMdd") + oid,
				"shop_uid", shop.optString("shop_uid"), "pay_type", payType, "danbao", req.p("danbao"),
				"yunfei", money(yunfei), "yingfu", money(goods.add(yunfei)),
				"buy_info", Json.obj("address", address.optString("chengshi").replace(" ", "") + address.optString("dizhi"),
						"mobile", address.optString("shouji"), "name", address.optString("name")),
				"items", items, "xiadan", now, "zhifu", "", "fahuo", "", "change", new JSONArray(),
				"tousu", new JSONArray(), "liuyan", new JSONArray(), "tuikuan", new JSONArray());
		if (!req.p("liuyan").isEmpty()) {
			order.getJSONArray("liuyan").put(Json.obj("content", req.p("liuyan"), "date", date(now), "name", name(u)));
		}
		move(order, payType.equals("1") ? "daifukuan" : "daifahuo", name(u), "买家已下单");
		u.orders.add(order);
		u.cart.removeAll(lines);
		return Json.ok("balance", PayApi.money(u.balance), "yingfu", order.optString("yingfu"), "oid", oid, "oid_str", order.optString("oid_str"));
	}

	private static JSONObject shopInfo(JSONObject order) throws JSONException {
		return Json.pick(Store.shop(order.optString("shop_uid")), "shop_uid", "name");
	}

	/** type all, daifukuan, daifahuo or daishouhuo: the user's orders of that state, newest first (UidParser.getDingDans). */
	static JSONObject list(Req req) throws JSONException {
		String type = req.p("type");
		if (!type.matches("all|daifukuan|daifahuo|daishouhuo")) {
			return Json.fail("601");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : req.user.orders) {
			if (type.equals("all") || o.optString("state").equals(type)) {
				rows.add(o);
			}
		}
		Collections.reverse(rows);
		JSONArray list = new JSONArray();
		for (JSONObject o : req.page(rows, 500)) {
			list.put(Json.pick(o, "oid", "oid_str", "yingfu", "yunfei").put("status", state(o)[1])
					.put("xiadan_date", date(o.optString("xiadan"))).put("shop_info", shopInfo(o))
					.put("items", o.getJSONArray("items")).put("allow_op", allowOp(o)));
		}
		return Json.ok("list", list);
	}

	/** An order with its payment, history, complaints, notes and refund requests (UidParser.getOrderDetail). */
	static JSONObject get(Req req) throws JSONException {
		JSONObject o = order(req.user, req.p("oid"));
		if (o == null) {
			return Json.fail("502");
		}
		String type = o.optString("pay_type").equals("2") ? "货到付款"
				: o.optString("danbao").equals("1") ? "在线支付（担保交易）" : "在线支付（直接到账）";
		JSONObject info = Json.pick(o, "oid_str", "yingfu", "yunfei").put("status", state(o)[1]).put("allow_op", allowOp(o))
				.put("buy_info", o.getJSONObject("buy_info"))
				.put("shop_info", shopInfo(o).put("logo_url", Store.shop(o.optString("shop_uid")).optString("logo_img_url")))
				.put("items", o.getJSONArray("items"))
				.put("payment", Json.obj("fahuo", date(o.optString("fahuo")), "type", type, "xiadan", date(o.optString("xiadan")),
						"zhifu", date(o.optString("zhifu"))));
		for (String k : new String[] { "change", "tousu", "liuyan", "tuikuan" }) {
			info.put(k, o.getJSONArray(k));
		}
		return Json.ok("info", info);
	}

	/** The session user's order of the request's oid when it allows op, else null. */
	private static JSONObject allowed(Req req, String op) {
		JSONObject o = order(req.user, req.p("oid"));
		return o != null && allows(o, op) ? o : null;
	}

	/** Moves the session user's order of the request's oid to state when it allows op; 502 otherwise. */
	private static JSONObject step(Req req, String op, String state, String description) throws JSONException {
		JSONObject o = allowed(req, op);
		if (o == null) {
			return Json.fail("502");
		}
		move(o, state, name(req.user), description);
		return Json.ok();
	}

	/** oid, content: cancels an unpaid order. */
	static JSONObject quxiao(Req req) throws JSONException {
		return step(req, "quxiao", "quxiao", "买家取消了订单");
	}

	/** oid: the buyer has the goods. */
	static JSONObject shouhuo(Req req) throws JSONException {
		return step(req, "shouhuo", "wancheng", "买家确认收货");
	}

	/** oid, item_id, pingjia (1-5), content: a review of a received item, once; it joins the item's reviews. */
	static JSONObject pingjia(Req req) throws JSONException {
		JSONObject o = allowed(req, "pingjia");
		if (o == null || !req.p("pingjia").matches("[1-5]") || req.p("content").isEmpty()) {
			return Json.fail("601");
		}
		JSONArray items = o.getJSONArray("items");
		boolean rated = false;
		for (int i = 0; i < items.length(); i++) {
			JSONObject line = items.getJSONObject(i);
			if (line.optString("item_id").equals(req.p("item_id")) && line.optString("is_comment").equals("0")) {
				line.put("is_comment", "1");
				rated = true;
			}
		}
		if (!rated) {
			return Json.fail("502");
		}
		String mobile = req.user.mobile;
		Store.add("pingjia", Json.obj("item_id", req.p("item_id"), "name", mobile.substring(0, 3) + "****" + mobile.substring(7),
				"rank", req.p("pingjia"), "content", req.p("content"), "timestamp", String.valueOf(Store.now())));
		return Json.ok();
	}

	/** Appends the user's text (content) to one of the order's lists when the order allows op. */
	private static JSONObject append(Req req, String op, String list, JSONObject entry) throws JSONException {
		JSONObject o = allowed(req, op);
		if (o == null || req.p("content").isEmpty()) {
			return null;
		}
		o.getJSONArray(list).put(entry.put("content", req.p("content")));
		return o;
	}

	/** oid, content (the reason): a refund request; the order waits for the refund. */
	static JSONObject tuikuan(Req req) throws JSONException {
		JSONObject o = append(req, "tuikuan", "tuikuan",
				Json.obj("date", date(String.valueOf(Store.now())), "name", name(req.user)));
		if (o == null) {
			return Json.fail("601");
		}
		move(o, "tuikuan", name(req.user), "买家申请退款");
		return Json.ok();
	}

	/** oid, content (up to 300 characters), dianhua, name: a complaint, waiting to be handled. */
	static JSONObject tousu(Req req) throws JSONException {
		if (req.p("content").length() > 300 || req.p("name").isEmpty() || !req.p("dianhua").matches("1\\d{10}")) {
			return Json.fail("601");
		}
		JSONObject entry = Json.obj("chuli_jieguo", "", "chuli_name", "", "chuli_shijian", "", "status", "处理中",
				"name", req.p("name"), "dianhua", req.p("dianhua"));
		return append(req, "tousu", "tousu", entry) == null ? Json.fail("601") : Json.ok();
	}

	/** oid, content: a note on the order. */
	static JSONObject beizhu(Req req) throws JSONException {
		JSONObject entry = Json.obj("date", date(String.valueOf(Store.now())), "name", name(req.user));
		return append(req, "beizhu", "liuyan", entry) == null ? Json.fail("601") : Json.ok();
	}

	/** The merchant ships an order waiting for it and the buyer is told; false when there is no such order. */
	static boolean ship(String oid) throws JSONException {
		for (User u : Store.usersByMobile.values()) {
			JSONObject o = order(u, oid);
			if (o != null && o.optString("state").equals("daifahuo")) {
				o.put("fahuo", String.valueOf(Store.now()));
				JSONObject shop = Store.shop(o.optString("shop_uid"));
				move(o, "daishouhuo", shop.optString("name"), "卖家已发货");
				MessageApi.notify(u, "订单已发货", "您的订单" + o.optString("oid_str") + "已由" + shop.optString("name") + "发货，请注意查收。");
				return true;
			}
		}
		return false;
	}
}
