/*
 * Posts the device note held in static VelnezaApplication fields to the server on a background
 * thread, logs the reply, and stops itself when the request returns.
 */
package com.velneza.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velneza.netTask.HttpUtils;
import com.velneza.ui.VelnezaApplication;
import com.velneza.utils.Config;
import com.velneza.utils.LogUitl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设备备注：把 VelnezaApplication.BEIZHU 提交给设备 VelnezaApplication.DID，完成后停止
 */
public class BeiZhuService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		// DID and BEIZHU are read when the command starts, so later changes to them do not affect
		// a request already under way.
		list.add(new BasicNameValuePair("did", VelnezaApplication.DID));
		list.add(new BasicNameValuePair("beizhu", VelnezaApplication.BEIZHU));
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpUtils.PostMethod(Config.BASE_URL + Config.URL_SET_BEIZHU, list, BeiZhuService.this);
				LogUitl.sysLog("设备备注", result);
				// Stopping with this startId ends the service only if no newer start arrived. A
				// second note sent meanwhile keeps the service running until its own thread
				// finishes.
				stopSelf(startId);
			}
		}).start();
		// The service is not sticky: if the process is killed mid-request, the note is not resent.
		return START_NOT_STICKY;
	}
}
