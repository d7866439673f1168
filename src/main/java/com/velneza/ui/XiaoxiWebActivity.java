/*
 * Loads a system notice page in a WebView. The URL is the service host joined with the path from
 * the intent. The progress dialog shows from page start to page finish, and the page title is
 * trimmed to the part before " | " to serve as share text for the share button. The back key steps
 * back through web history before closing. The same URL is also requested once through
 * RegisterTask, whose result is only logged on failure.
 */
package com.velneza.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Umeng;
import com.velneza.widget.CustomProgressDialog;
import com.zenlaren.domain.CustomCookieStore;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * @ClassName: XiaoxiWebActivity.java
 * @Description: 消息详细页面
 */
public class XiaoxiWebActivity extends Activity implements View.OnClickListener {
	/**
	 * Passed to the share popup as the view it attaches to.
	 */
	private View darkView;
	private TextView titleTextView;
	private String title;
	private WebView webView;
	private String url;
	private WebChromeClient chromeClient;
	private ImageButton back; // 返回按钮
	private ImageButton share; // 分享按钮
	private RegisterTask registerTask;
	private RegisterTask registerTask2;
	private CustomProgressDialog dialog = null;
	/**
	 * Set only when the page reports its title; the share button sends whatever was last stored.
	 */
	private String messString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.xiaoxiweb);
		titleTextView = (TextView) findViewById(R.id.title);
		darkView = findViewById(R.id.dark);
		dialog = CustomProgressDialog.createDialog(this);
		// toServicePath adds a leading slash when it is missing, so a path such as "news/1"
		// becomes "/news/1" and joins the host correctly.
		url = "http://service.example" + toServicePath(getIntent().getStringExtra("url"));
		title = getIntent().getStringExtra("title");
		titleTextView.setText(title);
		initUi();
	}

	@SuppressLint("JavascriptInterface")
	private void initUi() {
		back = (ImageButton) findViewById(R.id.back);
		share = (ImageButton) findViewById(R.id.share);
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(true);// 支持缩放
		webView.getSettings().setUserAgentString("dianqiguanjia");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// The bridge is registered under the name "android" only on API 17 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new WebAppInterface(
					getApplicationContext()), "android");
		}
		webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The isShowing check stops repeated page starts from showing the dialog again.
				if (!dialog.isShowing()) {
					dialog.show();
				}
				super.onPageStarted(view, url, favicon);
			}

			// Every link is loaded in this same WebView instead of being handed to another app;
			// returning true tells the WebView the navigation was handled.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}

			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			public void onPageFinished(WebView view, String url) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				super.onPageFinished(view, url);
			}

		});
		chromeClient = new WebChromeClient() {
			public void onReceivedTitle(WebView view, String titles) {
				// 取网页标题中 " | " 之前的部分作为分享内容
				String spStr[] = titles.split(" \\| ");
				// The separator is a regex with an escaped pipe: "Notice | Site" gives "Notice",
				// and a title without " | " is kept whole.
				messString = spStr[0];
			}

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		};
		webView.setWebChromeClient(chromeClient);
		// The side request goes to the same URL just before the page itself is loaded.
		getMessage(url);
		webView.loadUrl(url);
	}

	public void goDdetail() {
		Intent intent = new Intent();
		startActivity(intent);
	}

	/** 保证拼接的地址以 "/" 开头，使其始终位于服务主机之下 */
	private static String toServicePath(String path) {
		// A null path or one that already starts with "/" is returned unchanged.
		if (path == null || path.startsWith("/")) {
			return path;
		}
		return "/" + path;
	}

	/** android 与js 交互的桥梁 **/
	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

	}

	/** 返回键优先在网页内后退，否则关闭页面 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both back-key branches return true, so the key is consumed; other keys get default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.share:
			// Share text is the trimmed page title, and the link is the loaded URL.
			Umeng.setData("系统消息", messString, "");
			Umeng.Umeng(this, url);
			Umeng.postShare(this, darkView);
			break;
		default:
			break;
		}
	}

	/** 同步一下cookie 把登陆的cookie复制给webview **/
	public static void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies are removed before the stored cookies are copied in, so the WebView
		// keeps only what the store holds.
		cookieManager.removeSessionCookie();
		CookieStore mycCookieStore = new CustomCookieStore(context);
		List<Cookie> mCookie = mycCookieStore.getCookies();
		LogUitl.sysLog(
				"cookie",
				String.valueOf(mCookie.size()));
		for (int i = 0; i < mCookie.size(); i++) {
			Cookie cookie = mCookie.get(i);
			LogUitl.sysLog(
					"webview的cookie",
					cookie.getName());
			LogUitl.sysLog(
					"url",
					url);
			// Each stored cookie is set for the given URL using its trimmed toString form.
			cookieManager.setCookie(url, cookie.toString().trim());
		}
		// Flushes the cookies set above so the WebView sees them.
		CookieSyncManager.getInstance().sync();
	}

	public void getMessage(String url) {
		LogUitl.sysLog("未读信息获取", url);
		// Flag 1 goes to RegisterTask; success is ignored, and failure is only logged.
		registerTask = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {

			}

			@Override
			public void onFailed() {
				LogUitl.sysLog(
						"获取失败", "");
			}
		}, this, 1);
		registerTask.execute(url);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before destruction, so the dialog does not outlive the activity's window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
