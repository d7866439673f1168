/*
 * Robolectric tests for the my tab and the screens reached from it: the profile and nickname
 * editing, and the settings screen with its push and reminder switches, cache clearing, update
 * check, feedback and about page, plus the update found when the home screen starts. Screens are
 * reached by chaining myTab, open and settings, with each click followed by next to get the
 * activity it started. setUp resets the push and update stubs and creates a fresh number for each
 * test, but only some tests log in, so the others run logged out. Preferences, the push stub and
 * the ApiServer stub hold the state that the assertions read back.
 */
package com.velneza;

import static com.velneza.AppTests.click;
import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.prefs;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ToggleButton;

import com.velneza.service.UpdateService;
import com.velneza.ui.AboutActivity;
import com.velneza.ui.EditNameActivity;
import com.velneza.ui.IndexActivity;
import com.velneza.ui.LoginsActivity;
import com.velneza.ui.MyPersonActivity;
import com.velneza.ui.PersonActivity;
import com.velneza.ui.SetActivity;
import com.velneza.ui.SuggestActivity;
import com.velneza.utils.Message;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.tencent.android.tpush.XGPushManager;

import apistub.ApiServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的、个人资料、设置（推送、提醒、清除缓存、升级检查、意见投诉、交易纠纷管理办法） */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private String mobile;

	@Before
	public void setUp() {
		AppTests.fresh();
		XGPushManager.reset();
		UpdateManager.reset();
		// Stored before any screen launches, so the home screen already reads the flag as false.
		prefs().edit().putBoolean("isFirstIn", false).commit();
		mobile = AppTests.newMobile();
	}

	@After
	public void withdrawNewVersion() {
		// Runs after every test so that a version released by the download test is not offered to
		// the next one.
		ApiServer.release(null, null);
	}

	/** 首页，切到“我的” */
	static PersonActivity myTab() {
		IndexActivity home = launch(IndexActivity.class, new Intent());
		settle();
		// Tab 3 is the fourth tab; the cast below checks that it holds PersonActivity.
		home.getTabHost().setCurrentTab(3);
		settle();
		// The tab's activity comes from LocalActivityManager, which TabHostShadows makes start
		// real child activities.
		return (PersonActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	/** 点一下，进入它打开的界面 */
	private static Activity open(Activity from, int id) throws Exception {
		click(from, id);
		return next(from);
	}

	private static SetActivity settings() throws Exception {
		return (SetActivity) open(myTab(), R.id.setting);
	}

	@Test
	public void myTabShowsOrderCountsLatestRepairAndUnreadMessages() throws Exception {
		AppTests.logIn(mobile, "abc123");
		String mine = screenText(myTab());
		assertTrue(mine.contains(mobile));
		// A fresh account has no orders, so all three counters read 0, one per line.
		assertTrue(mine.contains("待付款(0)\n待发货(0)\n待收货(0)"));
		assertTrue(mine.contains("最近报修：暂无"));
		// (?s) lets .* cross line breaks; the middle needs a whole line with a count from 1
		// upward, so 3条未读 matches and 0条未读 does not.
		assertTrue(mine.matches("(?s).*\\n[1-9]\\d*条未读\\n.*"));
	}

	private static MyPersonActivity myProfile() throws Exception {
		return (MyPersonActivity) open(myTab(), R.id.head);
	}

	@Test
	public void changeMyNicknameAndSeeItAfterARestart() throws Exception {
		AppTests.logIn(mobile, "abc123");
		MyPersonActivity profile = myProfile();
		assertTrue(screenText(profile).contains(mobile));
		EditNameActivity edit = (EditNameActivity) open(profile, R.id.bianji);
		// Taking the characters from index 7 on makes the nickname differ for each account.
		String nice = "小王" + mobile.substring(7);
		type(edit, R.id.nicheng, nice);
		click(edit, R.id.save);
		settle();
		assertTrue(edit.isFinishing());

		// 重新启动应用：内存里的昵称没有了，个人资料页显示“我的”从服务器取来的昵称
		Message.setNice("");
		profile = myProfile();
		assertTrue(screenText(profile).contains(nice));
	}

	@Test
	public void emptyNicknameIsRefused() throws Exception {
		AppTests.logIn(mobile, "abc123");
		EditNameActivity edit = (EditNameActivity) open(myProfile(), R.id.bianji);
		click(edit, R.id.save);
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	private static ToggleButton toggle(Activity settings, int row) {
		// Every switch row uses the same id tglbtn1, so the lookup is scoped to the row first.
		return (ToggleButton) settings.findViewById(row).findViewById(R.id.tglbtn1);
	}

	@Test
	public void pushAndReminderSwitchesAreKeptAndPushFollowsThem() throws Exception {
		AppTests.logIn(mobile, "abc123");
		// 第一次登录时记下的 uid（后台续登录不再写它）
		prefs().edit().putString("uid", ApiServer.user(mobile).get("uid")).commit();
		SetActivity settings = settings();
		ToggleButton push = (ToggleButton) settings.findViewById(R.id.switchbutton);
		assertTrue(push.isChecked());
		push.performClick();
		toggle(settings, R.id.notify2).performClick();
		// Turning push off unregisters from the push stub, and both switches write false to
		// preferences.
		assertFalse(XGPushManager.isRegistered());
		assertFalse(prefs().getBoolean("tuisong", true));
		assertFalse(prefs().getBoolean("switch2", true));

		// Reopening the screen reads the switches back from preferences; notify4, which was never
		// touched, is still on.
		settings = settings();
		assertFalse(((ToggleButton) settings.findViewById(R.id.switchbutton)).isChecked());
		assertFalse(toggle(settings, R.id.notify2).isChecked());
		assertTrue(toggle(settings, R.id.notify4).isChecked());
		((ToggleButton) settings.findViewById(R.id.switchbutton)).performClick();
		// Switching push back on registers under the uid stored at the start of this test.
		assertEquals(ApiServer.user(mobile).get("uid"), XGPushManager.account());
		assertTrue(prefs().getBoolean("tuisong", false));
	}

	@Test
	public void clearTheCacheEmptiesTheImageCache() throws Exception {
		SetActivity settings = settings();
		String image = "http://app.service.example/img/ad_1.jpg";
		// One image goes into ImageLoader's disk cache and one unrelated file into the cache
		// directory; clearing must remove both.
		ImageLoader.getInstance().getDiskCache().save(image, new ByteArrayInputStream(new byte[] { 1, 2, 3 }), null);
		File cached = ImageLoader.getInstance().getDiskCache().get(image);
		File other = new File(settings.getCacheDir(), "page.tmp");
		Files.write(other.toPath(), new byte[] { 4 });
		assertTrue(cached.exists());
		click(settings, R.id.notify7);
		// A progress dialog is shown while clearing runs.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("正在清除缓存..."));
		// Clearing finishes later, so the test waits for the success toast before checking the
		// files.
		AppTests.waitFor("cache cleared", () -> "清除缓存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
		assertFalse(other.exists());
	}

	@Test
	public void upToDateAppSaysSoWhenCheckedInSettings() throws Exception {
		SetActivity settings = settings();
		click(settings, R.id.notify9);
		settle();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		// The update stub logs each check by caller name; the newest entry must come from the
		// settings screen.
		assertEquals("SetActivity", UpdateManager.checks().get(UpdateManager.checks().size() - 1));
	}

	@Test
	public void newVersionFoundAtStartIsDownloaded() throws Exception {
		byte[] apk = "new package 2.0".getBytes(StandardCharsets.UTF_8);
		// Releasing 2.0 on the server stub makes the check run at home-screen start find a newer
		// version.
		ApiServer.release("2.0", apk);
		launch(IndexActivity.class, new Intent());
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本,建议立即更新使用.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTests.idle();

		// Confirming the dialog only records a service start; Robolectric does not run it, so the
		// test builds UpdateService with the same intent and delivers one start command.
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download completes asynchronously, so notification 1 is polled until its text says
		// the download is complete.
		AppTests.waitFor("download", () -> {
			Notification n = shadowOf(notifications).getNotification(1);
			return n != null && "下载完成，点击安装".equals(shadowOf(n).getContentText().toString());
		});
		Notification done = shadowOf(notifications).getNotification(1);
		// The notification's pending intent carries the install intent, and its content URI must
		// open to exactly the released bytes.
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals("content", install.getData().getScheme());
		try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
			assertArrayEquals(apk, in.readAllBytes());
		}
	}

	private static SuggestActivity feedbackScreen() throws Exception {
		return (SuggestActivity) open(settings(), R.id.notify8);
	}

	@Test
	public void sendFeedback() throws Exception {
		AppTests.logIn(mobile, "abc123");
		SuggestActivity suggest = feedbackScreen();
		type(suggest, R.id.txtContent, "洗衣机上门太慢");
		click(suggest, R.id.button1);
		settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(suggest.isFinishing());
		// The server stub keeps feedback per account, so the typed text must be its only entry.
		assertEquals(Collections.singletonList("洗衣机上门太慢"), ApiServer.feedback(mobile));
	}

	@Test
	public void feedbackNeedsALoginAndText() throws Exception {
		SuggestActivity suggest = feedbackScreen();
		type(suggest, R.id.txtContent, "意见");
		// While logged out, sending opens the login screen instead.
		assertTrue(open(suggest, R.id.button1) instanceof LoginsActivity);

		AppTests.logIn(mobile, "abc123");
		suggest = feedbackScreen();
		click(suggest, R.id.button1);
		assertEquals("所反馈问题不能为空", ShadowToast.getTextOfLatestToast());
		// With empty text, nothing reaches the server.
		assertEquals(Collections.emptyList(), ApiServer.feedback(mobile));
	}

	@Test
	public void disputeRulesOpenTheAboutPage() throws Exception {
		// The dispute-rules row opens the about page.
		Activity about = open(settings(), R.id.notify10);
		assertTrue(about instanceof AboutActivity);
		assertTrue(screenText(about).contains("家电管家\n版本 1.0"));
	}
}
