/*
 * Robolectric tests that drive the order screens against the stub server. Each test starts with a
 * newly logged-in user who has one address. It places orders through the HTTP API with order(),
 * then walks the UI from the me tab into the order list, the detail, the cashier and the forms,
 * and checks the text shown. The helpers share one pattern: click, take the started activity with
 * next, then settle before reading the screen. Forms close on submit, and backTo returns to the
 * detail, which reloads. Server-side steps such as crediting a balance or shipping are made
 * directly through ApiServer rather than the UI.
 */
package com.velneza;

import static com.velneza.AppTests.backTo;
import static com.velneza.AppTests.click;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.row;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.tab;
import static com.velneza.AppTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velneza.ui.DingdanActivity;
import com.velneza.ui.OrderDetail;
import com.velneza.ui.PJorderActivity;
import com.velneza.ui.PaySuccessActivity;
import com.velneza.ui.PersonActivity;
import com.velneza.ui.ShouyinActivity;
import com.velneza.ui.SuriPingjiaActivity;
import com.velneza.ui.TouSuActivity;
import com.velneza.ui.TuikuanActivity;

import apistub.ApiServer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的订单：按状态看、付款、详情、取消、确认收货、评价、退款、投诉、留言（屏幕高一些，列表能多显示几行） */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderTest {

	/**
	 * Phone number of the user created in setUp. It is also the key for ApiServer balance calls,
	 * and the valid phone in the complaint test.
	 */
	private String mobile;
	/**
	 * Session for AppTests.post, obtained after login so that API orders belong to the same user
	 * the UI shows.
	 */
	private String session;

	@Before
	public void setUp() throws Exception {
		// Starts from reset state, which the exact per-state order counts asserted below depend
		// on.
		AppTests.fresh();
		mobile = AppTests.newMobile();
		AppTests.logIn(mobile, "abc123");
		// This address is the first profile, the one order() picks.
		AppTests.addAddress("张三", mobile, "中关村大街1号");
		session = AppTests.session(mobile, "abc123");
	}

	/** 测试自己在海淀家电服务店下一单：count 件规格 skuId，payType 1 在线支付 / 2 货到付款，附买家留言；返回 oid */
	private String order(String skuId, int count, String payType, String liuyan) throws Exception {
		// skuId and count go into the form body unencoded, so they must be plain values such as
		// 1011.
		AppTests.post(session, "/u/cart/add", "sku_id=" + skuId + "&count=" + count + "&src_uid=0");
		JSONObject cart = new JSONObject(AppTests.post(session, "/u/cart/list", ""));
		// Takes the first item of the first cart group, so it relies on the just-added item being
		// listed first.
		String cid = cart.getJSONArray("list").getJSONObject(0).getJSONArray("items").getJSONObject(0).getString("cid");
		JSONObject addresses = new JSONObject(AppTests.post(session, "/u/profile/list", ""));
		String profileId = addresses.getJSONArray("list").getJSONObject(0).getString("profile_id");
		// liuyan is URL-encoded as UTF-8 so that Chinese text survives the form body; an empty
		// note posts as an empty value. myOrdersByState shows the effect of pay_type: 1 leaves the
		// order unpaid, while 2 counts it as awaiting shipment at once.
		return new JSONObject(AppTests.post(session, "/u/order/add", "shop_uid=9001&profile_id=" + profileId + "&pay_type="
				+ payType + "&danbao=1&cids=" + cid + "&liuyan=" + URLEncoder.encode(liuyan, StandardCharsets.UTF_8)))
				.getString("oid");
	}

	/** 我的 → 订单入口 entry（全部订单或某个状态） */
	private static DingdanActivity myOrders(int entry) throws Exception {
		// Tab 3 is the me page, which carries the order counters and the order entries.
		PersonActivity me = (PersonActivity) tab(3);
		click(me, entry);
		DingdanActivity list = (DingdanActivity) next(me);
		// Lets the list finish loading before callers read it.
		settle();
		return list;
	}

	/** 我的 → 全部订单 → 写着 text 的那一单的详情 */
	private static OrderDetail detail(String text) throws Exception {
		DingdanActivity list = myOrders(R.id.allorder);
		// row finds the row by its text, so text must pick out a single order among the user's
		// orders.
		row(list, text).findViewById(R.id.detail).performClick();
		OrderDetail detail = (OrderDetail) next(list);
		settle();
		return detail;
	}

	/** 点确认框的“确定” */
	private static String confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Reads the message before pressing ok so the caller can check which question was asked.
		String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		dialog.findViewById(R.id.ok).performClick();
		settle();
		return message;
	}

	/** 在详情打开的表单上点提交：表单关了，回到详情，返回重新加载后详情上的字 */
	private static String submit(Activity form, OrderDetail detail) {
		click(form, R.id.submit);
		settle();
		// Fails here if a validation toast kept the form open instead of finishing it.
		assertTrue(form.isFinishing());
		// Returning to the detail makes it reload, so the text returned reflects the server's new
		// state.
		backTo(detail);
		settle();
		return screenText(detail);
	}

	private static boolean shown(View view) {
		// Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
		return view.getVisibility() == View.VISIBLE;
	}

	private static String myPage() {
		// Reads the whole window around tab 3, where the per-state counts appear.
		return screenText(tab(3).getParent());
	}

	@Test
	public void myOrdersByState() throws Exception {
		// 1011 ×1 paid online stays unpaid, and 1021 ×2 cash on delivery awaits shipment, so the
		// counts read 1, 1 and 0.
		order("1011", 1, "1", "");
		order("1021", 2, "2", "");
		String me = myPage();
		assertTrue(me, me.contains("待付款(1)") && me.contains("待发货(1)") && me.contains("待收货(0)"));
		DingdanActivity list = myOrders(R.id.daifukuan);
		String unpaid = screenText(list);
		// The unpaid list holds only the online-paid order, at ¥109.00.
		assertTrue(unpaid, unpaid.contains("空调深度清洗") && unpaid.contains("¥109.00") && !unpaid.contains("油烟机拆洗"));
		View row = row(list, "空调深度清洗");
		assertTrue(shown(row.findViewById(R.id.qxdd)) && shown(row.findViewById(R.id.ljzf)));
		assertFalse(shown(row.findViewById(R.id.qrsh)));
		// text1 switches the same list to all orders, where the 1021 ×2 order shows ¥308.00. text4
		// then switches to a state that has no orders yet.
		click(list, R.id.text1);
		settle();
		String all = screenText(list);
		assertTrue(all, all.contains("空调深度清洗") && all.contains("油烟机拆洗") && all.contains("¥308.00"));
		click(list, R.id.text4);
		settle();
		assertTrue(screenText(list).contains("没有待收货的订单"));
	}

	/** 待付款的订单：列表上点立即付款进详情，详情上点立即付款到收银台 */
	private static ShouyinActivity cashier() throws Exception {
		DingdanActivity list = myOrders(R.id.daifukuan);
		// The list's ljzf opens the detail rather than the cashier; the detail's own ljzf then
		// opens the cashier.
		row(list, "空调深度清洗").findViewById(R.id.ljzf).performClick();
		OrderDetail detail = (OrderDetail) next(list);
		settle();
		click(detail, R.id.ljzf);
		ShouyinActivity cashier = (ShouyinActivity) next(detail);
		settle();
		return cashier;
	}

	@Test
	public void payAnOrderFromTheBalance() throws Exception {
		order("1011", 1, "1", "");
		// With 150.00 credited, the cashier offers only balance payment. 150.00 − 109.00 leaves
		// 41.00.
		ApiServer.credit(mobile, "150.00");
		ShouyinActivity cashier = cashier();
		String shown = screenText(cashier);
		assertTrue(shown, shown.contains("109.00元") && shown.contains("150.00元") && shown.contains("余额支付"));
		assertFalse(shown.contains("支付宝支付") || shown.contains("微信支付"));
		// item3 is the balance option; myclick is called on it directly.
		cashier.myclick(cashier.findViewById(R.id.item3));
		settle();
		PaySuccessActivity done = (PaySuccessActivity) next(cashier);
		assertTrue(screenText(done).contains("余额支付109.00元"));
		// Crediting 0 is how the balance is read back.
		assertEquals("41.00", ApiServer.credit(mobile, "0"));
		String me = myPage();
		// Once paid, the order moves from unpaid to awaiting shipment.
		assertTrue(me, me.contains("待付款(0)") && me.contains("待发货(1)"));
	}

	@Test
	public void payingByAlipayOrWeChatAnswersUnpaid() throws Exception {
		// No credit is added, so the cashier has no balance option.
		order("1011", 1, "1", "");
		ShouyinActivity cashier = cashier();
		assertFalse(screenText(cashier).contains("余额支付"));
		cashier.myclick(cashier.findViewById(R.id.item2));
		settle();
		// item2's answer arrives asynchronously, so the toast is polled; item1 answers at once.
		AppTests.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		cashier.myclick(cashier.findViewById(R.id.item1));
		assertEquals("抱歉，您尚未安装微信", ShadowToast.getTextOfLatestToast());
		// Neither option starts a success screen, and the order stays unpaid.
		assertNull(shadowOf(cashier).getNextStartedActivity());
		assertTrue(myPage().contains("待付款(1)"));
	}

	@Test
	public void anOrdersDetailWithItsHistory() throws Exception {
		// Two units, cash on delivery, with a buyer note; the detail shows ¥308.00 together with
		// ¥10.00 and 298.0.
		order("1021", 2, "2", "请周末上门");
		OrderDetail detail = detail("油烟机拆洗");
		String shown = screenText(detail);
		assertTrue(shown, shown.contains("待发货") && shown.contains("¥308.00") && shown.contains("¥10.00"));
		assertTrue(shown, shown.contains("张三") && shown.contains("北京市北京市海淀区中关村大街1号") && shown.contains("海淀家电服务店"));
		assertTrue(shown, shown.contains("货到付款") && shown.contains("298.0") && shown.contains("请周末上门"));
		// The history entry stays hidden until R.id.more is pressed.
		assertFalse(shown.contains("买家已下单"));
		detail.myclick(detail.findViewById(R.id.more));
		assertTrue(screenText(detail).contains("买家已下单"));
	}

	@Test
	public void cancelAnUnpaidOrder() throws Exception {
		order("1011", 1, "1", "");
		DingdanActivity list = myOrders(R.id.daifukuan);
		row(list, "空调深度清洗").findViewById(R.id.qxdd).performClick();
		assertEquals("确定要取消该订单吗?", confirm());
		// The list drops the order at once and the counter goes to 0. The order itself remains
		// under all orders, marked cancelled.
		assertTrue(screenText(list).contains("没有待付款的订单"));
		assertTrue(myPage().contains("待付款(0)"));
		assertTrue(screenText(detail("空调深度清洗")).contains("已取消"));
	}

	@Test
	public void confirmReceiptOfAShippedOrder() throws Exception {
		// Cash on delivery lets the order be shipped without paying first.
		String oid = order("1021", 1, "2", "");
		// Shipping also posts a user message, which is checked through the API.
		assertTrue(ApiServer.ship(oid));
		assertTrue(AppTests.post(session, "/u/my/message/list", "type=user&page=0&page_count=200").contains("订单已发货"));
		DingdanActivity list = myOrders(R.id.daishouhuo);
		row(list, "油烟机拆洗").findViewById(R.id.qrsh).performClick();
		assertEquals("确定收货?", confirm());
		// After the confirmation, a toast appears, the rating screen opens for the item, and the
		// awaiting-receipt list empties.
		assertEquals("确认收货！", ShadowToast.getTextOfLatestToast());
		SuriPingjiaActivity rate = (SuriPingjiaActivity) next(list);
		settle();
		assertTrue(screenText(rate).contains("油烟机拆洗"));
		assertTrue(screenText(list).contains("没有待收货的订单"));
	}

	@Test
	public void rateReceivedGoods() throws Exception {
		// Shipped and marked received through the API, so the detail offers pjsp straight away.
		String oid = order("1022", 1, "2", "");
		ApiServer.ship(oid);
		AppTests.post(session, "/u/order/shouhuo", "oid=" + oid);
		OrderDetail detail = detail("油烟机拆洗");
		click(detail, R.id.pjsp);
		PJorderActivity form = (PJorderActivity) next(detail);
		click(form, R.id.submit);
		// An empty rating is refused with a toast, and the form stays open.
		assertEquals("内容为空！", ShadowToast.getTextOfLatestToast());
		// zhongping is also the type filter used to find this rating on the public item endpoint
		// below.
		click(form, R.id.zhongping);
		type(form, R.id.message, "师傅来得有点晚");
		assertTrue(submit(form, detail).contains("已评价"));
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(AppTests.fetch("http://app.repairhub.example/u/item/pingjia/get?item_id=102&type=zhongping&page=0")
				.contains("师傅来得有点晚"));
	}

	@Test
	public void requestARefund() throws Exception {
		order("1021", 1, "2", "");
		OrderDetail detail = detail("油烟机拆洗");
		// sqtk opens the refund form, whose submit button is R.id.subtext rather than R.id.submit.
		click(detail, R.id.sqtk);
		TuikuanActivity form = (TuikuanActivity) next(detail);
		click(form, R.id.subtext);
		assertEquals("申请退款的原因不能为空！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.message, "不需要了");
		String shown = submit(form, detail);
		assertTrue(shown, shown.contains("退款中") && shown.contains("不需要了"));
		// While the refund is pending, the detail hides sqtk.
		assertFalse(shown(detail.findViewById(R.id.sqtk)));
	}

	@Test
	public void complainAboutAnOrder() throws Exception {
		order("1021", 1, "2", "");
		OrderDetail detail = detail("油烟机拆洗");
		click(detail, R.id.tsdd);
		TouSuActivity form = (TouSuActivity) next(detail);
		type(form, R.id.message, "一直不发货");
		type(form, R.id.name, "张三");
		// A five-digit phone is refused; the user's own mobile is then accepted.
		type(form, R.id.phone, "12345");
		click(form, R.id.submit);
		assertEquals("电话号码不合法！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.phone, mobile);
		String shown = submit(form, detail);
		assertTrue(shown, shown.contains("一直不发货") && shown.contains("处理中"));
	}

	@Test
	public void leaveANoteOnAnOrder() throws Exception {
		order("1021", 1, "2", "");
		OrderDetail detail = detail("油烟机拆洗");
		click(detail, R.id.liuyan);
		// Clicking R.id.liuyan with an empty note is refused with a toast.
		assertEquals("内容为空！", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.message, "请带上梯子");
		click(detail, R.id.liuyan);
		settle();
		assertTrue(screenText(detail).contains("请带上梯子"));
		// The posted note appears on the detail, and the input is cleared for the next one.
		assertEquals("", ((TextView) detail.findViewById(R.id.message)).getText().toString());
	}
}
