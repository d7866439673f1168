/*
 * Shows a nickname editor that checks the typed name and sends it to the server, closing the
 * screen once the server accepts it. A text listener shows the clear icon only while the field has
 * text, and tapping that icon empties the field. Save trims the input and rejects an empty name or
 * one over 30 characters with a centered toast. Otherwise chenkNice sends the name through
 * LoginRightManager. Its success callback closes the activity and records the name with
 * Message.setNice.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.utils.Message;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditNameActivity extends Activity implements View.OnClickListener {
	private EditText nameEditText;
	private TextView backButton;
	private InputMethodManager inputMethodManager;
	private CallBackNet callBackNetRight2;
	// 昵称
	private String name;

	private SharedPreferences preferences;
	private ImageView bianjImageView;
	private TextView save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editname);
		preferences = this.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);

		save = (TextView) findViewById(R.id.save);
		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		bianjImageView = (ImageView) findViewById(R.id.bianji);
		bianjImageView.setOnClickListener(this);
		// The watcher is attached after the field is cleared, so clearing it here does not trigger
		// it.
		nameEditText = (EditText) findViewById(R.id.nicheng);
		nameEditText.setText("");
		save.setOnClickListener(this);
		nameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts untrimmed characters, so a field holding only spaces still shows the
				// clear icon.
				int text = nameEditText.getText().length();
				if (text > 0) {
					bianjImageView.setVisibility(View.VISIBLE);
				} else {
					bianjImageView.setVisibility(View.GONE);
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
		case R.id.bianji:
			nameEditText.setText("");
			break;
		case R.id.save:
			// The checks run on the trimmed text. A field of only spaces is rejected as empty, and
			// 30 letters with spaces around them still pass the 30-character limit.
			name = nameEditText.getText().toString().trim();
			if (name.equals("")) {
				ToastUtil.showCenter(this.getApplicationContext(), "昵称不能为空！");
			} else if (name.length() > 30) {
				ToastUtil.showCenter(this.getApplicationContext(),
						"昵称不能超过30个字符！");
			} else {
				chenkNice();
			}
			break;
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		int editStart;
		int editEnd;
		private CharSequence temp;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			nameEditText.setText(s);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		public void afterTextChanged(Editable s) {
			// 获取光标位置
			editStart = nameEditText.getSelectionStart();
			editEnd = nameEditText.getSelectionEnd();
			if (temp.length() > 10) {
				Toast.makeText(EditNameActivity.this, "你输入的字数已经超过了限制！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				nameEditText.setText(s);
				nameEditText.setSelection(tempSelection);
			}
		}

	};

	/*
	 * 提交昵称
	 */
	public void chenkNice() {
		String url = "http://app.repair-service.example/u/setnice";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		Utils.getPass();
		list.add(new BasicNameValuePair("nice", name));
		// Without a network only a toast appears and nothing is sent, so the screen stays open
		// with the typed name.
		if (Utils.isNetAvaliable(this)) {
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					// The name is recorded only on success. Because onFailed does nothing, a
					// failed request leaves the stored nickname unchanged and the editor open.
					EditNameActivity.this.finish();
					Message.setNice(name);

				}

				@Override
				public void onFailed() {
				}
			};
			// The request carries just the single "nice" pair built above.
			new LoginRightManager(list, url, callBackNetRight2, this, 8)
					.login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

}
