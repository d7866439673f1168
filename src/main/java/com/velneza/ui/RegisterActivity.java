/*
 * Registers a new account. A shared TextWatcher enables the next button only when all four fields
 * hold text. The reget button checks the phone number, requests an SMS code through RegisterTask
 * and starts a 60-second countdown. A Timer fires every second and posts message 0 to mHandler,
 * and updateTime then changes the button on the main thread. The next button checks that the two
 * passwords match, copies the field values and hands them with the progress dialog to
 * LoginManager. onDestroy cancels the timer and any pending countdown messages.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	EditText accout;
	EditText mail;
	EditText password;
	EditText surePassword;
	private TextView title;
	private Button nextButton;
	private Button getButton;// 获取验证码
	private String accoutString;// 账号
	private String mailString;// 邮箱
	private String passwordString;// 密码
	private String surePasswordString;// 确认密码
	private String codeString;// 验证码
	private String phonecode = "";
	private String uid = "";
	private InputMethodManager imm = null;
	private CustomProgressDialog dialog2 = null;// 加载框
	/**
	 * Countdown in seconds; reset to 60 both when a new code is requested and when the countdown
	 * ends.
	 */
	private int number = 60;// 短信发送倒计时
	private Timer timerCount;// 计时器
	private TimerTask task;
	private Handler mHandler;
	private String phoneNum = null;// 获取短信验证码的手机号码
	private RegisterTask registerTask;
	MyTextSwatcher myTextSwatcher;
	EditText focusEditText;
	FocusChangeListenerImpl myFocus;
	EditText focusEditTexttrue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phoneregist);
		VelnezaApplication.getInstance().addActivity(this);
		initAllViews();
		initListener();
		// Timer callbacks run on a background thread, so the countdown goes through this Handler
		// and updateTime touches views only on the UI thread.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					updateTime();// 每隔一秒钟调用一次
					break;

				default:
					break;
				}

				super.handleMessage(msg);

			}

		};

	}

	private void initListener() {
		back.setOnClickListener(this);
	}

	/**
	 * 初始化所有控件
	 */
	private void initAllViews() {
		getButton = (Button) findViewById(R.id.reget);
		getButton.setOnClickListener(this);
		dialog2 = CustomProgressDialog.createDialog(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		myFocus = new FocusChangeListenerImpl();
		myTextSwatcher = new MyTextSwatcher();
		accout = (EditText) findViewById(R.id.account);
		accout.addTextChangedListener(myTextSwatcher);
		accout.setOnFocusChangeListener(myFocus);
		mail = (EditText) findViewById(R.id.mail);
		mail.addTextChangedListener(myTextSwatcher);
		mail.setOnFocusChangeListener(myFocus);
		password = (EditText) findViewById(R.id.password);
		surePassword = (EditText) findViewById(R.id.passwordtwo);
		password.addTextChangedListener(myTextSwatcher);
		surePassword.addTextChangedListener(myTextSwatcher);
		password.setOnFocusChangeListener(myFocus);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.register));
		back.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;

		case R.id.next:
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			if (!Utils.isNull(accout) && !Utils.isNull(mail)
					&& !Utils.isNull(password) && !Utils.isNull(surePassword)) {
				// Mismatched passwords clear both fields and return focus to the first one, so
				// nothing is sent.
				if (!password.getText().toString().trim()
						.equals(surePassword.getText().toString().trim())) {
					ToastUtil.showToast("两次输入的密码不一致！",
							getApplicationContext());
					password.setText("");
					surePassword.setText("");
					password.setFocusable(true);
					password.requestFocus();
					return;
				}
				dialog2.show();
				initValues();
				LogUitl.sysLog(
						"注册的参数",
						mailString + "  " + accoutString
								+ "   " + uid + "  " + codeString);
				// LoginManager receives the progress dialog along with the values, so showing it
				// here leaves closing it to that call.
				new LoginManager(this.getApplicationContext(), mailString,
						accoutString, passwordString, uid, "", dialog2)
						.login(this);
			}
			break;
		case R.id.reget:
			Utils.hideWin(this);
			if (Utils.isNetAvaliable(this)) {
				if (Utils.isEditextEmpty(accout)) {
					Toast.makeText(this, getResources().getString(R.string.phonemiss), Toast.LENGTH_SHORT).show();
				} else {

					// The number is kept in phoneNum and appended as the mobile query parameter of
					// the SMS request.
					if (isMobileNO(accout.getText().toString().trim())) {

						phoneNum = accout.getText().toString().trim();
						registerTask = new RegisterTask(
								new CallBackNet() {

									@Override
									public void onSuccess(String result) {
										Toast.makeText(
												RegisterActivity.this,
												R.string.codesuccess, Toast.LENGTH_SHORT)
												.show();

									}

									@Override
									public void onFailed() {

										Toast.makeText(
												RegisterActivity.this,
												R.string.codefail, Toast.LENGTH_SHORT).show();

									}
								},
								this,1);
						// A fresh Timer and TimerTask are made for each request because a
						// cancelled Timer or TimerTask cannot be scheduled again.
						timerCount = new Timer();
						number = 60;
						Task();
						// First tick after one second, then one each second; the button stays
						// disabled until updateTime reaches zero.
						timerCount.schedule(task, 1000, 1000);
						getButton.setClickable(false);// 点击之后按钮变成不可点击
						registerTask.execute("http://app.repairservice.example/a/getsmscode?type=guanjia&mobile="
								+ phoneNum);
					} else {
						ToastUtil.showToast("手机号输入不合法！",
								getApplicationContext());
						accout.setText("");
						accout.setFocusable(true);
						accout.requestFocus();

					}

				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	protected void setClearDrawableVisible(boolean isVisible) {

	}

	private void Task() {
		task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
			}
		};
	}

	/**
	 * 判断是否不为空
	 * 
	 * @param value
	 * @return
	 */
	public boolean isNull(EditText value) {
		boolean isNotnull = false;
		if (!value.getText().toString().trim().equals("")
				&& value.getText().toString().trim() != null) {
			isNotnull = true;
		} else {
			isNotnull = false;
		}
		return isNotnull;
	}

	// 初始化所有值
	private void initValues() {
		accoutString = accout.getText().toString().trim();
		passwordString = password.getText().toString().trim();
		mailString = mail.getText().toString().trim();

		surePasswordString = surePassword.getText().toString().trim();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timerCount != null) {
			timerCount.cancel();
			timerCount = null;
		}
		mHandler.removeMessages(0);
		VelnezaApplication.getInstance();
		VelnezaApplication.getInstance().clear();
	}

	/**
	 * 获取验证码倒计时
	 */
	private void updateTime() {
		// Decremented before display, so the first tick shows "(59)"; on reaching 0 it re-enables
		// the button, stops the timer and resets to 60.
		number--;
		if (number == 0) {
			getButton.setClickable(true);

			getButton.setText("重发验证码");
			timerCount.cancel();
			task.cancel();
			timerCount = null;
			number = 60;
		} else {

			getButton.setClickable(false);

			getButton.setText("重发验证码(" + number + ")");

		}

	}

	/**
	 * 判断手机号码是否合法
	 * 
	 * @param mobiles
	 * @return
	 */
	public boolean isMobileNO(String mobiles) {
		boolean flag = false;
		// Requires exactly 11 bytes, all digits.
		byte[] phoneBytes = mobiles.getBytes();
		if (phoneBytes.length == 11 && mobiles.matches("[0-9]+")) {
			// Concatenating a byte gives its decimal value, not the character, so a leading '1'
			// yields "49"; e.g. "13800000000" passes.
			String string = phoneBytes[0] + "";
			LogUitl.sysLog("判断手机号码",string);
			if (string.equals("1") || string.equals("49")) {
				flag = true;
			}
		}
		return flag;
	}

	private class FocusChangeListenerImpl implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
		}

	}

	/**
	 * One instance is attached to all four fields, and each edit re-checks every field, so
	 * clearing any one of them greys out and disables the next button again.
	 */
	public class MyTextSwatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if (isNull(accout) && isNull(mail) && isNull(password)
					&& isNull(surePassword)) {
				nextButton.setClickable(true);
				nextButton.setBackgroundResource(R.drawable.buttonclick);
			} else {

				nextButton.setBackgroundResource(R.drawable.buttongray);
				nextButton.setClickable(false);

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

}
