/*
 * Robolectric tests of the goods pages. They cover an item's price, labels, reviews and related
 * goods, and reviews split by kind. They also cover favourite items and shops, the login needed to
 * add a favourite, sharing, the seller's contact dialog, and a shop's home and category pages.
 * Last come the weidian channel and its nearby shops. setUp does not log in; only the favourite
 * tests register and log in a new user. airConCleaning is the common entry point, and CartTest
 * uses it too.
 */
package com.velneza;

import static com.velneza.AppTests.click;
import static com.velneza.AppTests.clickText;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.prefs;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.velneza.ui.Card;
import com.velneza.ui.FindTuiActivity;
import com.velneza.ui.LoginsActivity;
import com.velneza.ui.PersonActivity;
import com.velneza.ui.ProductActivity;
import com.velneza.ui.RefreshActivity;
import com.velneza.ui.ShopGridAcitivty;
import com.velneza.ui.WDbehindActivity;
import com.velneza.ui.WeDianiActivity;
import com.velneza.ui.WeidianSintwoActivity;
import com.velneza.utils.Umeng;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 商品详情、评价、收藏、分享、联系卖家、店铺、微店、我的收藏（屏幕高一些，列表能多显示几行） */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GoodsTest {

	@Before
	public void setUp() {
		AppTests.fresh();
		// Marks the app as already launched once, as logIn does, but without logging in.
		prefs().edit().putBoolean("isFirstIn", false).commit();
	}

	/** 发现页推荐里的“空调深度清洗” */
	static RefreshActivity airConCleaning() throws Exception {
		// Opens the recommendation list with that heading and then the named item from it.
		FindTuiActivity list = MallTest.recommended("推荐店铺包售后");
		clickText(list, "空调深度清洗");
		RefreshActivity item = (RefreshActivity) next(list);
		settle();
		return item;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 从商品详情进店 */
	private static ProductActivity shopOf(RefreshActivity item) throws Exception {
		click(item, R.id.goshop);
		ProductActivity shop = (ProductActivity) next(item);
		settle();
		return shop;
	}

	@Test
	public void goodsItemShowsPriceLabelsShopReviewsAndRelatedGoods() throws Exception {
		RefreshActivity item = airConCleaning();
		String shown = screenText(item);
		assertTrue(shown.contains("¥99.00-159.00"));
		assertTrue(shown.contains("上门服务-包售后"));
		assertTrue(shown.contains("海淀家电服务店"));
		assertTrue(shown.contains("5条评论"));
		assertTrue(shown.contains("师傅很准时，洗得很干净。"));
		assertTrue(shown.contains("油烟机拆洗"));
		// Related goods show other items from the same shop but leave out 空调加氟.
		assertFalse(shown.contains("空调加氟"));
		assertEquals("收藏（0）", text(item, R.id.num));
	}

	@Test
	public void allReviewsByKind() throws Exception {
		RefreshActivity item = airConCleaning();
		click(item, R.id.allassess);
		Card card = (Card) next(item);
		settle();
		String good = screenText(card);
		assertTrue(good.contains("服务好，会再约。"));
		assertTrue(good.contains("清洗后制冷快多了。"));
		assertFalse(good.contains("清洗后有点漏水。"));
		// The right button switches from the first kind of review to the other kind; each list
		// leaves out the other's reviews.
		click(card, R.id.right);
		settle();
		String bad = screenText(card);
		assertTrue(bad.contains("清洗后有点漏水。"));
		assertFalse(bad.contains("服务好，会再约。"));
	}

	/** 我的：收藏数 count 看得到，点 row 进收藏列表，再点 name 打开它 */
	private static Activity myFavourite(int row, String count, String name) throws Exception {
		PersonActivity me = (PersonActivity) tab(3);
		// The person page sits in a tab, so its counts are read from the parent window.
		assertTrue(screenText(me.getParent()).contains(count));
		click(me, row);
		Activity favourites = next(me);
		settle();
		clickText(favourites, name);
		Activity opened = next(favourites);
		settle();
		return opened;
	}

	@Test
	public void favouriteItemIsAmongMyFavourites() throws Exception {
		AppTests.logIn(AppTests.newMobile(), "abc123");
		RefreshActivity item = airConCleaning();
		// The bottom view toggles the favourite; the count beside it updates after the request
		// settles.
		click(item, R.id.bottomview);
		settle();
		assertEquals("已收藏（1）", text(item, R.id.num));
		RefreshActivity again = (RefreshActivity) myFavourite(R.id.favitem, "收藏的商品(1)", "空调深度清洗");
		assertEquals("已收藏（1）", text(again, R.id.num));
		// Tapping again removes the favourite, and a new home screen then shows 0.
		click(again, R.id.bottomview);
		settle();
		assertEquals("收藏（0）", text(again, R.id.num));
		assertTrue(screenText(tab(3).getParent()).contains("收藏的商品(0)"));
	}

	@Test
	public void favouriteNeedsALogin() throws Exception {
		RefreshActivity item = airConCleaning();
		click(item, R.id.bottomview);
		// Logged out, tapping favourite opens the login screen and leaves the count unchanged.
		assertEquals(LoginsActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
		assertEquals("收藏（0）", text(item, R.id.num));
	}

	@Test
	public void favouriteShopIsAmongMyFavouriteShops() throws Exception {
		AppTests.logIn(AppTests.newMobile(), "abc123");
		ProductActivity shop = shopOf(airConCleaning());
		assertEquals("收藏（0）", text(shop, R.id.num));
		// On the shop page the count label itself is the favourite button.
		click(shop, R.id.num);
		settle();
		assertEquals("已收藏（1）", text(shop, R.id.num));
		ProductActivity again = (ProductActivity) myFavourite(R.id.favshop, "收藏的店铺(1)", "海淀家电服务店");
		assertEquals("已收藏（1）", text(again, R.id.num));
	}

	@Test
	public void shareItem() throws Exception {
		RefreshActivity item = airConCleaning();
		click(item, R.id.fenxiang);
		UMSocialService share = Umeng.mController;
		// The last entry in sharesOpened names the screen that most recently opened sharing.
		assertEquals("RefreshActivity", share.sharesOpened().get(share.sharesOpened().size() - 1));
		// Content is title, link, description and link, with no space between the first link and
		// the description.
		assertEquals("空调深度清洗 http://app.shopdemo.example/item/101空调内外机拆洗、杀菌消毒，师傅自带工具。"
				+ " http://app.shopdemo.example/item/101", share.shareContent());
		assertEquals("http://app.service.example/img/item_101.jpg", share.shareMedia().url());
	}

	@Test
	public void sellersWeixinForQuestions() throws Exception {
		RefreshActivity item = airConCleaning();
		click(item, R.id.phone);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("加微信详细咨询", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("hdjd9001", ((TextView) dialog.findViewById(R.id.weixin)).getText().toString());
	}

	@Test
	public void shopHomeAndGoodsOfOneOfItsCategories() throws Exception {
		ProductActivity shop = shopOf(airConCleaning());
		String home = screenText(shop);
		assertTrue(home.contains("海淀家电服务店"));
		assertTrue(home.contains("海淀区家电清洗、维修、安装，十年老店。"));
		assertTrue(home.contains("空调服务"));
		assertTrue(home.contains("空调加氟"));
		// Tapping a category opens a grid with only that category's goods.
		clickText(shop, "清洗服务");
		ShopGridAcitivty grid = (ShopGridAcitivty) next(shop);
		settle();
		String goods = screenText(grid);
		assertTrue(goods.contains("油烟机拆洗"));
		assertTrue(goods.contains("洗衣机内筒清洗"));
		assertFalse(goods.contains("空调加氟"));
	}

	@Test
	public void weidianChannelGoodsAndServiceShops() throws Exception {
		WeDianiActivity weidian = (WeDianiActivity) tab(2);
		click(weidian, R.id.pindao3);
		WeidianSintwoActivity channel = (WeidianSintwoActivity) next(weidian);
		settle();
		String goods = screenText(channel);
		assertTrue(goods.contains("热水器除垢清洗"));
		assertFalse(goods.contains("空调深度清洗（徐汇）"));
		assertFalse(goods.contains("格力 1.5匹 变频挂式空调"));
		// The shop button opens nearby shops; tapping one opens that shop's page with its
		// description.
		click(weidian, R.id.shop1);
		WDbehindActivity shops = (WDbehindActivity) next(weidian);
		settle();
		String around = screenText(shops);
		assertTrue(around.contains("西城家电维修部"));
		assertFalse(around.contains("中关村电器商城"));
		assertFalse(around.contains("徐汇家电服务店"));
		clickText(shops, "朝阳家电清洗中心");
		ProductActivity shop = (ProductActivity) next(shops);
		settle();
		assertTrue(screenText(shop).contains("专业家电清洗，师傅持证上岗。"));
	}
}
