/*
 * Robolectric tests of the cart: choosing a spec and quantity, buying at once, selecting and
 * deleting cart lines, and placing orders. setUp logs the user in through the app and also opens a
 * separate HTTP session for the same user. Tests use that session to put lines in the cart and
 * look up orders directly on the server. The app then shows those lines. Screens are reached by
 * the same navigation the user takes: goods item, spec page, cart, confirm page.
 */
package com.velneza;

import static com.velneza.AppTests.addAddress;
import static com.velneza.AppTests.backTo;
import static com.velneza.AppTests.click;
import static com.velneza.AppTests.clickText;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.row;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velneza.ui.AddressActivity;
import com.velneza.ui.OrderDetail;
import com.velneza.ui.PersonActivity;
import com.velneza.ui.RefreshActivity;
import com.velneza.ui.ShopCartListActivity;
import com.velneza.ui.ShopCartsActivity;
import com.velneza.ui.ShouyinActivity;
import com.velneza.ui.SureDingdanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 购物车：选规格和数量加入购物车、立即购买、看购物车、下单（屏幕高一些，列表能多显示几行） */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CartTest {

	private String mobile;
	/**
	 * Cookie from the test's own password login, used for direct cart and order requests.
	 */
	private String session;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		mobile = AppTests.newMobile();
		AppTests.logIn(mobile, "abc123");
		// App and test are logged in as the same user, so cart lines the test posts appear in the
		// app.
		session = AppTests.session(mobile, "abc123");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 商品详情“空调深度清洗”点加入购物车，进选规格页 */
	private static ShopCartsActivity specs() throws Exception {
		RefreshActivity item = GoodsTest.airConCleaning();
		click(item, R.id.addcart);
		ShopCartsActivity spec = (ShopCartsActivity) next(item);
		settle();
		return spec;
	}

	/** 测试自己往购物车里放 count 件规格 skuId */
	private String addToCart(String skuId, int count) throws Exception {
		// count is the number of pieces of that spec; src_uid is always sent as 0.
		return AppTests.post(session, "/u/cart/add", "sku_id=" + skuId + "&count=" + count + "&src_uid=0");
	}

	/** 我的 → 购物车 */
	private static ShopCartListActivity myCart() throws Exception {
		// tab builds a new home screen, so the cart opens with freshly loaded data.
		PersonActivity me = (PersonActivity) tab(3);
		click(me, R.id.cart);
		ShopCartListActivity cart = (ShopCartListActivity) next(me);
		settle();
		return cart;
	}

	/** 我的 → 购物车，点第一家店的结算，到确认订单页 */
	private static SureDingdanActivity confirmFromCart() throws Exception {
		ShopCartListActivity cart = myCart();
		click(cart, R.id.buy);
		SureDingdanActivity confirm = (SureDingdanActivity) next(cart);
		settle();
		return confirm;
	}

	@Test
	public void chooseASpecAndQuantityAndAddToTheCart() throws Exception {
		ShopCartsActivity spec = specs();
		clickText(spec, "柜机");
		// Prices follow the chosen spec; 柜机 costs 159.00.
		assertEquals("¥159.00", text(spec, R.id.price));
		click(spec, R.id.jia);
		click(spec, R.id.jia);
		// The quantity starts at 1, so two taps give 3.
		assertEquals("3", text(spec, R.id.buynum));
		click(spec, R.id.add);
		settle();
		// The badge counts cart lines, not pieces: it reads 1 after adding 3 pieces.
		assertEquals("1", text(spec, R.id.xiaoqiu));
		click(spec, R.id.cart);
		ShopCartListActivity cart = (ShopCartListActivity) next(spec);
		settle();
		String shown = screenText(cart);
		assertTrue(shown, shown.contains("海淀家电服务店") && shown.contains("空调深度清洗") && shown.contains("柜机"));
		// 3 × 159.00 = 477.00 for the line.
		assertTrue(shown, shown.contains("¥477.00"));
	}

	@Test
	public void aSpecMustBeChosenAndTheQuantityStopsAtTheStock() throws Exception {
		ShopCartsActivity spec = specs();
		click(spec, R.id.add);
		assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
		clickText(spec, "挂机");
		// 55 taps from 1 would reach 56, but the quantity stops at 50.
		for (int i = 0; i < 55; i++) {
			click(spec, R.id.jia);
		}
		assertEquals("50", text(spec, R.id.buynum));
	}

	@Test
	public void buyOneItemNow() throws Exception {
		// A line already in the cart shows that buying now orders only the chosen spec, quantity
		// 1.
		addToCart("1011", 2);
		ShopCartsActivity spec = specs();
		clickText(spec, "挂机");
		click(spec, R.id.gobuy);
		settle();
		SureDingdanActivity confirm = (SureDingdanActivity) next(spec);
		settle();
		String shown = screenText(confirm);
		assertTrue(shown, shown.contains("空调深度清洗") && shown.contains("挂机") && shown.contains("¥99.00"));
		assertEquals("1", text(confirm, R.id.surenum));
		// 99.00 for one 挂机 plus the 10.00 freight seen on the confirm page in the order test gives
		// 109.00.
		assertEquals("109.00", text(confirm, R.id.allmoney));
	}

	@Test
	public void selectDeselectAndDeleteCartLines() throws Exception {
		addToCart("1011", 1);
		addToCart("1021", 2);
		addToCart("1121", 1);
		ShopCartListActivity cart = myCart();
		String shown = screenText(cart);
		// 397.00 is the first shop's lines: 99.00 for 1011 plus 298.00 for two of 1021. 1599.00
		// belongs to the line in the second shop.
		assertTrue(shown, shown.contains("¥397.00") && shown.contains("中关村电器商城") && shown.contains("¥1599.00"));
		// Unchecking the 油烟机拆洗 line leaves only the 99.00 line counted in that shop's total.
		row(cart, "油烟机拆洗").findViewById(R.id.check).performClick();
		assertTrue(screenText(cart).contains("99.00"));
		assertFalse(screenText(cart).contains("397.00"));
		row(cart, "美的 侧吸式油烟机").findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		settle();
		// Deleting the only line of the second shop removes that shop's heading too.
		assertFalse(screenText(cart).contains("中关村电器商城"));
		// Reopening the cart shows that the deletion reached the server and touched only the
		// chosen line.
		assertTrue(screenText(myCart()).contains("油烟机拆洗"));
		assertFalse(screenText(myCart()).contains("美的 侧吸式油烟机"));
	}

	@Test
	public void placeAnOrderForCashOnDeliveryToAPickedAddress() throws Exception {
		addAddress("张三", mobile, "中关村大街1号");
		addAddress("李四", "13900000002", "学院路2号");
		addToCart("1011", 1);
		addToCart("1021", 2);
		SureDingdanActivity confirm = confirmFromCart();
		assertEquals("张三", text(confirm, R.id.xingming));
		assertEquals("10.00", text(confirm, R.id.yunfeis));
		// 397.00 of goods plus 10.00 freight is 407.00.
		assertEquals("407.00", text(confirm, R.id.allmoney));
		click(confirm, R.id.address);
		AddressActivity addresses = (AddressActivity) next(confirm);
		settle();
		// Tapping a name picks that address and finishes the list; the confirm page reads the pick
		// when it resumes.
		clickText(addresses, "李四");
		assertTrue(addresses.isFinishing());
		backTo(confirm);
		assertEquals("李四", text(confirm, R.id.xingming));
		click(confirm, R.id.hdfk);
		AppTests.type(confirm, R.id.liuyan, "请周末上门");
		click(confirm, R.id.surebuy);
		settle();
		assertEquals("下单成功，是否要查看订单详情?",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		OrderDetail detail = (OrderDetail) next(confirm);
		settle();
		String shown = screenText(detail);
		assertTrue(shown, shown.contains("待发货") && shown.contains("¥407.00") && shown.contains("李四"));
		assertTrue(shown, shown.contains("货到付款") && shown.contains("请周末上门") && shown.contains("油烟机拆洗"));
		// Lines that were ordered leave the cart, so its count drops to 0.
		assertTrue(screenText(tab(3).getParent()).contains("购物车(0)"));
	}

	@Test
	public void anOnlineOrderWithoutEscrowGoesToTheCashier() throws Exception {
		addAddress("张三", mobile, "中关村大街1号");
		addToCart("1011", 1);
		SureDingdanActivity confirm = confirmFromCart();
		click(confirm, R.id.zjdz);
		assertTrue(screenText(confirm).contains("付款资金直接进入卖家账户，请确保卖家可信。"));
		click(confirm, R.id.surebuy);
		settle();
		// Online payment opens the cashier screen; the test checks its Intent extras instead of
		// building that screen.
		Intent cashier = shadowOf(confirm).getNextStartedActivity();
		assertEquals(ShouyinActivity.class.getName(), cashier.getComponent().getClassName());
		assertEquals("109.00", cashier.getStringExtra("money"));
		assertEquals("15", cashier.getStringExtra("type"));
		// Looks the order up through the test's own session, using the cashier's target extra as
		// the order id.
		String order = AppTests.post(session, "/u/order/get", "oid=" + cashier.getStringExtra("target"));
		assertTrue(order, order.contains("在线支付（直接到账）") && order.contains(cashier.getStringExtra("oid_str")));
		assertTrue(order, order.contains("待付款"));
	}

	@Test
	public void noOrderWithoutAnAddress() throws Exception {
		addToCart("1011", 1);
		SureDingdanActivity confirm = confirmFromCart();
		assertEquals("点击选择收货地址", text(confirm, R.id.dizhi));
		click(confirm, R.id.surebuy);
		settle();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// Without an address no screen is opened, and the cart keeps its line.
		assertNull(shadowOf(confirm).getNextStartedActivity());
		assertTrue(screenText(tab(3).getParent()).contains("购物车(1)"));
	}
}
