/*
 * Sends a caller-supplied form to a caller-supplied URL with the stored login cookies and reports
 * the outcome. login runs an AsyncTask whose background step first rewrites the cookies read from
 * CustomCookieStore into CookieDBManager, then posts the form. A reply that is an HTML page with
 * script becomes "error" and clears the islogin flag, and the response cookies are stored in
 * HttpUtils.cookie and the database. The main-thread step picks a CallBackNet call and toasts from
 * the reply text, with extra nickname messages when id is 8.
 */
package com.velneza.easiuweb.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velneza.netTask.HttpUtils;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.zenlaren.domain.CookieDBManager;
import com.zenlaren.domain.CustomCookieStore;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginRightManager 
{

	private static final String SHAREDPREFERENCES_NAME = "first_pref"; 
	private SharedPreferences preferences;
	private String mobile;
	private String code;
	private CallBackNet callBackNet ;
	private List<NameValuePair> list;
	private String url;
	private int id;
	private Context context;
	
	
	public interface ICallBack
	{
		public void onSuccess();
		public void onFailed(String val);
	}
	
	
	/**
	 * Opens the private "userinfo" preferences up front because the background step may need to
	 * write islogin there; id selects the extra error toasts.
	 */
	public LoginRightManager( List<NameValuePair> list,String url,CallBackNet callBackNet,Context context,int id )
	{
		this.context=context;
		preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		this.list = list;
		this.url = url;
		this.callBackNet = callBackNet;
		this.id=id;
	}
	/**
	 * The context parameter shadows the field, so the anonymous task uses this argument for
	 * cookies and toasts; the constructor's Context is used only for preferences.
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
		    		HttpPost  httpPost = new HttpPost( url );
		    		Log.e("LoginManager", "---List--"+url);	
		    		httpPost.setEntity( new UrlEncodedFormEntity( list,"UTF-8" ) );
		    		/**
		    		 * 第一次cookie判断,用于分析是否有cookie
		    		 */
		            CookieStore mycCookieStore = new CustomCookieStore(context);
		            // A fresh CustomCookieStore exposes the locally saved cookies. The loop
		            // deletes the database entries once and saves each of these cookies back, and
		            // list2 only logs the count afterwards.
		            List<Cookie> lis=mycCookieStore.getCookies();   
		            LogUitl.sysLog("cookie", lis.size()+"");
		              //将本地保存的cookie重新存入数据库中
		            for(int i=0;i<lis.size();i++){   
		               Cookie session = (Cookie)lis.get(i);   
		               LogUitl.sysLog("cookiestart", session.getName());
		               if (i == 0) dbManager.deleteCookid();
		               dbManager.saveCookie(session);
		             }  
		            List<Cookie> list2=mycCookieStore.getCookies();
		            LogUitl.sysLog("cookietwo", list2.size()+"");
		    		httpClient.setCookieStore(new CustomCookieStore(context));
		    		HttpResponse  httpResponse  = httpClient.execute( httpPost );
		    		InputStream is            = 	httpResponse.getEntity().getContent();
		            String returnString       =     Util.convertStreamToString( is );  //字符串是服务端返回的数据
		            // A reply holding both "html" and "javascript" is taken as a page rather than
		            // data. It becomes "error", so onPostExecute shows the timeout toast and calls
		            // onFailed, and islogin is set to false with a synchronous commit.
		            if (returnString.contains("html")&&returnString.contains("javascript")) {
						returnString="error";
						SharedPreferences.Editor editor=preferences.edit();
						editor.putBoolean("islogin", false);
						editor.commit();
					}
		            
		            
		            //保存服务器返回的cookie
		            HttpUtils.cookie = httpClient.getCookieStore();  
		            List<Cookie>  listCookies = httpClient.getCookieStore().getCookies();
		            LogUitl.sysLog("cookieend", listCookies.size()+"");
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
		            		LogUitl.sysLog("cookiefinish", cookie.getName());
		            		// As before the request, deleteCookid runs only when at least one
		            		// response cookie exists, just before the first save.
		            		if (i == 0) dbManager.deleteCookid();
		            		dbManager.saveCookie(cookie);
		            	}
		            }
		            
		            httpClient.getConnectionManager().shutdown();
		            return returnString; //服务器返回的数据
		    	} 
				catch ( Exception ex ) 
				{
					Log.e("LoginManager", "login request failed", ex);
					return "error";
	    		}
			}

			@Override
			protected void onPostExecute(String result) 
			{
				Log.e("7777发生了错误----", result);
				 // The exact strings "error" and "fail" are checked first, then any reply
				 // containing "ok", then any other non-empty reply. That last case goes to
				 // UidParser.showMessage and onFailed; an empty reply triggers no callback.
				 if (result.equals("error")) {
					callBackNet.onFailed();
					Toast.makeText(context, "连接超时，请检查网络状况", Toast.LENGTH_LONG).show();
					
				}else if (result.equals("fail")) {
					UidParser.showMessage(result, context,id);
					callBackNet.onFailed();
				}
				else
					if (result != null && result.contains("ok")) {
						LogUitl.sysLog("成功", result);
					callBackNet.onSuccess(result);
				}else {
					if (result != null&&!result.equals("")) {
						UidParser.showMessage(result, context,id);
						callBackNet.onFailed();
					}
				}
				// Runs after the chain above and independently of it. So for id 8 a failing reply
				// can show both the showMessage output and one of these nickname toasts for codes
				// 602, 601, 701 or 702.
				if (result.contains("fail")) {
					if (id==8) {
						String code=UidParser.getCode(result);
						if (code.equals("602")) {
							Toast.makeText(context, "昵称过长", Toast.LENGTH_LONG).show();
						}
						if (code.equals("601")) {
							Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
						}
						if (code.equals("701")) {
							Toast.makeText(context, "昵称已存在", Toast.LENGTH_LONG).show();
						}
						if (code.equals("702")) {
							Toast.makeText(context, "昵称不能是手机号码", Toast.LENGTH_LONG).show();
						}
					}
				}
				super.onPostExecute(result);
				
			}
			
		}.execute();
	}
	
}
