// Stand-in for the app's API server (test code only; the app never links to it): one HTTP/HTTPS server on 127.0.0.1
// that answers every placeholder host name of the app (stubs/hosts points them here) with the JSON its parsers read.
package apistub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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

	/** One endpoint: reads the request (and state), returns the JSON body. */
	interface Handler {
		JSONObject handle(Req req) throws Exception;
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

	/** One web page (HTML) under a path prefix: reads the request (and state), returns the page or null (404). */
	interface PageHandler {
		String handle(Req req, String path) throws Exception;
	}

	private static final Map<String, PageHandler> PAGES = new LinkedHashMap<>();

	static {
		// 账户
		on("/a/getsmscode", false, AccountApi::getSmsCode);
		on("/a/islogin", true, AccountApi::isLogin);
		on("/u/login/mobile", false, AccountApi::loginMobile);
		on("/u/login/register", false, AccountApi::register);
		on("/u/login/pass", false, AccountApi::loginPass);
		on("/u/setpass", true, AccountApi::setPass);
		on("/u/setnice", true, AccountApi::setNice);
		on("/u/my/info", true, AccountApi::myInfo);
		on("/u/my/message/unread", true, AccountApi::unread);
		// 启动、保修卡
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
		// 消息
		on("/u/my/message/list", true, MessageApi::list);
		on("/u/my/message/update", true, MessageApi::update);
		onPage(MessageApi.PAGE, MessageApi::page);
		// 地址
		on("/u/profile/list", true, AddressApi::list);
		on("/u/profile/add", true, AddressApi::add);
		on("/u/profile/update", true, AddressApi::update);
		on("/u/profile/delete", true, AddressApi::delete);
		// 常用联系方式（PhoneListActivity）：同一份地址，字段在路径最后一段里
		on("/u/device/goumaiop=", true, AddressApi::contacts);
		// 设置：升级检查、意见投诉；新版安装包在 SettingsApi.DOWNLOAD 下（start 里登记）
		on("/app/check", false, SettingsApi::check);
		on("/u/fankui/add", true, SettingsApi::fankuiAdd);
		// 保修卡：添加、详情、编辑、删除，厂保、保养、耗材、点评、说明书
		on("/u/device/add", true, CardApi::add);
		on("/u/device/status", true, CardApi::status);
		on("/u/device/goumai", true, CardApi::setGoumai);
		on("/u/device/delete", true, CardApi::delete);
		on("/u/product/list/shouhou", false, CardApi::shouhou);
		on("/u/baoyang/reset", true, CardApi::baoyangReset);
		on("/app/getsupplies", true, CardApi::getSupplies);
		on("/app/supplies/retiming", true, CardApi::retiming);
		on("/app/getcomments", false, CardApi::getComments);
		on("/app/comment", true, CardApi::comment);
		on("/app/commentdz", true, CardApi::commentDz);
		// 旧版主界面 MainActivity：电器备注
		on("/u/device/beizhu", true, CardApi::beizhu);
		// 上传的照片、说明书页：CardApi.UPLOAD、CardApi.MANUAL 下（start 里登记）
		// 二手处理；照片同保修卡的一样放在 CardApi.UPLOAD 下
		on("/u/ershou/add", true, ErshouApi::add);
		on("/u/ershou/update", true, ErshouApi::update);
		on("/u/ershou/get", true, ErshouApi::get);
		on("/u/ershou/delete", true, ErshouApi::delete);
		// 商城：搜索、商品、评价、收藏、店铺
		on("/u/tuijian/search", false, MallApi::tuijianSearch);
		on("/u/product/reci/list", false, MallApi::reci);
		on("/u/item/get", false, MallApi::itemGet);
		on("/u/item/search/dianpu", false, MallApi::itemsOfShop);
		on("/u/item/pingjia/get", false, MallApi::pingjia);
		on("/u/dianpu/shoucang/add", true, MallApi::shoucangAdd);
		on("/u/dianpu/shoucang/delete", true, MallApi::shoucangDelete);
		on("/u/my/favorite/list", true, MallApi::favoriteList);
		on("/u/dianpu/shop/info", false, MallApi::shopInfo);
		on("/u/dianpu/fenlei/list", false, MallApi::fenlei);
		onPage("/article/", MallApi::articlePage);
		onPage("/item/", MallApi::itemPage);
		// 报修：提交、列表、详情、维修工及位置、评价、投诉
		on("/u/baoxiu/add", true, RepairApi::add);
		on("/u/baoxiu/list", true, RepairApi::list);
		on("/u/baoxiu/get", true, RepairApi::get);
		on("/u/baoxiu/weixiugong/info", true, RepairApi::workerInfo);
		on("/u/baoxiu/weixiugong/weizhi", true, RepairApi::weizhi);
		on("/u/baoxiu/dianping", true, RepairApi::dianping);
		on("/u/baoxiu/tousu", true, RepairApi::tousu);
		// 余额和付款：维修单、订单
		on("/u/money/balance", true, PayApi::balance);
		on("/zxmoney/app/payment/balance", true, PayApi::payByBalance);
		on("/zxmoney/app/payment/create_alipay_app", true, PayApi::createAlipay);
		on("/zxmoney/app/payment/create_weixin_app", true, PayApi::createWeixin);
		// 购物车、订单；卖家发货由测试做（ship）
		on("/u/item/xinghao/get", false, CartApi::xinghao);
		on("/u/cart/add", true, CartApi::add);
		on("/u/cart/list", true, CartApi::list);
		on("/u/cart/update", true, CartApi::update);
		on("/u/cart/delete", true, CartApi::delete);
		on("/u/order/add", true, OrderApi::add);
		on("/u/order/list", true, OrderApi::list);
		on("/u/order/get", true, OrderApi::get);
		on("/u/order/quxiao", true, OrderApi::quxiao);
		on("/u/order/shouhuo", true, OrderApi::shouhuo);
		on("/u/order/pingjia", true, OrderApi::pingjia);
		on("/u/order/tuikuan", true, OrderApi::tuikuan);
		on("/u/order/tousu", true, OrderApi::tousu);
		on("/u/order/beizhu", true, OrderApi::beizhu);
	}

	/** Adds an endpoint; session = answer {"status":"fail","errcode":"501"} unless the request has a valid session. */
	private static void on(String path, boolean session, Handler handler) {
		ROUTES.put(path, new Route(session, handler));
	}

	/** Adds the web pages under a path prefix (for paths no endpoint has). */
	private static void onPage(String prefix, PageHandler handler) {
		PAGES.put(prefix, handler);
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
				http.createContext(CardApi.UPLOAD, CardApi::file);
				http.createContext(CardApi.MANUAL, CardApi::file);
				http.createContext("/", ApiServer::serve);
				http.createContext(SettingsApi.DOWNLOAD, SettingsApi::download);
				http.setExecutor(pool);
				HttpsServer https = null;
				File keystore = new File(KEYSTORE);
				if (keystore.isFile()) {
					https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
					https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
					https.createContext("/", ApiServer::serve);
					https.createContext(SettingsApi.DOWNLOAD, SettingsApi::download);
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

	/** The page of the first prefix that path starts with, or null. */
	private static String html(Req req, String path) throws Exception {
		for (Map.Entry<String, PageHandler> e : PAGES.entrySet()) {
			if (path.startsWith(e.getKey())) {
				synchronized (Store.class) {
					req.user = Store.sessionUser(req.cookie(COOKIE));
					return e.getValue().handle(req, path);
				}
			}
		}
		return null;
	}

	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// A path that ends in fields (".../goumaiop=del&cid=5", Req reads them) is the endpoint of its part up to the first "="
		Route route = ROUTES.getOrDefault(path, ROUTES.get(path.substring(0, path.indexOf('=') + 1)));
		int code = 200;
		String body;
		Req req = null;
		String type = "application/json";
		try {
			req = new Req(ex);
			String html = route == null ? html(req, path) : null;
			if (html != null) {
				type = "text/html";
				body = html;
			} else if (route == null) {
				code = 404;
				body = Json.fail("404").toString();
				System.out.println("[apistub] no endpoint: " + ex.getRequestMethod() + " " + req.host + path);
			} else {
				synchronized (Store.class) {
					req.user = Store.sessionUser(req.cookie(COOKIE));
					JSONObject out = route.session && req.user == null ? Json.fail("501") : route.handler.handle(req);
					body = out.toString();
				}
			}
		} catch (Exception e) {
			System.out.println("[apistub] " + path + " failed: " + e);
			e.printStackTrace(System.out);
			code = 500;
			body = Json.fail("900").toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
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

	/** Publishes a new version of the app with its package (/app/check offers it); null withdraws it. */
	public static void release(String versionName, byte[] apk) {
		Class<?> main = main();
		if (main != ApiServer.class) {
			call(main, "release", new Class<?>[] { String.class, byte[].class }, versionName, apk);
			return;
		}
		synchronized (Store.class) {
			Store.latestVersion = versionName;
			Store.latestApk = apk;
		}
	}

	/**
	 * Records that the device on this machine came through outlet mUid's link: to a shop (shopId), else to a
	 * product (category lid, brand pid, model xinghao) for a new warranty card. /app/checkvipdown answers it once.
	 */
	public static void referral(String mUid, String shopId, String lid, String pid, String xinghao) {
		Class<?> main = main();
		if (main != ApiServer.class) {
			call(main, "referral", new Class<?>[] { String.class, String.class, String.class, String.class,
					String.class }, mUid, shopId, lid, pid, xinghao);
			return;
		}
		synchronized (Store.class) {
			try {
				JSONObject answer = Json.ok("m_uid", mUid);
				if (!shopId.isEmpty()) {
					answer.put("shop_id", shopId);
				} else {
					answer.put("p_data", Json.obj("lid", lid, "pid", pid, "xid", "0", "pinlei", Store.pinleiName(lid),
							"pinpai", Store.pinpaiName(pid), "xinghao", xinghao));
				}
				Store.referrals.put("127.0.0.1", answer);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The feedback texts this user sent, oldest first; or null without such a user. */
	@SuppressWarnings("unchecked")
	public static List<String> feedback(String mobile) {
		Class<?> main = main();
		if (main != ApiServer.class) {
			return (List<String>) call(main, "feedback", new Class<?>[] { String.class }, mobile);
		}
		synchronized (Store.class) {
			User u = Store.usersByMobile.get(mobile);
			if (u == null) {
				return null;
			}
			List<String> texts = new ArrayList<>();
			for (JSONObject f : u.feedback) {
				texts.add(f.optString("content"));
			}
			return texts;
		}
	}

	/** The cards of the user with this mobile number, oldest first, as their stored fields (strings). */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> devices(String mobile) {
		Class<?> main = main();
		if (main != ApiServer.class) {
			return (List<Map<String, String>>) call(main, "devices", new Class<?>[] { String.class }, mobile);
		}
		synchronized (Store.class) {
			return view(Store.usersByMobile.get(mobile).devices);
		}
	}

	/** The moderator approves every review waiting for it (/app/comment); how many there were. */
	public static int approveComments() {
		Class<?> main = main();
		if (main != ApiServer.class) {
			return (Integer) call(main, "approveComments", new Class<?>[0]);
		}
		synchronized (Store.class) {
			int n = 0;
			try {
				for (JSONObject c : CardApi.comments) {
					if (c.optString("approved").equals("0")) {
						c.put("approved", "1");
						n++;
					}
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			return n;
		}
	}

	/** Credits the balance of the user with this mobile number by amount (yuan, e.g. "150.00"); returns the new balance. */
	public static String credit(String mobile, String amount) {
		return (String) onServer("credit", () -> {
			User u = Store.usersByMobile.get(mobile);
			u.balance = u.balance.add(new BigDecimal(amount));
			return PayApi.money(u.balance);
		}, mobile, amount);
	}

	/** The repairs of the user with this mobile number, oldest first, as their stored fields (strings). */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> repairs(String mobile) {
		return (List<Map<String, String>>) onServer("repairs", () -> view(Store.usersByMobile.get(mobile).repairs), mobile);
	}

	// The service outlet's side of a repair (RepairApi): bid as /u/baoxiu/add answered it.

	/** Outlet mUid (seed.json "outlets") accepts the repair. */
	public static void acceptRepair(String bid, String mUid) {
		onServer("acceptRepair", () -> RepairApi.accept(bid, mUid), bid, mUid);
	}

	/** The outlet sends its repairman gUid (seed.json "workers"). */
	public static void sendRepairman(String bid, String gUid) {
		onServer("sendRepairman", () -> RepairApi.send(bid, gUid), bid, gUid);
	}

	/** Repairman gUid reports his position (longitude jingdu, latitude weidu). */
	public static void repairmanAt(String gUid, String jingdu, String weidu) {
		onServer("repairmanAt", () -> RepairApi.position(gUid, jingdu, weidu), gUid, jingdu, weidu);
	}

	/** The repair is done, with what was done. */
	public static void finishRepair(String bid, String cuoshi) {
		onServer("finishRepair", () -> RepairApi.finish(bid, cuoshi), bid, cuoshi);
	}

	/** The outlet prices the repair (jiage, e.g. "120.00"), payable online. */
	public static void priceRepair(String bid, String jiage) {
		onServer("priceRepair", () -> RepairApi.price(bid, jiage), bid, jiage);
	}

	/** The complaint about the repair is handled, with this answer. */
	public static void answerComplaint(String bid, String chuli) {
		onServer("answerComplaint", () -> RepairApi.answerComplaint(bid, chuli), bid, chuli);
	}

	/** The merchant ships this order (it waits for shipping); the buyer gets a message. False without such an order. */
	public static boolean ship(String oid) {
		return (Boolean) onServer("ship", () -> OrderApi.ship(oid), oid);
	}

	private interface Op {
		Object run() throws JSONException;
	}

	/** Runs op under the lock in the server's copy; from another copy, calls the public method name (String arguments) there. */
	private static Object onServer(String name, Op op, String... args) {
		Class<?> main = main();
		if (main != ApiServer.class) {
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			return call(main, name, types, (Object[]) args);
		}
		synchronized (Store.class) {
			try {
				return op.run();
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Records as maps of their fields (strings). */
	private static List<Map<String, String>> view(List<JSONObject> records) {
		List<Map<String, String>> list = new ArrayList<>();
		for (JSONObject d : records) {
			Map<String, String> view = new LinkedHashMap<>();
			for (int i = 0; i < d.names().length(); i++) {
				view.put(d.names().optString(i), d.optString(d.names().optString(i)));
			}
			list.add(view);
		}
		return list;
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
