package com.velneza.netTask;

import android.content.Context;

import com.velneza.utils.LogUitl;
import com.zenlaren.domain.CustomCookieStore;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * GET/POST 请求；带 cookie 的请求使用本地保存的登录 cookie。失败返回 null
 */
public class HttpUtils {

	/** 登录任务拿到的 cookie */
	public static CookieStore cookie;

	public static String getCode(String url, Context context) {
		return execute(new HttpGet(url), context);
	}

	public static String GetData(String url) {
		return execute(new HttpGet(url), null);
	}

	public static String PostMethod(String url, List<NameValuePair> list, Context context) {
		return post(url, list, context);
	}

	public static String PostMethodWithOutCook(String url, List<NameValuePair> list, Context context) {
		return post(url, list, null);
	}

	private static String post(String url, List<NameValuePair> list, Context context) {
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			return execute(httpPost, context);
		} catch (Exception e) {
			LogUitl.sysLog("HttpUtils", e.toString());
			return null;
		}
	}

	private static String execute(HttpUriRequest request, Context context) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			if (context != null) {
				httpClient.setCookieStore(new CustomCookieStore(context));
			}
			HttpResponse response = httpClient.execute(request);
			return Util.convertStreamToString(response.getEntity().getContent());
		} catch (Exception e) {
			LogUitl.sysLog("HttpUtils", request.getURI() + " " + e);
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
