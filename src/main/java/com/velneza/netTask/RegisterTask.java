/*
 * Runs HttpUtils.getCode on one URL in the background and reports through CallBackNet, succeeding
 * when the text contains "ok".
 */
package com.velneza.netTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class RegisterTask extends AsyncTask<String, Void, String> {

	private CallBackNet callBackNet;
	private Context context;

	

	public RegisterTask(CallBackNet callBackNet, Context context) {
		this.callBackNet = callBackNet;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Reads only arg0[0]; calling execute with no arguments throws before any request.
	 */
	@Override
	protected String doInBackground(String... arg0) {

		return HttpUtils.getCode(arg0[0], context);
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("RegisterTask", "result is + " + result);
		// Null results fail; "ok" anywhere inside a longer body still succeeds.
		if (result != null && result.contains("ok")) {

			callBackNet.onSuccess(result);
		} else {
			callBackNet.onFailed();
		}
	}
}
