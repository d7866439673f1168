// Stand-in for the app's API server: one user and everything the requests made for them (nothing is seeded).
package apistub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Per-user records are JSON objects (oldest first) with these keys:
 * <ul>
 * <li>devices: did, lid, pid, xid, xid_name, beizhu_name, goumai, last_baoyang, fapiao_url, mingpai_url, created,
 * supplies {suplid: last change} (times in unix seconds, "0" = unknown); the list answer adds names, warranty and repair fields.</li>
 * <li>ershou: ershou_id, status_id, zhuangtai, lid, pid, xid, xinghao, goumai (text), miaoshu, xingming, dizhi,
 * shouji, images [{fid, url}], weixiudian {name, lianxiren, dianhua}, created.</li>
 * <li>repairs: bid, did, lid, pid, xid, type, region, dizhi, shuoming, timestamp, is_weixiu, zhuangtai, m_uid (outlet),
 * g_uids[], allow_weizhi, price and payment, complaint, completion and rating fields (RepairApi.add).</li>
 * <li>cart: cid, item_id, sku_id, count, src_uid, timestamp.</li>
 * <li>orders: oid, oid_str, shop_uid, state (daifukuan, daifahuo, daishouhuo, wancheng, tuikuan, quxiao), pay_type,
 * danbao, yunfei, yingfu, buy_info, items [{item_id, sku_id, name, price, count, img_url, is_comment}], xiadan, zhifu,
 * fahuo ("" = not yet), change[], tousu[], liuyan[], tuikuan[] (OrderApi.add).</li>
 * <li>messages (personal): msg_id, title, body, date, read ("0"/"1").</li>
 * </ul>
 */
final class User {

	final String uid;
	final String mobile;
	/** "" = no password yet (SMS-code accounts). */
	String password = "";
	String nice = "";
	String pictureUrl = "";
	/** Outlet that brought the user ("0" = none). */
	String mUid = "0";
	/** City (region code) the client last sent at login; "" = unknown. */
	String shiId = "";

	final List<JSONObject> devices = new ArrayList<>();
	final List<JSONObject> repairs = new ArrayList<>();
	final List<JSONObject> ershou = new ArrayList<>();
	final List<JSONObject> cart = new ArrayList<>();
	final List<JSONObject> orders = new ArrayList<>();
	final List<String> favItems = new ArrayList<>();
	final List<String> favShops = new ArrayList<>();
	final List<JSONObject> messages = new ArrayList<>();
	/** msg_id of the system messages this user has read. */
	final Set<String> readSys = new HashSet<>();
	/** Addresses (profile): profile_id, uid, name, shouji, sheng_id, shi_id, xian_id, chengshi, dizhi, moren, timestamp. */
	final List<JSONObject> addresses = new ArrayList<>();
	/** Feedback (意见投诉), oldest first: content, timestamp. */
	final List<JSONObject> feedback = new ArrayList<>();
	/** Balance in yuan: starts at zero; only a test's own call credits it (ApiServer.credit). */
	BigDecimal balance = BigDecimal.ZERO;
	/** Payments (PayApi): pay_id, type, target, channel, money, paid ("0"/"1"), timestamp. */
	final List<JSONObject> payments = new ArrayList<>();

	User(String uid, String mobile) {
		this.uid = uid;
		this.mobile = mobile;
	}
}
