// Stand-in for the app's API server: account and session endpoints (server-api.md §3.1) and the "我的" tab
// (/u/my/info, /u/my/message/unread, §4).
package apistub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountApi {

	private AccountApi() {
	}

	private static boolean isMobile(String s) {
		return s.matches("1\\d{10}");
	}

	/** GET ?type=guanjia&mobile= : makes a 6-digit code and keeps it (no SMS is sent). */
	static JSONObject getSmsCode(Req req) throws JSONException {
		String mobile = req.p("mobile");
		if (!isMobile(mobile)) {
			return Json.fail("601");
		}
		String code = String.format("%06d", Store.random.nextInt(1000000));
		Store.smsCodes.put(mobile, code);
		System.out.println("[apistub] sms code for " + mobile + ": " + code);
		return Json.ok();
	}

	/** Session check: the answer holds "yes" only with a valid session (else 501 from the route). */
	static JSONObject isLogin(Req req) throws JSONException {
		return Json.ok("islogin", "yes", "uid", req.user.uid, "m_uid", req.user.mUid);
	}

	private static boolean codeMatches(String mobile, String code) {
		return !code.isEmpty() && code.equals(Store.smsCodes.get(mobile));
	}

	/** Keeps what a login sends that later answers use: referral outlet (first one only) and city. */
	private static void remember(User u, Req req) {
		String mUid = req.p("m_uid");
		if (u.mUid.equals("0") && !mUid.isEmpty() && !mUid.equals("0") && !mUid.equals("null")) {
			u.mUid = mUid;
		}
		if (!req.p("shi_id").isEmpty()) {
			u.shiId = req.p("shi_id");
		}
	}

	private static JSONObject loggedIn(Req req, User u) throws JSONException {
		req.login(u);
		return Json.ok("uid", u.uid, "m_uid", u.mUid);
	}

	/** SMS-code login; makes the account when the number is new. 501 = wrong code. */
	static JSONObject loginMobile(Req req) throws JSONException {
		String mobile = req.p("mobile");
		if (!codeMatches(mobile, req.p("code"))) {
			return Json.fail("501");
		}
		Store.smsCodes.remove(mobile);
		User u = Store.usersByMobile.get(mobile);
		if (u == null) {
			u = Store.createUser(mobile);
		}
		remember(u, req);
		return loggedIn(req, u);
	}

	/** Registration with password: 601 bad fields, 501 wrong code, 701 number already registered. */
	static JSONObject register(Req req) throws JSONException {
		String mobile = req.p("mobile");
		String password = req.p("password");
		if (!isMobile(mobile) || password.isEmpty()) {
			return Json.fail("601");
		}
		if (!codeMatches(mobile, req.p("code"))) {
			return Json.fail("501");
		}
		if (Store.usersByMobile.containsKey(mobile)) {
			return Json.fail("701");
		}
		Store.smsCodes.remove(mobile);
		User u = Store.createUser(mobile);
		u.password = password;
		remember(u, req);
		return loggedIn(req, u);
	}

	/** Password login: 602 unknown account, 502 wrong password (or none set yet). */
	static JSONObject loginPass(Req req) throws JSONException {
		User u = Store.usersByMobile.get(req.p("mobile"));
		if (u == null) {
			return Json.fail("602");
		}
		if (u.password.isEmpty() || !u.password.equals(req.p("pass"))) {
			return Json.fail("502");
		}
		remember(u, req);
		return loggedIn(req, u);
	}

	/** Sets the session user's password (no old password is asked). */
	static JSONObject setPass(Req req) throws JSONException {
		String pass = req.p("pass");
		if (pass.isEmpty()) {
			return Json.fail("601");
		}
		req.user.password = pass;
		return Json.ok();
	}

	/** Nickname: 601 empty, 602 longer than 30, 702 looks like a mobile number, 701 taken by another user. */
	static JSONObject setNice(Req req) throws JSONException {
		String nice = req.p("nice");
		if (nice.isEmpty()) {
			return Json.fail("601");
		}
		if (nice.length() > 30) {
			return Json.fail("602");
		}
		if (isMobile(nice)) {
			return Json.fail("702");
		}
		for (User other : Store.usersByMobile.values()) {
			if (other != req.user && other.nice.equals(nice)) {
				return Json.fail("701");
			}
		}
		req.user.nice = nice;
		return Json.ok();
	}

	/** The "我的" page: profile, latest repair, order counts, cart and favourites (UidParser.getMyPerson). */
	static JSONObject myInfo(Req req) throws JSONException {
		User u = req.user;
		JSONArray baoxiu = new JSONArray();
		List<JSONObject> repairs = new ArrayList<>(u.repairs);
		Collections.reverse(repairs);
		for (JSONObject r : repairs) {
			baoxiu.put(Json.obj("bid", r.optString("bid"), "did", r.optString("did"), "pid", r.optString("pid"),
					"lid", r.optString("lid"), "pid_name", Store.pinpaiName(r.optString("pid")),
					"lid_name", Store.pinleiName(r.optString("lid")), "status", r.optString("zhuangtai"),
					"date", Json.date(Json.seconds(r.optString("timestamp")), "yyyy-MM-dd")));
		}
		int daifahuo = 0, daifukuan = 0, daishouhuo = 0;
		for (JSONObject o : u.orders) {
			String state = o.optString("state");
			daifahuo += state.equals("daifahuo") ? 1 : 0;
			daifukuan += state.equals("daifukuan") ? 1 : 0;
			daishouhuo += state.equals("daishouhuo") ? 1 : 0;
		}
		int cartCount = 0;
		JSONArray cart = new JSONArray();
		for (JSONObject line : u.cart) {
			cartCount += Integer.parseInt(line.optString("count", "0"));
			cart.put(Json.obj("item_id", line.optString("item_id"), "img_url", itemImage(line.optString("item_id"))));
		}
		JSONArray favItem = new JSONArray();
		for (String itemId : u.favItems) {
			favItem.put(Json.obj("img_url", itemImage(itemId), "item_id", itemId));
		}
		JSONArray favShop = new JSONArray();
		for (String shopUid : u.favShops) {
			JSONObject shop = Store.shop(shopUid);
			favShop.put(Json.obj("img_url", shop == null ? "" : shop.optString("logo_img_url"), "shop_uid", shopUid));
		}
		JSONObject info = Json.obj("uid", u.uid, "picture_url", u.pictureUrl, "nice", u.nice, "username", u.mobile,
				"baoxiu", baoxiu,
				"order_count", Json.obj("daifahuo", String.valueOf(daifahuo), "daifukuan", String.valueOf(daifukuan),
						"daishouhuo", String.valueOf(daishouhuo)),
				"cart_total_count", String.valueOf(cartCount), "cart", cart, "fav_item", favItem, "fav_shop", favShop);
		return Json.ok("info", info);
	}

	private static String itemImage(String itemId) throws JSONException {
		JSONObject item = Store.item(itemId);
		return item == null ? "" : item.optString("image_url");
	}

	/** Unread counts: system notices (seed, read flags per user) and personal messages. */
	static JSONObject unread(Req req) throws JSONException {
		User u = req.user;
		int system = 0;
		for (JSONObject m : Store.all("messages")) {
			system += u.readSys.contains(m.optString("msg_id")) ? 0 : 1;
		}
		int user = 0;
		for (JSONObject m : u.messages) {
			user += m.optString("read").equals("1") ? 0 : 1;
		}
		return Json.ok("info", Json.obj("system", String.valueOf(system), "user", String.valueOf(user)));
	}
}
