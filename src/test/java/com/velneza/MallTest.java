package com.velneza;

import static com.velneza.AppTests.click;
import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.prefs;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velneza.ui.FindActivity;
import com.velneza.ui.FindTuiActivity;
import com.velneza.ui.IndexActivity;
import com.velneza.ui.RefreshActivity;
import com.velneza.ui.SerachActivity;
import com.velneza.ui.WebViewActivity;
import com.velneza.utils.Umeng;
import com.umeng.socialize.controller.UMSocialService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 商城：发现页的文章和广告、推荐、搜索、商品详情（屏幕高一些，列表能多显示几行） */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MallTest {

	@Before
	public void setUp() {
		AppTests.fresh();
		prefs().edit().putBoolean("isFirstIn", false).commit();
	}

	/** 从应用首页切到第 index 个标签，返回标签里的界面 */
	static Activity tab(int index) {
		IndexActivity home = launch(IndexActivity.class, new Intent());
		settle();
		home.getTabHost().setCurrentTab(index);
		settle();
		screenText(home);
		return home.getLocalActivityManager().getCurrentActivity();
	}

	/** 点界面上写着 text 的那一项（它或它外层第一个能点的） */
	static void clickText(Activity activity, String text) {
		View view = find(activity, text);
		assertTrue("no view shows " + text + " in " + screenText(activity.getParent() == null ? activity : activity.getParent()), view != null);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle();
	}

	/** 界面上写着 text 的那个 View；标签里的界面画在首页的窗口里 */
	static View find(Activity activity, String text) {
		Activity shown = activity.getParent() == null ? activity : activity.getParent();
		screenText(shown);
		return find(shown.getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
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

	/** 把 screen 关闭时留下的结果交回打开它的界面 */
	static void returnResult(Activity from, Activity screen) {
		ShadowActivity closed = shadowOf(screen);
		assertTrue(screen.isFinishing());
		shadowOf(from).receiveResult(screen.getIntent(), closed.getResultCode(), closed.getResultIntent());
		settle();
	}

	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String loadedUrl(WebViewActivity web) {
		return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void lifeArticleOpensInTheBrowserAndIsShared() throws Exception {
		FindActivity find = (FindActivity) tab(1);
		clickText(find, "海淀区家电清洗节");
		WebViewActivity web = (WebViewActivity) next(find);
		String url = loadedUrl(web);
		assertEquals("http://app.appservice.example/article/2.html", url);
		assertTrue(fetch(url).contains("<title>海淀区家电清洗节 | "));
		click(web, R.id.share);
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
		assertEquals("http://app.shopdemo.example/item/101?src_uid=9001", url);
		assertTrue(fetch(url).contains("空调内外机拆洗"));
		assertEquals(View.GONE, web.findViewById(R.id.share).getVisibility());
	}

	/** 发现页“专业推荐”里某一类的“全部推荐” */
	private static FindTuiActivity recommended(String category) throws Exception {
		FindActivity find = (FindActivity) tab(1);
		click(find, R.id.text2);
		settle();
		View group = find(find, category);
		((View) group.getParent()).findViewById(R.id.alltuijian).performClick();
		FindTuiActivity list = (FindTuiActivity) next(find);
		settle();
		return list;
	}

	@Test
	public void recommendedGoodsOfACategory() throws Exception {
		String all = screenText(recommended("厨房电器"));
		assertTrue(all.contains("美的 侧吸式油烟机"));
		assertTrue(all.contains("侧吸式好清洗，油网可拆。"));
		assertTrue(all.contains("朝阳家电清洗中心"));
		assertTrue(all.contains("海尔 燃气热水器 13升"));
		assertFalse(all.contains("格力 1.5匹 变频挂式空调"));
	}

	@Test
	public void searchByHotWordWithinTheCategory() throws Exception {
		FindTuiActivity list = recommended("厨房电器");
		click(list, R.id.searchlayout);
		SerachActivity search = (SerachActivity) next(list);
		settle();
		String words = screenText(search);
		assertTrue(words.contains("油烟机"));
		assertFalse(words.contains("笔记本"));
		click(search, R.id.searchbutton);
		assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
		clickText(search, "热水器");
		returnResult(list, search);
		String found = screenText(list);
		assertTrue(found.contains("海尔 燃气热水器 13升"));
		assertFalse(found.contains("美的 侧吸式油烟机"));
	}

	@Test
	public void goodsItemShowsPriceLabelsShopReviewsAndRelatedGoods() throws Exception {
		FindTuiActivity list = recommended("推荐店铺包售后");
		clickText(list, "空调深度清洗");
		RefreshActivity item = (RefreshActivity) next(list);
		settle();
		String shown = screenText(item);
		assertTrue(shown.contains("¥99.00-159.00"));
		assertTrue(shown.contains("上门服务-包售后"));
		assertTrue(shown.contains("海淀家电服务店"));
		assertTrue(shown.contains("5条评论"));
		assertTrue(shown.contains("师傅很准时，洗得很干净。"));
		assertTrue(shown.contains("油烟机拆洗"));
		assertFalse(shown.contains("空调加氟"));
		assertEquals("收藏（0）", ((TextView) item.findViewById(R.id.num)).getText().toString());
	}

	@Test
	public void removedItemLinkClosesTheItemPage() throws Exception {
		FindActivity find = (FindActivity) tab(1);
		find.findViewById(R.id.img).performClick();
		WebViewActivity web = (WebViewActivity) next(find);
		WebView view = (WebView) web.findViewById(R.id.webView);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://app.shopdemo.example/item/999?src_uid=9001");
		RefreshActivity item = (RefreshActivity) next(web);
		settle();
		assertEquals("商品已下架！", ShadowToast.getTextOfLatestToast());
		assertTrue(item.isFinishing());
	}
}
