/*
 * Shows a login screen with two pager pages: phone number plus SMS code on page 0, and account
 * plus password on page 1. Requesting a code starts a 60-second countdown: a Timer posts messages
 * to a Handler, which updates the resend button on the main thread. When either login succeeds,
 * the callback reads a tag and uid from the response and may bind a push service. It then saves
 * the session in the "userinfo" preferences, sets VelnezaApplication.isLogin and finishes,
 * returning result 1 when the "dingdan" extra is set. After a phone login, an account without
 * "havepass" gets a generated password sent to the server by chenkPass.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginPhoneManager;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.CustomViewPager;
import com.zenlaren.domain.CookieDBManager;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginsActivity extends Activity implements View.OnClickListener {
	private RegisterTask registerTask;
	private EditText phoneEditText;
	private EditText passwordEditText;
	private EditText codeEditText;
	private ImageView tab_line;
	private ImageView imageView;
	private List<String> list;
	private List<NameValuePair> rightList;
	private String rightUrl;
	private EditText accountEditText;
	ImageButton goback;
	TextView title;
	TextView regristTextView;
	private Button getButton;
	private Button loginButton, loginRight;
	private Timer timerCount;
	private CallBackNet callBackNet, callBackNetRight, callBackNetRight2;
	/**
	 * Seconds left on the SMS resend countdown. updateTime lowers it once per timer tick and
	 * resets it to 60 when it reaches 0.
	 */
	private int number = 60;
	private ViewPager pager;
	private ListView lv;
	private GridView mygridview;
	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;

	/**
	 * Half the screen width in pixels. It is the width of the tab cursor and the distance the
	 * cursor slides for each page.
	 */
	private int bmpW2;
	/**
	 * Progress dialog shown while a login request is running; both login callbacks dismiss it on
	 * success and on failure.
	 */
	private CustomProgressDialog dialog2 = null;
	CustomViewPager viewPager;
	private TimerTask task;
	/**
	 * Receives what=0 messages posted from the Timer thread and runs updateTime on the main
	 * thread, where the button may be changed.
	 */
	private Handler mHandler;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginregister);

		// Clears the stored cookie data each time the screen opens, before any login request; the
		// password login clears it again before it sends.
		CookieDBManager manager = CookieDBManager.getInstance(this);
		manager.clear();
		manager.deleteCookid();
		// Preferences read and written here under the keys tuisong, havepass, islogin, tag, uid,
		// phoneNum, password and isFirstIn.
		preferences = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		VelnezaApplication.getInstance().addActivity(this);
		dialog2 = CustomProgressDialog.createDialog(this);
		LayoutInflater mLi = LayoutInflater.from(this);
		view2 = mLi.inflate(R.layout.loginregister, null);
		// Must run after setContentView, because it looks up the tab views in the inflated layout.
		initView2();
		initHead();
		// Created before any countdown can start, since a countdown only begins from a click on
		// the reget button.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					updateTime();
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * Sizes the tab cursor to half the screen width and 3dp high. For example, a 1080 px wide
	 * screen gives bmpW2 = 540.
	 */
	private void InitCursor() {
		tab_line = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;
		bmpW2 = screenW / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bmpW2,
				Utils.dip2px(this, 3));
		tab_line.setLayoutParams(params);

		// bmpW2 minus itself is zero, so offset2 is 0 and the matrix below does not move the
		// cursor; it starts at the left edge.
		offset2 = (bmpW2 - bmpW2) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset2, 0);
		tab_line.setImageMatrix(matrix);
	}

	private View view1, view2, view3, view4, view5;
	private ArrayList<View> views, views2 = new ArrayList<View>();
	private ImageView leftLine, rightLine;
	private int offset2 = 0;
	private int currIndex2 = 0;
	private TextView yiJie;
	private TextView suoYou;
	private RelativeLayout forgectRelativeLayout;

	/**
	 * Inflates the phonelogin layout as page 0 and zhanghaologin as page 1 and wires their
	 * buttons, then attaches them to the pager.
	 */
	private void initView2() {
		// Endpoint that receives the account-and-password login form.
		rightUrl = "https://app.repair.example/u/login/pass";
		pager = (ViewPager) findViewById(R.id.vPager);
		LayoutInflater inflater = getLayoutInflater();
		leftLine = (ImageView) findViewById(R.id.lineleft);
		rightLine = (ImageView) findViewById(R.id.lineright);
		view4 = inflater.inflate(R.layout.phonelogin, null);
		view5 = inflater.inflate(R.layout.zhanghaologin, null);
		views2 = new ArrayList<View>();
		views2.add(view4);
		views2.add(view5);
		// Listeners are bound on the inflated page views before the adapter adds them to the
		// pager.
		initView5(view5);
		initLeft(view4);
		InitCursor();
		InitTextView2();
		pager.setAdapter(new MyViewPagerAdapter(views2));
		pager.setCurrentItem(0);
		// The listener is built after InitCursor because its step width is fixed at construction
		// from offset2 and bmpW2.
		pager.setOnPageChangeListener(new YkOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(100);
			imageView.startAnimation(animation);
		}

	}

	/**
	 * Moves the tab cursor and swaps the tab colours and underlines when the page changes. With
	 * offset2 0 and bmpW2 540, `one` is 540, so going from page 0 to page 1 slides the cursor from
	 * x 0 to x 540.
	 */
	public class YkOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset2 * 2 + bmpW2;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The animation starts at the last page's position. currIndex2 is updated right after,
			// so the next swipe starts where this one ended, and setFillAfter keeps the cursor
			// there once it stops.
			Animation animation = new TranslateAnimation(one * currIndex2, one
					* arg0, 0, 0);
			currIndex2 = arg0;
			animation.setFillAfter(true);
			animation.setDuration(100);
			// Page 1 swaps the two colour resources between the labels and shows the right
			// underline; any other page shows the left one.
			if (arg0 == 1) {
				suoYou.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				yiJie.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightLine.setVisibility(View.VISIBLE);
				leftLine.setVisibility(View.INVISIBLE);
			} else {
				suoYou.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				yiJie.setTextColor(getResources().getColor(R.color.deepcleantab));
				leftLine.setVisibility(View.VISIBLE);
				rightLine.setVisibility(View.INVISIBLE);
			}
			tab_line.startAnimation(animation);// 页面滑动的时候进行动画
		}

	}

	private void InitTextView2() {
		initBack();
		yiJie = (TextView) findViewById(R.id.text1);
		suoYou = (TextView) findViewById(R.id.text2);
		yiJie.setOnClickListener(new YkOnClickListener(0));
		suoYou.setOnClickListener(new YkOnClickListener(1));
	}

	/**
	 * Switches the pager when a tab label is tapped. It applies the same colours as
	 * onPageSelected, which also runs when setCurrentItem actually changes the page.
	 */
	private class YkOnClickListener implements View.OnClickListener {
		private int index = 0; // 当前页卡编号

		public YkOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			pager.setCurrentItem(index);// 点击时动态切换
			if (index == 1) {
				suoYou.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				yiJie.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));

			} else {
				suoYou.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				yiJie.setTextColor(getResources().getColor(R.color.deepcleantab));

			}
		}
	};

	/**
	 * Serves a fixed list of pre-inflated views. Each view is its own page key, so
	 * isViewFromObject compares by identity, and pages are added and removed rather than
	 * recreated.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inserted at child index 0 of the pager and returned as the key that
			// later calls get back.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	public void initBack() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	/**
	 * Dispatches clicks by view id for back, reget, regist, loginleft, loginRight and forgect;
	 * other ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// 手机重新获取验证码
		case R.id.reget:
			// Hides the keyboard before the checks, so the toasts below are not covered by it.
			hideWin(this, phoneEditText);
			if (Utils.isNetAvaliable(this)) {
				if (Utils.isEditextEmpty(phoneEditText)) {
					Toast.makeText(this,
							getResources().getString(R.string.phonemiss),
							Toast.LENGTH_SHORT).show();
				} else {
					if (Utils.isMobileNO(phoneEditText.getText().toString()
							.trim())) {
						// Stored trimmed and appended to the SMS request URL below.
						phoneNum = phoneEditText.getText().toString().trim();
						// The callbacks only show toasts; the countdown below starts no matter
						// whether the request succeeds.
						registerTask = new RegisterTask(new CallBackNet() {
							@Override
							public void onSuccess(String result) {
								Toast.makeText(LoginsActivity.this,
										R.string.codesuccess, Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onFailed() {
								Toast.makeText(LoginsActivity.this,
										R.string.codefail, Toast.LENGTH_SHORT)
										.show();
							}

						}, this, 1);

						// 倒计时60秒，每1秒一跳
						timerCount = new Timer();
						// Task() builds a new TimerTask for each request, because a TimerTask can
						// be scheduled only once. The first tick comes after 1 s, then one every 1
						// s, so 60 ticks bring number to 0.
						number = 60;
						Task();
						timerCount.schedule(task, 1000, 1000);
						// The button stays disabled until updateTime counts down to 0.
						getButton.setClickable(false);
						registerTask
								.execute("http://app.repair.example/a/getsmscode?type=guanjia&mobile="
										+ phoneNum);
					} else {
						ToastUtil.show(getApplicationContext(), "手机号不合法！");
					}
				}

			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 注册
		case R.id.regist:
			Intent intentregist = new Intent(getApplicationContext(),
					RegisterActivity.class);
			startActivity(intentregist);
			break;
		// 左边登录
		case R.id.loginleft:
			phonecode = codeEditText.getText().toString();
			loginButton.setClickable(true);
			// Moves focus to the code field so that hideWin uses that field's window token.
			codeEditText.setFocusable(true);
			codeEditText.setFocusableInTouchMode(true);
			codeEditText.requestFocus();
			codeEditText.requestFocusFromTouch();
			hideWin(this, codeEditText);
			// 判断手机号和验证码是否为空
			if (Utils.isEditextEmpty(phoneEditText)
					|| Utils.isEditextEmpty(codeEditText)) {
				loginButton.setClickable(true);
				if (Utils.isEditextEmpty(phoneEditText)) {
					Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				}
			} else {
				// 验证手机号格式
				if (Utils.isPhoneValid(phoneEditText)) {
					// 判断网络是否畅通
					if (Utils.isNetAvaliable(this)) {
						dialog2.show();
						// 登陆回调
						callBackNet = new CallBackNet() {
							@Override
							public void onSuccess(String result) {
								// Reads the tag with getMUid and the uid with getUid from the same
								// response. Push binding runs only while "tuisong" is true, and it
								// defaults to true when the key is missing.
								SharedPreferences.Editor editor = preferences
										.edit();
								String tag = UidParser.getMUid(result);
								LogUitl.sysLog("登录成功", tag);
								if (preferences.getBoolean("tuisong", true)) {
									// 绑定tag
									if (Utils.getPhoneMess().equals("android")) {
										LogUitl.sysLog("信鸽推送注册", "");
										XGPushManager.registerPush(
												getApplicationContext(),
												UidParser.getUid(result));
										XGPushManager.setTag(
												getApplicationContext(), tag);
									}else{
										MiPushClient.setUserAccount(LoginsActivity.this, tag, null);
										MiPushClient.setAlias(LoginsActivity.this, UidParser.getUid(result), null);
									}
									
								}

								// The session keys are written with commit, which is synchronous,
								// before the activity finishes.
								editor.putString("tag", tag);
								editor.putString("uid", UidParser.getUid(result));
								editor.putString("phoneNum", phoneEditText
										.getText().toString().trim());
								editor.putBoolean("islogin", true);
								editor.commit();
								VelnezaApplication.isLogin = true;
								dialog2.dismiss();
								loginButton.setClickable(true);
								Toast.makeText(LoginsActivity.this, "登录成功",
										Toast.LENGTH_SHORT).show();
								getIntent().getBooleanExtra("gowhere", false);
								// An account not yet marked "havepass" gets a generated password.
								// The request starts before finish, and its callback writes to the
								// preferences later.
								if (!preferences.getBoolean("havepass", false)) {
									chenkPass();
								}
								boolean dingdan = getIntent().getBooleanExtra(
										"dingdan", false);
								// With the "dingdan" extra, the caller receives result code 1 with
								// an empty Intent; without it, no result is set here.
								if (dingdan) {
									LogUitl.sysLog("denglu", "22222222");
									Intent data = new Intent();
									LoginsActivity.this.setResult(1, data);
								}
								finish();
								// No enter animation (0); the closing screen plays activity_close.
								overridePendingTransition(0,
										R.anim.activity_close);

							}

							@Override
							public void onFailed() {
								dialog2.dismiss();
								loginButton.setClickable(true);
							}
						};

						new LoginPhoneManager(phoneEditText.getText()
								.toString(),
								codeEditText.getText().toString(), callBackNet,this)
								.login(this);
						// Setting number to 1 makes the next timer tick reach 0, which re-enables
						// the code button and cancels a running countdown.
						number = 1;
						SharedPreferences.Editor editor = preferences.edit();
						// isFirstIn is cleared once the request is sent, before any response
						// arrives.
						editor.putBoolean("isFirstIn", false);
						editor.commit();
					} else {
						Toast.makeText(this,
								getResources().getString(R.string.no_net),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					ToastUtil.showToast("手机号格式错误", getApplicationContext());
				}
			}
			break;
		// 右边登录
		case R.id.loginRight:
			CookieDBManager manager = CookieDBManager.getInstance(this);
			manager.clear();
			manager.deleteCookid();
			rightList = new ArrayList<NameValuePair>();
			// Uses the same getPhoneMess check as the push binding: "android_xinge" is sent in
			// that case, and "android" otherwise.
			if (Utils.getPhoneMess().equals("android")) {
				rightList.add(new BasicNameValuePair("platform",
						"android_xinge"));
			} else {
				rightList.add(new BasicNameValuePair("platform", "android"));
			}
			// The form is built from trimmed text before the empty checks, so it is filled even
			// when the checks stop the request.
			rightList.add(new BasicNameValuePair("mobile", accountEditText
					.getText().toString().trim()));
			rightList.add(new BasicNameValuePair("pass", passwordEditText
					.getText().toString().trim()));
			passwordEditText.setFocusable(true);
			passwordEditText.setFocusableInTouchMode(true);
			passwordEditText.requestFocus();
			passwordEditText.requestFocusFromTouch();
			hideWin(this, passwordEditText);
			// 判断用户名和密码
			if (Utils.isEditextEmpty(accountEditText)
					|| Utils.isEditextEmpty(passwordEditText)) {
				loginButton.setClickable(true);
				// Picks one of three messages: both fields empty, only the password empty, or only
				// the account empty.
				if (Utils.isEditextEmpty(accountEditText)
						&& Utils.isEditextEmpty(passwordEditText)) {
					Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
				} else {
					if (!Utils.isEditextEmpty(accountEditText)
							&& Utils.isEditextEmpty(passwordEditText)) {
						Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
					} else {
						if (Utils.isEditextEmpty(accountEditText)
								&& !Utils.isEditextEmpty(passwordEditText)) {
							Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			} else {
				// 判断网络是否畅通
				if (Utils.isNetAvaliable(this)) {
					dialog2.show();
					// Unlike the phone login, this also stores the password and sets "havepass" to
					// true, so chenkPass is not needed.
					callBackNetRight = new CallBackNet() {
						@Override
						public void onSuccess(String result) {
							String tag = UidParser.getMUid(result);
							LogUitl.sysLog("登录成功", tag);
							if (preferences.getBoolean("tuisong", true)) {
								// 绑定tag
								if (Utils.getPhoneMess().equals("android")) {
									XGPushManager.registerPush(
											getApplicationContext(),
											UidParser.getUid(result));
									XGPushManager.setTag(
											getApplicationContext(), tag);
								}else{
									MiPushClient.setUserAccount(LoginsActivity.this, tag, null);
									MiPushClient.setAlias(LoginsActivity.this, UidParser.getUid(result), null);
								}
							}

							SharedPreferences.Editor editor = preferences
									.edit();
							editor.putString("tag", tag);
							editor.putString("uid", UidParser.getUid(result));
							editor.putBoolean("havepass", true);
							editor.putString("phoneNum", accountEditText
									.getText().toString().trim());
							editor.putString("password", passwordEditText
									.getText().toString().trim());
							editor.putBoolean("islogin", true);
							editor.commit();
							VelnezaApplication.isLogin = true;
							dialog2.dismiss();
							loginRight.setClickable(true);
							Toast.makeText(LoginsActivity.this, "登录成功",
									Toast.LENGTH_SHORT).show();
							getIntent().getBooleanExtra("gowhere", false);
							boolean dingdan = getIntent().getBooleanExtra(
									"dingdan", false);
							if (dingdan) {
								LogUitl.sysLog("denglu", "22222222");
								Intent data = new Intent();
								LoginsActivity.this.setResult(1, data);
							}

							finish();
							overridePendingTransition(0,
									R.anim.activity_close);
						}

						@Override
						public void onFailed() {
							dialog2.dismiss();
							loginRight.setClickable(true);
						}
					};
					// Posts rightList to rightUrl; the response goes to callBackNetRight.
					new LoginRightManager(rightList, rightUrl, callBackNetRight,
							this, 11).login(this);
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.no_net),
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.forgect:
			// Adds this activity to the application's list once more before opening the
			// forgot-password screen.
			VelnezaApplication.getInstance().addActivity(this);
			Intent intent = new Intent(getApplicationContext(),
					ForgetPassActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	};

	/**
	 * Looks views up in the given page view, because the pages are inflated separately and are not
	 * yet in the activity's layout when this runs.
	 */
	public void initView5(View view) {
		accountEditText = (EditText) view.findViewById(R.id.account);
		passwordEditText = (EditText) view.findViewById(R.id.password);
		loginRight = (Button) view.findViewById(R.id.loginRight);
		loginRight.setOnClickListener(this);
		forgectRelativeLayout = (RelativeLayout) view.findViewById(R.id.forgect);
		forgectRelativeLayout.setOnClickListener(this);
	}

	public void initHead() {
		regristTextView = (TextView) findViewById(R.id.regist);
		regristTextView.setOnClickListener(this);
	}

	/**
	 * Binds the phone page's fields and both of its buttons to this activity's onClick.
	 */
	public void initLeft(View view) {
		phoneEditText = (EditText) view.findViewById(R.id.phone);
		codeEditText = (EditText) view.findViewById(R.id.code);
		getButton = (Button) view.findViewById(R.id.reget);
		loginButton = (Button) view.findViewById(R.id.loginleft);
		getButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	private void Task() {

		// Runs on the Timer's background thread and only posts what=0 to mHandler; all view
		// changes happen in updateTime.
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
	 * Counts down one second per tick. From 60, the first tick shows "(59)". At 0 it re-enables
	 * the button, cancels the timer and task, clears timerCount and resets number to 60.
	 */
	private void updateTime() {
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

	private SharedPreferences preferences;
	private String phoneNum = null;
	private String phonecode = "";

	@Override
	protected void onDestroy() {
		// Cancels a running countdown and drops pending what=0 messages, so updateTime cannot
		// touch the views after destroy.
		if (timerCount != null) {
			timerCount.cancel();
			timerCount = null;
		}
		mHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is paired: started here in onResume and ended in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 为尚未设置密码的账号设置随机密码
	public void chenkPass() {
		// Sends a password from Utils.getPass to the set-password endpoint. On success it marks
		// "havepass" and stores the same password; on failure nothing changes, and without a
		// network only a toast is shown.
		String url = "https://app.repair.example/u/setpass";
		List<NameValuePair> list = new ArrayList<>();
		final String pass = Utils.getPass();
		list.add(new BasicNameValuePair("pass", pass));
		if (Utils.isNetAvaliable(this)) {
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("havepass", true);
					editor.putString("password", pass);
					editor.commit();
				}

				@Override
				public void onFailed() {
				}
			};
			new LoginRightManager(list, url, callBackNetRight2, this, 1)
					.login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void hideWin(Activity context, EditText editText) {
		// 判断软键盘的状态：显示或隐藏
		if (context.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
