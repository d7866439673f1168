/*
 * Shows one personal message from the intent extras (title, date and body) and, on creation, sends
 * a request that marks it as read. The request carries op=read, the message id and type=user; its
 * callback ignores both success and failure, so nothing on screen depends on the reply.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: XiaoxiDetailActivity.java  
 * @Description: 个人消息
 */  
public class XiaoxiDetailActivity extends Activity implements View.OnClickListener {
	private ImageButton back; // 返回按钮
	TextView titleTextView, daTextView, bodyTextView;
	private CallBackNet callBackNetRight;
	private String msg_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.xiaoxidetail);
		// The id is only used as a parameter of the mark-as-read request.
		msg_id = getIntent().getStringExtra("msg_id");
		back = (ImageButton) findViewById(R.id.back);
		Intent intent = getIntent();
		titleTextView = (TextView) findViewById(R.id.tongzhi);
		daTextView = (TextView) findViewById(R.id.date);
		bodyTextView = (TextView) findViewById(R.id.body);
		back.setOnClickListener(this);
		titleTextView.setText(intent.getStringExtra("title"));
		daTextView.setText(intent.getStringExtra("date"));
		bodyTextView.setText(intent.getStringExtra("body"));
		getXiaoxi();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Unlike the list page, no progress dialog is shown and both callbacks are empty; with no
	 * network, only a toast appears.
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			int flag, final int what) {
		if (Utils.isNetAvaliable(this)) {

			callBackNetRight = new CallBackNet() {
				public void onSuccess(String result) {
				}

				public void onFailed() {
				}
			};
			LoginRightManager loginRightManager = new LoginRightManager(
					nameValuePair, url, callBackNetRight, this, flag);
			loginRightManager.login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}

	}
	public void getXiaoxi() {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		// Marks this message as read; the list page refetches on resume, so its unread dot
		// reflects this on return.
		mess.add(new BasicNameValuePair("op", "read"));
		mess.add(new BasicNameValuePair("msg_id", msg_id));// 消息id
		mess.add(new BasicNameValuePair("type", "user"));// 类型 sys系统消息 user个人消息
		String url = "http://service.example/u/my/message/update";
		chenkSuggest(mess, url, 2, 1);
	}
}
