/*
 * Shows a web page whose address comes from the "url" intent extra, with a back button that closes
 * the screen and a share button that hands the page to the Umeng share helper. onCreate finds the
 * views and builds the progress dialog, then initUi configures the WebView and installs two
 * clients. The WebViewClient shows the dialog while a page loads, sends links containing "/item/"
 * to RefreshActivity and loads every other link in place. The WebChromeClient copies the page
 * title into the header. The back key walks the WebView history before leaving, and
 * onActivityResult passes results to the share sign-in handler.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Umeng;
import com.velneza.widget.CustomProgressDialog;
import com.umeng.socialize.sso.UMSsoHandler;

public class WebViewActivity extends Activity implements View.OnClickListener {
	private String url;
	private View darkView;
	private ImageButton back;
	private ImageButton share;
	private WebView webView;
	private WebChromeClient chromeClient;
	private String titleString;
	private String loadurl;
	private TextView titleTextView;
	/**
	 * 进度提示控件
	 */
	private CustomProgressDialog dialog2 = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web);
		titleTextView = (TextView) findViewById(R.id.title);
		darkView = findViewById(R.id.dark);
		// The dialog is built before initUi because the WebViewClient callbacks call
		// dialog2.isShowing() with no null check, and the first page starts loading inside initUi.
		dialog2 = CustomProgressDialog.createDialog(WebViewActivity.this);
		// The address is read once and kept in url, which initUi uses for the first load and the
		// share button passes to the share helper.
		url = getIntent().getStringExtra("url");
		loadurl = url;
		LogUitl.sysLog("webviewactivity", "");
		initUi();
	}

	@SuppressLint("JavascriptInterface")
	private void initUi() {
		back = (ImageButton) findViewById(R.id.back);
		share = (ImageButton) findViewById(R.id.share);
		back.setOnClickListener(this);
		share.setOnClickListener(this);

		// Without a "title" extra the share button is hidden, so onClick's empty-data share branch
		// is reached only if the button becomes visible some other way.
		if (getIntent().getStringExtra("title") == null) {
			share.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置滚动条风格，无滚动条
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// 支持缩放(适用于加载html网页，若是加载自适应屏幕的网页，则无效果)
		// 设置此属性，可任意比例缩放
		webView.getSettings().setSupportZoom(true);

		// This replaces the whole user agent string with the fixed value, so pages see it instead
		// of the WebView default.
		webView.getSettings().setUserAgentString("dianqiguanjia");
		//不显示webview缩放按钮
		webView.getSettings().setBuiltInZoomControls(false);
		// Wide viewport together with overview mode lays the page out at its declared viewport
		// width and then zooms out so that width fits the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// 使用webview设置开放的java对象让js代码调用
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The object is exposed to page scripts only on API 17 and later, and it carries just
			// a context and declares no methods of its own.
			webView.addJavascriptInterface(new WebAppInterface(getApplicationContext()), "androdi");
		}

		webView.setWebViewClient(new WebViewClient() {

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The isShowing check keeps redirects, which start a new page before the old one
				// finishes, from calling show again on an open dialog.
				if (!dialog2.isShowing()) {

					dialog2.show();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				LogUitl.sysLog("通过这个url进行判断", url);
				String srcuid = "0";
				// Example: for ".../item/123?src_uid=9&x=1", itemid is "123" (text after "/item/"
				// up to "?") and srcuid is "9" (text after "src_uid=" up to the first & or #).
				// Without "src_uid=" the value stays "0".
				if (url.contains("/item/")) {
					// 商品详情
					String[] oneStrings = url.split("/item/");
					String itemid = oneStrings[1].split("\\?")[0];
					if (url.contains("src_uid=")) {
						String[] threeStrings = url.split("src_uid=");
						srcuid = threeStrings[1].split("[&#]")[0];
					}
					Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
					intent.putExtra("item_id", itemid);
					intent.putExtra("src_uid", srcuid);
					startActivity(intent);
				} else {
					// Non-item links load in this same WebView rather than an outside browser, and
					// returning true tells the WebView the app has handled the navigation.
					webView.loadUrl(url);
				}

				return true;
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				LogUitl.sysLog("返回事件", event.getAction() + "");
				return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 取消对话框
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				super.onPageFinished(view, url);
			}
		});
		webView.loadUrl(url);
		chromeClient = new WebChromeClient() {
			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedTitle(WebView view, String title) {
				titleString = title;
				// 只显示 " | " 前的部分
				String[] spStr = titleString.split(" \\| ");
				LogUitl.sysLog("标题", titleString);
				titleTextView.setText(spStr[0]);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		};
		webView.setWebChromeClient(chromeClient);
	}

	public void goDdetail() {
		Intent intent = new Intent();
		startActivity(intent);
	}

	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		LogUitl.sysLog("按下了在", "");

		// While the WebView has history, back goes to the previous page and returns true to
		// consume the key. Otherwise the default handling runs, which leaves the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			LogUitl.sysLog("可以goback", "");
			webView.goBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share:
			// With a title extra the share uses the "title", "mess" and "logo" extras, and
			// otherwise it uses empty strings. Both paths then pass the current url and darkView
			// to the same two helper calls.
			if (getIntent().getStringExtra("title") != null) {
				LogUitl.sysLog("分享的信息", getIntent().getStringExtra("mess"));
				Umeng.setData(getIntent().getStringExtra("title"), getIntent().getStringExtra("mess"),
						getIntent().getStringExtra("logo"));
				Umeng.Umeng(WebViewActivity.this, url);
				Umeng.postShare(WebViewActivity.this, darkView);
			} else {
				Umeng.setData("", "", "");
				Umeng.Umeng(WebViewActivity.this, url);
				Umeng.postShare(WebViewActivity.this, darkView);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 处理SSO授权回调 */
		UMSsoHandler ssoHandler = Umeng.mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing first keeps a dialog left open by an unfinished load from outliving the
		// activity's window.
		if (dialog2 != null && dialog2.isShowing()) {
			dialog2.dismiss();
		}
		super.onDestroy();
	}

}
