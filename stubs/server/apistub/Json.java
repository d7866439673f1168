// Stand-in for the app's API server: JSON answers in the client's conventions (server-api.md §1.5/§1.6):
// {"status":"ok", ...} or {"status":"fail","errcode":"<code>"}, values as strings, times as unix seconds.
package apistub;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

final class Json {

	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

	private Json() {
	}

	/** {"status":"ok"} followed by the given key/value pairs. */
	static JSONObject ok(Object... keyValues) throws JSONException {
		JSONObject o = new JSONObject().put("status", "ok");
		return put(o, keyValues);
	}

	static JSONObject fail(String errcode) {
		try {
			return new JSONObject().put("status", "fail").put("errcode", errcode);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** An object of key/value pairs, in order. */
	static JSONObject obj(Object... keyValues) throws JSONException {
		return put(new JSONObject(), keyValues);
	}

	private static JSONObject put(JSONObject o, Object... keyValues) throws JSONException {
		for (int i = 0; i < keyValues.length; i += 2) {
			o.put((String) keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	/** Copies the named keys of src (as strings, "" when absent). */
	static JSONObject pick(JSONObject src, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, src.optString(k));
		}
		return o;
	}

	/** Unix seconds as display text in China time, e.g. pattern "yyyy-MM-dd". */
	static String date(long seconds, String pattern) {
		return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(seconds).atZone(ZONE));
	}

	/** seconds + months, in China time. */
	static long plusMonths(long seconds, int months) {
		return Instant.ofEpochSecond(seconds).atZone(ZONE).plusMonths(months).toEpochSecond();
	}

	static long seconds(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
