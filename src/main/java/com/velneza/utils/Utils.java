/*
 * Static helpers shared by the screens: network and keyboard checks, dp conversion, and
 * phone-number checks and masking. They also produce random passwords and format server
 * timestamps, which arrive in seconds and are multiplied by 1000 before reaching Java dates.
 * getBYRemainDays and getRemainDay return day counts as strings, and getRemainTime turns such a
 * count into years, months or days.
 */
package com.velneza.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 通用工具：网络、尺寸、输入校验、服务器时间戳（秒）格式化、剩余天数
 */
public class Utils {

	/**
	 * One day in milliseconds, used to turn millisecond differences into day counts.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/** 网络是否可用 */
	public static boolean isNetAvaliable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which is treated as offline.
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int Dp2Px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 隐藏软键盘 */
	public static void hideWin(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With nothing focused there is no window token, so the call is skipped.
		if (activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/** 返回键：确认退出 */
	public static void dialogShow(Activity activity) {
		// 标签页里的界面要用外层 TabActivity 弹框
		final Activity host = activity.getParent() != null ? activity.getParent() : activity;
		new AlertDialog.Builder(host).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirm finishes the host, so inside a container activity the whole
						// container closes; cancel only dismisses the dialog.
						host.finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	public static boolean isEditextEmpty(EditText editText) {
		return editText.getText().toString().trim().length() == 0;
	}

	public static boolean isNull(EditText editText) {
		return isEditextEmpty(editText);
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isMobileNO(String number) {
		// Returns false for null; "13812345678" matches, while a 10-digit number or one with a +86
		// prefix does not.
		return number != null && number.matches("^1\\d{10}$");
	}

	public static boolean isMobile(String text) {
		return isMobileNO(text);
	}

	public static boolean isPhoneValid(EditText editText) {
		return isMobileNO(editText.getText().toString().trim());
	}

	/** 138****1234 */
	public static String getHideMo(String phone) {
		// Keeps characters 0 to 2 and everything from index 7 on; a string shorter than 7
		// characters throws StringIndexOutOfBoundsException.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** 推送通道：小米手机用小米推送，其它用信鸽 */
	public static String getPhoneMess() {
		// Matches the manufacturer ignoring case; VelnezaApplication registers Xiaomi push
		// whenever this is not "android".
		if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
			return "xiaomi";
		}
		return "android";
	}

	/** 短信登录用户的随机密码 */
	public static String getPass() {
		// The alphabet has 32 characters: lowercase letters without l and o, plus the digits 2 to
		// 9. Eight picks from SecureRandom give 32^8 possible passwords.
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		Random random = new SecureRandom();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			builder.append(chars.charAt(random.nextInt(chars.length())));
		}
		return builder.toString();
	}

	public static String getTimestamp() {
		// Returns seconds, the same unit TimeStamp2Date expects back.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String TimeStamp2Date(String timestamp, String pattern) {
		// The input is in seconds and is formatted in the device's default time zone; a
		// non-numeric string throws NumberFormatException.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(timestamp) * 1000));
	}

	/** 时间戳（秒）→ 日期 */
	public static String getYYSJ(String timestamp) {
		return TimeStamp2Date(timestamp, "yyyy-MM-dd");
	}

	public static String getDateStyle(String timestamp) {
		return TimeStamp2Date(timestamp, "yyyy年MM月dd日");
	}

	/** "yyyy-MM-dd" → {yyyy, MM, dd} */
	public static String[] getTime(String date) {
		return date.split("-");
	}

	public static String getDay(String day) {
		return day;
	}

	public static String getMon(String month) {
		// Parsing drops a leading zero, so "03" becomes "3月".
		return Integer.parseInt(month) + "月";
	}

	/** 多久以前 */
	public static String getQX(String timestamp) {
		// Counts whole elapsed minutes, truncated. For example, 90 minutes gives "1小时前", 3000
		// gives "2天前", and 30 days or more falls back to the date. A future timestamp gives
		// negative minutes and "刚刚".
		long minutes = (System.currentTimeMillis() / 1000 - Long.parseLong(timestamp)) / 60;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return getYYSJ(timestamp);
	}

	public static String getPrice(String jiageMax, String jiageMin) {
		// Equal bounds show a single price; otherwise min 99 and max 199 show as "¥99-199".
		if (jiageMax.equals(jiageMin)) {
			return "¥" + jiageMin;
		}
		return "¥" + jiageMin + "-" + jiageMax;
	}

	/** 距保养日期（秒）还有几天，到期或已过为 "0" */
	public static String getBYRemainDays(String date) {
		// Adding DAY - 1 rounds a future difference up, so a date 1.5 days ahead gives 2. Past
		// dates give 0 or a negative count, which is clamped to 0.
		long days = (Long.parseLong(date) * 1000 - System.currentTimeMillis() + DAY - 1) / DAY;
		return String.valueOf(Math.max(days, 0));
	}

	/** 从购买日期（秒）起 shijian 个月的保修还剩几天，可为负 */
	public static String getRemainDay(String shijian, String goumai) {
		Calendar end = Calendar.getInstance();
		// The purchase time is converted from seconds to milliseconds, then the warranty length in
		// months is added. Calendar clamps the day of month, so the 31st plus one month lands on
		// the last day of a shorter month.
		end.setTimeInMillis(Long.parseLong(goumai) * 1000);
		end.add(Calendar.MONTH, Integer.parseInt(shijian));
		// floorDiv rounds toward negative infinity, so one millisecond past the end already gives
		// -1, which getRemainTime reports as expired.
		return String.valueOf(Math.floorDiv(end.getTimeInMillis() - System.currentTimeMillis(), DAY));
	}

	/** 剩余天数的文字 */
	public static String getRemainTime(String remainDays) {
		int days = Integer.parseInt(remainDays);
		if (days < 0) {
			return "已过保";
		}
		if (days >= 365) {
			// For example, 400 days is 1 year with 35 left, which gives "1年1个月"; 370 days gives
			// just "1年" because the remainder 5 is under 30.
			return days / 365 + "年" + (days % 365 >= 30 ? days % 365 / 30 + "个月" : "");
		}
		if (days >= 30) {
			return days / 30 + "个月";
		}
		return days + "天";
	}

	/** 按数值排序的编号 */
	public static List<String> numSort(List<String> keys) {
		// Sorts a copy and compares keys as longs, so "9" comes before "10"; a non-numeric key
		// throws NumberFormatException.
		List<String> list = new ArrayList<String>(keys);
		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Long.valueOf(a).compareTo(Long.valueOf(b));
			}
		});
		return list;
	}
}
