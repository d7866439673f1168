/*
 * Tests the discovery tab FindActivity, tab 1 of the home screen, against data served by
 * ApiServer. Life articles and the ad banner open WebViewActivity. The recommendation and
 * hot-goods views open lists and items. The location button picks an area either from a network
 * fix or from a province, city and district picker, and the articles reload for it. Searching
 * inside a category filters that category's goods. The helpers recommended and locatedAt are
 * package-visible; locatedAt is also used by OldShellTest to give repair forms an address.
 */
package com.velneza;

import static com.velneza.AppTests.click;
import static com.velneza.AppTests.clickText;
import static com.velneza.AppTests.fetch;
import static com.velneza.AppTests.find;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.prefs;
import static com.velneza.AppTests.result;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.ui.FindActivity;
import com.velneza.ui.FindTuiActivity;
import com.velneza.ui.IndexActivity;
import com.velneza.ui.RefreshActivity;
import com.velneza.ui.SerachActivity;
import com.velneza.ui.ThreeLocationActivity;
import com.velneza.ui.WebViewActivity;
import com.velneza.utils.Umeng;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 发现页：生活文章和广告、推荐、爆款、我的位置、搜索（屏幕高一些，列表能多显示几行） */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MallTest {

	@Before
	public void setUp() {
		AppTests.fresh();
		// Skips the first-run guide so that tab reaches the home screen directly.
		prefs().edit().putBoolean("isFirstIn", false).commit();
	}

	/** 发现页“推荐”里某一类的“全部推荐” */
	static FindTuiActivity recommended(String category) throws Exception {
		// Opens the discovery tab and switches it to the recommendation view with text2. It then
		// finds the category title: the parent of the title view is that category's row, and its
		// alltuijian button is clicked, so the list opened belongs to that category only.
		FindActivity find = (FindActivity) tab(1);
		click(find, R.id.text2);
		settle();
		((View) find(find, category).getParent()).findViewById(R.id.alltuijian).performClick();
		// Settles before returning, so callers read the list after its data has been applied.
		FindTuiActivity list = (FindTuiActivity) next(find);
		settle();
		return list;
	}

	/**
	 * Takes the URL from the Robolectric shadow of the page's WebView, which records the last
	 * loadUrl call without doing a network load.
	 */
	private static String loadedUrl(WebViewActivity web) {
		return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void lifeArticleOpensInTheBrowserAndIsShared() throws Exception {
		FindActivity find = (FindActivity) tab(1);
		clickText(find, "海淀区家电清洗节");
		WebViewActivity web = (WebViewActivity) next(find);
		String url = loadedUrl(web);
		// The article's URL comes from the server data. fetch then confirms that this URL serves a
		// page whose title starts with the article name.
		assertEquals("http://app.appservice.example/article/2.html", url);
		assertTrue(fetch(url).contains("<title>海淀区家电清洗节 | "));
		click(web, R.id.share);
		// The last entry in sharesOpened names the activity that opened the share panel. The
		// shared text is the title, the summary and the page URL joined by single spaces, and the
		// image is the article's picture.
		UMSocialService share = Umeng.mController;
		assertEquals("WebViewActivity", share.sharesOpened().get(share.sharesOpened().size() - 1));
		assertEquals("海淀区家电清洗节 八月海淀区家电清洗预约享八折。 " + url, share.shareContent());
		assertEquals("http://app.service.example/img/sh_2_1.jpg", share.shareMedia().url());
	}

	@Test
	public void adBannerOpensItsPage() throws Exception {
		FindActivity find = (FindActivity) tab(1);
		find.findViewById(R.id.img).performClick();
		WebViewActivity web = (WebViewActivity) next(find);
		String url = loadedUrl(web);
		// The banner link carries its src_uid query parameter through to the loaded URL. An ad
		// page hides the share button, unlike the article page above.
		assertEquals("http://app.shopdemo.example/item/101?src_uid=9001", url);
		assertTrue(fetch(url).contains("空调内外机拆洗"));
		assertEquals(View.GONE, web.findViewById(R.id.share).getVisibility());
	}

	@Test
	public void recommendedGoodsOfACategory() throws Exception {
		// Each row shows the name, description and shop. The air conditioner belongs to another
		// category and must not appear in the kitchen list.
		String all = screenText(recommended("厨房电器"));
		assertTrue(all.contains("美的 侧吸式油烟机"));
		assertTrue(all.contains("侧吸式好清洗，油网可拆。"));
		assertTrue(all.contains("朝阳家电清洗中心"));
		assertTrue(all.contains("海尔 燃气热水器 13升"));
		assertFalse(all.contains("格力 1.5匹 变频挂式空调"));
	}

	/** 价格页签第一次从低到高、再点从高到低；“包售后”只留包售后的 */
	@Test
	public void recommendationsSortByPriceBothWaysAndFilterAfterSales() throws Exception {
		FindTuiActivity list = recommended("厨房电器");
		// The first tap on the price tab sorts from low to high. Order is checked by comparing
		// indexOf positions in the screen text, so both names must be on screen; a missing name
		// gives -1 and would distort the comparison.
		click(list, R.id.jigelayout);
		settle();
		String up = screenText(list);
		assertTrue(up.indexOf("美的 侧吸式油烟机") < up.indexOf("海尔 燃气热水器 13升"));
		click(list, R.id.jigelayout);
		settle();
		String down = screenText(list);
		assertTrue(down.indexOf("海尔 燃气热水器 13升") < down.indexOf("美的 侧吸式油烟机"));
		// text3 is the after-sales filter. The water heater stays and the range hood drops out of
		// the list.
		click(list, R.id.text3);
		settle();
		String baoshouhou = screenText(list);
		assertTrue(baoshouhou.contains("海尔 燃气热水器 13升"));
		assertFalse(baoshouhou.contains("美的 侧吸式油烟机"));
	}

	/** 11 条推荐分两页：第二页接在第一页后面 */
	@Test
	public void nextPageOfRecommendationsIsAddedBelow() throws Exception {
		// This category holds 11 items, served in two pages. An item from the first page is
		// checked before scrolling.
		FindTuiActivity list = recommended("推荐店铺包售后");
		assertTrue(screenText(list).contains("空调深度清洗"));
		ListView rows = (ListView) list.findViewById(R.id.activity_googlecards_listview);
		// Selecting the last row scrolls the list to its end, which triggers loading of the next
		// page. The laptop appears only after this scroll, below the rows already shown.
		rows.setSelection(rows.getCount() - 1);
		assertTrue(screenText(list).contains("联想 14英寸 笔记本电脑"));
	}

	@Test
	public void hotGoodsOpenTheirItem() throws Exception {
		FindActivity find = (FindActivity) tab(1);
		// text3 switches discovery to the hot-goods view. The text is read from find.getParent(),
		// the home activity hosting the tab, so the whole window is captured.
		click(find, R.id.text3);
		settle();
		String hot = screenText(find.getParent());
		assertTrue(hot.contains("本月清洗预约最多"));
		assertTrue(hot.contains("空调销量冠军"));
		((View) find(find, "艾美特 落地电风扇").getParent()).findViewById(R.id.image).performClick();
		// Tapping the product image in that item's row opens RefreshActivity, whose page shows the
		// item's price.
		RefreshActivity item = (RefreshActivity) next(find);
		settle();
		assertTrue(screenText(item).contains("¥199.00"));
	}

	/** 网络定位到的位置（高德定位替身从 Android 的 LocationManager 取） */
	static void locatedAt(String district, String adCode) {
		// Builds a network-provider fix with no coordinates, only Bundle extras carrying province,
		// city, district, city code, adCode and a full address of 北京市 plus the district. It is
		// then set as the LocationManager's last known network location, where the app's location
		// lookup finds it.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		Bundle address = new Bundle();
		address.putString("province", "北京市");
		address.putString("city", "北京市");
		address.putString("district", district);
		address.putString("cityCode", "010");
		address.putString("adCode", adCode);
		address.putString("address", "北京市" + district);
		fix.setExtras(address);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	/** 发现页位置按钮弹出的“我的位置 / 其他”里选一行 */
	private static void pickArea(FindActivity find, int row) {
		// dingwei opens a popup whose lvGroup list has the current-location row at 0 and the
		// other-area row at 1. The click passes a null view with position and id both equal to
		// row.
		click(find, R.id.dingwei);
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lvGroup);
		rows.performItemClick(null, row, row);
		settle();
	}

	@Test
	public void locatingMeShowsTheArticlesOfMyDistrict() {
		// With district 朝阳区 and adCode 110105, picking row 0 sets the city label to 朝阳区, swaps the
		// articles to that district's, and saves 110105 under AdCode in preferences.
		locatedAt("朝阳区", "110105");
		FindActivity find = (FindActivity) tab(1);
		pickArea(find, 0);
		assertEquals("朝阳区", ((TextView) find.findViewById(R.id.chengshi)).getText().toString());
		String shown = screenText(find.getParent());
		assertTrue(shown.contains("朝阳区油烟机清洗团购"));
		assertFalse(shown.contains("海淀区家电清洗节"));
		assertEquals("110105", prefs().getString("AdCode", ""));
	}

	@Test
	public void noFixAsksToPickTheArea() {
		// No last known location was set, so picking the current-location row fails. A toast asks
		// for the area to be added by hand, and the default district's articles stay.
		FindActivity find = (FindActivity) tab(1);
		pickArea(find, 0);
		assertEquals("定位失败，请手动添加位置", ShadowToast.getTextOfLatestToast());
		assertTrue(screenText(find.getParent()).contains("海淀区家电清洗节"));
	}

	@Test
	public void pickedProvinceCityAndDistrictReloadTheArticles() throws Exception {
		// The home screen's controller is kept so that, after the picker finishes, the test can
		// pause and resume it; the new district is read only after that resume. tab here takes the
		// controller rather than opening a new home.
		ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class, new Intent()).setup();
		FindActivity find = (FindActivity) tab(home, 1);
		pickArea(find, 1);
		ThreeLocationActivity picker = (ThreeLocationActivity) next(find);
		// Waits until the district list has rows before clicking. After choosing 上海市, it waits
		// again until a Shanghai district is listed, so the click on 徐汇区 finds its row.
		AppTests.waitFor("districts", () -> ((ListView) picker.findViewById(R.id.xian)).getCount() > 0);
		clickText(picker, "上海市");
		AppTests.waitFor("Shanghai", () -> find(picker, "黄浦区") != null);
		clickText(picker, "徐汇区");
		click(picker, R.id.save);
		// Saving finishes the picker, which hands control back to the discovery page.
		assertTrue(picker.isFinishing());
		home.pause().resume();
		settle();
		assertEquals("徐汇区", ((TextView) find.findViewById(R.id.chengshi)).getText().toString());
		String shown = screenText(find.getParent());
		assertTrue(shown.contains("徐汇区家电清洗优惠"));
		assertFalse(shown.contains("海淀区家电清洗节"));
	}

	@Test
	public void searchByHotWordWithinTheCategory() throws Exception {
		// The search screen opened from a category shows only that category's hot words: a kitchen
		// word appears and a laptop word does not.
		FindTuiActivity list = recommended("厨房电器");
		click(list, R.id.searchlayout);
		SerachActivity search = (SerachActivity) next(list);
		settle();
		String words = screenText(search);
		assertTrue(words.contains("油烟机"));
		assertFalse(words.contains("笔记本"));
		// An empty search shows a toast and leaves the search screen open.
		click(search, R.id.searchbutton);
		assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
		clickText(search, "热水器");
		// Tapping a hot word ends the search. result delivers the search screen's result to the
		// list, which then shows only the goods matching that word.
		result(list, search);
		String found = screenText(list);
		assertTrue(found.contains("海尔 燃气热水器 13升"));
		assertFalse(found.contains("美的 侧吸式油烟机"));
	}

	@Test
	public void removedItemLinkClosesTheItemPage() throws Exception {
		FindActivity find = (FindActivity) tab(1);
		find.findViewById(R.id.img).performClick();
		WebViewActivity web = (WebViewActivity) next(find);
		WebView view = (WebView) web.findViewById(R.id.webView);
		// Calls the WebViewClient directly with an item link the server has no goods for. The link
		// opens RefreshActivity rather than loading in the web view, and that screen toasts and
		// finishes itself.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://app.shopdemo.example/item/999?src_uid=9001");
		RefreshActivity item = (RefreshActivity) next(web);
		settle();
		assertEquals("商品已下架！", ShadowToast.getTextOfLatestToast());
		assertTrue(item.isFinishing());
	}
}
