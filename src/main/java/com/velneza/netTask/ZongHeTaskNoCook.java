/*
 * Mirrors ZongHeTask's request choice and success rule, but a non-null list is posted with
 * HttpUtils.PostMethodWithOutCook instead of PostMethod.
 */
package com.velneza.netTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class ZongHeTaskNoCook extends AsyncTask<String, Void, String> {

	private CallBackNet callBackNet;
	private Context context;

	List<NameValuePair> list;

	public ZongHeTaskNoCook(CallBackNet callBackNet, Context context,List<NameValuePair> list) {
		this.callBackNet = callBackNet;
		this.context = context;
		this.list=list;
	}

	@Override
	protected String doInBackground(String... params) {

		// params[0] is the only URL read; a null list falls back to HttpUtils.getCode with no
		// form.
		if (list != null) {
			return HttpUtils.PostMethodWithOutCook(params[0], list, context);
		}

		return HttpUtils.getCode(params[0], context);

	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		 // Null results fail directly; otherwise containing "ok", "yes" or "702" means success.
		 if (result != null) {
			Log.e("ZongHeActivity", "result is " + result);
			if (result.contains("ok")||result.contains("yes")||result.contains("702")) {
				callBackNet.onSuccess(result);
			}else {
				callBackNet.onFailed();
			}
		}else {
			callBackNet.onFailed();
		}
	}
}
