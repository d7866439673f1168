/*
 * Exercises the pages reached from one warranty card's detail screen, plus the exclusive-service
 * tab of the warranty list. Each test creates a logged-in user on Beijing time, adds a card
 * through the API with `addCard`, and opens it with the shared `openCard` and `warrantyTab`
 * helpers from `WarrantyCardTest`. A test taps an entry on the detail, takes the started page with
 * `next`, and checks both its text and the server's stored card. `tearDown` restores the time zone
 * and clears the static recalculated-maintenance value, because both outlive a single test.
 */
package com.velneza;

import static com.velneza.AppTests.addCard;
import static com.velneza.AppTests.click;
import static com.velneza.AppTests.clickItem;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.type;
import static com.velneza.WarrantyCardTest.MAY_FIRST;
import static com.velneza.WarrantyCardTest.PASS;
import static com.velneza.WarrantyCardTest.openCard;
import static com.velneza.WarrantyCardTest.warrantyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velneza.ui.BaoXiuActivity;
import com.velneza.ui.BaoXiuKatwoActivity;
import com.velneza.ui.DiqiDetail;
import com.velneza.ui.RefreshActivity;
import com.velneza.ui.VelnezaApplication;

import apistub.ApiServer;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** 一张保修卡上挂着的：厂保与服务电话、保养、耗材、点评、说明书、视频，和保修卡标签的专属服务 */
@RunWith(RobolectricTestRunner.class)
public class WarrantyCardPagesTest {

	/**
	 * The default zone is captured before any test changes it to Asia/Shanghai, so `tearDown` can
	 * put it back.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();
	private String mobile;

	@Before
	public void setUp() throws Exception {
		// Resets the app, switches to Beijing time and logs in a new user, as `WarrantyCardTest`
		// does.
		mobile = WarrantyCardTest.userInChina();
	}

	/** 重新计算的保养时间放在进程的静态字段里，下一个测试是新启动的应用 */
	@After
	public void tearDown() {
		TimeZone.setDefault(ZONE);
		VelnezaApplication.RE_ZHOUQI = null;
	}

	/** 一台 2024-05-01 买的格力挂式空调（或 fields 给的），打开它的详情 */
	private DiqiDetail card(String fields) throws Exception {
		// No invoice bytes are uploaded, so these cards have no invoice photo.
		addCard(mobile, PASS, fields, null);
		return openCard(warrantyTab(), 0);
	}

	private DiqiDetail airConditioner() throws Exception {
		// Category 4 and brand 15 show as 格力挂式空调 elsewhere in these tests; the purchase date is
		// `MAY_FIRST` in seconds.
		return card("lid=4&pid=15&xinghao=KFR-35GW&goumai=" + MAY_FIRST);
	}

	@Test
	public void policySetThePurchaseDateAndCallTheBrandHotline() throws Exception {
		// No purchase date is given, so the policy page starts by showing 未填写 instead of an
		// expiry.
		DiqiDetail detail = card("lid=4&pid=15&xinghao=KFR-35GW");
		click(detail, R.id.r2);
		Activity policy = next(detail);
		String shown = screenText(policy);
		assertTrue(shown, shown.contains("格力挂式空调-厂保") && shown.contains("未填写") && shown.contains("保修期6年"));
		click(policy, R.id.add_time);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 4 is May, because `DatePicker` months are zero-based; the saved value must then
		// equal `MAY_FIRST`.
		picker.updateDate(2024, 4, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("购买时间已设置", ShadowToast.getTextOfLatestToast());
		assertEquals(MAY_FIRST, ApiServer.devices(mobile).get(0).get("goumai"));
		shown = screenText(policy);
		assertTrue(shown, shown.contains("2024年05月01日") && shown.contains("后过保") && !shown.contains("未填写"));

		// The hotline line lists two numbers separated by two spaces, and the chooser below offers
		// each one.
		assertTrue(shown.contains("400-000-0015  010-00000015"));
		click(policy, R.id.ph_layout);
		// Choosing the second number must dial it straight away (`ACTION_CALL`), with the number
		// kept exactly, dashes included.
		clickItem((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.list), "010-00000015");
		Intent call = shadowOf(policy).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-00000015", call.getDataString());
	}

	@Test
	public void maintenanceIsRecalculatedFromTodayAndACleaningCanBeBooked() throws Exception {
		// A washing machine is added first. The server keeps cards in the order they were added,
		// so the air conditioner is `devices` index 1 here, while the tab shows it at index 0.
		addCard(mobile, PASS, "lid=2&pid=7&xinghao=XQB80&goumai=" + MAY_FIRST, null);
		DiqiDetail detail = airConditioner();
		click(detail, R.id.r3);
		Activity maintenance = next(detail);
		String shown = screenText(maintenance);
		// The purchase date is far enough in the past that cleaning is already due before the
		// recalculation.
		assertTrue(shown, shown.contains("格力挂式空调-保养管理") && shown.contains("12个月") && shown.contains("马上需要清洗"));
		click(maintenance, R.id.rec);
		settle();
		assertEquals("已重新计算成功！", ShadowToast.getTextOfLatestToast());
		// After recalculating from today, the next cleaning is 12 months away, which is 365 or 366
		// days depending on whether the span crosses 29 February.
		assertTrue(screenText(maintenance).matches("(?s).*36[56]天后需清洗.*"));
		long cleaned = Long.parseLong(ApiServer.devices(mobile).get(1).get("last_baoyang"));
		// `last_baoyang` is in seconds and must lie within a minute of now, so it was set to today
		// and not to the purchase date.
		assertTrue(System.currentTimeMillis() / 1000 - cleaned < 60);
		click(maintenance, R.id.arrow);
		Intent book = shadowOf(maintenance).getNextStartedActivity();
		assertEquals(BaoXiuActivity.class.getName(), book.getComponent().getClassName());
		assertTrue(book.getBooleanExtra("qingxiflag", false));
		click(detail, R.id.r3);
		// Reopening the page still shows the recalculated count, because the value is kept in a
		// process-wide static field, not on the page.
		assertTrue(screenText(next(detail)).matches("(?s).*36[56]天后需清洗.*"));

		DiqiDetail washer = openCard(warrantyTab(), 1);
		click(washer, R.id.r3);
		shown = screenText(next(washer));
		// The washer's page still says cleaning is due, so the recalculation applied only to the
		// card it was made on.
		assertTrue(shown, shown.contains("洗衣机-保养管理") && shown.contains("马上需要清洗"));
	}

	@Test
	public void consumablesShowTheirNextChangeResetATimerAndBuyAReplacement() throws Exception {
		DiqiDetail detail = airConditioner();
		click(detail, R.id.haocailayout);
		Activity supplies = next(detail);
		settle();
		String shown = screenText(supplies);
		assertTrue(shown, shown.contains("格力挂式空调-耗材管理") && shown.contains("滤网") && shown.contains("6个月"));
		// The filter is due 6 months after 2024-05-01, so 2024-11-01; the condenser cleaning falls
		// on 2026-05-01.
		assertTrue(shown.contains("2024-11-01") && shown.contains("冷凝器清洗") && shown.contains("2026-05-01"));
		ListView rows = (ListView) supplies.findViewById(R.id.listview);
		rows.getChildAt(0).findViewById(R.id.reset).performClick();
		settle();
		// The reset counts from today in Beijing, so the filter's next date becomes today plus 6
		// months.
		String next = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusMonths(6).toString();
		shown = screenText(supplies);
		assertTrue(shown, shown.contains(next) && !shown.contains("2024-11-01"));
		assertTrue(ApiServer.devices(mobile).get(0).get("supplies").contains("\"41\""));

		rows.getChildAt(0).findViewById(R.id.buy).performClick();
		// The buy buttons start their pages through the application, so the started intent is read
		// from the application's shadow.
		Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RefreshActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("141", buy.getStringExtra("item_id"));
		assertEquals("9005", buy.getStringExtra("src_uid"));
		// The second row is a service, not a product, so its button opens the repair booking with
		// the consumable's name in `haocai`.
		rows.getChildAt(1).findViewById(R.id.buy).performClick();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BaoXiuActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("更换耗材：冷凝器清洗", service.getStringExtra("haocai"));
	}

	@Test
	public void reviewsOfMyModelArePostedForApprovalThenLiked() throws Exception {
		DiqiDetail detail = airConditioner();
		click(detail, R.id.ytwk);
		Activity reviews = next(detail);
		settle();
		click(reviews, R.id.submit);
		// An empty review is rejected by a toast before any request.
		assertEquals("评论内容为空！", ShadowToast.getTextOfLatestToast());
		type(reviews, R.id.message, "制冷很快，声音小");
		click(reviews, R.id.submit);
		settle();
		assertEquals("已提交审核！", ShadowToast.getTextOfLatestToast());
		// After submitting, the input is cleared, and the text is not listed because it is still
		// awaiting approval.
		assertEquals("", ((android.widget.TextView) reviews.findViewById(R.id.message)).getText().toString());
		assertFalse(screenText(reviews).contains("制冷很快"));
		assertEquals(1, ApiServer.approveComments());

		// The page is reopened so the approved review is fetched again.
		click(detail, R.id.ytwk);
		reviews = next(detail);
		settle();
		assertTrue(screenText(reviews).contains("制冷很快，声音小"));
		ListView list = (ListView) reviews.findViewById(R.id.dianpinglist);
		android.widget.TextView author = (android.widget.TextView) list.getChildAt(1).findViewById(R.id.name);
		// The author's number is masked: the first three characters are kept, then four asterisks,
		// then everything from index 7 on.
		assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), author.getText().toString());
		android.widget.TextView like = (android.widget.TextView) list.getChildAt(1).findViewById(R.id.zan);
		assertEquals("0", like.getText().toString());
		like.performClick();
		settle();
		// The like count goes from 0 to 1 in place after the request settles, without reopening
		// the page.
		assertEquals("1", like.getText().toString());
	}

	@Test
	public void theDigitalManualIsTheCategorysPage() throws Exception {
		DiqiDetail detail = airConditioner();
		click(detail, R.id.r4);
		Activity manual = next(detail);
		assertTrue(screenText(manual).contains("数字说明书"));
		String url = shadowOf((WebView) manual.findViewById(R.id.webView)).getLastLoadedUrl();
		// The manual is the page for the card's category (lid 4), not a page for one model.
		assertEquals("http://app.appservice.example/manual/4.html", url);
		String page = new String(AppTests.download(url), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("挂式空调数字说明书") && page.contains("建议每12个月清洁保养一次"));
	}

	@Test
	public void theVideoGuidePlaysTheCardsVideo() throws Exception {
		// Registers a 65000 ms clip under the card's video URL, so the fake player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://app.appservice.example/video/kongtiao.mp4"),
				new ShadowMediaPlayer.MediaInfo(65000, 0));
		DiqiDetail detail = airConditioner();
		click(detail, R.id.vedio);
		Activity video = next(detail);
		SurfaceView surface = (SurfaceView) video.findViewById(R.id.surfaceView);
		// Fires the surface callbacks by hand, so the page gets `surfaceCreated` and starts
		// playback.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		AppTests.idle();
		String shown = screenText(video);
		// 65000 ms is 1 min 5 s, shown as 01:05 after the elapsed time 00:00:00.
		assertTrue(shown, shown.contains("空调滤网自己洗") && shown.contains("三分钟学会拆洗挂机滤网") && shown.contains("00:00:00/01:05"));
		// The page's player field is read directly to check that it is playing.
		MediaPlayer player = ReflectionHelpers.getField(video, "mediaPlayer");
		assertTrue(player.isPlaying());
		// 暂停后播放进度的线程才停
		ReflectionHelpers.<ActivityController<?>>getField(shadowOf(video), "controller").pause().stop().destroy();
	}

	@Test
	public void exclusiveServiceListsTheOutletsOfMyBrandsInMyCity() throws Exception {
		addCard(mobile, PASS, "lid=4&pid=15&xinghao=KFR-35GW&goumai=" + MAY_FIRST, null);
		BaoXiuKatwoActivity tab = warrantyTab();
		// Switches the warranty tab to its exclusive-service view.
		click(tab, R.id.text3);
		String shown = screenText(tab);
		assertTrue(shown, shown.contains("您已登记的品牌电器在本市的售后维修网点。") && shown.contains("格力"));
		assertTrue(shown.contains("海淀家电维修服务站") && shown.contains("西城综合维修部") && !shown.contains("朝阳电器售后网点"));
	}
}
