/*
 * Robolectric tests for the repair flow. Each test starts with a user holding one warranty card
 * and files a repair from the warranty tab, from a card, or from the card's maintenance page.
 * ApiServer then plays the service side: accepting, sending repairmen, pricing, finishing and
 * answering complaints. Between steps the detail screen is reloaded and its text is checked.
 * ApiServer.repairs and devices confirm what the form posted, such as the type code each entry
 * point sends. Cashier tests pay either online, which leaves the repair unpaid, or from a credited
 * balance.
 */
package com.velneza;

import static com.velneza.AppTests.addAddress;
import static com.velneza.AppTests.addCard;
import static com.velneza.AppTests.backTo;
import static com.velneza.AppTests.click;
import static com.velneza.AppTests.clickItem;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.pickPhoto;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.type;
import static com.velneza.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.velneza.takephoto.Bimp;
import com.velneza.ui.BaoXiuActivity;
import com.velneza.ui.BaoXiuDetaiActivity;
import com.velneza.ui.BaoXiuKatwoActivity;
import com.velneza.ui.CameraActivity;
import com.velneza.ui.DiqiDetail;
import com.velneza.ui.MyBaoxiuiActivity;
import com.velneza.ui.MyMarkActivity;
import com.velneza.ui.PaySuccessActivity;
import com.velneza.ui.ShouyinActivity;

import apistub.ApiServer;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 报修：提交（带照片）、跟进度、某电器的报修、维修工位置、联系维修点和维修工、评价、投诉、在线支付 */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

	/**
	 * Default zone captured when the class loads. It is restored after each test so that a zone
	 * change made during a test does not carry over.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();
	private String mobile;

	@Before
	public void setUp() throws Exception {
		mobile = WarrantyCardTest.userInChina();
		// One card per user for model KFR-35GW; card() and bid() rely on it being the first card
		// and producing the first repair.
		addCard(mobile, WarrantyCardTest.PASS, "lid=4&pid=15&xinghao=KFR-35GW&goumai=2024-05-01", null);
	}

	@After
	public void tearDown() {
		// Bimp.bmp is static, so photos picked in one test would otherwise remain in the next
		// form's grid.
		TimeZone.setDefault(ZONE);
		Bimp.bmp.clear();
	}

	/** 保修卡标签上点“一键报修” */
	private static BaoXiuActivity formFromTab() throws Exception {
		BaoXiuKatwoActivity tab = WarrantyCardTest.warrantyTab();
		click(tab, R.id.baoxiu);
		BaoXiuActivity form = (BaoXiuActivity) next(tab);
		settle();
		return form;
	}

	/** 报修表单提交后打开的报修详情 */
	private static BaoXiuDetaiActivity submit(BaoXiuActivity form) throws Exception {
		click(form, R.id.savebutton);
		// settle lets the post finish before the started detail is taken.
		settle();
		BaoXiuDetaiActivity detail = (BaoXiuDetaiActivity) next(form);
		settle();
		return detail;
	}

	/** 有联系地址的用户在保修卡标签上打开第一张卡 */
	private DiqiDetail card() throws Exception {
		// The address lets the card's form pass the address check, which otherwise stops the
		// submit.
		addAddress("张三", mobile, "中关村大街1号");
		return WarrantyCardTest.openCard(WarrantyCardTest.warrantyTab(), 0);
	}

	/** 卡的详情页上点“报修”（这张卡的报修表单，卡的详情页关掉） */
	private BaoXiuActivity formFromCard() throws Exception {
		DiqiDetail card = card();
		click(card, R.id.gobaoxiu);
		assertTrue(card.isFinishing());
		BaoXiuActivity form = (BaoXiuActivity) next(card);
		settle();
		return form;
	}

	private BaoXiuDetaiActivity fileFromCard() throws Exception {
		return submit(formFromCard());
	}

	private String bid() {
		// Takes the first repair on record, so callers assume that the repair under test was filed
		// first.
		return ApiServer.repairs(mobile).get(0).get("bid");
	}

	/** 维修点受理、派出刘师傅 */
	private BaoXiuDetaiActivity sent(BaoXiuDetaiActivity detail) {
		// Outlet 77 accepts the repair and repairman 5001 is sent; the detail shows both after the
		// reload.
		ApiServer.acceptRepair(bid(), "77");
		ApiServer.sendRepairman(bid(), "5001");
		return reload(detail);
	}

	/** 回到报修详情：它重新读取 */
	private static BaoXiuDetaiActivity reload(BaoXiuDetaiActivity detail) {
		// Returning makes the detail re-read the repair, and settle waits for that load. The same
		// instance is returned so callers can chain from it.
		backTo(detail);
		settle();
		return detail;
	}

	/** 报修详情上点在线支付，到收银台 */
	private static ShouyinActivity cashier(BaoXiuDetaiActivity detail) throws Exception {
		click(detail, R.id.onlinepay);
		ShouyinActivity cashier = (ShouyinActivity) next(detail);
		settle();
		return cashier;
	}

	/** 报修定价 120 元，测试给余额充 150 元，用户在收银台用余额付清，到付款成功页 */
	private PaySuccessActivity payByBalance(BaoXiuDetaiActivity detail) throws Exception {
		// A 150.00 balance covers the 120.00 price, leaving 30.00, and hides the online options.
		ApiServer.priceRepair(bid(), "120.00");
		ApiServer.credit(mobile, "150.00");
		// The reload comes first so the detail shows the online pay button, which appears only
		// once a price is set.
		ShouyinActivity cashier = cashier(reload(detail));
		String shown = screenText(cashier);
		assertTrue(shown, shown.contains("120.00元") && shown.contains("150.00元") && shown.contains("余额支付"));
		assertFalse(shown.contains("支付宝支付") || shown.contains("微信支付"));
		// item3 is the balance option.
		cashier.myclick(cashier.findViewById(R.id.item3));
		settle();
		return (PaySuccessActivity) next(cashier);
	}

	@Test
	public void fileARepairWithAPhotoFromTheWarrantyTab() throws Exception {
		// The address is added before the form opens, so the form shows it and the submit passes
		// the address check.
		addAddress("张三", mobile, "中关村大街1号");
		BaoXiuActivity form = formFromTab();
		assertTrue(screenText(form).contains("张三"));
		// R.id.handle opens an appliance list; choosing the card's model closes the list and fills
		// the form.
		click(form, R.id.handle);
		Activity appliances = next(form);
		clickItem((AdapterView<?>) appliances.findViewById(R.id.activity_googlecards_listview), "KFR-35GW");
		assertTrue(appliances.isFinishing());
		backTo(form);
		type(form, R.id.miaoshu, "不制冷");
		// Tapping cell 0 starts photo picking; after one photo the grid holds the photo plus one
		// more cell, making 2.
		form.gridView.performItemClick(null, 0, 0);
		pickPhoto(form);
		assertEquals(2, form.gridView.getAdapter().getCount());
		View photo = form.gridView.getAdapter().getView(0, null, form.gridView);
		// The image loads asynchronously, so the check is polled.
		waitFor("photo shown", () -> ((ImageView) photo.findViewById(R.id.item_grida_image)).getDrawable() != null);
		assertTrue(screenText(form).contains("格力挂式空调"));
		BaoXiuDetaiActivity detail = submit(form);
		// Filed from the tab, the form closes on submit; an inquiry keeps it open.
		assertTrue(form.isFinishing());
		String shown = screenText(detail);
		assertTrue(shown, shown.contains("格力挂式空调") && shown.contains("等待受理"));

		Map<String, String> repair = ApiServer.repairs(mobile).get(0);
		// Type 15 is sent here, while inquiries send 11 and cleanings 19 in the tests below.
		assertEquals("15", repair.get("type"));
		// The repair reuses the card's device, so the device count stays at 1.
		assertEquals(ApiServer.devices(mobile).get(0).get("did"), repair.get("did"));
		assertEquals("不制冷", repair.get("shuoming"));
		assertEquals("中关村大街1号", repair.get("dizhi"));
		assertEquals("110108", repair.get("xian_id"));
		assertEquals(1, ApiServer.devices(mobile).size());
	}

	@Test
	public void aPriceInquiryFromACardKeepsTheForm() throws Exception {
		BaoXiuActivity form = formFromCard();
		// button2 switches the form to an inquiry and relabels the save button.
		click(form, R.id.button2);
		assertEquals("维修询价", ((TextView) form.findViewById(R.id.savebutton)).getText().toString());
		assertTrue(screenText(submit(form)).contains("等待受理"));
		// After an inquiry the form stays open, so another repair can be filed from it.
		assertFalse(form.isFinishing());
		assertEquals("11", ApiServer.repairs(mobile).get(0).get("type"));
	}

	@Test
	public void afterAnInquiryAnotherApplianceIsFiledAsItself() throws Exception {
		addAddress("张三", mobile, "中关村大街1号");
		BaoXiuActivity form = formFromTab();
		// Picking through R.id.orther registers appliances; the card's device plus the two picked
		// ones make 3.
		AppTests.pickAppliance(form, R.id.orther, "挂式空调", "格力");
		click(form, R.id.button2);
		submit(form);
		backTo(form);
		AppTests.pickAppliance(form, R.id.orther, "冰箱", "海尔");
		// button1 switches back from inquiry mode. The second repair must carry type 15 and its
		// own did, not the did left from the inquiry.
		click(form, R.id.button1);
		submit(form);
		List<Map<String, String>> repairs = ApiServer.repairs(mobile);
		assertEquals("15", repairs.get(1).get("type"));
		assertNotEquals(repairs.get(0).get("did"), repairs.get(1).get("did"));
		assertEquals(3, ApiServer.devices(mobile).size());
	}

	@Test
	public void bookACleaningFromTheMaintenancePage() throws Exception {
		DiqiDetail card = card();
		// R.id.r3 opens the maintenance page, whose R.id.arrow starts a cleaning form labelled 提交.
		click(card, R.id.r3);
		Activity maintenance = next(card);
		click(maintenance, R.id.arrow);
		BaoXiuActivity form = (BaoXiuActivity) next(maintenance);
		settle();
		String shown = screenText(form);
		assertTrue(shown, shown.contains("找人清洗") && shown.contains("格力挂式空调"));
		assertEquals("提交", ((TextView) form.findViewById(R.id.savebutton)).getText().toString());
		submit(form);
		assertTrue(form.isFinishing());
		assertEquals("19", ApiServer.repairs(mobile).get(0).get("type"));
	}

	@Test
	public void theFormAsksForAnApplianceThenAnAddress() throws Exception {
		BaoXiuActivity form = formFromTab();
		// The checks run in order, appliance first and then address. Each failure only shows a
		// toast, so no screen opens and no repair is stored.
		click(form, R.id.savebutton);
		assertEquals("请选择电器", ShadowToast.getTextOfLatestToast());
		AppTests.pickAppliance(form, R.id.orther, "冰箱", "海尔");
		assertTrue(screenText(form).contains("海尔冰箱"));
		click(form, R.id.savebutton);
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		settle();
		assertNull(shadowOf(form).getNextStartedActivity());
		assertTrue(ApiServer.repairs(mobile).isEmpty());
	}

	@Test
	public void followARepairFromAcceptedToDone() throws Exception {
		BaoXiuDetaiActivity detail = fileFromCard();
		String shown = screenText(sent(detail));
		assertTrue(shown, shown.contains("维修工已出发") && shown.contains("海淀家电维修服务站"));
		assertTrue(shown.contains("刘师傅") && shown.contains("13900005001"));
		// Before the repair is finished, no repair content line is shown.
		assertFalse(shown.contains("维修内容："));
		ApiServer.finishRepair(bid(), "更换启动电容");
		shown = screenText(reload(detail));
		assertTrue(shown, shown.contains("维修完成") && shown.contains("更换启动电容") && shown.contains("评价"));
		// Once finished, the detail lists the work done, offers rating, and keeps a single worker
		// row.
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.workerlayout)).getChildCount());
		// Today's date in Asia/Shanghai is expected as both the filing date and the completion
		// date.
		String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
		assertTrue(shown.contains("完成时间：\n" + today) && shown.contains("报修时间：\n" + today));
	}

	@Test
	public void theRepairsOfAnApplianceOpenFromItsCard() throws Exception {
		fileFromCard();
		DiqiDetail card = WarrantyCardTest.openCard(WarrantyCardTest.warrantyTab(), 0);
		// The card shows its open repair's state, and R.id.r1 lists the repairs of this appliance
		// only, here one.
		assertTrue(screenText(card).contains("等待受理"));
		click(card, R.id.r1);
		MyBaoxiuiActivity list = (MyBaoxiuiActivity) next(card);
		settle();
		AdapterView<?> rows = list.findViewById(R.id.activity_googlecards_listview);
		assertEquals(1, rows.getAdapter().getCount());
		clickItem(rows, "格力挂式空调");
		BaoXiuDetaiActivity detail = (BaoXiuDetaiActivity) next(list);
		settle();
		// The detail receives its repair as the bid intent extra.
		assertEquals(bid(), detail.getIntent().getStringExtra("bid"));
		assertTrue(screenText(detail).contains("等待受理"));
	}

	@Test
	public void seeTheRepairmanOnTheMap() throws Exception {
		BaoXiuDetaiActivity detail = fileFromCard();
		// Repairman 5002 is sent before sent() adds 5001, so the detail lists two workers.
		ApiServer.acceptRepair(bid(), "77");
		ApiServer.sendRepairman(bid(), "5002");
		detail = sent(detail);
		ApiServer.repairmanAt("5002", "116.40", "39.90");
		ApiServer.repairmanAt("5001", "116.30", "39.98");
		// 5001 reports twice, and the map must use the later position, 116.31, 39.99.
		ApiServer.repairmanAt("5001", "116.31", "39.99");
		LinearLayout workers = detail.findViewById(R.id.workerlayout);
		assertEquals(2, workers.getChildCount());
		// Row order is not assumed: each row's name decides which position its marker must have.
		for (int i = 0; i < 2; i++) {
			View row = workers.getChildAt(i);
			boolean liu = ((TextView) row.findViewById(R.id.name)).getText().toString().contains("刘师傅");
			row.findViewById(R.id.seelocation).performClick();
			MyMarkActivity mark = (MyMarkActivity) next(detail);
			settle();
			LatLng marker = ((MapView) mark.findViewById(R.id.map)).getMap().markers().get(0).getPosition();
			assertEquals(liu ? 39.99 : 39.90, marker.latitude, 1e-9);
			assertEquals(liu ? 116.31 : 116.40, marker.longitude, 1e-9);
		}
		// The detail's own seelocation centres the map on 5001's latest position.
		click(detail, R.id.seelocation);
		CameraActivity camera = (CameraActivity) next(detail);
		settle();
		LatLng target = ((MapView) camera.findViewById(R.id.map)).getMap().cameraPosition().target;
		assertEquals(39.99, target.latitude, 1e-9);
		assertEquals(116.31, target.longitude, 1e-9);
	}

	@Test
	public void callTheOutletOrTheRepairman() throws Exception {
		BaoXiuDetaiActivity detail = sent(fileFromCard());
		click(detail, R.id.weixiulayout);
		Activity outlet = next(detail);
		String shown = screenText(outlet);
		assertTrue(shown, shown.contains("海淀家电维修服务站") && shown.contains("张建国") && shown.contains("010-62000077"));
		click(outlet, R.id.phonelayout);
		// ACTION_CALL is only recorded by the shadow, so its tel: URI can be checked without
		// dialling. The first worker row's call button does the same with the repairman's number.
		Intent call = shadowOf(outlet).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-62000077", call.getDataString());
		LinearLayout workers = detail.findViewById(R.id.workerlayout);
		workers.getChildAt(0).findViewById(R.id.callplayout).performClick();
		assertEquals("tel:13900005001", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateAFinishedRepair() throws Exception {
		BaoXiuDetaiActivity detail = sent(fileFromCard());
		// Rating is offered only after the repair is finished.
		assertFalse(screenText(detail).contains("评价"));
		ApiServer.finishRepair(bid(), "更换启动电容");
		click(reload(detail), R.id.pingjia);
		Activity rating = next(detail);
		click(rating, R.id.jishi1);
		click(rating, R.id.submit);
		// With only jishi1 chosen, submit is refused until each of the three groups has a choice.
		assertEquals("存在未选择项，请核查", ShadowToast.getTextOfLatestToast());
		click(rating, R.id.jishi3);
		click(rating, R.id.zhiliang2);
		click(rating, R.id.taidu3);
		click(rating, R.id.submit);
		settle();
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(rating.isFinishing());
		Map<String, String> repair = ApiServer.repairs(mobile).get(0);
		// jishi3, zhiliang2 and taidu3 are stored as 100, 60 and 100.
		assertEquals("100", repair.get("shijian_id"));
		assertEquals("60", repair.get("zhiliang_id"));
		assertEquals("100", repair.get("taidu_id"));
		assertTrue(screenText(reload(detail)).contains("已评价"));
		// After rating, the detail shows it as rated and hides R.id.pingjia.
		assertEquals(View.GONE, detail.findViewById(R.id.pingjia).getVisibility());
	}

	@Test
	public void payOnlineAnswersUnpaid() throws Exception {
		BaoXiuDetaiActivity detail = sent(fileFromCard());
		// Online pay appears only after a price is set.
		assertFalse(screenText(detail).contains("在线支付"));
		ApiServer.priceRepair(bid(), "120.00");
		ShouyinActivity cashier = cashier(reload(detail));
		String shown = screenText(cashier);
		// The cashier shows the bid, the 120.00 price and a 0.00 balance, and has no balance
		// option.
		assertTrue(shown, shown.contains(bid()) && shown.contains("120.00元") && shown.contains("0.00元"));
		assertFalse(shown.contains("余额支付"));
		cashier.myclick(cashier.findViewById(R.id.item2));
		settle();
		waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		cashier.myclick(cashier.findViewById(R.id.item1));
		assertEquals("抱歉，您尚未安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cashier).getNextStartedActivity());
		// online_pay stays 0 after both failed answers.
		assertEquals("0", ApiServer.repairs(mobile).get(0).get("online_pay"));
	}

	@Test
	public void payARepairFromTheBalance() throws Exception {
		BaoXiuDetaiActivity detail = sent(fileFromCard());
		PaySuccessActivity done = payByBalance(detail);
		String shown = screenText(done);
		assertTrue(shown, shown.contains(bid()) && shown.contains("余额支付120.00元"));
		// 150.00 − 120.00 = 30.00. online_pay becomes 1, and the detail replaces online pay with a
		// complaint option.
		assertEquals("30.00", ApiServer.credit(mobile, "0"));
		assertEquals("1", ApiServer.repairs(mobile).get(0).get("online_pay"));
		shown = screenText(reload(detail));
		assertTrue(shown, shown.contains("投诉") && !shown.contains("在线支付"));
	}

	@Test
	public void complainAboutAPaidRepairAndReadTheAnswer() throws Exception {
		BaoXiuDetaiActivity detail = sent(fileFromCard());
		// Complaints are offered only once the repair is paid.
		assertFalse(screenText(detail).contains("投诉"));
		payByBalance(detail);
		click(reload(detail), R.id.tousulayout);
		Activity form = next(detail);
		click(form, R.id.submit);
		assertEquals("投诉内容为空！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.message, "师傅迟到两小时");
		click(form, R.id.submit);
		settle();
		assertTrue(form.isFinishing());
		// Reopening R.id.tousulayout on a repair that already has a complaint shows its status and
		// text instead of an empty form.
		click(reload(detail), R.id.tousulayout);
		String shown = screenText(next(detail));
		assertTrue(shown, shown.contains("正在处理") && shown.contains("师傅迟到两小时") && !shown.contains("处理结果"));
		// The answer is HTML; the screen shows it as text, with the tags dropped and <br> turned
		// into a line break.
		ApiServer.answerComplaint(bid(), "<p>已向师傅核实并致歉，<br>减免上门费。</p>");
		click(reload(detail), R.id.tousulayout);
		shown = screenText(next(detail));
		assertTrue(shown, shown.contains("已处理") && shown.contains("已向师傅核实并致歉，\n减免上门费。"));
	}
}
