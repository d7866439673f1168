/*
 * Lets the user leave a message on an order identified by the "oid" intent extra and post it to
 * the order-note endpoint. The submit button and the submit text run the same check: trimmed empty
 * input shows a toast, otherwise chenkSuggest sends the oid and content through LoginRightManager
 * while a progress dialog is shown. Success closes the screen, and failure shows a toast that
 * mentions a 300-character limit.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LiuyanActivity extends Activity implements View.OnClickListener {

	private TextView titleTextView, submitTextView;
	private EditText messageEditText;
	private Button subButton;
	private ImageButton backButton;
	/**
	 * oid comes from the launching intent and is sent as is; content is refreshed on every submit
	 * tap.
	 */
	private String oid, url, content;
	private CallBackNet callBackNetRight2;
	private List<NameValuePair> list;
	private CustomProgressDialog dialog2 = null;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tousu);
		// Created once and reused for every submission.
		dialog2 = CustomProgressDialog.createDialog(this);
		url = "http://app.repairapp.example/u/order/beizhu";
		oid = getIntent().getStringExtra("oid");

		titleTextView = (TextView) findViewById(R.id.title);
		subButton = (Button) findViewById(R.id.submit);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitTextView = (TextView) findViewById(R.id.subtext);
		messageEditText = (EditText) findViewById(R.id.message);
		submitTextView.setText("提交");
		subButton.setText("提交");
		titleTextView.setText("订单留言");
		submitTextView.setOnClickListener(this);
		subButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			// Because of trim, whitespace-only input counts as empty.
			content = messageEditText.getText().toString().trim();
			if (content.equals("")) {
				ToastUtil.showCenter(getApplicationContext(), "投诉内容为空！");

			} else {
				chenkSuggest();
			}
			break;
		case R.id.subtext:
			content = messageEditText.getText().toString().trim();
			if (content.equals("")) {
				ToastUtil.showCenter(getApplicationContext(), "投诉内容为空！");
			} else {
				chenkSuggest();
			}
			break;
		default:
			break;
		}
	}

	public void chenkSuggest() {

		// Rebuilt on each call, so repeated submissions do not pile up parameters.
		list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("oid", oid));
		list.add(new BasicNameValuePair("content", content));
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();

			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					// The isShowing check avoids dismissing a dialog that is already closed.
					if (dialog2.isShowing()) {

						dialog2.dismiss();
					}
					// The screen closes on success without inspecting the response text.
					finish();
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {

						dialog2.dismiss();
					}
					ToastUtil.showCenter(getApplicationContext(), "提交失败，请确保投诉内容在300字以内！");
				}
			};
			// The request and its callback go to LoginRightManager, and the outcome arrives
			// through onSuccess or onFailed above.
			new LoginRightManager(list, url, callBackNetRight2, this, 2)
					.login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}
}
