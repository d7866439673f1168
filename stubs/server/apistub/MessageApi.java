// Stand-in for the app's API server: messages (server-api.md §3.15): system notices from seed.json, each with a web
// page, and the user's personal messages, which the stand-in's own events (notify) or a test write.
package apistub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageApi {

	/** The page of a system notice: PAGE + "?msg_id=" + its id. */
	static final String PAGE = "/u/my/message/page";

	private MessageApi() {
	}

	/** Writes the user a personal message, unread, dated now; returns its msg_id. */
	static String notify(User u, String title, String body) throws JSONException {
		String msgId = Store.newId("msg_id", 1001);
		u.messages.add(Json.obj("msg_id", msgId, "title", title, "body", body, "date", String.valueOf(Store.now()),
				"read", "0"));
		return msgId;
	}

	private static String date(String seconds) {
		return Json.date(Json.seconds(seconds), "yyyy-MM-dd HH:mm");
	}

	/** type sys: the notices, newest first, read per user; type user: the user's own messages, newest first. */
	static JSONObject list(Req req) throws JSONException {
		User u = req.user;
		JSONArray list = new JSONArray();
		if (req.p("type").equals("sys")) {
			List<JSONObject> all = Store.all("messages");
			all.sort(Comparator.comparingLong((JSONObject m) -> Json.seconds(m.optString("timestamp"))).reversed());
			for (JSONObject m : req.page(all, 200)) {
				String msgId = m.optString("msg_id");
				list.put(Json.obj("body_url", PAGE + "?msg_id=" + msgId, "title", m.optString("title"),
						"read", u.readSys.contains(msgId) ? "1" : "0", "date", date(m.optString("timestamp"))));
			}
		} else if (req.p("type").equals("user")) {
			List<JSONObject> all = new ArrayList<>(u.messages);
			Collections.reverse(all);
			for (JSONObject m : req.page(all, 200)) {
				list.put(Json.obj("body", m.optString("body"), "msg_id", m.optString("msg_id"),
						"title", m.optString("title"), "read", m.optString("read"), "date", date(m.optString("date"))));
			}
		} else {
			return Json.fail("601");
		}
		return Json.ok("list", list);
	}

	/** op=read, type=user: marks the user's message read; 601 for another op or type, 404 for an unknown msg_id. */
	static JSONObject update(Req req) throws JSONException {
		if (!req.p("op").equals("read") || !req.p("type").equals("user")) {
			return Json.fail("601");
		}
		for (JSONObject m : req.user.messages) {
			if (m.optString("msg_id").equals(req.p("msg_id"))) {
				m.put("read", "1");
				return Json.ok();
			}
		}
		return Json.fail("404");
	}

	/** The notice's web page; the session user (when the request has one) has read it. */
	static String page(Req req, String path) throws JSONException {
		JSONObject m = Store.find("messages", "msg_id", req.p("msg_id"));
		if (req.user != null) {
			req.user.readSys.add(m.optString("msg_id"));
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + m.optString("title") + " | 系统公告</title></head><body><h3>"
				+ m.optString("title") + "</h3><p>" + date(m.optString("timestamp")) + "</p><p>" + m.optString("body")
				+ "</p></body></html>";
	}
}
