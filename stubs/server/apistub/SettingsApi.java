// Stand-in for the app's API server: settings — the app's own version check (/app/check) and the download of the
// new package, and feedback (/u/fankui/add) (server-api.md §3).
package apistub;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

final class SettingsApi {

	/** Path prefix of the package download: DOWNLOAD + versionName + ".apk". */
	static final String DOWNLOAD = "/app/download/";

	private SettingsApi() {
	}

	/** t=yh, p=android, v=the client's versionName: update "yes" and the package URL (same scheme as the check) when a newer one is out. */
	static JSONObject check(Req req) throws JSONException {
		String latest = Store.latestVersion;
		if (latest == null || !newer(latest, req.p("v"))) {
			return Json.ok("update", "no", "url", "");
		}
		return Json.ok("update", "yes", "url", req.scheme + "://" + req.host + DOWNLOAD + latest + ".apk");
	}

	/** Dotted version a later than b ("" or a non-number part counts as 0). */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long d = part(x, i) - part(y, i);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static long part(String[] parts, int i) {
		return i < parts.length && parts[i].matches("\\d{1,9}") ? Long.parseLong(parts[i]) : 0;
	}

	/** The package of the latest version, or 404. */
	static void download(HttpExchange ex) throws IOException {
		byte[] apk;
		synchronized (Store.class) {
			boolean latest = Store.latestVersion != null
					&& ex.getRequestURI().getPath().equals(DOWNLOAD + Store.latestVersion + ".apk");
			apk = latest ? Store.latestApk : null;
		}
		if (apk == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(200, apk.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(apk);
		}
	}

	/** Feedback of the session user: content required (601). */
	static JSONObject fankuiAdd(Req req) throws JSONException {
		String content = req.p("content");
		if (content.isEmpty()) {
			return Json.fail("601");
		}
		req.user.feedback.add(Json.obj("content", content, "timestamp", String.valueOf(Store.now())));
		return Json.ok();
	}
}
