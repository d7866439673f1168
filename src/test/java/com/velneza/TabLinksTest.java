/*
 * Robolectric tests for what is left on the home tabs: the back-key exit prompt, referral links
 * from the server stub that open a shop or a prefilled warranty card, the in-app web page for the
 * ad, and the warranty tab's search and district filter. Each test starts from a reset app with
 * isFirstIn set to false, opens IndexActivity through home, and switches tabs through tab, which
 * reads the child activity from the shadowed LocalActivityManager. Started screens are checked
 * through Robolectric's record of started intents.
 */
package com.velneza;

import static com.velneza.AppTests.click;
import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velneza.ui.IndexActivity;
import com.velneza.ui.LoginsActivity;
import com.velneza.ui.NewBaoxiuActivity;
import com.velneza.ui.ProductActivity;
import com.velneza.ui.RefreshActivity;
import com.velneza.ui.SerachActivity;
import com.velneza.ui.SerachBigActivity;
import com.velneza.ui.WebViewActivity;

import apistub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** 标签页上剩下的事：退出应用、推广链接带来的店铺或保修卡、应用里的网页和广告、保修卡页的搜索 */
@RunWith(RobolectricTestRunner.class)
public class TabLinksTest {

	@Before
	public void setUp() {
		AppTests.fresh();
		AppTests.prefs().edit().putBoolean("isFirstIn", false).commit();
	}

	private static IndexActivity home() {
		IndexActivity home = launch(IndexActivity.class, new Intent());
		settle();
		return home;
	}

	private static Activity tab(IndexActivity home, int index) {
		home.getTabHost().setCurrentTab(index);
		settle();
		return home.getLocalActivityManager().getCurrentActivity();
	}

	private static String startedClass(Activity from) {
		// getNextStartedActivity removes the intent it returns, so two calls in a row see two
		// successive starts.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void backOnATabAsksBeforeLeavingTheApp() {
		IndexActivity home = home();
		Activity warranty = tab(home, 0);
		// 音量键不归这个页面管
		assertFalse(warranty.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		warranty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending work before checking that the home screen is finishing.
		AppTests.idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void aMerchantLinkOpensTheShopAtStart() throws Exception {
		// A referral that names only the shop, 9002, makes the home screen open that shop at
		// start.
		ApiServer.referral("77", "9002", "", "", "");
		Activity shop = next(home());
		assertTrue(shop instanceof ProductActivity);
		assertEquals("9002", shop.getIntent().getStringExtra("id"));
	}

	@Test
	public void aProductLinkOpensAPrefilledCardAfterTheLogin() throws Exception {
		String mobile = AppTests.newMobile();
		AppTests.register(mobile, "abc123");
		ApiServer.referral("77", "", "1", "1", "BCD-215");
		// Built by hand to keep the controller, which is needed for the later pause and resume.
		ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class, new Intent()).setup();
		settle();
		// Before login, the home screen opens the login screen first.
		LoginsActivity login = (LoginsActivity) next(home.get());
		type(login, R.id.account, mobile);
		type(login, R.id.password, "abc123");
		click(login, R.id.loginRight);
		settle();
		assertTrue(login.isFinishing());

		// Pausing and resuming the home screen after login is what makes it open the card.
		home.pause().resume();
		settle();
		Activity card = next(home.get());
		assertTrue(card instanceof NewBaoxiuActivity);
		String text = screenText(card);
		assertTrue(text.contains("新建保修卡"));
		assertTrue(text.contains("海尔冰箱"));
		assertTrue(text.contains("BCD-215"));
	}

	@Test
	public void theAdOpensInsideTheAppAndItsGoodsLinksOpenTheGoods() throws Exception {
		Activity find = tab(home(), 1);
		((View) ReflectionHelpers.getField(find, "headImageView")).performClick();
		WebViewActivity web = (WebViewActivity) next(find);
		WebView page = (WebView) web.findViewById(R.id.webView);
		// The ad opens in the in-app WebView at the shop item URL.
		assertEquals("http://app.shopdemo.example/item/101?src_uid=9001", shadowOf(page).getLastLoadedUrl());

		// 网页引擎报来的标题和用户点的链接
		shadowOf(page).getWebChromeClient().onReceivedTitle(page, "艾美特 落地电风扇 | 家电管家");
		assertTrue(screenText(web).startsWith("艾美特 落地电风扇\n"));
		// An ordinary link loads in the same WebView.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.appservice.example/promo/2.html");
		assertEquals("http://app.appservice.example/promo/2.html", shadowOf(page).getLastLoadedUrl());
		// A shop item link instead starts RefreshActivity with the item id and src_uid taken from
		// the URL, here 105 and 9002.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.shopdemo.example/item/105?src_uid=9002");
		Intent goods = shadowOf(web).getNextStartedActivity();
		assertEquals(RefreshActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("105", goods.getStringExtra("item_id"));
		assertEquals("9002", goods.getStringExtra("src_uid"));
	}

	@Test
	public void searchAndTheDistrictFilterFromTheWarrantyTab() {
		Activity cards = tab(home(), 0);
		click(cards, R.id.searchlayout);
		// startedClass consumes this start, so the next check sees only the one started by the
		// filter.
		assertEquals(SerachActivity.class.getName(), startedClass(cards));

		click(cards, R.id.dlsx);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView districts = (ListView) popup.getContentView().findViewById(R.id.lvGroup);
		// The filter opens a popup list whose first district is 海淀区; choosing it opens the full
		// search.
		assertEquals("海淀区", districts.getAdapter().getItem(0));
		districts.performItemClick(null, 0, 0);
		assertEquals(SerachBigActivity.class.getName(), startedClass(cards));
	}
}
