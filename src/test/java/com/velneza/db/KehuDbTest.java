/*
 * Checks the database shipped with the app and the classes that read it. `DbHelper` copies the
 * database into internal storage and opens it; `DbService` turns location codes into province,
 * city and district ids; `PinPaiService` maps brand and category names to icon files. `CityUtils`
 * posts region lists to a handler. `setUp` runs `DbHelper.init` before each test and `tearDown`
 * closes the database, so every test starts from a newly opened copy.
 */
package com.velneza.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.velneza.time.CityUtils;
import com.velneza.time.MyRegion;
import com.velneza.utils.Config;
import com.velneza.utils.SDCardUtil;
import com.zenlaren.domain.Address;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * kehu.db：DbHelper 复制随包数据，DbService、PinPaiService、CityUtils 读出其中的地区和图标
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class KehuDbTest {

	/**
	 * The Robolectric application whose files directory and assets hold the copied database and
	 * the icons.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Copies the database into internal storage and opens it before any query in a test.
		DbHelper.init(app, Config.DB_PATH, Config.DB_NAME, false);
	}

	@After
	public void tearDown() {
		// Closes the shared database so the next test's `init` opens it again.
		DbHelper.closeDatabase();
	}

	@Test
	public void initCopiesShippedDatabaseToInternalStorage() {
		File file = new File(app.getFilesDir(), Config.DB_NAME);
		// After `init`, the static `DB_PATH` holds the absolute path of the copy in the files
		// directory.
		assertEquals(file.getAbsolutePath(), DbHelper.DB_PATH);
		assertTrue(file.exists());
		assertTrue(DbHelper.getDatabase().isOpen());
		// 选择界面要求每个省有市、每个市有区县
		assertEquals(34, count("select count(*) from Province"));
		// Both orphan counts must be zero, so every province has at least one city and every city
		// has at least one district.
		assertEquals(0, count("select count(*) from Province p where not exists (select 1 from City_Pro c where c.sheng_id = p.sheng_id)"));
		assertEquals(0, count("select count(*) from City_Pro c where not exists (select 1 from Xian x where x.shi_id = c.shi_id)"));

		// `SDCardUtil` must follow the external storage state: unavailable when removed, available
		// when mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(SDCardUtil.detectAvailable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(SDCardUtil.detectAvailable());
	}

	@Test
	public void getAddressFindsRegionFromAdcodeOrCityCode() {
		// The lookups are static; the service is constructed first.
		new DbService(app);
		// With a district adcode, 110108 yields province 110000, city 110100 and district 110108,
		// and the street text is kept as given.
		Address address = DbService.getAddress("北京市", "010", "北京市", "110108", "海淀区中关村");
		assertEquals(Integer.valueOf(110000), address.getSheng());
		assertEquals("110100", address.getShi());
		assertEquals("110108", address.getXian());
		assertEquals("海淀区中关村", address.getAddress());

		// 没有区县编码时由高德城市编码（区号）查市
		address = DbService.getAddress("广东省", "0755", "深圳市", null, "南山区");
		assertEquals(Integer.valueOf(440000), address.getSheng());
		assertEquals("440300", address.getShi());
		// Without an adcode the city is still found from the city code, and the district is stored
		// as "0".
		assertEquals("0", address.getXian());

		address = DbService.getAddress("香港特别行政区", "1852", "香港特别行政区", "810001", "中西区");
		assertEquals(Integer.valueOf(810000), address.getSheng());
		// For Hong Kong the city id equals the province id, 810000.
		assertEquals("810000", address.getShi());
	}

	@Test
	public void iconPathsComeFromTheTablesAndExistInAssets() throws Exception {
		new PinPaiService(app);
		assertEquals("pinpai_1.png", PinPaiService.getPath("海尔"));
		assertEquals("pinpai_43.png", PinPaiService.getPath("樱花"));
		// Unknown names give null rather than a default icon, and so does the category 其它.
		assertNull(PinPaiService.getPath("无此品牌"));
		assertEquals("pinlei_1.png", PinPaiService.getPathPinLei("冰箱"));
		assertEquals("pinlei_18.png", PinPaiService.getPathPinLei("空气净化器"));
		assertNull(PinPaiService.getPathPinLei("其它"));

		Cursor cursor = DbHelper.getDatabase().rawQuery(
				"select position from PinPai_Image union all select position from PinLei_Image union all select 'other_1.png'", null);
		// 43 brand icons plus 18 category icons plus 1 fallback makes 62 rows.
		assertEquals(43 + 18 + 1, cursor.getCount());
		while (cursor.moveToNext()) {
			InputStream in = app.getAssets().open(cursor.getString(0));
			// Reading one byte proves each asset exists and is not empty.
			assertTrue(in.read() >= 0);
			in.close();
		}
		cursor.close();
	}

	@Test
	public void cityUtilsSendsProvincesCitiesAndDistricts() throws Exception {
		HandlerThread thread = new HandlerThread("cityutils");
		thread.start();
		final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();
		// Messages are handled on their own thread, so the test thread can block on the queue
		// while `CityUtils` posts.
		Handler handler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Stores a copy, because the looper recycles the original message once
				// `handleMessage` returns.
				messages.add(Message.obtain(msg));
			}
		};
		CityUtils cityUtils = new CityUtils(app, handler);

		cityUtils.initProvince();
		// Provinces arrive with `what` 1, cities with 2, and districts with 3.
		ArrayList<MyRegion> list = next(messages, 1);
		assertEquals(34, list.size());
		assertRegion("110000", "北京市", list.get(0));

		cityUtils.initCities("110000");
		list = next(messages, 2);
		assertEquals(1, list.size());
		assertRegion("110100", "北京市", list.get(0));

		cityUtils.initCities("440000");
		list = next(messages, 2);
		assertRegion("440100", "广州市", list.get(0));

		// 第一项是全市，ThreeLocationActivity 会去掉
		cityUtils.initDistricts("110100");
		list = next(messages, 3);
		assertEquals("110100", list.get(0).getId());
		assertRegion("110101", "东城区", list.get(1));
		// The whole-city entry first, then Beijing's 16 districts, gives 17 items.
		assertEquals(1 + 16, list.size());
		// Stops the handler thread so it does not outlive the test.
		thread.quit();
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<MyRegion> next(BlockingQueue<Message> messages, int what) throws InterruptedException {
		// Waits up to 10 seconds; on timeout `poll` returns null and reading `msg.what` fails the
		// test.
		Message msg = messages.poll(10, TimeUnit.SECONDS);
		assertEquals(what, msg.what);
		return (ArrayList<MyRegion>) msg.obj;
	}

	private static void assertRegion(String id, String name, MyRegion region) {
		assertEquals(id, region.getId());
		assertEquals(name, region.getName());
	}

	private static int count(String sql) {
		Cursor cursor = DbHelper.getDatabase().rawQuery(sql, null);
		// A count query always returns exactly one row, so column 0 of the first row is the count.
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}
}
