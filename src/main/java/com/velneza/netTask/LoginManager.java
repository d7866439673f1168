/*
 * Logs in with a mobile number and code, then chains a second request through ZongHeTask. login
 * posts the form on a background thread with a CustomCookieStore attached, copies the returned
 * cookies into the CookieDBManager database and the static HttpUtils.cookie, and hands the
 * response text to onPostExecute. On a response containing "ok" it saves the parsed uid under
 * "uid" in the "password" preferences and sets it as the MiPushClient alias. Only then does it
 * start ZongHeTask with the constructor's list, and callBackNet hears of success only from that
 * second task.
 */
package com.velneza.netTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.velneza.parser.UidParser;
import com.zenlaren.domain.CookieDBManager;
import com.zenlaren.domain.CustomCookieStore;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.InputStream;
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

public class LoginManager {

    private CallBackNet callBackNet ;

    private SharedPreferences preferences;
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private List<NameValuePair> list;

    private String mobile, code;
    private Context context;
    private String muid;

    public interface ICallBack {
        public void onSuccess();

        public void onFailed(String msg);
    }

    /**
     * list is not the login form: it is kept for the follow-up ZongHeTask, which posts it when
     * non-null and otherwise falls back to HttpUtils.getCode.
     */
    public LoginManager(String mobile, String code, List<NameValuePair> list, CallBackNet callBackNet, Context context, String muid) {
        this.mobile = mobile;
        this.code = code;
        this.list = list;
        this.callBackNet = callBackNet;
        this.context = context;
        this.muid = muid;

    }

    /**
     * The anonymous task uses this context parameter, not the context field, for the cookie store,
     * database and preferences.
     */
    public void login(final Context context) {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                try {
                    CookieDBManager cookieDBManager = CookieDBManager.getInstance(context);
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(
                            "http://app.service.example/u/login/mobile");

                    // A fresh local list that shadows the list field; the field is left untouched
                    // for ZongHeTask.
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("mobile", mobile));
                    list.add(new BasicNameValuePair("code", code));
                    list.add(new BasicNameValuePair("platform", "android"));
                    list.add(new BasicNameValuePair("m_uid", muid));
                    Log.e("LoginManagessssssssr", "---List--" + muid);
                    httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));

                    // save as cookie store
                    CookieStore cookieStore = new CustomCookieStore(context);
                    client.setCookieStore(cookieStore);

                    HttpResponse res = client.execute(httpPost);

                    InputStream inputStream = res.getEntity().getContent();
                    String result = Util.convertStreamToString(inputStream);
                    Log.e("LoginManager", "---List--" + result);

                    HttpUtils.cookie = client.getCookieStore();

                    List<Cookie> cookies = client.getCookieStore().getCookies();
                    // Example: three cookies lead to one deleteCookid call before the first save,
                    // then three saveCookie calls; with no cookies the stored ones are left as
                    // they were.
                    if (cookies.isEmpty()) {
                        System.out.println("cookie is null");
                    } else {
                        System.out.println("cookie is not null");
                        for (int i = 0; i < cookies.size(); i++) {
                            Cookie cookie = cookies.get(i);
                            if (i == 0) cookieDBManager.deleteCookid();
                            cookieDBManager.saveCookie(cookie);
                        }
                    }
                    client.getConnectionManager().shutdown();
                    return result;

                } catch (Exception e) {
                    Log.e("LoginManager", "---List--" + e.getLocalizedMessage());
                }
                // Any failure in the request or cookie handling ends here; "error" holds no "ok",
                // so onPostExecute reports onFailed.
                return "error";
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e("LoginManager", "result is " + result);

                // Plain substring check, so any body containing "ok" anywhere counts as a
                // successful login.
                if (result != null && result.contains("ok")) {

                    SharedPreferences preferences = context.getSharedPreferences(
                            "password", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    String uid = UidParser.getUid(result);
                    MiPushClient.setAlias(context, uid, null);

                    editor.putString("uid", uid);
                    editor.commit();

                    // callBackNet is passed on, so its onSuccess or onFailed comes from
                    // ZongHeTask's own checks on the second response.
                    ZongHeTask task = new ZongHeTask(callBackNet, context, list);
                    task.execute("https://app.service.example/u/setpass");
                } else {
                    callBackNet.onFailed();

                }
            }
        }.execute();

    }
}
