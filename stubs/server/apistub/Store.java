// Stand-in for the app's API server: the state in memory. The catalogue comes from seed.json; users, sessions and
// SMS codes (and all per-user records, see User) are made by requests. Callers hold the lock of Store.class.
package apistub;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * seed.json lists, with only the keys the answers read (ids are strings; region parts sheng_id/shi_id/xian_id "" = any):
 * <ul>
 * <li>pinlei {lid, name, pids[]} (catalogue.md), pinpai {pid, name, rexian (hotline numbers split by two spaces)}</li>
 * <li>shouhou {lid, pid ("" = the category's default), zhouqi (months), rows[{leibie "11", name, shijian (months)}],
 * ebook_url, video_book {title, body, url} or null}</li>
 * <li>haocai (consumables of a category) {lid, suplid, sname, change (months), buyurl}</li>
 * <li>dalei {dlid, name}</li>
 * <li>shops {shop_uid, name, peisong (delivery), peisongfei (its fee), fukuan (1 online payment, 2 cash on delivery,
 * 9 both), type (1 服务店, 2 商品店), shi_id, xian_id, logo_img_url, rank, weixin, jieshao, label[], beijing_img_url,
 * jingdu, weidu}; fenlei (a shop's own categories) {tid, shop_uid, name}</li>
 * <li>items {item_id, shop_uid, tid, dlid, pindao (1 两小时达, 2 当日达, 3 上门服务), baoshouhou, baoyou (free delivery),
 * ershou, name, image_url, jieshao, images[], skus[{sku_id, xinghao, jiage, yuanjia, kucun, xiaoliang}]}</li>
 * <li>pingjia (item reviews) {item_id, name, rank (1-5), content, timestamp}; reci (hot words) {rcid, name, dlid}</li>
 * <li>tuijian {item_id, src_uid (recommending shop), tuijianyu}; baokuan {item_id, src_uid, tuijianyu, timestamp}</li>
 * <li>outlets {m_uid, name, weixin, lianxiren, dizhi, dianhua[], shi_id, pids[]}</li>
 * <li>workers (repairmen of an outlet) {g_uid, m_uid, name, shengri, shouji}</li>
 * <li>ads {type, image_url, click_url}; banners {image_url}; shenghuo {region, title, jianjie, image_url[],
 * buju, biaoqian, zhiding, timestamp, click_url}</li>
 * <li>messages (system notices for all users) {msg_id, title, timestamp, body (the text of its page)}</li>
 * </ul>
 */
final class Store {

	private static JSONObject seed = new JSONObject();
	static final Map<String, User> usersByMobile = new LinkedHashMap<>();
	static final Map<String, User> usersByUid = new HashMap<>();
	/** session id → uid */
	static final Map<String, String> sessions = new HashMap<>();
	/** mobile → the last code made for it */
	static final Map<String, String> smsCodes = new HashMap<>();
	private static final Map<String, Long> lastIds = new HashMap<>();
	static final SecureRandom random = new SecureRandom();

	private Store() {
	}

	static void load(File file) throws IOException, JSONException {
		seed = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Next id of a kind (uid, did, ...), counting up from first. */
	static String newId(String kind, long first) {
		Long last = lastIds.get(kind);
		long id = last == null ? first : last + 1;
		lastIds.put(kind, id);
		return String.valueOf(id);
	}

	// ---- users and sessions ----

	static User createUser(String mobile) {
		User u = new User(newId("uid", 1001), mobile);
		usersByMobile.put(mobile, u);
		usersByUid.put(u.uid, u);
		return u;
	}

	static String openSession(User u) {
		String sid = new BigInteger(130, random).toString(16);
		sessions.put(sid, u.uid);
		return sid;
	}

	static User sessionUser(String sid) {
		String uid = sid == null ? null : sessions.get(sid);
		return uid == null ? null : usersByUid.get(uid);
	}

	// ---- catalogue (seed.json) ----

	/** All rows of a seed list (e.g. "shops"). */
	static List<JSONObject> all(String key) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		JSONArray a = seed.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			list.add(a.getJSONObject(i));
		}
		return list;
	}

	/** Appends a row to a seed list (a buyer's review to "pingjia"). */
	static void add(String key, JSONObject row) throws JSONException {
		seed.getJSONArray(key).put(row);
	}

	/** The row of a seed list whose idKey equals id, or null. */
	static JSONObject find(String key, String idKey, String id) throws JSONException {
		for (JSONObject o : all(key)) {
			if (o.optString(idKey).equals(id)) {
				return o;
			}
		}
		return null;
	}

	static String pinleiName(String lid) throws JSONException {
		JSONObject o = find("pinlei", "lid", lid);
		return o == null ? "" : o.optString("name");
	}

	static String pinpaiName(String pid) throws JSONException {
		JSONObject o = find("pinpai", "pid", pid);
		return o == null ? "" : o.optString("name");
	}

	static JSONObject shop(String shopUid) throws JSONException {
		return find("shops", "shop_uid", shopUid);
	}

	static JSONObject item(String itemId) throws JSONException {
		return find("items", "item_id", itemId);
	}

	/** After-sales policy of (lid, pid): the brand's own row, else the category's (pid ""), else an empty one. */
	static JSONObject policy(String lid, String pid) throws JSONException {
		JSONObject general = null;
		for (JSONObject o : all("shouhou")) {
			if (o.optString("lid").equals(lid)) {
				if (o.optString("pid").equals(pid) && !pid.isEmpty()) {
					return o;
				}
				if (o.optString("pid").isEmpty()) {
					general = o;
				}
			}
		}
		return general != null ? general : new JSONObject().put("zhouqi", "0").put("rows", new JSONArray());
	}

	/** Lowest and highest SKU price and total sales of an item, as {min, max, xiaoliang} strings. */
	static String[] prices(JSONObject item) throws JSONException {
		JSONArray skus = item.optJSONArray("skus");
		double min = 0, max = 0;
		long sold = 0;
		for (int i = 0; skus != null && i < skus.length(); i++) {
			JSONObject s = skus.getJSONObject(i);
			double p = Double.parseDouble(s.getString("jiage"));
			min = i == 0 ? p : Math.min(min, p);
			max = i == 0 ? p : Math.max(max, p);
			sold += Long.parseLong(s.getString("xiaoliang"));
		}
		return new String[] { money(min), money(max), String.valueOf(sold) };
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	// ---- set by a test's own call (ApiServer.release, ApiServer.referral) ----

	/** The newest version of the app and its package; null = none published. */
	static String latestVersion;
	static byte[] latestApk;
	/** Client address → its /app/checkvipdown answer (install-source referral), answered once. */
	static final Map<String, JSONObject> referrals = new HashMap<>();
}
