package com.velneza;

import static com.velneza.AppTests.click;
import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.pickPhoto;
import static com.velneza.AppTests.prefs;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.takephoto.Bimp;
import com.velneza.ui.BindShopActivity;
import com.velneza.ui.LiuyanActivity;
import com.velneza.ui.LoginsActivityxiaomi;
import com.velneza.ui.MySuggestActivity;
import com.velneza.ui.NewBaoxiuActivity2;
import com.velneza.ui.PhoneListActivity;
import com.velneza.ui.RefreshActivity;
import com.velneza.ui.RefreshActivityImg;

import apistub.ApiServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 没有界面打开的页面，按它们的代码要的 intent 打开：和已测的页面做同一件事、走另一条路（别的主机、请求或解析）的，
 * 只测它打开并到了服务器替身（屏幕高一些，列表能多显示几行）
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class UnreachedScreensTest {

	/**
	 * Shared password used both to register through the API and to type into the login form.
	 */
	private static final String PASS = "abc123";
	private String mobile;

	@Before
	public void setUp() {
		// Resets app state first, so the preference write below lands in a fresh store.
		AppTests.fresh();
		// Marks the first run as done, so launched screens do not detour into first-run handling.
		prefs().edit().putBoolean("isFirstIn", false).commit();
		// Each test gets its own phone number, so accounts and cards from other tests never appear
		// in the server lists.
		mobile = AppTests.newMobile();
	}

	@Test
	public void passwordLoginOnTheOtherLoginScreen() throws Exception {
		// The account exists only on the server, so the login below is the first time the app sees
		// it.
		AppTests.register(mobile, PASS);
		// The `dingdan` extra is set to true because this is the intent shape the screen reads;
		// the result code checked below comes back to whoever started it.
		LoginsActivityxiaomi login = launch(LoginsActivityxiaomi.class, new Intent().putExtra("dingdan", true));
		screenText(login);
		type(login, R.id.account, mobile);
		type(login, R.id.password, PASS);
		click(login, R.id.loginRight);
		settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		// A successful login finishes the screen with result code 1.
		assertEquals(1, shadowOf(login).getResultCode());
		assertTrue(prefs().getBoolean("islogin", false));
		// The stored uid must be the one the server assigned to this number, not just any
		// non-empty value.
		assertEquals(ApiServer.user(mobile).get("uid"), prefs().getString("uid", ""));
	}

	/** 另一张新建保修卡：选图页单张模式，不带 did */
	@Test
	public void newCardWithCategoryDateAndInvoice() throws Exception {
		AppTests.logIn(mobile, PASS);
		NewBaoxiuActivity2 form = launch(NewBaoxiuActivity2.class, new Intent());
		// Saving with nothing chosen is rejected locally with a toast, before any request is made.
		click(form, R.id.savebutton);
		assertEquals("请选择电器", ShadowToast.getTextOfLatestToast());
		AppTests.pickAppliance(form, R.id.handle, "挂式空调", "格力");
		click(form, R.id.buytime);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datepicker)).updateDate(2024, 4, 1);
		WarrantyCardTest.clickDialog(R.id.save);
		click(form, R.id.fapiao);
		pickPhoto(form);
		// The path of the photo just picked; at the end its bytes are compared with the uploaded
		// invoice.
		String invoice = Bimp.getIcon();
		assertTrue(screenText(form).contains("格力挂式空调"));
		type(form, R.id.miaoshu, "外机异响");
		click(form, R.id.savebutton);
		settle();

		List<Map<String, String>> cards = ApiServer.devices(mobile);
		// The card is found only after the save request has settled, so the server list holds
		// exactly this one card.
		assertEquals("外机异响", cards.get(0).get("beizhu_name"));
		assertEquals(1, cards.size());
		// Picking 挂式空调 and 格力 must map to category id 4 and brand id 15.
		assertEquals("4", cards.get(0).get("lid"));
		assertEquals("15", cards.get(0).get("pid"));
		assertEquals(WarrantyCardTest.MAY_FIRST, cards.get(0).get("goumai"));
		assertArrayEquals(Files.readAllBytes(Paths.get(invoice)), AppTests.download(cards.get(0).get("fapiao_url")));
	}

	@Test
	public void goodsPageOnItsOwnHost() {
		// Opened without login; the item and shop ids come only from the extras.
		RefreshActivityImg item = launch(RefreshActivityImg.class,
				new Intent().putExtra("item_id", "101").putExtra("src_uid", "9001"));
		settle();
		String shown = screenText(item);
		// The message on failure is the whole screen text, so a missing price or shop name shows
		// what was rendered instead.
		assertTrue(shown, shown.contains("空调深度清洗") && shown.contains("¥99.00-159.00") && shown.contains("海淀家电服务店"));
		assertTrue(shown.contains("油烟机拆洗"));
	}

	/** 首页建好当前地区后，另一个推荐列表；定位后显示新地区并重新加载 */
	@Test
	public void recommendedGoodsOnTheOtherListFollowMyLocation() throws Exception {
		AppTests.tab(0);
		BindShopActivity list = launch(BindShopActivity.class, new Intent().putExtra("dlid", "2"));
		settle();
		String shown = screenText(list);
		assertTrue(shown, shown.contains("美的 侧吸式油烟机") && shown.contains("海尔 燃气热水器 13升"));
		// The first and last positions are equal only if the product is listed once, so no row is
		// duplicated.
		assertEquals(shown.indexOf("美的 侧吸式油烟机"), shown.lastIndexOf("美的 侧吸式油烟机"));
		AppTests.clickText(list, "美的 侧吸式油烟机");
		// Tapping a product opens the goods page with that product's `item_id`, without going
		// through the network.
		Intent item = shadowOf(list).getNextStartedActivity();
		assertEquals(RefreshActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("112", item.getStringExtra("item_id"));

		// Puts the fake location in 朝阳区 before the locate button is tapped, so the region popup
		// offers it as its first row.
		MallTest.locatedAt("朝阳区", "110105");
		click(list, R.id.dingwei);
		// The region choices sit in a popup window, not in the activity, so the list is taken from
		// the app's latest popup.
		ListView rows = (ListView) shadowOf(list.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
		rows.performItemClick(null, 0, 0);
		settle();
		assertEquals("朝阳区", ((TextView) list.findViewById(R.id.chengshi)).getText().toString());
		// After the reload the progress dialog must be closed, not left over the new region's
		// list.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void feedbackFromTheOtherForm() throws Exception {
		AppTests.logIn(mobile, PASS);
		MySuggestActivity form = launch(MySuggestActivity.class, new Intent());
		click(form, R.id.submit);
		// An empty message is rejected with a toast and no request.
		assertEquals("您输入的内容为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.message, "冰箱不制冷");
		click(form, R.id.submit);
		settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// The server holds exactly one feedback entry for this user, so the form sent it once.
		assertEquals(Collections.singletonList("冰箱不制冷"), ApiServer.feedback(mobile));
	}

	/** 订单留言页（extra oid） */
	@Test
	public void noteOnAnOrderFromItsOwnForm() throws Exception {
		AppTests.logIn(mobile, PASS);
		AppTests.addAddress("张三", mobile, "中关村大街1号");
		String session = AppTests.session(mobile, PASS);
		// Builds an order through the API rather than the UI: add one SKU to the cart, read back
		// its cart id and the first address id, then place the order with them.
		AppTests.post(session, "/u/cart/add", "sku_id=1021&count=1&src_uid=0");
		String cid = new JSONObject(AppTests.post(session, "/u/cart/list", "")).getJSONArray("list").getJSONObject(0)
				.getJSONArray("items").getJSONObject(0).getString("cid");
		String profileId = new JSONObject(AppTests.post(session, "/u/profile/list", "")).getJSONArray("list").getJSONObject(0)
				.getString("profile_id");
		String oid = new JSONObject(AppTests.post(session, "/u/order/add",
				"shop_uid=9001&profile_id=" + profileId + "&pay_type=2&danbao=1&liuyan=&cids=" + cid)).getString("oid");

		// The note page needs only the order id in its `oid` extra.
		LiuyanActivity form = launch(LiuyanActivity.class, new Intent().putExtra("oid", oid));
		assertTrue(screenText(form).contains("订单留言"));
		type(form, R.id.message, "请带上梯子");
		click(form, R.id.submit);
		settle();
		assertTrue(form.isFinishing());
		String order = AppTests.post(session, "/u/order/get", "oid=" + oid);
		// The order fetched back from the server must now carry the note.
		assertTrue(order, order.contains("请带上梯子"));
	}

	/** 常用联系方式就是我的地址：列出、设为默认、删除，点一行把它交回去 */
	@Test
	public void contactsAreMyAddresses() throws Exception {
		AppTests.logIn(mobile, PASS);
		AppTests.addAddress("张三", mobile, "中关村大街1号");
		AppTests.addAddress("李四", "13900000000", "学院路2号");
		PhoneListActivity contacts = launch(PhoneListActivity.class, new Intent());
		settle();
		String shown = screenText(contacts);
		assertTrue(shown, shown.contains("张三") && shown.contains("北京市 北京市 海淀区 学院路2号") && shown.contains("13900000000"));

		ListView list = (ListView) contacts.findViewById(R.id.listview);
		// The image button on 李四's row makes that address the default; it has to settle before the
		// next row is tapped.
		AppTests.row(contacts, "李四").findViewById(R.id.imagebutton).performClick();
		settle();
		AppTests.row(contacts, "张三").findViewById(R.id.delete).performClick();
		settle();
		String session = AppTests.session(mobile, PASS);
		JSONArray addresses = new JSONObject(AppTests.post(session, "/u/profile/list", "")).getJSONArray("list");
		// After the delete only 李四 is left, and `moren` is "1" because it was set as default.
		assertEquals(1, addresses.length());
		assertEquals("李四", addresses.getJSONObject(0).getString("name"));
		assertEquals("1", addresses.getJSONObject(0).getString("moren"));
		assertFalse(screenText(contacts).contains("张三"));

		// Tapping the address text of a row hands that contact back: the screen finishes with
		// result code 1 and the phone number in the `phone` extra.
		AppTests.row(contacts, "李四").findViewById(R.id.address).performClick();
		assertTrue(contacts.isFinishing());
		assertEquals(1, shadowOf(contacts).getResultCode());
		assertEquals("13900000000", shadowOf(contacts).getResultIntent().getStringExtra("phone"));
		// The view list shrank to one row as well, so the deleted row was removed from the adapter
		// and not just hidden.
		assertEquals(1, list.getCount());
	}
}
