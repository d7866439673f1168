/*
 * Robolectric tests of the four-tab home screen IndexActivity. Each one starts from AppTests.fresh
 * with the first-run flag already cleared. One test reads every tab while logged out. The other
 * logs in first and checks that the profile tab, at index 3, shows that user's own phone number
 * and order counts.
 */
package com.velneza;

import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.prefs;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velneza.ui.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 首页四个标签：保修卡、发现、微店、我的，用服务器替身的数据 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	@Before
	public void setUp() {
		AppTests.fresh();
		// Marks the guide as already seen so that launching IndexActivity directly matches a later
		// run. commit is synchronous, so the flag is stored before the activity reads it.
		prefs().edit().putBoolean("isFirstIn", false).commit();
	}

	/**
	 * Switches the tab host to the given index (0 is the first tab) and calls settle before
	 * reading, so each tab's text is taken only after pending work has run.
	 */
	private static String tab(IndexActivity home, int index) {
		home.getTabHost().setCurrentTab(index);
		settle();
		return screenText(home);
	}

	@Test
	public void loggedOutTabsShowTheLoginRowsAndTheCatalogue() {
		IndexActivity home = launch(IndexActivity.class, new Intent());
		settle();
		assertTrue(screenText(home).contains("您还没有登录，"));
		assertTrue(tab(home, 1).contains("夏季空调使用小贴士"));
		assertTrue(tab(home, 2).contains("艾美特 落地电风扇"));
		assertTrue(tab(home, 3).contains("登录/注册"));
	}

	@Test
	public void loggedInTabsShowTheUsersOwnData() throws Exception {
		String mobile = AppTests.newMobile();
		AppTests.logIn(mobile, "abc123");
		IndexActivity home = launch(IndexActivity.class, new Intent());
		settle();
		assertFalse(screenText(home).contains("您还没有登录"));
		String mine = tab(home, 3);
		assertTrue(mine.contains(mobile));
		assertTrue(mine.contains("待付款(0)"));
	}
}
