/*
 * Sends a registration form as a POST on a background thread. On a response containing "ok" it
 * stores the login state and binds push services. doInBackground builds the form from the
 * constructor values and the m_uid from Message.getLaiYuan. When MyLocation has a non-empty xian,
 * it also adds the address ids. It keeps the response text only for HTTP 200 and replaces the
 * saved cookies with the client's. onPostExecute runs on the main thread. On failure it shows a
 * parsed message and dismisses the dialog. On success it saves the user fields to the "userinfo"
 * preferences, registers push ids, and calls exit and clear on the application instance.
 */
package com.velneza.easiuweb.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.velneza.netTask.HttpUtils;
import com.velneza.parser.UidParser;
import com.velneza.ui.VelnezaApplication;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Message;
import com.velneza.utils.MyLocation;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.zenlaren.domain.Address;
import com.zenlaren.domain.CookieDBManager;
import com.zenlaren.domain.CustomCookieStore;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用来注册的类
 */
public class LoginManager{
	
	public interface ICallBack {

		void onSuccess();

		void onFailed(String msg);

	}

	private CustomProgressDialog dialog;
	private String name;
	private String pass;
	private String passtwo;
	private String mail;
	private String code;
	private Context context;

	/**
	 * dialog must be non-null because onPostExecute dismisses it in either branch.
	 */
	public LoginManager(Context context, String mail, String name, String pass, String passtwo, String code, CustomProgressDialog dialog) {
		super();
		this.context = context;
		this.name = name;
		this.pass = pass;
		this.passtwo = passtwo;
		this.code = code;
		this.mail = mail;
		this.dialog = dialog;
	}

	// 调用注册方法
	public void login(final Context context) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String strResult = null;
				try {
					boolean flag = false;
					CookieDBManager cookieDB = new CookieDBManager(context);
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost("https://app.service.example/u/login/register");
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("mobile", name));
					list.add(new BasicNameValuePair("password", pass));
					list.add(new BasicNameValuePair("code", mail));
					// When getPhoneMess returns "android", the form gets "android_xinge" and a
					// success later registers with XGPushManager; any other value sends "android"
					// and uses MiPushClient.
					if(Utils.getPhoneMess().equals("android")){
						list.add(new BasicNameValuePair("platform", "android_xinge"));	
					}else{
						list.add(new BasicNameValuePair("platform", "android"));
					}
					String m_uid = Message.getLaiYuan().getM_uid();
					
					list.add(new BasicNameValuePair("m_uid", m_uid));
					// Address ids are added only when MyLocation.getXian() is non-empty, each sent
					// in its toString().trim() form.
					if(!MyLocation.getXian().equals("")){
						Address address2 = MyLocation.getAddress();
						list.add(new BasicNameValuePair("sheng_id", address2.getSheng().toString().trim()));
						list.add(new BasicNameValuePair("shi_id", address2.getShi().toString().trim()));
						list.add(new BasicNameValuePair("xian_id", address2.getXian().toString().trim()));
						list.add(new BasicNameValuePair("dizhi", address2.getAddress()));
					}
					if(flag){
						httpClient.setCookieStore(new CustomCookieStore(context));
					}else{
						CookieStore cookieStore = new CustomCookieStore(context);
						if(cookieStore != null){
							httpClient.setCookieStore(cookieStore);
						}
					}
					httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
					HttpResponse httpResponse = httpClient.execute(httpPost);
					// A non-200 status leaves strResult null, which onPostExecute treats as
					// failure; the connection manager is still shut down after this block.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						LogUitl.sysLog("code", "24");
						String result = Util.convertStreamToString(httpResponse.getEntity().getContent());
						HttpUtils.cookie = httpClient.getCookieStore();
						List<Cookie> cookies = httpClient.getCookieStore().getCookies();
						if (cookies.isEmpty()) {
							System.out.println("cookie is null");
						} else {
							for (int i = 0; i < cookies.size(); i++) {
								Cookie cookie = cookies.get(i);
								// Saved cookies are cleared just before the first cookie is saved,
								// so an empty store keeps the old ones.
								if (i == 0) cookieDB.deleteCookid();
								cookieDB.saveCookie(cookie);
							}
						}
						strResult = result;
					}
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					Log.e("LoginManager", "register request failed", e);
					// Any exception returns the literal "error", which lacks "ok" and so takes the
					// failure branch.
					return "error";
				}
				LogUitl.sysLog("result", strResult);
				return strResult;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Success is detected only by the substring "ok" anywhere in the body.
				if(result == null || !result.contains("ok") ){
					LogUitl.sysLog("fali", result);
					UidParser.showMessage(result, context, 22);
					dialog.dismiss();
				}else{
					// Stores the uid parsed from the response, the phone number and the password,
					// and sets havepass and islogin; commit writes them synchronously before push
					// registration.
					SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					String uid = UidParser.getUid(result);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("havepass", true);
					edit.putString("uid", uid);
					edit.putString("phoneNum", name);
					edit.putString("password", pass);
					edit.putBoolean("islogin", true);
					edit.commit();
					Log.e("LoginManager", "uid is "+uid);
					
					dialog.dismiss();
					String m_uid = UidParser.getMUid(result);
					LogUitl.sysLog("登录成功", m_uid);
					if(Utils.getPhoneMess().equals("android")){
						// The push calls use the context given to the constructor, while the
						// preferences use the context passed to login.
						XGPushManager.registerPush(LoginManager.this.context, UidParser.getUid(result));
						XGPushManager.setTag(LoginManager.this.context, m_uid);
					}else{
						MiPushClient.setUserAccount(LoginManager.this.context, m_uid, null);
						MiPushClient.setAlias(LoginManager.this.context, UidParser.getUid(result), null);
					}
					VelnezaApplication.getInstance().exit();
					VelnezaApplication.getInstance().clear();
				}
			}
		}.execute();
	}
}
