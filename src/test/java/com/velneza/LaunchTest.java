/*
 * Start-up tests from SplashActivitys. After the splash delay, a first run leads to
 * GuidePageActivity and a later run leads straight to IndexActivity. A stored phone number and
 * password make the app log in again in the background, and that login either binds the push
 * account or clears the login flag. Each test begins from AppTests.fresh and a reset
 * XGPushManager, so preferences and the push account reflect only that test.
 */
package com.velneza;

import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.prefs;
import static com.velneza.AppTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velneza.ui.BaoXiuKatwoActivity;
import com.velneza.ui.GuidePageActivity;
import com.velneza.ui.IndexActivity;
import com.velneza.ui.SplashActivitys;
import com.tencent.android.tpush.XGPushManager;

import apistub.ApiServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 启动：闪屏、第一次的引导页、首页四个标签，后台续登录 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		AppTests.fresh();
		// Clears any push account bound by an earlier test, so the account assertions below see
		// only what this launch set.
		XGPushManager.reset();
	}

	/**
	 * Launches the splash as the launcher would, with ACTION_MAIN and the launcher category. It
	 * then advances the main looper clock by four seconds so that anything the splash posts within
	 * that time runs, and returns whatever activity the splash started.
	 */
	private static Activity splashThenNext() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = launch(SplashActivitys.class, main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return next(splash);
	}

	@Test
	public void firstRunGoesThroughTheGuideToTheFourTabs() throws Exception {
		Activity guide = splashThenNext();
		assertTrue(guide instanceof GuidePageActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The start button stays hidden until the last page. Passing smoothScroll false makes the
		// page change immediate, so visibility can be checked right after.
		assertEquals(View.GONE, guide.findViewById(R.id.start).getVisibility());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.start).getVisibility());
		AppTests.click(guide, R.id.start);

		IndexActivity home = (IndexActivity) next(guide);
		// The default of true means a missing key would fail here, so leaving the guide must
		// actually store false.
		assertFalse(prefs().getBoolean("isFirstIn", true));
		assertEquals(4, home.getTabHost().getTabWidget().getTabCount());
		// The first of the four tabs hosts the warranty-card screen as its current embedded
		// activity.
		assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof BaoXiuKatwoActivity);
	}

	@Test
	public void laterRunGoesStraightHome() throws Exception {
		prefs().edit().putBoolean("isFirstIn", false).commit();
		assertTrue(splashThenNext() instanceof IndexActivity);
	}

	@Test
	public void storedLoginIsRenewedInTheBackground() throws Exception {
		String mobile = AppTests.newMobile();
		AppTests.register(mobile, "abc123");
		// Marks a saved login with its password. The password matches the one registered, so the
		// background renewal succeeds, islogin stays true, and the push account becomes the
		// server's uid for this user.
		prefs().edit().putBoolean("isFirstIn", false).putBoolean("islogin", true).putBoolean("havepass", true)
				.putString("phoneNum", mobile).putString("password", "abc123").commit();
		launch(SplashActivitys.class, new Intent());
		settle();
		assertTrue(prefs().getBoolean("islogin", false));
		assertEquals(ApiServer.user(mobile).get("uid"), XGPushManager.account());
	}

	@Test
	public void failedBackgroundLoginLeavesTheUserLoggedOut() throws Exception {
		String mobile = AppTests.newMobile();
		AppTests.register(mobile, "abc123");
		// Same saved login, but the stored password differs from the registered one, so the
		// renewal fails. The app must then set islogin to false and leave the push account null.
		prefs().edit().putBoolean("isFirstIn", false).putBoolean("islogin", true).putBoolean("havepass", true)
				.putString("phoneNum", mobile).putString("password", "changed").commit();
		launch(SplashActivitys.class, new Intent());
		settle();
		assertFalse(prefs().getBoolean("islogin", true));
		assertEquals(null, XGPushManager.account());
	}
}
