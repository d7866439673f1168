/*
 * Recursively empties the app's internal and external cache directories and keeps the directories
 * themselves.
 */
package com.velneza.utils;

import android.content.Context;

import java.io.File;

public class CacheTools {

	/** 清除缓存目录 */
	public static void clearAppCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		// Children are emptied first because File.delete removes a directory only when it is
		// empty.
		for (File file : dir.listFiles()) {
			deleteContents(file);
			file.delete();
		}
	}
}
