/*
 * Serves downloaded installer files read-only through content URIs built by uri(). The file name
 * in a URI is resolved against UpdateService.downloadDir, so both classes depend on that one
 * directory rule. Query, insert, delete and update do nothing, and getType reports the APK MIME
 * type for any URI.
 */
package com.velneza.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把 UpdateService 下载好的安装包交给安装程序：content://包名.update/文件名，只读，只给下载目录里的文件
 */
public class ApkProvider extends ContentProvider {

	static Uri uri(Context context, File apk) {
		return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".update")
				.appendPath(apk.getName()).build();
	}

	@Override
	public boolean onCreate() {
		// There is nothing to set up; returning true marks the provider as loaded.
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// 只取最后一段的文件名，路径出不了下载目录
		File apk = new File(UpdateService.downloadDir(getContext()), new File(uri.getLastPathSegment()).getName());
		// The file is opened read-only whatever mode is requested. A file that is not yet
		// downloaded throws FileNotFoundException.
		return ParcelFileDescriptor.open(apk, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return UpdateService.APK_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
