/*
 * Holds process-wide state that the screens read and write directly through statics: flags, ids,
 * device and category lists and the current address. It also keeps one instance with a list of
 * registered activities. onCreate stores that instance and initializes the image loader and the
 * database helper before any screen uses them. It registers Xiaomi push only on Xiaomi devices.
 */
package com.velneza.ui;

import android.app.Activity;
import android.app.Application;

import com.velneza.db.DbHelper;
import com.velneza.db.DbService;
import com.velneza.utils.Config;
import com.velneza.utils.Utils;
import com.zenlaren.domain.Address;
import com.zenlaren.domain.Dev;
import com.zenlaren.domain.DevStatus;
import com.zenlaren.domain.PinLei;
import com.zenlaren.domain.ShouHou;
import com.zenlaren.domain.WorkerAddress;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 全局状态：登录标记、当前选中的设备/品类/品牌、地区、推送消息，以及登录/支付流程打开的界面栈
 */
public class VelnezaApplication extends Application {

	// 小米推送的应用 id 和 key（占位，正式包替换）
	private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
	private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

	/**
	 * Set in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static VelnezaApplication instance;
	/**
	 * Holds the activities passed to addActivity; exit finishes them but keeps the references
	 * until clear is called.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	public static boolean isLogin;
	public static boolean IS_LOGIN;
	public static boolean IS_NEED_REGET = true;// 电器列表还没取过
	public static boolean IS_REFRESH;
	public static boolean isFirstOpen = true;
	public static boolean isshow;

	public static String DID;
	public static String PID;
	public static String LID;
	public static String GOUMAI;
	public static String xinghao;
	public static String time;
	public static String NAME_ADD_SHOUHOU;
	public static String BEIZHU;
	public static String RE_ZHOUQI;
	public static String result;
	public static String NotifyContent;
	public static int SELECT_POSITION = -1;

	public static List<Dev> LIST = new ArrayList<Dev>();
	public static List<Dev> LIST_NOADD = new ArrayList<Dev>();
	public static List<Dev> ADD = new ArrayList<Dev>();
	public static DevStatus DEV_STATUS;
	public static List<ShouHou> SHOU_HOU_LIST;
	public static Address ADDRESS = new Address();
	public static Map<String, WorkerAddress> WORKER_LOCATION = new HashMap<String, WorkerAddress>();
	public static List<String> imageList;
	public static List<PinLei> pinLei;
	public static List<PinLei> pinLei_other;
	public static List<PinLei> pinPai;
	public static List<PinLei> pinPai_other;

	static {
		// ADD therefore starts with one empty Dev rather than empty.
		ADD.add(new Dev());
	}

	public static VelnezaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Uses the default configuration; it must be set up before MyLoader or any displayImage
		// call runs, so it happens at application start.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// DbHelper is set up first, then a DbService is constructed with this context.
		DbHelper.init(this, Config.DB_PATH, Config.DB_NAME, false);
		new DbService(this);
		// 信鸽在闪屏页注册；小米手机在这里注册小米推送
		if (!Utils.getPhoneMess().equals("android")) {
			// getPhoneMess returns something other than "android" only when Build.MANUFACTURER is
			// xiaomi, so only those devices register here.
			MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
		}
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭登记过的界面 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

	public void clear() {
		activityList.clear();
	}
}
