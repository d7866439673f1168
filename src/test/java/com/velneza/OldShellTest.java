/*
 * Tests the older main screen MainActivity against ApiServer. setUp registers a new account and
 * resets the application's static login and reload flags. loggedIn builds the shell, logs in
 * through its own login screen, and keeps the controller in shell, so later steps can return with
 * backTo and switch tabs with tab. Each test reads the server's records back to check what the app
 * sent. The repair test also calls ApiServer to move a repair through acceptance, dispatch,
 * positioning and completion.
 */
package com.velneza;

import static com.velneza.AppTests.addCard;
import static com.velneza.AppTests.backTo;
import static com.velneza.AppTests.click;
import static com.velneza.AppTests.clickItem;
import static com.velneza.AppTests.clickText;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.tab;
import static com.velneza.AppTests.type;
import static com.velneza.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.velneza.service.BeiZhuService;
import com.velneza.ui.AddDianQiActivity;
import com.velneza.ui.DianQiDetailActivity;
import com.velneza.ui.LocationActivity;
import com.velneza.ui.MainActivity;
import com.velneza.ui.MyWeixiuActivity;
import com.velneza.ui.PingJiaActivity;
import com.velneza.ui.QueryDeatilActivity;
import com.velneza.ui.VelnezaApplication;
import com.velneza.ui.WxbxActivity;

import apistub.ApiServer;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 旧版主界面 MainActivity（清单里有，应用里没有入口，像 Android 一样用 Intent 打开）：报修询价、我的电器、查售后三个标签，
 * 自己的登录、添加电器、查售后、报修（要定位）、跟维修进度和评价、电器备注
 */
@RunWith(RobolectricTestRunner.class)
public class OldShellTest {

	/**
	 * The same password WarrantyCardTest uses for its accounts.
	 */
	private static final String PASS = WarrantyCardTest.PASS;
	/** 格力挂式空调，2024-05-01 买的 */
	private static final String AIR_CONDITIONER = "lid=4&pid=15&xinghao=KFR-35GW&goumai=2024-05-01";
	private String mobile;
	/**
	 * Set only by loggedIn. backTo and tab calls in progress and the tests need it set first.
	 */
	private ActivityController<MainActivity> shell;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		// 新开的应用：旧界面的登录标记还没有，电器列表还没取过
		VelnezaApplication.isLogin = false;
		VelnezaApplication.IS_NEED_REGET = true;
		mobile = AppTests.newMobile();
		AppTests.register(mobile, PASS);
	}

	/** 打开 MainActivity（“我的电器”标签），点“去登录”用账号密码登录，回到“我的电器” */
	private Activity loggedIn() throws Exception {
		// The shell opens on the my-appliances tab, and its current embedded activity holds the
		// login link and the appliance grid.
		shell = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		settle();
		Activity mine = shell.get().getLocalActivityManager().getCurrentActivity();
		clickText(mine, "去登录");
		Activity login = next(mine);
		type(login, R.id.account, mobile);
		type(login, R.id.password, PASS);
		click(login, R.id.loginRight);
		settle();
		// A successful login finishes the login screen. backTo then shows the shell again so the
		// tab can show this account's appliances.
		assertTrue(login.isFinishing());
		backTo(shell.get());
		settle();
		return mine;
	}

	/** 有一张格力挂式空调卡的用户登录后，在“我的电器”里点开它 */
	private DianQiDetailActivity myAirConditioner() throws Exception {
		// The card is created on the server before logging in, so the list already holds it when
		// the tab first loads after login.
		addCard(mobile, PASS, AIR_CONDITIONER, null);
		return open(loggedIn());
	}

	/** 在“我的电器”里点开格力挂式空调 */
	private static DianQiDetailActivity open(Activity mine) throws Exception {
		// clickItem picks the grid cell by its visible text.
		clickItem((AdapterView<?>) mine.findViewById(R.id.grid), "格力挂式空调");
		DianQiDetailActivity detail = (DianQiDetailActivity) next(mine);
		settle();
		return detail;
	}

	@Test
	public void addAnApplianceWithItsPurchaseDate() throws Exception {
		Activity mine = loggedIn();
		assertTrue(screenText(shell.get()).contains("您还没有添加过任何电器~"));
		clickText(mine, "去添加");
		AddDianQiActivity add = (AddDianQiActivity) next(mine);
		click(add, R.id.select_class);
		// select_class is also the submit button. Pressing it before choosing brand and type only
		// shows a toast.
		assertEquals("品牌类型不能为空", ShadowToast.getTextOfLatestToast());
		AppTests.pickAppliance(add, R.id.info, "挂式空调", "格力");
		click(add, R.id.linearLayout);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is May. The form then shows 2024-05-01, and the
		// server stores goumai as WarrantyCardTest.MAY_FIRST.
		picker.updateDate(2024, 4, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(screenText(add).contains("格力挂式空调") && screenText(add).contains("2024-05-01"));
		// A second press, with every field filled, submits the card and finishes the form.
		click(add, R.id.select_class);
		settle();
		assertTrue(add.isFinishing());
		Map<String, String> card = ApiServer.devices(mobile).get(0);
		assertEquals("4", card.get("lid"));
		assertEquals("15", card.get("pid"));
		assertEquals(WarrantyCardTest.MAY_FIRST, card.get("goumai"));
		// After adding, the app starts MainActivity again, and that new shell lists the card.
		MainActivity again = (MainActivity) next(add);
		settle();
		assertTrue(screenText(again).contains("格力挂式空调"));
	}

	@Test
	public void longPressToDeleteAnAppliance() throws Exception {
		addCard(mobile, PASS, AIR_CONDITIONER, null);
		addCard(mobile, PASS, "lid=1&pid=1&xinghao=BCD-216&goumai=2024-05-01", null);
		GridView grid = loggedIn().findViewById(R.id.grid);
		// Long press is driven by calling the grid's listener on the first cell, then the delete
		// button inside that cell is clicked. Position 0 holds the card added second: after
		// deleting it, only the card with lid 4 remains, one record on the server.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		screenText(shell.get());
		grid.getChildAt(0).findViewById(R.id.delete).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		String shown = screenText(shell.get());
		assertTrue(shown, shown.contains("格力挂式空调") && !shown.contains("海尔冰箱"));
		assertEquals(1, ApiServer.devices(mobile).size());
		assertEquals("4", ApiServer.devices(mobile).get(0).get("lid"));
	}

	@Test
	public void afterSalesOfMyApplianceAndItsDetail() throws Exception {
		addCard(mobile, PASS, AIR_CONDITIONER, null);
		loggedIn();
		// Tab index 2 is the after-sales lookup. Choosing the appliance opens its policy page with
		// service numbers and warranty terms.
		Activity query = tab(shell, 2);
		clickItem((AdapterView<?>) query.findViewById(R.id.grid), "格力挂式空调");
		QueryDeatilActivity policy = (QueryDeatilActivity) next(query);
		settle();
		String shown = screenText(policy);
		assertTrue(shown, shown.contains("查售后-格力挂式空调") && shown.contains("400-000-0015  010-00000015"));
		assertTrue(shown.contains("整机保修：6年") && shown.contains("压缩机保修：6年"));
		// myProduct opens a dialog with the user's appliance grid, and choosing the air
		// conditioner there opens its detail page.
		click(policy, R.id.myProduct);
		clickItem((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.grid), "格力挂式空调");
		DianQiDetailActivity detail = (DianQiDetailActivity) next(policy);
		settle();
		assertTrue(screenText(detail).contains("整机将于"));
	}

	@Test
	public void repairFromTheRepairTabWithWhereThePhoneIs() throws Exception {
		addCard(mobile, PASS, AIR_CONDITIONER, null);
		loggedIn();
		// The fix supplies the repair address: adCode 110108 becomes xian_id, and 北京市 plus 海淀区
		// becomes dizhi.
		MallTest.locatedAt("海淀区", "110108");
		Activity form = tab(shell, 0);
		clickItem((AdapterView<?>) form.findViewById(R.id.grid), "格力挂式空调");
		type(form, R.id.detail, "不制冷");
		click(form, R.id.submit);
		settle();
		DianQiDetailActivity detail = (DianQiDetailActivity) next(form);
		settle();
		assertTrue(screenText(detail).contains("等待受理"));
		Map<String, String> repair = ApiServer.repairs(mobile).get(0);
		assertEquals("15", repair.get("type"));
		// did ties the repair to the card addCard created.
		assertEquals(ApiServer.devices(mobile).get(0).get("did"), repair.get("did"));
		assertEquals("110108", repair.get("xian_id"));
		assertEquals("北京市海淀区", repair.get("dizhi"));
		assertEquals("不制冷", repair.get("shuoming"));
	}

	@Test
	public void withoutALocationTheRepairIsNotSentAndLocatingIsAskedFor() throws Exception {
		addCard(mobile, PASS, AIR_CONDITIONER, null);
		loggedIn();
		Activity form = tab(shell, 0);
		clickItem((AdapterView<?>) form.findViewById(R.id.grid), "格力挂式空调");
		click(form, R.id.submit);
		settle();
		assertEquals("提交失败，请重新尝试", ShadowToast.getTextOfLatestToast());
		// With no fix, submitting shows a failure toast and stores no repair. Advancing the clock
		// six seconds lets the later dialog appear, asking for location to be switched on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertTrue(message.getText().toString().contains("请在手机应用权限管理中开启“定位”服务"));
		assertTrue(ApiServer.repairs(mobile).isEmpty());
	}

	@Test
	public void repairFromTheDetailFollowItAndRateIt() throws Exception {
		MallTest.locatedAt("海淀区", "110108");
		DianQiDetailActivity detail = myAirConditioner();
		click(detail, R.id.baoxiu);
		Activity form = next(detail);
		settle();
		click(form, R.id.submit);
		settle();
		Activity filed = next(form);
		settle();
		assertTrue(screenText(filed).contains("等待受理"));
		// bid names the new repair. The calls below accept it, assign repairman 5001, and place
		// him at longitude 116.31, latitude 39.99, which the map marker must show with latitude
		// first.
		String bid = ApiServer.repairs(mobile).get(0).get("bid");
		ApiServer.acceptRepair(bid, "77");
		ApiServer.sendRepairman(bid, "5001");
		ApiServer.repairmanAt("5001", "116.31", "39.99");
		// progress returns to the shell and opens a new status screen, so it shows the state just
		// set on the server.
		WxbxActivity progress = progress();
		String shown = screenText(progress);
		assertTrue(shown, shown.contains("维修工已出发") && shown.contains("刘师傅") && shown.contains("13900005001"));
		clickText(progress, "查看位置");
		LocationActivity map = (LocationActivity) next(progress);
		LatLng marker = ((MapView) map.findViewById(R.id.map)).getMap().markers().get(0).getPosition();
		assertEquals(39.99, marker.latitude, 1e-9);
		assertEquals(116.31, marker.longitude, 1e-9);
		// weixiu on the status screen opens MyWeixiuActivity.
		click(progress, R.id.weixiu);
		assertTrue(next(progress) instanceof MyWeixiuActivity);

		ApiServer.finishRepair(bid, "更换启动电容");
		progress = progress();
		assertTrue(screenText(progress).contains("维修方式：更换启动电容"));
		clickText(progress, "去评价");
		PingJiaActivity rating = (PingJiaActivity) next(progress);
		// Only the jishi and zhiliang groups are chosen, so submitting is refused. jishi3 then
		// replaces jishi1 and taidu3 fills the last group. The stored values show option 3
		// recorded as 100 and zhiliang's option 2 as 60.
		click(rating, R.id.jishi1);
		click(rating, R.id.zhiliang2);
		click(rating, R.id.submit);
		assertEquals("存在未选择项，请核查", ShadowToast.getTextOfLatestToast());
		click(rating, R.id.jishi3);
		click(rating, R.id.taidu3);
		click(rating, R.id.submit);
		settle();
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> repair = ApiServer.repairs(mobile).get(0);
		assertEquals("100", repair.get("shijian_id"));
		assertEquals("60", repair.get("zhiliang_id"));
		assertEquals("100", repair.get("taidu_id"));
		// After rating, the app opens a screen showing the repair as completed.
		Activity after = next(rating);
		settle();
		assertTrue(screenText(after).contains("已维修完成"));
	}

	/** 回到“我的电器”，打开格力挂式空调，点维修状态 */
	private WxbxActivity progress() throws Exception {
		// Tab index 1 is my appliances. r1 on the detail opens the repair status for that card.
		backTo(shell.get());
		DianQiDetailActivity detail = open(tab(shell, 1));
		click(detail, R.id.r1);
		WxbxActivity progress = (WxbxActivity) next(detail);
		settle();
		return progress;
	}

	@Test
	public void writeANoteOnMyAppliance() throws Exception {
		DianQiDetailActivity detail = myAirConditioner();
		type(detail, R.id.beizhu, "客厅空调");
		// The Enter key commits the note, and the app starts BeiZhuService. Robolectric only
		// records that start, so the test builds the service with the recorded intent, runs
		// startCommand itself, and then waits for the note to reach the server.
		detail.findViewById(R.id.beizhu).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BeiZhuService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(BeiZhuService.class, service).create().startCommand(0, 1);
		waitFor("the note on the server", () -> "客厅空调".equals(ApiServer.devices(mobile).get(0).get("beizhu_name")));
		backTo(shell.get());
		DianQiDetailActivity again = open(tab(shell, 1));
		// The reopened detail shows the saved note as the field's hint rather than as its text.
		assertEquals("客厅空调", ((TextView) again.findViewById(R.id.beizhu)).getHint().toString());
	}
}
