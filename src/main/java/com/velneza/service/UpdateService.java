/*
 * Downloads an APK from the "down_url" extra into downloadDir on a background thread, with every
 * progress step shown under one notification ID. On success the final notification opens the
 * installer, through ApkProvider on Android 7 and later. On failure it shows an error instead.
 * Either way the service then stops for that startId.
 */
package com.velneza.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;

import com.velneza.utils.Config;
import com.velneza.utils.LogUitl;
import com.velneza.utils.SDCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：extra "app_name" 作通知标题，"down_url" 是安装包地址。
 * 下载到 SD 卡（没有 SD 卡时用应用目录）的 Config.downloadDir 下，通知栏显示进度，完成后点通知安装，然后停止。
 */
public class UpdateService extends Service {

	/**
	 * Notifications need this channel on Android 8 and later; newBuilder attaches it to each
	 * builder.
	 */
	private static final String CHANNEL_ID = "update";
	/**
	 * The progress, done and failure notifications share this ID, so each one replaces the last
	 * instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 1;
	static final String APK_TYPE = "application/vnd.android.package-archive";

	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists only updates it, so repeating this on every start
		// still leaves one channel.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
					NotificationManager.IMPORTANCE_LOW));
		}
		final String appName = intent.getStringExtra("app_name");
		final String downUrl = intent.getStringExtra("down_url");
		File dir = downloadDir(this);
		dir.mkdirs();
		// The file name comes from the "app_name" extra, so two downloads with the same name write
		// to the same file.
		final File apk = new File(dir, appName + ".apk");
		showNotification(newBuilder(appName).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentText("正在下载 0%").setProgress(100, 0, false).setOngoing(true).build());
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (download(appName, downUrl, apk)) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					// Android 7 起 file:// 不能交给别的应用，安装程序经 ApkProvider 读
					install.setDataAndType(Build.VERSION.SDK_INT >= 24 ? ApkProvider.uri(UpdateService.this, apk)
							: Uri.fromFile(apk), APK_TYPE);
					// The read-URI grant lets the installer open the content URI that ApkProvider
					// serves.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// FLAG_IMMUTABLE is required when targeting Android 12 and later.
					// UPDATE_CURRENT refreshes an existing matching PendingIntent.
					PendingIntent pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, install,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					showNotification(newBuilder(appName).setSmallIcon(android.R.drawable.stat_sys_download_done)
							.setContentText("下载完成，点击安装").setContentIntent(pendingIntent).setAutoCancel(true).build());
				} else {
					showNotification(newBuilder(appName).setSmallIcon(android.R.drawable.stat_notify_error)
							.setContentText("下载失败").setAutoCancel(true).build());
				}
				// Stopping with this startId ends the service only if no newer download was
				// started meanwhile.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** 安装包的目录：SD 卡上的 Config.downloadDir，没有 SD 卡时用应用目录下的 */
	static File downloadDir(Context context) {
		// ApkProvider resolves file names through this same method, so changing the rule here
		// moves where both the writer and the reader look.
		if (SDCardUtil.detectAvailable()) {
			return new File(Environment.getExternalStorageDirectory(), Config.downloadDir);
		}
		return new File(context.getFilesDir(), Config.downloadDir);
	}

	/**
	 * 下载到 apk，同时更新通知里的进度；成功返回 true。只下 https 的地址，明文传的安装包可能被换掉
	 */
	private boolean download(String appName, String downUrl, File apk) {
		// Non-https addresses fail before any connection is made, and the caller then shows the
		// failure notification.
		if (!downUrl.startsWith("https://")) {
			LogUitl.sysLog("UpdateService", "不是 https 地址 " + downUrl);
			return false;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(downUrl).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUitl.sysLog("UpdateService", "下载失败 " + connection.getResponseCode());
				connection.disconnect();
				return false;
			}
			// getContentLength returns -1 when the server sends no length. Then total is not
			// positive, no progress updates appear, and the download still completes.
			long total = connection.getContentLength();
			try {
				InputStream in = connection.getInputStream();
				try {
					FileOutputStream out = new FileOutputStream(apk);
					try {
						byte[] buffer = new byte[8192];
						long done = 0;
						int lastPercent = 0;
						long lastTime = 0;
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							done += len;
							if (total > 0) {
								// done is a long, so done * 100 cannot overflow. With total
								// 2,000,000 bytes and 1,000,000 done, percent is 50.
								int percent = (int) (done * 100 / total);
								// 最多每半秒更新一次：更新太频繁系统会丢弃通知，连最后的“下载完成”也可能丢掉
								if (percent != lastPercent && SystemClock.uptimeMillis() - lastTime >= 500) {
									// lastPercent starts at 0, so the first refresh waits until at
									// least 1% has arrived.
									lastPercent = percent;
									lastTime = SystemClock.uptimeMillis();
									showNotification(newBuilder(appName).setSmallIcon(android.R.drawable.stat_sys_download)
											.setContentText("正在下载 " + percent + "%").setProgress(100, percent, false)
											.setOngoing(true).build());
								}
							}
						}
					} finally {
						// Closing runs innermost first, and the connection is disconnected in the
						// outer finally. An IOException mid-copy still releases the file, the
						// stream and the connection before the catch below returns false.
						out.close();
					}
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
			return true;
		} catch (IOException e) {
			LogUitl.sysLog("UpdateService", e.toString());
			return false;
		}
	}

	/**
	 * On Android 8 and later the builder must carry the channel ID, or the notification is not
	 * shown.
	 */
	private Notification.Builder newBuilder(String title) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		return builder.setContentTitle(title);
	}

	private void showNotification(Notification notification) {
		notificationManager.notify(NOTIFICATION_ID, notification);
	}
}
