/*
 * Runs one request off the main thread and reports through CallBackNet whether the reply text
 * signals success.
 */
package com.velneza.easiuweb.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velneza.netTask.HttpUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class ZongHeTask extends AsyncTask<String, Void, String>

{

	private CallBackNet callBackNet;
	private Context context;
	List<NameValuePair> list;
	
	public ZongHeTask(CallBackNet callBackNet, Context context,List<NameValuePair> lists)
	{
		this.callBackNet = callBackNet;
		this.context = context;
		this.list=lists;
	}

	@Override
	protected String doInBackground(String... str)
	{
		// A non-null form list makes this a POST through HttpUtils.PostMethod; with a null list,
		// the URL is fetched through HttpUtils.getCode.
		if(list!=null){
			return HttpUtils.PostMethod(str[0], list, context);
		}else{
			return HttpUtils.getCode(str[0], context);
		}
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);

		if (result != null)
		{
			Log.e("ZongHeActivity", "result is " + result);
			// Replies containing "ok", "yes" or "702" count as success; a null reply or any other
			// text calls onFailed.
			if (result.contains("ok") || result.contains("yes")|| result.contains("702"))
			{
				callBackNet.onSuccess(result);
			}else
			{
				callBackNet.onFailed();
			}
		} else
		{
			callBackNet.onFailed();
		}

	}

}
