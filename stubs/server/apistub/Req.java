// Stand-in for the app's API server: one request, its parameters (query string, form or multipart body), uploaded
// files and its session.
package apistub;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

final class Req {

	final String host;
	/** "https" when the request came on port 443, else "http". */
	final String scheme;
	/** The client's IP address (the device). */
	final String address;
	/** Query and form fields; a bare name (no "=") or a missing field reads as "". */
	private final Map<String, String> params = new HashMap<>();
	private final Map<String, String> cookies = new HashMap<>();
	/** Files of a multipart body: part name → bytes. */
	final Map<String, byte[]> files = new HashMap<>();
	/** The session's user, or null. */
	User user;
	/** Set by {@link #login}: the new session id, sent back as the cookie. */
	String newSession;

	Req(HttpExchange ex) throws IOException {
		String h = ex.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h;
		scheme = ex instanceof HttpsExchange ? "https" : "http";
		address = ex.getRemoteAddress().getAddress().getHostAddress();
		parseForm(ex.getRequestURI().getRawQuery());
		String path = ex.getRequestURI().getRawPath();
		if (path.contains("=")) {
			// fields written into the path's last segment (".../goumaiop=del&cid=5")
			parseForm(path.substring(path.lastIndexOf('/') + 1));
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))) {
			parseForm(new String(body, StandardCharsets.ISO_8859_1));
		} else if (body.length > 0 && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
		}
		List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
		if (cookieHeaders != null) {
			for (String header : cookieHeaders) {
				for (String part : header.split(";")) {
					int eq = part.indexOf('=');
					if (eq > 0) {
						cookies.put(part.substring(0, eq).trim(), unquote(part.substring(eq + 1).trim()));
					}
				}
			}
		}
	}

	/** Fields appear in order; a later field of the same name only fills an empty earlier one. */
	private void parseForm(String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			String old = params.get(name);
			if (old == null || old.isEmpty()) {
				params.put(name, value);
			}
		}
	}

	/** Parts with a filename go to files, the others (UTF-8 text) to the fields. */
	private void parseMultipart(byte[] body, String boundary) {
		String raw = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : raw.split("--" + Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = part.substring(0, end);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			String content = part.substring(end + 4, part.length() - 2);
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				files.put(name.group(1), bytes);
			} else if (!params.containsKey(name.group(1))) {
				params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static String unquote(String s) {
		return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}

	/** The field's value, trimmed; "" when missing. */
	String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** The field as a number, or def when missing or not a number. */
	int num(String name, int def) {
		try {
			return Integer.parseInt(p(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	String cookie(String name) {
		return cookies.get(name);
	}

	/** Rows of page {@code page} (zero-based) of size {@code page_count} (def when missing). */
	<T> List<T> page(List<T> all, int def) {
		int size = num("page_count", def);
		int from = Math.max(0, num("page", 0)) * Math.max(size, 0);
		if (size <= 0 || from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** Opens a session for the user; the answer carries its cookie. */
	void login(User u) {
		user = u;
		newSession = Store.openSession(u);
	}
}
