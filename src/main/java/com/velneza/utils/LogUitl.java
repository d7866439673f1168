/*
 * Sends non-empty messages to the Android error log while the static flag stays true.
 */
package com.velneza.utils;

import android.util.Log;

public class LogUitl {

	public static boolean flag = true;// 设置是否可以打印LOG
	
	public static void sysLog(String TAG, String msg) {
		if (flag && msg != null) {
			if (msg.equals("")) {
				return;
			}
			Log.e(TAG, msg);
		}
	}
}
