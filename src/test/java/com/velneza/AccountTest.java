package com.velneza;

import static com.velneza.AppTests.click;
import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.prefs;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.velneza.ui.ForgetPassActivity;
import com.velneza.ui.ForgetPassNextActivity;
import com.velneza.ui.LoginsActivity;
import com.velneza.ui.MyPersonActivity;
import com.velneza.ui.PersonActivity;
import com.velneza.ui.RegisterActivity;
import com.velneza.ui.SetActivity;
import com.zenlaren.domain.CookieDBManager;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import apistub.ApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 账户：验证码登录、密码登录、注册、找回密码、修改密码、退出 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private String mobile;
	/** 开始了验证码倒计时的界面 */
	private final List<Activity> countingDown = new ArrayList<>();

	@Before
	public void setUp() {
		AppTests.fresh();
		XGPushManager.reset();
		mobile = AppTests.newMobile();
	}

	/** 倒计时的 Timer 比测试活得长，它每秒的消息会在下一个测试建应用时执行，那时还没有应用 */
	@After
	public void stopCountdowns() {
		for (Activity activity : countingDown) {
			Timer timer = ReflectionHelpers.getField(activity, "timerCount");
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	private static LoginsActivity loginScreen() {
		LoginsActivity login = launch(LoginsActivity.class, new Intent());
		screenText(login);
		return login;
	}

	/** 填手机号、取验证码，返回服务器替身记下的验证码 */
	private String requestCode(Activity activity, int phoneField) {
		type(activity, phoneField, mobile);
		click(activity, R.id.reget);
		countingDown.add(activity);
		settle();
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		return ApiServer.smsCode(mobile);
	}

	private void assertLoggedIn() {
		Map<String, String> user = ApiServer.user(mobile);
		assertTrue(prefs().getBoolean("islogin", false));
		assertEquals(user.get("uid"), prefs().getString("uid", ""));
		assertEquals(mobile, prefs().getString("phoneNum", ""));
		assertEquals(user.get("password"), prefs().getString("password", ""));
		assertEquals(user.get("uid"), XGPushManager.account());
	}

	@Test
	public void smsCodeLoginFromMyTabKeepsTheLoginWithAPasswordOfItsOwn() throws Exception {
		PersonActivity person = launch(PersonActivity.class, new Intent());
		click(person, R.id.head);
		LoginsActivity login = (LoginsActivity) next(person);
		screenText(login);
		type(login, R.id.code, requestCode(login, R.id.phone));
		click(login, R.id.loginleft);
		settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertLoggedIn();
		assertFalse(ApiServer.user(mobile).get("password").isEmpty());
		assertTrue(prefs().getBoolean("havepass", false));
		assertFalse(prefs().getBoolean("isFirstIn", true));
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		LoginsActivity login = loginScreen();
		String code = requestCode(login, R.id.phone);
		type(login, R.id.code, code.equals("000000") ? "111111" : "000000");
		click(login, R.id.loginleft);
		settle();
		assertEquals("验证码错误,请重新获取", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("islogin", false));
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyPhoneFieldAsksForTheNumber() {
		LoginsActivity login = loginScreen();
		type(login, R.id.code, "123456");
		click(login, R.id.loginleft);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		assertNull(ApiServer.user(mobile));
	}

	/** 账号密码登录（第二页） */
	private LoginsActivity passwordLogin() throws Exception {
		AppTests.register(mobile, "abc123");
		LoginsActivity login = loginScreen();
		type(login, R.id.account, mobile);
		type(login, R.id.password, "abc123");
		click(login, R.id.loginRight);
		settle();
		return login;
	}

	@Test
	public void passwordLoginKeepsTheLogin() throws Exception {
		LoginsActivity login = passwordLogin();
		assertTrue(login.isFinishing());
		assertLoggedIn();
	}

	@Test
	public void pushSwitchOffKeepsPushUnregistered() throws Exception {
		prefs().edit().putBoolean("tuisong", false).commit();
		passwordLogin();
		assertTrue(prefs().getBoolean("islogin", false));
		assertNull(XGPushManager.account());
	}

	@Test
	public void onXiaomiPhonesLoginBindsMiPushInsteadOfXgPush() throws Exception {
		ShadowBuild.setManufacturer("Xiaomi");
		MiPushClient.reset();
		passwordLogin();
		assertTrue(MiPushClient.aliases().contains(ApiServer.user(mobile).get("uid")));
		assertTrue(MiPushClient.userAccounts().contains(prefs().getString("tag", "")));
		assertNull(XGPushManager.account());
	}

	@Test
	public void registerWithCodeAndPassword() throws Exception {
		LoginsActivity login = loginScreen();
		click(login, R.id.regist);
		Activity register = next(login);
		assertTrue(register instanceof RegisterActivity);
		type(register, R.id.mail, requestCode(register, R.id.account));
		type(register, R.id.password, "abc123");
		type(register, R.id.passwordtwo, "abc123");
		click(register, R.id.next);
		settle();
		assertEquals("abc123", ApiServer.user(mobile).get("password"));
		assertLoggedIn();
		assertTrue(register.isFinishing());
	}

	@Test
	public void resetAForgottenPassword() throws Exception {
		AppTests.register(mobile, "abc123");
		LoginsActivity login = loginScreen();
		click(login, R.id.forgect);
		Activity forget = next(login);
		assertTrue(forget instanceof ForgetPassActivity);
		type(forget, R.id.mail, requestCode(forget, R.id.account));
		click(forget, R.id.next);
		settle();
		Activity next = next(forget);
		assertTrue(next instanceof ForgetPassNextActivity);
		setPassword(next, "new456");
		assertTrue(forget.isFinishing());
		assertTrue(login.isFinishing());
	}

	private void setPassword(Activity screen, String password) {
		type(screen, R.id.password, password);
		type(screen, R.id.passwordtwo, password);
		click(screen, R.id.sure);
		settle();
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(password, ApiServer.user(mobile).get("password"));
		assertEquals(password, prefs().getString("password", ""));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void changeMyPasswordFromMyProfile() throws Exception {
		AppTests.logIn(mobile, "abc123");
		PersonActivity person = launch(PersonActivity.class, new Intent());
		settle();
		click(person, R.id.head);
		MyPersonActivity profile = (MyPersonActivity) next(person);
		assertTrue(screenText(profile).contains(mobile));
		profile.myclick(profile.findViewById(R.id.setpass));
		setPassword(next(profile), "new456");
		assertTrue(prefs().getBoolean("islogin", false));
	}

	@Test
	public void logOutFromMySettings() throws Exception {
		AppTests.logIn(mobile, "abc123");
		PersonActivity person = launch(PersonActivity.class, new Intent());
		click(person, R.id.setting);
		SetActivity settings = (SetActivity) next(person);
		click(settings, R.id.login_out);
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("islogin", true));
		assertTrue(CookieDBManager.getInstance(RuntimeEnvironment.getApplication()).getCookies().isEmpty());
		assertTrue(settings.isFinishing());
	}
}
