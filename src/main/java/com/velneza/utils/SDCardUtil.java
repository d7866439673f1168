/*
 * Returns true only when external storage is mounted read-write; a read-only mount returns false.
 */
package com.velneza.utils;

import android.os.Environment;

public class SDCardUtil {

	/**
	 * SD卡是否已挂载可用
	 */
	public static boolean detectAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
