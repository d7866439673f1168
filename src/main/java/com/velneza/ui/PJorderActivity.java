/*
 * Lets the user rate an order and leave a message, then posts both to the server. onCreate reads
 * the order identifiers from the launching intent and keeps the check field in step with the radio
 * group. Both submit views go through onClick, which rejects empty text before chenkSuggest builds
 * the form pairs and sends them through LoginRightManager. The shared CustomProgressDialog is
 * shown before the request and dismissed in either callback, and the screen closes only on
 * success.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.ContainsEmojiEditText;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PJorderActivity extends Activity implements OnClickListener {
	private ImageButton backButton;
	private TextView titleTextView, submitTextView;
	private Button subButton;
	private String item_id, bid, content;
	private RadioGroup group;
	private List<NameValuePair> list;
	private RadioButton button, goodButton;
	private int id;
	private ContainsEmojiEditText messageEditText;
	private Handler handler;
	/**
	 * Rating code sent as pingjia; it starts at "5", so an untouched radio group submits the same
	 * value as choosing 好评.
	 */
	private String check = "5";
	private CallBackNet callBackNetRight2;
	private String url;
	private CustomProgressDialog dialog2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pjorder);
		// The order id arrives under the extra "oid" but is kept in bid, and is posted again under
		// "oid".
		item_id = getIntent().getStringExtra("item_id");
		bid = getIntent().getStringExtra("oid");
		dialog2 = CustomProgressDialog.createDialog(this);
		url = "http://app.repair.example/u/order/pingjia";
		titleTextView = (TextView) findViewById(R.id.title);
		subButton = (Button) findViewById(R.id.submit);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitTextView = (TextView) findViewById(R.id.subtext);
		messageEditText = (ContainsEmojiEditText) findViewById(R.id.message);
		group = (RadioGroup) findViewById(R.id.group);
		submitTextView.setOnClickListener(this);
		subButton.setOnClickListener(this);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button's label to a score: 好评 gives 5, 中评 3, 差评 1; any other
				// label is sent as its own trimmed text.
				id = group.getCheckedRadioButtonId();
				button = (RadioButton) findViewById(id);
				check = button.getText().toString().trim();
				if (check.equals("好评")) {
					check = "5";
				} else if (check.equals("中评")) {
					check = "3";
				} else if (check.equals("差评")) {
					check = "1";
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The submit button and the subtext view share one path; trimming means a message of only
		// spaces counts as empty and is never sent.
		case R.id.submit:
			content = messageEditText.getText().toString().trim();
			if (content.equals("")) {
				ToastUtil.showCenter(getApplicationContext(), "内容为空！");
			} else {
				chenkSuggest();
			}
			break;
		case R.id.subtext:
			content = messageEditText.getText().toString().trim();
			if (content.equals("")) {
				ToastUtil.showCenter(getApplicationContext(), "内容为空！");
			} else {
				chenkSuggest();
			}
			break;
		default:
			break;
		}

	}

	public void chenkSuggest() {

		// A fresh list on each call, so a repeated submission never carries pairs from an earlier
		// attempt.
		list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("oid", bid));
		list.add(new BasicNameValuePair("item_id", item_id));
		list.add(new BasicNameValuePair("pingjia", check));
		list.add(new BasicNameValuePair("content", content));
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing())
						dialog2.dismiss();
					ToastUtil.showCenter(getApplicationContext(), "评价成功！");
					finish();
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing())
						dialog2.dismiss();
					ToastUtil.showCenter(getApplicationContext(), "提交失败，请重试！");
				}

			};
			new LoginRightManager(list, url, callBackNetRight2, this, 2)
					.login(this);

		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}
}
