/*
 * Feedback screen: a logged-in user types text, and submit posts it as "content" to the feedback
 * endpoint through ZongHeTask. On success a toast is shown and the screen closes; on failure only
 * a toast is shown, so the text stays for a retry. A user not marked as logged in in the
 * "userinfo" preferences is sent to LoginsActivity instead.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuggestActivity extends Activity implements View.OnClickListener{

	private Button back;
	private TextView title;
	private TextView tip;
	private EditText suggest;
	private Button submit;
	private List<NameValuePair> list;
	private ZongHeTask submitTask;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.suggest);
		initAllViews();
		initListener();
		// Assigned after the listeners are set, but clicks are delivered only after onCreate
		// returns, so onClick finds it set.
		preferences = getSharedPreferences(
				"userinfo", MODE_PRIVATE);
	}

	private void initListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void initAllViews() {
		back = (Button) findViewById(R.id.smail_logo_img);
		title = (TextView) findViewById(R.id.title_name);
		// The shared title bar's back button is made visible on this screen.
		back.setVisibility(View.VISIBLE);
		tip = (TextView) findViewById(R.id.tip);
		submit = (Button) findViewById(R.id.button1);
		suggest = (EditText) findViewById(R.id.txtContent);
		title.setText("意见/投诉");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smail_logo_img:
			finish();
			break;
		case R.id.button1:
			// The "islogin" flag, which the splash screens keep up to date, decides between
			// submitting and sending the user to log in.
			if (preferences.getBoolean("islogin", false)) {
				// Empty input is rejected with a toast and never sent.
				if (Utils.isEditextEmpty(suggest)) {
					Toast.makeText(SuggestActivity.this, "所反馈问题不能为空", Toast.LENGTH_SHORT).show();
				} else {
					if (Utils.isNetAvaliable(this)) {
						list = new ArrayList<NameValuePair>();
						// The feedback text is trimmed before it is sent; a new list is built for
						// each submit.
						list.add(new BasicNameValuePair("content", suggest
								.getText().toString().trim()));
						// Success closes the screen; failure leaves it open with the text in
						// place.
						submitTask = new ZongHeTask(new CallBackNet() {

							@Override
							public void onSuccess(String response) {
								Toast.makeText(SuggestActivity.this, "提交成功", Toast.LENGTH_SHORT)
										.show();
								finish();
							}

							@Override
							public void onFailed() {
								Toast.makeText(SuggestActivity.this, "提交失败", Toast.LENGTH_SHORT)
										.show();
							}

						}, this, list);

						submitTask.execute(new String[] { "http://app.repairhub.example/u/fankui/add" });
					} else {
						Toast.makeText(this,
								getResources().getString(R.string.no_net), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				// This screen stays underneath the login screen, so the user returns here after
				// logging in.
				startActivity(new Intent(SuggestActivity.this,
						LoginsActivity.class));
				overridePendingTransition(R.anim.activity_open,
						R.anim.mainactivity_close);
			}

			break;
		default:
			break;
		}

	}

}
