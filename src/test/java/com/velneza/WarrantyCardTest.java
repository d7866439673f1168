/*
 * Covers the warranty-card list and the full life of a card: listing, adding with a date and
 * gallery photos, choosing a category and brand, opening, editing and deleting. The static members
 * are shared with `WarrantyCardPagesTest` and `UnreachedScreensTest`: the password, `MAY_FIRST`,
 * the Beijing-time login in `userInChina`, and helpers that launch the tab, open a card or tap
 * inside the latest dialog. A test usually sets up cards through the API, drives the screens with
 * `AppTests` helpers, settles pending requests, and then checks both the server's stored cards and
 * the screen text. The default time zone is saved when the class loads and restored after each
 * test.
 */
package com.velneza;

import static com.velneza.AppTests.addCard;
import static com.velneza.AppTests.backTo;
import static com.velneza.AppTests.click;
import static com.velneza.AppTests.clickItem;
import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.pickPhoto;
import static com.velneza.AppTests.result;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.type;
import static com.velneza.AppTests.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

import com.velneza.ui.BaoXiuKatwoActivity;
import com.velneza.ui.DiqiDetail;
import com.velneza.ui.NewBaoxiuActivity;
import com.velneza.ui.SpaceImageDetailActivity;

import apistub.ApiServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 保修卡：我的电器、添加（品类品牌、购买日期、发票铭牌照片）、打开、编辑、删除 */
@RunWith(RobolectricTestRunner.class)
public class WarrantyCardTest {

	/**
	 * Shared so that other test classes log in with the same password that `userInChina`
	 * registers.
	 */
	static final String PASS = "abc123";
	/** 2024-05-01 00:00 北京时间 */
	static final String MAY_FIRST = "1714492800";

	/**
	 * Kept so `tearDown` can undo the zone change made in `userInChina`.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();
	private String mobile;

	@Before
	public void setUp() throws Exception {
		mobile = userInChina();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(ZONE);
	}

	/** 登录了的新用户，手机在中国：日期按北京时间显示，同服务器替身一样（测试完还原时区） */
	static String userInChina() throws Exception {
		AppTests.fresh();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		String mobile = AppTests.newMobile();
		AppTests.logIn(mobile, PASS);
		return mobile;
	}

	static BaoXiuKatwoActivity warrantyTab() {
		// Opens the tab directly and settles it, so its card list has loaded before the caller
		// reads rows.
		BaoXiuKatwoActivity tab = launch(BaoXiuKatwoActivity.class, new Intent());
		settle();
		// Reads the screen text once and discards it, so the tab's rows are there before callers
		// reach `listView` children.
		screenText(tab);
		return tab;
	}

	/** 在保修卡标签上点第 index 张卡，打开它的详情 */
	static DiqiDetail openCard(BaoXiuKatwoActivity tab, int index) throws Exception {
		// Taken from the activity's field because the rows are looked up by position, not by text.
		ListView cards = ReflectionHelpers.getField(tab, "listView");
		cards.getChildAt(index).findViewById(R.id.parentlayout).performClick();
		DiqiDetail detail = (DiqiDetail) next(tab);
		settle();
		return detail;
	}

	/** 保修卡标签上点“添加”，到新建保修卡 */
	private static NewBaoxiuActivity newCard(BaoXiuKatwoActivity tab) throws Exception {
		// The add entry is reached through the activity's field, not through a view id.
		ReflectionHelpers.<View>getField(tab, "addnewLayout").performClick();
		return (NewBaoxiuActivity) next(tab);
	}

	/** 新建保修卡上点品类，到选品类页 */
	private static Activity categories(NewBaoxiuActivity form) throws Exception {
		click(form, R.id.handle);
		Activity category = next(form);
		settle();
		return category;
	}

	/**
	 * Taps a view inside whatever dialog opened last and then settles any request the tap made.
	 */
	static void clickDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		settle();
	}

	@Test
	public void myAppliancesShowOnTheWarrantyTabWithTheNextWarrantyToRunOut() throws Exception {
		addCard(mobile, PASS, "lid=4&pid=15&xinghao=KFR-35GW&goumai=" + MAY_FIRST, null);
		// Two years is 2 * 365 * 86400 = 63072000 seconds before now, well past a 12-month
		// whole-unit warranty.
		long twoYearsAgo = System.currentTimeMillis() / 1000 - 2 * 365 * 86400;
		addCard(mobile, PASS, "lid=1&pid=1&xinghao=BCD-216&goumai=" + twoYearsAgo, null);
		String shown = screenText(warrantyTab());
		assertTrue(shown, shown.contains("挂式空调") && shown.contains("格力") && shown.contains("KFR-35GW"));
		assertTrue(shown.contains("冰箱") && shown.contains("海尔") && shown.contains("BCD-216"));
		// 冰箱整机保修 12 个月已过，下一个到期的是压缩机
		assertTrue(shown.contains("整机") && shown.contains("压缩机"));
	}

	@Test
	public void addAnApplianceWithItsDateAndPhotosFromTheGallery() throws Exception {
		BaoXiuKatwoActivity tab = warrantyTab();
		NewBaoxiuActivity form = newCard(tab);
		AppTests.pickAppliance(form, R.id.handle, "挂式空调", "格力");
		type(form, R.id.xinghao, "KFR-35GW");
		type(form, R.id.miaoshu, "客厅");
		click(form, R.id.buytime);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datepicker)).updateDate(2024, 4, 1);
		clickDialog(R.id.save);
		click(form, R.id.fapiao);
		pickPhoto(form);
		// The chosen photo is compressed off the main thread, so the test waits until the field
		// holds the compressed `fapiao.jpg` path.
		waitFor("invoice compressed", () -> ReflectionHelpers.getField(form, "fapiaourl").toString().endsWith("fapiao.jpg"));
		// The preview is set only after compression, so it is awaited separately.
		waitFor("invoice shown", () -> ((ImageView) form.findViewById(R.id.selectfapiao)).getDrawable() != null);
		click(form, R.id.mingpai);
		pickPhoto(form);
		// The nameplate photo follows the same path, ending in `mingpai.jpg`.
		waitFor("nameplate compressed", () -> ReflectionHelpers.getField(form, "mingpaiurl").toString().endsWith("mingpai.jpg"));
		assertTrue(screenText(form).contains("格力挂式空调"));
		click(form, R.id.savebutton);
		settle();
		assertTrue(form.isFinishing());

		List<Map<String, String>> cards = ApiServer.devices(mobile);
		assertEquals(1, cards.size());
		Map<String, String> card = cards.get(0);
		assertEquals("4", card.get("lid"));
		assertEquals("15", card.get("pid"));
		assertEquals("KFR-35GW", card.get("xid_name"));
		assertEquals("客厅", card.get("beizhu_name"));
		assertEquals(MAY_FIRST, card.get("goumai"));
		// The uploaded invoice must be byte-for-byte the compressed local file the form holds.
		assertArrayEquals(Files.readAllBytes(Paths.get(ReflectionHelpers.getField(form, "fapiaourl").toString())),
				AppTests.download(card.get("fapiao_url")));
		assertArrayEquals(Files.readAllBytes(Paths.get(ReflectionHelpers.getField(form, "mingpaiurl").toString())),
				AppTests.download(card.get("mingpai_url")));
		// Returns to the tab, which reloads and now lists the new model.
		backTo(tab);
		settle();
		assertTrue(screenText(tab).contains("KFR-35GW"));
	}

	@Test
	public void categoriesAndBrandsOutsideThePreferredListArePickedOnTheirOwnPages() throws Exception {
		BaoXiuKatwoActivity tab = warrantyTab();
		NewBaoxiuActivity form = newCard(tab);
		Activity category = categories(form);
		// 其它 in the category grid leads to a full category list instead of choosing a category.
		clickItem((AdapterView<?>) category.findViewById(R.id.grid), "其它");
		Activity otherCategory = next(category);
		clickItem((AdapterView<?>) otherCategory.findViewById(R.id.listView), "空气净化器");
		Activity brand = next(otherCategory);
		settle();
		assertTrue(screenText(brand).contains("美的"));
		// The brand page has its own 其它 entry, which leads to a full brand list.
		clickItem((AdapterView<?>) brand.findViewById(R.id.grid), "其它");
		Activity otherBrand = next(brand);
		clickItem((AdapterView<?>) otherBrand.findViewById(R.id.listView), "飞利浦");
		// Hands results back in reverse order: the brand list to the brand page, that to the
		// category list, and that to the category grid, which then finishes.
		result(brand, otherBrand);
		result(otherCategory, brand);
		result(category, otherCategory);
		assertTrue(category.isFinishing());
		backTo(form);
		assertTrue(screenText(form).contains("飞利浦空气净化器"));
		click(form, R.id.savebutton);
		settle();
		// 空气净化器 is category 18 and 飞利浦 is brand 41; with no model typed, the stored model name is
		// 未知.
		assertEquals("18", ApiServer.devices(mobile).get(0).get("lid"));
		assertEquals("41", ApiServer.devices(mobile).get(0).get("pid"));
		assertEquals("未知", ApiServer.devices(mobile).get(0).get("xid_name"));
	}

	@Test
	public void savingACardWithNoApplianceChosenAsksForOne() throws Exception {
		BaoXiuKatwoActivity tab = warrantyTab();
		NewBaoxiuActivity form = newCard(tab);
		type(form, R.id.xinghao, "KFR-35GW");
		click(form, R.id.savebutton);
		settle();
		assertEquals("请选择电器", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// The server got nothing, so the check runs before any request.
		assertTrue(ApiServer.devices(mobile).isEmpty());
	}

	@Test
	public void openACardWithItsStatusWarrantyMaintenanceAndZoomedInvoice() throws Exception {
		byte[] invoice = AppTests.jpeg();
		// The purchase date is given as a date string here rather than seconds, and an invoice
		// JPEG is uploaded.
		addCard(mobile, PASS, "lid=4&pid=15&xinghao=KFR-35GW&beizhu=客厅&goumai=2024-05-01", invoice);
		DiqiDetail detail = openCard(warrantyTab(), 0);
		String shown = screenText(detail);
		assertTrue(shown, shown.contains("格力挂式空调") && shown.contains("KFR-35GW") && shown.contains("客厅"));
		assertTrue(shown.contains("2024-05-01") && shown.contains("未报修"));
		assertTrue(shown.contains("整机保修") && shown.contains("马上需要清洗") && shown.contains("近期有耗材需要更换"));
		// Calls the activity's click handler directly with the invoice view.
		detail.myclick(detail.findViewById(R.id.fapiao));
		Activity zoom = next(detail);
		assertTrue(zoom instanceof SpaceImageDetailActivity);
		String url = zoom.getIntent().getStringExtra("url");
		// The zoom page receives the server's invoice URL unchanged, and downloading it returns
		// the uploaded bytes.
		assertEquals(ApiServer.devices(mobile).get(0).get("fapiao_url"), url);
		assertArrayEquals(invoice, AppTests.download(url));
		// Tapping the zoomed image closes the page.
		click(zoom, R.id.image);
		assertTrue(zoom.isFinishing());
	}

	@Test
	public void editACardKeepsWhatIsNotChanged() throws Exception {
		addCard(mobile, PASS, "lid=4&pid=15&xinghao=KFR-35GW&beizhu=客厅&goumai=2024-05-01", AppTests.jpeg());
		String invoice = ApiServer.devices(mobile).get(0).get("fapiao_url");
		DiqiDetail detail = openCard(warrantyTab(), 0);
		click(detail, R.id.bianji);
		NewBaoxiuActivity form = (NewBaoxiuActivity) next(detail);
		String shown = screenText(form);
		assertTrue(shown, shown.contains("编辑保修卡") && shown.contains("格力挂式空调") && shown.contains("2024-05-01"));
		click(form, R.id.handle);
		// While editing, tapping the category starts no page, so category and brand are fixed.
		assertNull(shadowOf(form).getNextStartedActivity());
		type(form, R.id.xinghao, "KFR-50GW");
		type(form, R.id.miaoshu, "卧室");
		click(form, R.id.savebutton);
		settle();
		assertTrue(form.isFinishing());
		Map<String, String> card = ApiServer.devices(mobile).get(0);
		assertEquals("KFR-50GW", card.get("xid_name"));
		assertEquals("卧室", card.get("beizhu_name"));
		// After saving, the stored date equals `MAY_FIRST` in seconds, even though the card was
		// added with the string 2024-05-01.
		assertEquals(MAY_FIRST, card.get("goumai"));
		// The invoice is not re-picked, so its URL is kept unchanged.
		assertEquals(invoice, card.get("fapiao_url"));
		// Going back reloads the detail with the new model.
		backTo(detail);
		settle();
		assertTrue(screenText(detail).contains("KFR-50GW"));
	}

	@Test
	public void deleteACard() throws Exception {
		addCard(mobile, PASS, "lid=4&pid=15&xinghao=KFR-35GW&goumai=2024-05-01", null);
		BaoXiuKatwoActivity tab = warrantyTab();
		DiqiDetail detail = openCard(tab, 0);
		click(detail, R.id.delete);
		// Deleting needs the confirm button in the dialog; the toast, the closed detail and the
		// empty server list all follow from that tap.
		clickDialog(R.id.ok);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		assertTrue(ApiServer.devices(mobile).isEmpty());
		backTo(tab);
		settle();
		assertFalse(screenText(tab).contains("KFR-35GW"));
	}
}
