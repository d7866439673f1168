/*
 * Fetches one URL with HttpUtils.getCode when Utils.isNetAvaliable reports a connection, and
 * reports to CallBackNet by whether the text contains "yes".
 */
package com.velneza.netTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velneza.utils.Utils;

public class RegisterTasktwoLogin extends AsyncTask<String, Void, String> {

	private CallBackNet callBackNet;
	private Context context;

	

	public RegisterTasktwoLogin(CallBackNet callBackNet, Context context) {
		this.callBackNet = callBackNet;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... arg0) {

		if (Utils.isNetAvaliable(context) ) {
			return HttpUtils.getCode(arg0[0], context);
		}
		return "error";

	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("RegisterTask", "result is + " + result);
		// Success needs "yes", not "ok": a body holding only "ok" fails, and the offline "error"
		// result fails too.
		if (result != null && result.contains("yes")) {

			callBackNet.onSuccess(result);
		} else {
			callBackNet.onFailed();
		}
	}
}
