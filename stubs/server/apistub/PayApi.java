// Stand-in for the app's API server: the user's balance and paying for something (server-api.md §3.14). Billing-free:
// a balance starts at zero and only a test's own call credits it (ApiServer.credit); an Alipay or WeChat payment is
// only opened (the pay SDK stand-ins answer unpaid and no payment notice ever comes), signed with the stand-in's own
// key, since there is no merchant key.
package apistub;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.math.RoundingMode;
import java.util.HexFormat;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

final class PayApi {

	/** What is paid for: a repair (type 19 / "baoxiu") or an order (15 / "order"). */
	interface Target {
		/** The amount due, e.g. "120.00". */
		String due();

		/** Paid in full now. */
		void paid() throws JSONException;
	}

	private static final byte[] KEY = new byte[32];

	static {
		Store.random.nextBytes(KEY);
	}

	private PayApi() {
	}

	/** The user's target of this type (create_*: "19", "15"; balance: "baoxiu", "order") that can be paid now, or null. */
	static Target target(User u, String type, String id) {
		if (type.equals("19") || type.equals("baoxiu")) {
			return RepairApi.payTarget(u, id);
		}
		if (type.equals("15") || type.equals("order")) {
			return OrderApi.payTarget(u, id);
		}
		return null;
	}

	static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A payment record: pay_id, type, target, channel (balance, alipay, weixin), money, paid ("0"/"1"), timestamp. */
	private static JSONObject record(User u, String type, String target, String channel, String money, String paid)
			throws JSONException {
		JSONObject p = Json.obj("pay_id", Store.newId("pay_id", 70001), "type", type, "target", target, "channel", channel,
				"money", money, "paid", paid, "timestamp", String.valueOf(Store.now()));
		u.payments.add(p);
		return p;
	}

	static JSONObject balance(Req req) throws JSONException {
		return Json.ok("balance", money(req.user.balance));
	}

	/** Pays type/target_id in full from the balance: 601 nothing to pay, 503 the balance is short. */
	static JSONObject payByBalance(Req req) throws JSONException {
		User u = req.user;
		Target t = target(u, req.p("type"), req.p("target_id"));
		if (t == null) {
			return Json.fail("601");
		}
		BigDecimal due = new BigDecimal(t.due());
		if (u.balance.compareTo(due) < 0) {
			return Json.fail("503");
		}
		u.balance = u.balance.subtract(due);
		t.paid();
		record(u, req.p("type"), req.p("target_id"), "balance", money(due), "1");
		return Json.ok();
	}

	/**
	 * Opens a payment of money (what the balance leaves of the amount due) for type/target by Alipay or WeChat; it
	 * stays unpaid. null when the target cannot be paid now or money is not that remainder.
	 */
	private static JSONObject open(Req req, String channel) throws JSONException {
		User u = req.user;
		Target t = target(u, req.p("type"), req.p("target"));
		if (t == null || !req.p("money").matches("\\d+(\\.\\d+)?")) {
			return null;
		}
		BigDecimal rest = new BigDecimal(t.due()).subtract(u.balance);
		if (rest.signum() <= 0 || rest.compareTo(new BigDecimal(req.p("money"))) != 0) {
			return null;
		}
		return record(u, req.p("type"), req.p("target"), channel, money(rest), "0");
	}

	/** HMAC-SHA256 of the text with the stand-in's key, as upper-case hex. */
	private static String sign(String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
			return HexFormat.of().withUpperCase().formatHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** An Alipay order (UidParser.getPay): the order string in the SDK's format and its signature. */
	static JSONObject createAlipay(Req req) throws JSONException {
		JSONObject p = open(req, "alipay");
		if (p == null) {
			return Json.fail("601");
		}
		String subject = p.optString("type").equals("19") ? "维修费" : "订单";
		String body = subject + " " + p.optString("target");
		String info = String.format(Locale.ROOT, "partner=\"\"&seller_id=\"\"&out_trade_no=\"%s\"&subject=\"%s\"&body=\"%s\""
				+ "&total_fee=\"%s\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"",
				p.optString("pay_id"), subject, body, p.optString("money"));
		return Json.ok("data", Json.obj("body", body, "order_info", info, "order_info_sign", sign(info),
				"out_trade_no", p.optString("pay_id"), "subject", subject, "total_fee", p.optString("money")));
	}

	/** A WeChat prepay order (UidParser.getWeiXin) for the app's own payment request. */
	static JSONObject createWeixin(Req req) throws JSONException {
		JSONObject p = open(req, "weixin");
		if (p == null) {
			return Json.fail("601");
		}
		String nonce = Long.toHexString(Store.random.nextLong());
		String prepay = "wx" + p.optString("pay_id");
		String timestamp = String.valueOf(Store.now());
		String sign = sign("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepay + "&timestamp=" + timestamp);
		return Json.ok("data", Json.obj("noncestr", nonce, "package", "Sign=WXPay", "prepayid", prepay, "sign", sign,
				"timestamp", timestamp));
	}
}
