/*
 * Runs the first forgotten-password step: the user enters a phone number in the account field, can
 * request an SMS code, then logs in by phone with the account and mail fields to reach
 * ForgetPassNextActivity. Tapping reget checks the number with isMobileNO, fires a RegisterTask
 * and starts a one-second Timer; its TimerTask posts message 0 to mHandler, so updateTime counts
 * the button label down on the main thread. Tapping next copies the fields through initValues and
 * calls mylogin, whose callback saves the uid and login state to the userinfo preferences before
 * opening the next screen. onDestroy cancels the timer and drops queued ticks.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.velneza.easiuweb.network.LoginPhoneManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPassActivity extends Activity implements View.OnClickListener{
	private String uid = "";
	private Handler mHandler;
	private InputMethodManager imm = null;
	private CustomProgressDialog dialog2 = null;
	EditText mail,accout,password,surePassword;
	EditText focusEditText,focusEditTexttrue;
	FocusChangeListenerImpl myFocus;
	private Button nextButton;
	private String accoutString,mailString,passwordString,surePasswordString;
	private ImageView back;
	private TextView title;
	private SharedPreferences preferences;
	private RegisterTask registerTask;
	private Button getButton;
	private Timer timerCount;
	/**
	 * Seconds left in the resend countdown; set to 60 before each schedule and again when it
	 * reaches zero.
	 */
	private int number = 60;
	/**
	 * Set only on the reget path after the number passes isMobileNO, so mylogin stores null here
	 * if next is used without requesting a code first.
	 */
	private String phoneNum=null;
	private TimerTask task;
	private String codeString;
	private CallBackNet callBackNet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgetpass);
		VelnezaApplication.getInstance().addActivity(this);
		initAllViews();
		initListener();
		// Created in onCreate on the main thread, so handleMessage runs there; this lets
		// updateTime change the button even though the TimerTask fires on the Timer's own thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					updateTime();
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
	private void initAllViews() {
		getButton = (Button) findViewById(R.id.reget);
		getButton.setOnClickListener(this);
		dialog2 = CustomProgressDialog.createDialog(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		myFocus=new FocusChangeListenerImpl();
		accout=(EditText)findViewById(R.id.account);
		accout.setOnFocusChangeListener(myFocus);
		
		mail=(EditText)findViewById(R.id.mail);
		mail.setOnFocusChangeListener(myFocus);
		
		password=(EditText)findViewById(R.id.password);
		surePassword=(EditText)findViewById(R.id.passwordtwo);
		password.setOnFocusChangeListener(myFocus);
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
	}
	
	private String phonecode = "";//定义手机验证码
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.reget:
			Utils.hideWin(ForgetPassActivity.this);
			if (!Utils.isNetAvaliable(this)) {
				Toast.makeText(this, getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}else{
				if(Utils.isEditextEmpty(accout)){
					Toast.makeText(this, getResources().getString(R.string.phonemiss),
							Toast.LENGTH_SHORT).show();
				}else{
					if(isMobileNO(accout.getText().toString().trim())){
						phoneNum=accout.getText().toString().trim();
						// The callbacks only show a toast; the countdown below starts and the
						// button is disabled whatever the request returns.
						registerTask = new RegisterTask(new CallBackNet() {
							
							@Override
							public void onSuccess(String result) {
								Toast.makeText(ForgetPassActivity.this, R.string.codesuccess,
										Toast.LENGTH_SHORT).show();
							}
							
							@Override
							public void onFailed() {
								Toast.makeText(ForgetPassActivity.this, R.string.codefail,
										Toast.LENGTH_SHORT).show();
							}
						}, this,1);
						// A fresh Timer and TimerTask are needed for every request, because a
						// cancelled Timer cannot schedule again and a TimerTask can be scheduled
						// only once; Task() must therefore run before schedule.
						timerCount = new Timer();
						number = 60;
						Task();
						// First tick after one second, then one per second, so the label reads
						// (59) after the first second.
						timerCount.schedule(task, 1000, 1000);
						getButton.setClickable(false);
						registerTask
								.execute("http://app.repairs.example/a/getsmscode?type=guanjia&mobile="
										+ phoneNum);
					}else{
						// An invalid number clears the field and returns focus to it so the user
						// can retype.
						ToastUtil.showToast("手机号输入不合法！", this.getApplicationContext());
						accout.setText("");
						accout.setFocusable(true);
						accout.requestFocus();
					}
				}
			
			}
			break;
		case R.id.next:
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			// The login runs only when both Utils.isNull checks on account and mail return false.
			if(Utils.isNull(accout)){
				
			}else{
				if(Utils.isNull(mail)){
					
				}else{
					dialog2.show();
					// Must run before mylogin, which passes accoutString and mailString to
					// LoginPhoneManager.
					initValues();
					mylogin();
				}
				
			}
			break;
		}
		
		
	}
	
	
	
	protected void setClearDrawableVisible(boolean b) {
		
	}
	
	private void Task() {
		//判定时间
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
			}
		};
	}
	
	
	
	private class FocusChangeListenerImpl implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean b) {
		}
	}
	
	
	public class MyTextSwatcher implements TextWatcher {
		public void afterTextChanged(Editable s) {

			// The next button becomes clickable with the buttonclick background only when isNull
			// reports text in all four fields; otherwise it turns gray and unclickable.
			if (isNull(accout)&&isNull(mail)&&isNull(password)&&isNull(surePassword)) {
				nextButton.setClickable(true);
				nextButton
						.setBackgroundResource(R.drawable.buttonclick);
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
	/**
	 * Returns true when the trimmed text is non-empty: "  " gives false, " a " gives true.
	 */
	public boolean isNull(EditText e) {
		boolean isNull = false;
		if (e.getText().toString().trim().equals("")
				|| e.getText().toString().trim() == null ) {
			isNull = false;
		} else {
			isNull = true;
		}
		return isNull;
	}
	private void initValues(){
		accoutString=accout.getText().toString().trim();
		passwordString=password.getText().toString().trim();
		mailString=mail.getText().toString().trim();
		surePasswordString=surePassword.getText().toString().trim();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timerCount != null) {
			timerCount.cancel();
			timerCount = null;
		}
		// Removes tick messages already queued, so updateTime does not run after the activity is
		// gone.
		mHandler.removeMessages(0);
		
		VelnezaApplication.getInstance();
		VelnezaApplication.getInstance().clear();
		
	}
	
	private void updateTime() {
		// Decrements before testing: starting from 60, ticks 1 to 59 show (59) down to (1), and
		// tick 60 reaches 0, restores the plain label and re-enables the button.
		if(--number == 0) {
			getButton.setClickable(true);
			getButton.setText("重发验证码");
			// Stops both the Timer and its task and nulls timerCount, so onDestroy skips
			// cancelling and the next reget builds a new Timer.
			timerCount.cancel();
			task.cancel();
			timerCount = null;
			number = 60;
		} else {
			getButton.setClickable(false);
			getButton.setText("重发验证码("+number+")");
		}
	
	}
	// 11 bytes long, first byte compared by its numeric value
	public boolean isMobileNO(String mobiles){  

		boolean flag = false;  
		// Bytes come from the platform default charset; since the regex allows only digits, each
		// one byte long, length 11 means exactly 11 digits.
		byte[] data = mobiles.getBytes();
		if(data.length ==11 && mobiles.matches("[0-9]+")) {
			// Appending a byte writes its decimal value: for "13812345678" the first byte is the
			// character '1', value 49, giving "49" and a pass, while "23812345678" gives "50" and
			// fails.
			String number = new StringBuilder().append(data[0]).toString();
			LogUitl.sysLog("判断手机号码", number);
			if(number.equals("1") || number.equals("49"))   {
				flag = true;  
			} else {
				flag  =  false;
			}
		} else {
			flag  =  false;
		}
	
		return flag;   
	}   
	
	private void mylogin() {
		Utils.hideWin(this);
		if (Utils.isNetAvaliable(this)){
			dialog2.show();
			callBackNet = new CallBackNet(){
				@Override
				public void onSuccess(String result) {
					SharedPreferences.Editor edit = preferences.edit();
					// Chooses the push service by Utils.getPhoneMess(): XG registration when it
					// equals "android", otherwise a Xiaomi push alias, both keyed by the uid
					// parsed from the response.
					if(Utils.getPhoneMess().equals("android")){
						XGPushManager.registerPush(getApplicationContext(),
								UidParser.getUid(result));
					}else{
						MiPushClient.setAlias(com.velneza.ui.ForgetPassActivity.this, UidParser.getUid(result), null);//小米推送设置别名
					}
					
					// commit writes the uid, phone number and islogin flag synchronously before
					// the next screen starts.
					edit.putString("uid", UidParser.getUid(result));
					edit.putString("phoneNum", phoneNum);
					edit.putBoolean("islogin",true);
					edit.commit();
					VelnezaApplication.isLogin=true;
					dialog2.dismiss();
					VelnezaApplication.getInstance().addActivity(com.velneza.ui.ForgetPassActivity.this);
					Intent i=new Intent(getApplicationContext(),ForgetPassNextActivity.class);
					startActivity(i);
					overridePendingTransition(0, R.anim.activity_close);
				}
				@Override
				public void onFailed() {
					dialog2.dismiss();
				}
			};
			new LoginPhoneManager(accoutString,mailString,callBackNet,ForgetPassActivity.this).login(com.velneza.ui.ForgetPassActivity.this);
		} else{
			// Closes the progress dialog opened by the next tap when there is no network.
			dialog2.dismiss();
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

}
