/*
 * Logs a user in by phone number and verification code. login starts an AsyncTask whose background
 * step builds a UTF-8 form (mobile, code, m_uid, optional region and address, platform) and posts
 * it to the mobile-login endpoint. It then copies the response cookies into HttpUtils.cookie and
 * the CookieDBManager database, and returns the reply text or "error". The main-thread step calls
 * CallBackNet.onSuccess when the reply contains "ok". Otherwise it shows a toast for some server
 * codes and calls onFailed.
 */
package com.velneza.easiuweb.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.velneza.netTask.HttpUtils;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Message;
import com.velneza.utils.MyLocation;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.zenlaren.domain.Address;
import com.zenlaren.domain.CookieDBManager;
import com.zenlaren.domain.CustomCookieStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LoginPhoneManager 
{

	private static final String SHAREDPREFERENCES_NAME = "first_pref"; 
	private SharedPreferences preferences;
	private String mobile;
	private String code;
	private Context context;
	private CallBackNet callBackNet ;
	
	/**
	 * Declares a callback shape whose failure method takes a String; login reports through
	 * CallBackNet instead.
	 */
	public interface ICallBack
	{
		public void onSuccess();
		public void onFailed(String val);
	}
	
	
	/**
	 * Only stores the inputs; nothing is sent until login is called.
	 */
	public LoginPhoneManager( String mobile,String code,CallBackNet callBackNet,Context context )
	{
		this.mobile = mobile;
		this.code = code;
		this.callBackNet = callBackNet;
		this.context = context;
	}
	/**
	 * Inside the anonymous task, context resolves to this parameter, not the field set by the
	 * constructor. So the caller's Context passed here is the one used for the cookie database,
	 * the cookie store and the toasts.
	 */
	public void login(Context context)
	{
		new AsyncTask<Void, Void, String>()
		{

			@Override
			protected String doInBackground(Void... params) 
			{
				try 
				{
					CookieDBManager dbManager = CookieDBManager.getInstance(context);
		    		DefaultHttpClient  httpClient = new DefaultHttpClient();
		    		HttpPost  httpPost = new HttpPost( "http://app.service.example/u/login/mobile");
		    		
		    		List<NameValuePair> list = new ArrayList<NameValuePair>();
		    		list.add( new BasicNameValuePair("mobile", mobile) );
		    		list.add( new BasicNameValuePair("code", code) ); 
		    		list.add( new BasicNameValuePair("m_uid", Message.getLaiYuan().getM_uid()));
		    		String string = Utils.getPhoneMess();
					// Region ids and the address line are added only when MyLocation.getXian()
					// returns a non-empty string; otherwise the form carries no location fields.
					if (!MyLocation.getXian().equals("")) {
						Address address = MyLocation.getAddress();
						list.add(new BasicNameValuePair("sheng_id", address.getSheng().toString().trim()));
						list.add(new BasicNameValuePair("shi_id", address.getShi().toString().trim()));
						list.add(new BasicNameValuePair("xian_id", address.getXian().toString().trim()));
						list.add(new BasicNameValuePair("dizhi", address.getAddress()));
					}
					
					Utils.getPhoneMess();
					LogUitl.sysLog("系统信息", string);
					// The platform value flips: a getPhoneMess() result of exactly "android" sends
					// "android_xinge", and any other result sends "android".
					if (Utils.getPhoneMess().equals("android")) {
						list.add(new BasicNameValuePair("platform", "android_xinge"));
					}else {
						list.add(new BasicNameValuePair("platform", "android"));
					}
					
					//只记录参数个数,不记录验证码
					Log.e("LoginManager", "---List--"+list.size());	
		    		httpPost.setEntity( new UrlEncodedFormEntity( list,"UTF-8" ) );
		    		// DefaultHttpClient reads cookies from this store for the request and writes
		    		// the response's Set-Cookie values back into it, which is where the loop below
		    		// finds them.
		    		httpClient.setCookieStore(new CustomCookieStore(context));
		    		HttpResponse  httpResponse  = httpClient.execute( httpPost );
		    		InputStream is            = 	httpResponse.getEntity().getContent();
		            String returnString       =     Util.convertStreamToString( is );  //字符串是服务端返回的数据
		            Log.e("LoginManager", "---List--"+returnString);	
		            HttpUtils.cookie = httpClient.getCookieStore();
		            List<Cookie>  listCookies = httpClient.getCookieStore().getCookies();
		            if( listCookies.isEmpty() )
		            {
		            	System.out.println("cookie is null");
		            }
		            else
		            {
		            	System.out.println("cookie is not null");
		            	for( int i=0;i<listCookies.size();i++ )
		            	{
		            		Cookie  cookie = listCookies.get(i);
		            		//保存cookie
		            		if (i == 0) dbManager.deleteCookid();
		            		dbManager.saveCookie(cookie);
		            	}
		            }
		            httpClient.getConnectionManager().shutdown();
		            return returnString; //服务器返回的数据
		    	} 
				catch ( Exception ex ) 
				{
	    			Log.e("LoginManager", "---List--"+ex.getLocalizedMessage());
	    		}
				// Reached only through the catch block. onPostExecute then sees "error", which
				// contains neither "ok" nor "fail", so it calls onFailed with no toast.
				return "error";
			}

			@Override
			protected void onPostExecute(String result) 
			{
				super.onPostExecute(result);
				Log.e("LoginManager", "result is " + result);
				// Success is a substring test: any reply containing "ok" anywhere counts.
				if (result != null && result.contains("ok")) {
					callBackNet.onSuccess(result);
				}else {
					if (result.contains("fail")) {
						// Only codes 501, 601 and 900 produce a toast; any other code shows
						// nothing, and onFailed is still called below.
						String errCode = UidParser.getCode(result);
						if(errCode.equals("501")){
							ToastUtil.showToast("验证码错误,请重新获取", context);
						}
						if(errCode.equals("601")){
							ToastUtil.showToast("数据格式错误", context);
						}
						if(errCode.equals("900")){
							ToastUtil.showToast("内部错误", context);
						}
					}
					callBackNet.onFailed();
				}
				
			}
			
		}.execute();
	}
	
}
