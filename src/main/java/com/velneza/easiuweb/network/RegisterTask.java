/*
 * Fetches a URL on a background thread through HttpUtils.getCode and maps the reply to
 * CallBackNet; a null reply is first turned into "fail".
 */
package com.velneza.easiuweb.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velneza.netTask.HttpUtils;

public class RegisterTask extends AsyncTask<String, Void, String>
{

	private CallBackNet callBackNet ;
	private Context context;
	private int id;
	
	public RegisterTask(CallBackNet callBackNet,Context context,int id)
	{
		this.callBackNet = callBackNet;
		this.context = context;
		this.id = id;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... arg0) 
	{
		return HttpUtils.getCode(arg0[0], context);
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		Log.e("get方式返回的数据", "result is + " + result);
		if (result == null)
		{
			result = "fail";
			Log.e("get方式返回的数据", "result is +" + result );
		}
		// The two checks are independent: a reply with both "ok" and "fail" calls onSuccess and
		// then onFailed, and one with neither calls nothing.
		if (result != null && result.contains("ok"))
		{
			callBackNet.onSuccess(result);
		}if ( result.contains("fail")) 
		{
			Log.e("get错误", result );
			callBackNet.onFailed();
		}
	}
}
