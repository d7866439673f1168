/*
 * Message tests. They cover the system-notice and personal lists of XiaoxiActivity reached from
 * the profile tab, the unread dots and the profile's unread count, and messages pushed through
 * XGPushManager and MiPushClient. Activities are built with ActivityController and kept, so a test
 * can go back to one by pausing and resuming it and then re-read its rows to see the read state
 * change. setUp gives every test a new phone number, and most tests log in with it first.
 */
package com.velneza;

import static com.velneza.AppTests.click;
import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.prefs;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.ui.IndexActivity;
import com.velneza.ui.PersonActivity;
import com.velneza.ui.SplashActivitys;
import com.velneza.ui.TuiSongActivity;
import com.velneza.ui.XiaoxiActivity;
import com.velneza.ui.XiaoxiDetailActivity;
import com.velneza.ui.XiaoxiWebActivity;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import apistub.ApiServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 消息：系统公告、个人消息（我的 → 我的消息），推送的通知 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	/**
	 * A new number from setUp for each test.
	 */
	private String mobile;

	@Before
	public void setUp() {
		AppTests.fresh();
		mobile = AppTests.newMobile();
		prefs().edit().putBoolean("isFirstIn", false).commit();
	}

	/** 界面按启动它的 Intent 建起来，留着控制器以便离开后再回到它 */
	private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start and resume, and settle then runs the
		// pending work before the controller is returned.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return controller;
	}

	/** 回到这个界面（刚才打开的界面关掉了） */
	private static void back(ActivityController<? extends Activity> to) {
		// Pausing then resuming imitates returning after the screen on top has closed, so the
		// activity's resume work runs again. The screen text is read and discarded.
		to.pause().resume();
		settle();
		screenText(to.get());
	}

	/**
	 * Tab index 3 is the profile tab. Its embedded PersonActivity is returned so that clicks and
	 * text reads go to it directly.
	 */
	private static PersonActivity mine(IndexActivity home) {
		home.getTabHost().setCurrentTab(3);
		settle();
		return (PersonActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	/** 我的 → 我的消息 */
	private static ActivityController<XiaoxiActivity> messages(PersonActivity mine) {
		// Robolectric records the start from the click without opening anything. The recorded
		// intent is built into a real XiaoxiActivity through open, whose controller can later be
		// resumed with back.
		click(mine, R.id.message);
		Intent intent = shadowOf(mine).getNextStartedActivity();
		ActivityController<XiaoxiActivity> messages = open(XiaoxiActivity.class, intent);
		screenText(messages.get());
		return messages;
	}

	private static ListView rows(Activity messages) {
		return (ListView) messages.findViewById(R.id.activity_googlecards_listview);
	}

	/** 未读的小红点 */
	private static int dot(Activity messages, int row) {
		// getChildAt counts laid-out rows rather than adapter positions, so the row must be on
		// screen. The dot is VISIBLE while the message is unread and INVISIBLE once it is read.
		return rows(messages).getChildAt(row).findViewById(R.id.xiaoqiu).getVisibility();
	}

	private static void tap(Activity messages, int row) {
		ListView rows = rows(messages);
		// Passes the row's view as the clicked view, with position and id both equal to row.
		rows.performItemClick(rows.getChildAt(row), row, row);
	}

	@Test
	public void systemNoticeOpensItsPageAndIsReadThen() throws Exception {
		AppTests.logIn(mobile, "abc123");
		IndexActivity home = open(IndexActivity.class, new Intent()).get();
		ActivityController<XiaoxiActivity> messages = messages(mine(home));
		XiaoxiActivity list = messages.get();
		assertTrue(screenText(list).contains("夏季空调免费清洗活动"));
		// The first system notice starts unread.
		assertEquals(View.VISIBLE, dot(list, 0));
		tap(list, 0);
		XiaoxiWebActivity page = (XiaoxiWebActivity) next(list);
		settle();
		assertTrue(screenText(page).contains("夏季空调免费清洗活动"));
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("上门服务费全免"));
		}
		// After the page closes and the list resumes, only row 0 turns read while row 1 keeps its
		// dot, so read state is tracked per message.
		page.finish();
		back(messages);
		assertEquals(View.INVISIBLE, dot(list, 0));
		assertEquals(View.VISIBLE, dot(list, 1));
	}

	@Test
	public void personalMessageIsReadAndMyUnreadCountFollows() throws Exception {
		AppTests.logIn(mobile, "abc123");
		// The message is sent before home opens, so the profile's unread count already includes
		// it: 4 before reading, then 3 afterwards.
		ApiServer.sendMessage(mobile, "报修进度", "您的空调报修已受理，师傅明天上门。");
		ActivityController<IndexActivity> home = open(IndexActivity.class, new Intent());
		PersonActivity mine = mine(home.get());
		assertTrue(screenText(mine).contains("4条未读"));
		ActivityController<XiaoxiActivity> messages = messages(mine);
		XiaoxiActivity list = messages.get();
		// text2 switches the list from system notices to personal messages.
		click(list, R.id.text2);
		settle();
		assertTrue(screenText(list).contains("报修进度"));
		assertEquals(View.VISIBLE, dot(list, 0));
		tap(list, 0);
		XiaoxiDetailActivity detail = (XiaoxiDetailActivity) next(list);
		settle();
		assertTrue(screenText(detail).contains("您的空调报修已受理，师傅明天上门。"));
		detail.finish();
		back(messages);
		assertEquals(View.INVISIBLE, dot(list, 0));
		// Resuming home refreshes the profile tab's unread count from 4 to 3.
		back(home);
		assertTrue(screenText(mine).contains("3条未读"));
	}

	@Test
	public void noPersonalMessagesSaysSo() throws Exception {
		AppTests.logIn(mobile, "abc123");
		// This user has no personal messages, so the personal view shows its empty-list text
		// instead of rows.
		XiaoxiActivity list = messages(mine(open(IndexActivity.class, new Intent()).get())).get();
		click(list, R.id.text2);
		settle();
		assertTrue(screenText(list).contains("您还没有个人消息！"));
	}

	@Test
	public void pushedMessageShowsAsANoticeOnceBackHome() {
		ActivityController<IndexActivity> home = open(IndexActivity.class, new Intent());
		Context app = RuntimeEnvironment.getApplication();
		// The push arrives while home is in front. Idling runs its handling, and the notice dialog
		// is checked only after home resumes.
		XGPushManager.sendTextMessage(app, "您购买的空调已发货");
		shadowOf(Looper.getMainLooper()).idle();
		back(home);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("通知", ((TextView) notice.findViewById(R.id.title)).getText().toString());
		assertEquals("您购买的空调已发货", ((TextView) notice.findViewById(R.id.message)).getText().toString());
		// After confirming, another resume must not open a new dialog: the latest dialog is still
		// this one and it is closed, so each push is shown once.
		notice.findViewById(R.id.confirm_btn).performClick();
		back(home);
		assertEquals(notice, ShadowDialog.getLatestDialog());
		assertFalse(notice.isShowing());
	}

	@Test
	public void tappedNotificationOpensTheAppOnTheFullScreenNotice() throws Exception {
		MiPushMessage message = new MiPushMessage();
		message.setContent("保修卡即将到期，请及时保养");
		// Opening the notification records an activity start, and that intent is used to launch
		// the splash. After four seconds the splash opens home, and home in turn opens
		// TuiSongActivity with the message content; close finishes it.
		MiPushClient.openNotification(RuntimeEnvironment.getApplication(), message);
		Activity splash = launch(SplashActivitys.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		IndexActivity home = (IndexActivity) next(splash);
		TuiSongActivity notice = (TuiSongActivity) next(home);
		assertTrue(screenText(notice).contains("保修卡即将到期，请及时保养"));
		click(notice, R.id.close);
		assertTrue(notice.isFinishing());
	}
}
