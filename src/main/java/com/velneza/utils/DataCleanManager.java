/*
 * Empties the app's files directory through CacheTools and leaves the directory in place.
 */
package com.velneza.utils;

import android.content.Context;

public class DataCleanManager {

	/** 清除 files 目录 */
	public static void cleanFiles(Context context) {
		CacheTools.deleteContents(context.getFilesDir());
	}
}
