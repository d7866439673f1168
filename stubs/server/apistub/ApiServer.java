// Stand-in for the app's API server (test code only; the app never links to it): one HTTP/HTTPS server on 127.0.0.1
// that answers every placeholder host name of the app (stubs/hosts points them here) with the JSON its parsers read.
package apistub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Start with {@link #start()} (once per JVM; every later call does nothing). Paths are relative to the working
 * directory (the project root under Maven): the catalogue {@code stubs/server/apistub/seed.json} and the TLS keystore
 * {@code target/stub.p12} (PKCS12, password "changeit"; without it only http runs).
 *
 * <p>Robolectric loads test classes again in each sandbox class loader; the server lives in the copy of the system
 * class loader, and every public method of another copy hands over to it, so tests always see the one state.
 */
public final class ApiServer {

	static final String SEED = "stubs/server/apistub/seed.json";
	static final String KEYSTORE = "target/stub.p12";
	static final String KEYSTORE_PASS = "changeit";
	/** The one session cookie (the client keeps only one, server-api.md §1.3). */
	static final String COOKIE = "sid";

	/** One endpoint: reads the request (and state), returns the JSON body, or a String: a web page. */
	interface Handler {
		Object handle(Req req) throws Exception;
	}

	private static final class Route {
		final boolean session;
		final Handler handler;

		Route(boolean session, Handler handler) {
			this.session = session;
			this.handler = handler;
		}
	}

	private static final Map<String, Route> ROUTES = new HashMap<>();

	/** A page or file (not JSON) under a path prefix, no session: its bytes for the rest of the path; null = 404. */
	interface PageHandler {
		byte[] handle(Req req, String name) throws Exception;
	}

	private static final Map<String, PageHandler> PAGES = new HashMap<>();

	static {
		// 账户 (issue 5)
		on("/a/getsmscode", false, AccountApi::getSmsCode);
		on("/a/islogin", true, AccountApi::isLogin);
		on("/u/login/mobile", false, AccountApi::loginMobile);
		on("/u/login/register", false, AccountApi::register);
		on("/u/login/pass", false, AccountApi::loginPass);
		on("/u/setpass", true, AccountApi::setPass);
		on("/u/setnice", true, AccountApi::setNice);
		on("/u/my/info", true, AccountApi::myInfo);
		on("/u/my/message/unread", true, AccountApi::unread);
		// 启动、保修卡 (issue 4)
		on("/app/checkvipdown", false, DeviceApi::checkVipDown);
		on("/u/home/image", false, DeviceApi::homeImage);
		on("/u/device/list", true, DeviceApi::deviceList);
		on("/u/ershou/list", true, DeviceApi::ershouList);
		on("/u/guanjia/list", true, DeviceApi::guanjiaList);
		on("/u/product/list/pinlei", false, DeviceApi::pinlei);
		on("/u/product/list/pinpai", false, DeviceApi::pinpai);
		// 发现
		on("/u/shenghuo/get", false, ShopApi::shenghuo);
		on("/u/ad/get", false, ShopApi::ad);
		on("/u/tuijian/get", false, ShopApi::tuijian);
		on("/u/baokuan/get", false, ShopApi::baokuan);
		// 微店
		on("/u/product/dalei/list", false, ShopApi::dalei);
		on("/u/item/search/pindao", false, ShopApi::pindao);
		on("/u/dianpu/search", false, ShopApi::dianpuSearch);
		// 消息 (issue 14)
		on("/u/my/message/list", true, MessageApi::list);
		on("/u/my/message/update", true, MessageApi::update);
		on(MessageApi.PAGE, false, MessageApi::page);
		// 地址 (issue 13)
		on("/u/profile/list", true, AddressApi::list);
		on("/u/profile/add", true, AddressApi::add);
		on("/u/profile/update", true, AddressApi::update);
		on("/u/profile/delete", true, AddressApi::delete);
		// 二手处理 (issue 12)
		on("/u/ershou/add", true, ErshouApi::add);
		on("/u/ershou/get", true, ErshouApi::get);
		on("/u/ershou/delete", true, ErshouApi::delete);
		page(ErshouApi.PHOTOS, ErshouApi::photo);
	}

	/** Serves pages or files under a path prefix; the type follows the name's ending (.html, .jpg). */
	private static void page(String prefix, PageHandler handler) {
		PAGES.put(prefix, handler);
	}

	/** Adds an endpoint; session = answer {"status":"fail","errcode":"501"} unless the request has a valid session. */
	private static void on(String path, boolean session, Handler handler) {
		ROUTES.put(path, new Route(session, handler));
	}

	private static boolean started;

	private ApiServer() {
	}

	/** Starts the server on 127.0.0.1:80 (http) and :443 (https); safe to call from every test. */
	public static void start() {
		Class<?> main = main();
		if (main != ApiServer.class) {
			call(main, "start", new Class<?>[0]);
			return;
		}
		synchronized (ApiServer.class) {
			if (started) {
				return;
			}
			try {
				Store.load(new File(SEED));
				InetAddress local = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
				ExecutorService pool = Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "apistub");
					t.setDaemon(true);
					return t;
				});
				HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
				http.createContext("/", ApiServer::serve);
				http.setExecutor(pool);
				HttpsServer https = null;
				File keystore = new File(KEYSTORE);
				if (keystore.isFile()) {
					https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
					https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
					https.createContext("/", ApiServer::serve);
					https.setExecutor(pool);
				} else {
					System.out.println("[apistub] " + keystore.getAbsolutePath() + " not found: https (port 443) not started");
				}
				// The servers' dispatcher threads take the daemon flag of the thread that starts them.
				final HttpsServer tls = https;
				Thread starter = new Thread(() -> {
					http.start();
					if (tls != null) {
						tls.start();
					}
				}, "apistub-start");
				starter.setDaemon(true);
				starter.start();
				starter.join();
			} catch (Exception e) {
				throw new IllegalStateException("[apistub] cannot start: " + e, e);
			}
			started = true;
		}
	}

	private static SSLContext sslContext(File keystore) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, KEYSTORE_PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, KEYSTORE_PASS.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Route route = ROUTES.get(path);
		String prefix = route != null ? null : PAGES.keySet().stream().filter(path::startsWith).findFirst().orElse(null);
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] bytes;
		Req req = null;
		try {
			req = new Req(ex);
			if (prefix != null) {
				synchronized (Store.class) {
					bytes = PAGES.get(prefix).handle(req, path.substring(prefix.length()));
				}
				type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
				if (bytes == null) {
					code = 404;
					bytes = Json.fail("404").toString().getBytes(StandardCharsets.UTF_8);
				}
			} else if (route == null) {
				code = 404;
				bytes = Json.fail("404").toString().getBytes(StandardCharsets.UTF_8);
				System.out.println("[apistub] no endpoint: " + ex.getRequestMethod() + " " + req.host + path);
			} else {
				synchronized (Store.class) {
					req.user = Store.sessionUser(req.cookie(COOKIE));
					Object out = route.session && req.user == null ? Json.fail("501") : route.handler.handle(req);
					bytes = out.toString().getBytes(StandardCharsets.UTF_8);
					if (out instanceof String) {
						type = "text/html; charset=utf-8";
					}
				}
			}
		} catch (Exception e) {
			System.out.println("[apistub] " + path + " failed: " + e);
			e.printStackTrace(System.out);
			code = 500;
			bytes = Json.fail("900").toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		if (req != null && req.newSession != null) {
			ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + req.newSession + "; Domain=.example; Path=/");
		}
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---- Test-only surface (the app never calls these) ----

	/** The last SMS code made for this mobile number, or null. */
	public static String smsCode(String mobile) {
		Class<?> main = main();
		if (main != ApiServer.class) {
			return (String) call(main, "smsCode", new Class<?>[] { String.class }, mobile);
		}
		synchronized (Store.class) {
			return Store.smsCodes.get(mobile);
		}
	}

	/** The user with this mobile number as uid and password ("" = none); or null. */
	@SuppressWarnings("unchecked")
	public static Map<String, String> user(String mobile) {
		Class<?> main = main();
		if (main != ApiServer.class) {
			return (Map<String, String>) call(main, "user", new Class<?>[] { String.class }, mobile);
		}
		synchronized (Store.class) {
			User u = Store.usersByMobile.get(mobile);
			if (u == null) {
				return null;
			}
			Map<String, String> view = new LinkedHashMap<>();
			view.put("uid", u.uid);
			view.put("password", u.password);
			return view;
		}
	}

	/** Writes the user with this mobile number a personal message (as the stand-in's own events do); returns its msg_id. */
	public static String sendMessage(String mobile, String title, String body) {
		Class<?> main = main();
		if (main != ApiServer.class) {
			return (String) call(main, "sendMessage", new Class<?>[] { String.class, String.class, String.class }, mobile,
					title, body);
		}
		synchronized (Store.class) {
			try {
				return MessageApi.notify(Store.usersByMobile.get(mobile), title, body);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** This class as the system class loader has it (the server's copy), or this copy if that loader lacks it. */
	private static Class<?> main() {
		try {
			return Class.forName(ApiServer.class.getName(), true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			return ApiServer.class;
		}
	}

	private static Object call(Class<?> main, String name, Class<?>[] types, Object... args) {
		try {
			return main.getMethod(name, types).invoke(null, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
