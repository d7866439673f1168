/*
 * Shared helpers for the Robolectric tests: per-test reset, screen launching and input, text
 * search over views, and direct HTTP calls that set up users, sessions, addresses and cards. fresh
 * starts the API server and clears the static cookie store. It also reroutes every AsyncTask to
 * one counted daemon thread. settle can then wait until no task is running and the main looper is
 * idle. Most helpers end with idle or settle, so callers can assert right after them. The HTTP
 * helpers let tests create data without going through the app's screens.
 */
package com.velneza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velneza.ui.AddNewAddress;
import com.velneza.ui.IndexActivity;
import com.velneza.ui.SplashActivitys;

import com.zenlaren.domain.CookieDBManager;

import apistub.ApiServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** 测试共用：服务器替身、启动界面、等待后台请求、用户数据 */
final class AppTests {

	/**
	 * Unseeded, so phone numbers, photo names and JPEG pixels differ between runs.
	 */
	private static final Random RANDOM = new Random();
	/** AsyncTask 还没做完的个数 */
	private static final AtomicInteger PENDING = new AtomicInteger();
	/** 和 Android 默认的一样一个接一个地执行 AsyncTask，另外记下还有几个没做完 */
	private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "AsyncTask");
		thread.setDaemon(true);
		return thread;
	});

	private AppTests() {
	}

	/** 每个测试前：服务器替身（整个 JVM 一个）；Robolectric 每个测试换一个新应用，静态的 cookie 库也要换 */
	static void fresh() {
		ApiServer.start();
		// Clearing the static singleton makes CookieDBManager build a new instance for this test's
		// application instead of reusing the last one.
		ReflectionHelpers.setStaticField(CookieDBManager.class, "instance", null);
		// Background work runs on a real thread, while results posted back to the main looper run
		// only when idle drains it.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			PENDING.incrementAndGet();
			SERIAL.execute(() -> {
				try {
					task.run();
				} finally {
					PENDING.decrementAndGet();
				}
			});
		});
	}

	static String newMobile() {
		// nextInt(900000000) gives 0 to 899999999, so the sum always has nine digits; for example
		// 5 gives "13100000005", eleven digits in all.
		return "13" + (100000000 + RANDOM.nextInt(900000000));
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// idle runs only messages already due on the main looper; it does not wait for background
		// tasks, which is what settle is for.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** 下一个被启动的界面，按启动它的 Intent 建起来 */
	static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// asSubclass throws if the started class is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return launch(cls, intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 一边处理主线程消息一边等后台请求，直到条件成立（最多 10 秒） */
	static void waitFor(String what, BooleanSupplier condition) {
		// 400 rounds of 25 ms is about 10 seconds; the final assertion checks once more and names
		// what it waited for.
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				// An interrupted wait fails the test instead of returning as if the condition
				// held.
				throw new AssertionError(e);
			}
		}
		assertTrue("waited for " + what, condition.getAsBoolean());
	}

	/** 等所有 AsyncTask 做完、主线程没有到期的消息 */
	static void settle() {
		// Both conditions are needed: a finished task may still have its result queued on the main
		// looper, and an idle looper may still have a task running.
		waitFor("background tasks", () -> PENDING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** 点进输入框再输入（Robolectric 不跟踪焦点，得告诉它） */
	static void type(Activity activity, int id, String text) {
		TextView field = (TextView) activity.findViewById(id);
		// Requests focus and tells the shadow about it, so app code that reads the current focus
		// sees this field.
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** 界面上所有看得见的文字（先按屏幕大小排版） */
	static String screenText(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Measuring at the display size with EXACTLY lets lists create their rows; without layout,
		// list children would be missing from the text.
		decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		StringBuilder text = new StringBuilder();
		collect(decor, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		// A view that is not VISIBLE is skipped together with all its children, even ones that are
		// themselves visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons and edit fields are TextViews too, so their text is included; each entry
			// ends with a newline.
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** 服务器上有这个用户，应用记着他的密码，闪屏页在后台登录（应用自己的续登录） */
	static void logIn(String mobile, String password) throws Exception {
		register(mobile, password);
		// These prefs make the splash screen skip first-run handling and log in with the stored
		// password in the background.
		prefs().edit().putBoolean("isFirstIn", false).putBoolean("islogin", true).putBoolean("havepass", true)
				.putString("phoneNum", mobile).putString("password", password).commit();
		launch(SplashActivitys.class, new Intent());
		settle();
		// Checks that the app's own login left the user marked as logged in.
		assertTrue(prefs().getBoolean("islogin", false));
	}

	/** 测试自己在服务器上注册一个有密码的用户（不经过应用） */
	static void register(String mobile, String password) throws Exception {
		// Requests an SMS code, then registers with the code read back from ApiServer.
		call("http://app.service.example/a/getsmscode?type=guanjia&mobile=" + mobile, null, null);
		call("http://app.service.example/u/login/register", "mobile=" + mobile + "&password=" + password + "&code="
				+ ApiServer.smsCode(mobile) + "&platform=android_xinge", null);
	}

	/** GET（form 为 null）或 POST 一个表单（UTF-8），cookie 不为 null 时带上它，返回应答 */
	private static String call(String url, String form, String cookie) throws Exception {
		// A null form means GET; setDoOutput switches to POST. The form is sent exactly as given,
		// so the caller does any encoding. getInputStream throws for an error status, which fails
		// the test.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		if (form != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** 已登录的用户在新增地址页存一个北京市 北京市 海淀区的地址（地区按选择框保存时的回调填） */
	static void addAddress(String name, String phone, String dizhi) {
		// An Intent with no extras opens the form for a new address.
		AddNewAddress form = launch(AddNewAddress.class, new Intent());
		type(form, R.id.xingming, name);
		type(form, R.id.dianhua, phone);
		type(form, R.id.dizhi, dizhi);
		form.onSaveLocation("北京市 北京市 海淀区", "110000", "110100", "110108");
		click(form, R.id.saveaddress);
		settle();
		// The form finishes only when the save succeeded, so this confirms the address was stored.
		assertTrue(form.isFinishing());
	}

	/** 回到这个界面（它上面的界面关了）：像 Android 一样先暂停再继续，它的 onResume 会读上面界面留下的结果 */
	static void backTo(Activity activity) {
		// Reads the shadow's private controller so the existing instance is paused and resumed
		// rather than a new one built.
		ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
		controller.pause().resume();
		idle();
	}

	/** 用 startActivityForResult 打开的 child 关了：把它设的结果交回 parent */
	static void result(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// Hands the child's result code and data to the parent's onActivityResult, matched by the
		// child's own Intent.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** 点列表（或格子）里显示这段文字的那一项 */
	static void clickItem(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView builds a fresh row for each position, so items the list has not
			// laid out can be matched too; the first row containing text wins.
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder shown = new StringBuilder();
			collect(row, shown);
			if (shown.toString().contains(text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no item " + text);
	}

	/** 相册里的一张照片：测试放进 MediaStore、内容是 jpeg 的一张，返回它的 content:// 地址 */
	static Uri photoInMediaStore(byte[] jpeg) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + RANDOM.nextInt(10000) + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// openInputStream on this Uri then returns the given bytes, with a new stream for each
		// call.
		shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg));
		return uri;
	}

	/** 一张真的 JPEG */
	static byte[] jpeg() throws Exception {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		// One random red pixel makes each generated JPEG differ.
		image.setRGB(RANDOM.nextInt(64), RANDOM.nextInt(48), 0xff0000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/**
	 * 界面 from 刚打开了选图页（takephoto.SelectPhotoActivity 或 3）：点“从相册中选择”，相册交回 MediaStore 里的一张照片，
	 * 选图页关闭，回到 from
	 */
	static void pickPhoto(Activity from) throws Exception {
		pickPhoto(from, jpeg());
	}

	/** 同上，相册交回的文件内容是 photo */
	static void pickPhoto(Activity from, byte[] photo) throws Exception {
		// The picker is whatever screen from opened last; it must fire ACTION_GET_CONTENT for the
		// photo item, and finish once it gets the result.
		Activity picker = next(from);
		click(picker, R.id.item_popupwindows_Photo);
		Intent gallery = shadowOf(picker).getNextStartedActivity();
		assertTrue(Intent.ACTION_GET_CONTENT.equals(gallery.getAction()));
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photoInMediaStore(photo)));
		assertTrue(picker.isFinishing());
		backTo(from);
	}

	/**
	 * 测试自己（不经过应用）给已注册的用户加一张保修卡，同应用一样用 multipart 发到 /u/device/add：fields 如
	 * "lid=4&pid=15&xinghao=KFR-35GW&goumai=2024-05-01"，invoice 不为 null 时作为发票照片
	 */
	static void addCard(String mobile, String password, String fields, byte[] invoice) throws Exception {
		String cookie = session(mobile, password);
		HttpURLConnection add = (HttpURLConnection) new URL("http://app.service.example/u/device/add").openConnection();
		add.setDoOutput(true);
		add.setRequestProperty("Cookie", cookie);
		add.setRequestProperty("Content-Type", "multipart/form-data; boundary=card");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// did=0 and upload_fapiao (1 with an invoice, 0 without) go before the caller's fields.
		// For example, "lid=4&pid=15" with no invoice sends did=0, upload_fapiao=0, lid=4 and
		// pid=15.
		for (String field : ("did=0&upload_fapiao=" + (invoice == null ? 0 : 1) + "&" + fields).split("&")) {
			// Splits only at the first '=', so a value may itself contain '='.
			String[] pair = field.split("=", 2);
			body.write(("--card\r\nContent-Disposition: form-data; name=\"" + pair[0] + "\"\r\n\r\n" + pair[1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		if (invoice != null) {
			body.write("--card\r\nContent-Disposition: form-data; name=\"files[fapiao]\"; filename=\"fapiao.jpg\"\r\n\r\n"
					.getBytes(StandardCharsets.UTF_8));
			body.write(invoice);
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The closing boundary "--card--" ends the body; the server's reply must contain "ok".
		body.write("--card--\r\n".getBytes(StandardCharsets.UTF_8));
		try (OutputStream out = add.getOutputStream()) {
			out.write(body.toByteArray());
		}
		try (InputStream in = add.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("ok"));
		}
	}

	/** 服务器替身上的一个文件（上传的照片、说明书页） */
	static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	// ---- 商城：标签里的界面、点界面上的字、界面返回的结果 ----

	/** 打开应用首页，切到第 index 个标签，返回标签里的界面 */
	static Activity tab(int index) {
		// Builds a new home screen on each call, so counts shown on it are reloaded.
		return tab(Robolectric.buildActivity(IndexActivity.class, new Intent()).setup(), index);
	}

	static Activity tab(ActivityController<? extends TabActivity> home, int index) {
		// Settles before switching so the home screen's loads finish, and again afterwards for the
		// tab's own loads.
		settle();
		home.get().getTabHost().setCurrentTab(index);
		settle();
		return home.get().getLocalActivityManager().getCurrentActivity();
	}

	/** 界面上写着 text 的那个 View；标签里的界面画在首页的窗口里 */
	static View find(Activity activity, String text) {
		// A tab's activity has a parent and is drawn in the parent's window, so the parent's decor
		// view is searched.
		Activity shown = activity.getParent() == null ? activity : activity.getParent();
		screenText(shown);
		return find(shown.getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Needs the whole text to match exactly, unlike clickItem, which matches part of a row;
		// the search is depth-first and returns the first match.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 点界面上写着 text 的那一项：它或外层第一个能点的 View，或它所在的列表行 */
	static void clickText(Activity activity, String text) {
		View view = find(activity, text);
		assertTrue("no view shows " + text, view != null);
		// Climbs until a view has a click listener or sits directly in an AdapterView; in the
		// second case the click goes to the list as an item click.
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
		settle();
	}

	/** 像浏览器一样取一个网页 */
	static String fetch(String url) throws Exception {
		return call(url, null, null);
	}

	// ---- 购物车、订单：测试自己带着会话向服务器替身发请求 ----

	/** 测试自己（不经过应用）用密码登录，返回会话的 cookie */
	static String session(String mobile, String password) throws Exception {
		HttpURLConnection login = (HttpURLConnection) new URL("http://app.service.example/u/login/pass").openConnection();
		login.setDoOutput(true);
		try (OutputStream out = login.getOutputStream()) {
			out.write(("mobile=" + mobile + "&pass=" + password).getBytes(StandardCharsets.UTF_8));
		}
		// Keeps only the name=value part of Set-Cookie and drops its attributes; reading the
		// header sends the request.
		String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
		login.getInputStream().close();
		return cookie;
	}

	/** 显示 text 的那一行（列表套列表时是最外层列表的行） */
	static View row(Activity activity, String text) {
		View row = null;
		// Walks up to the root and overwrites row at each view whose parent is an AdapterView, so
		// the outermost list's row is kept.
		for (View view = find(activity, text); view.getParent() instanceof View; view = (View) view.getParent()) {
			row = view.getParent() instanceof AdapterView ? view : row;
		}
		return row;
	}

	/** 带着会话 cookie 向服务器替身 POST 一个表单，返回应答 */
	static String post(String cookie, String path, String form) throws Exception {
		return call("http://app.service.example" + path, form, cookie);
	}

	// ---- 没有界面打开的页面 ----

	/** 表单上点 id 打开选品类页，选 category，再在品牌页选 brand：两页都关了，回到表单 */
	static void pickAppliance(Activity form, int id, String category, String brand) throws Exception {
		click(form, id);
		Activity categories = next(form);
		settle();
		clickItem((AdapterView<?>) categories.findViewById(R.id.grid), category);
		Activity brands = next(categories);
		settle();
		clickItem((AdapterView<?>) brands.findViewById(R.id.grid), brand);
		// The brand page returns its result to the category page, which must then finish as well
		// before the form resumes.
		result(categories, brands);
		assertTrue(categories.isFinishing());
		backTo(form);
	}
}
