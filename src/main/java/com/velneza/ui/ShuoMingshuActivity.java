/*
 * Shows the page named by the "url" extra in a WebView under a title bar carrying the "title"
 * extra. The page callbacks show the progress dialog when a page starts and dismiss it when it
 * finishes. Every followed link loads inside the same WebView, so the back key steps back through
 * that history before it closes the activity.
 */
package com.velneza.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 说明书：用 WebView 打开传入的 "url"，标题为 "title"
 */
public class ShuoMingshuActivity extends Activity {
	private ImageButton back;
	private TextView titleTextView;
	private WebView webView;
	private CustomProgressDialog dialog2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuomingshu);
		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(getIntent().getStringExtra("title"));
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog2 = CustomProgressDialog.createDialog(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 支持缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Wide viewport with overview mode opens a page wider than the screen zoomed out to fit
		// the screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// onPageStarted fires again for each redirect or followed link while the dialog
				// may still be showing, hence the check.
				if (!dialog2.isShowing()) {
					dialog2.show();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link inside this view
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				super.onPageFinished(view, url);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics needs onResume here and onPause below as a pair for each screen session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 返回键先在网页里后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while WebView history exists; on the first page it falls through
		// and finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
