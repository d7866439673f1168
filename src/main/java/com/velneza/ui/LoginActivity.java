/*
 * Hosts a two-page login screen: page 0 signs in with a phone number and SMS code, page 1 with
 * account and password, and a row of tabs plus a sliding underline tracks whichever page the
 * ViewPager shows. onCreate clears the cookie store, opens the "userinfo" preferences and builds
 * the pager, cursor and listeners, and all button clicks go through onClick. Requesting a code
 * starts a one-second Timer whose task posts to mHandler, so updateTime runs the 60-second resend
 * countdown on the UI thread. A successful login writes uid, tag, phone number and the login flag
 * to the preferences, may register push with XGPushManager or MiPushClient, and finishes the
 * activity. A phone login may also call chenkPass to give the account a password.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Acts as the click listener for the back arrow, the register link, the forgot-password row, the
 * get-code button and both login buttons, and onClick tells them apart by view id.
 */
public class LoginActivity extends Activity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginregister);
		// Cookies from any earlier session are wiped before the screen is built, so the login
		// requests start without a stored session.
		CookieDBManager manager = CookieDBManager.getInstance(this);
		manager.clear();
		manager.deleteCookid();
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		VelnezaApplication.getInstance().addActivity(LoginActivity.this);
		dialog2 = CustomProgressDialog.createDialog(LoginActivity.this);
		// view2 must be set before initView2, because InitCursor looks up the cursor through it.
		view2 = getWindow().getDecorView();
		initView2();
		initHead();
		// mHandler is created after the views; it is only used once the code button starts the
		// Timer, which can only happen after onCreate returns.
		mHandler = new Handler() {
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					// what 0 is the only message, and the countdown task posts it once a second.
					case 0:
						updateTime();
						break;
				}
				super.handleMessage(msg);
			}
		};

	}

	private int offset = 0;
	private ImageView imageView;
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 游标宽度
	private RegisterTask registerTask;
	ImageButton goback;
	CustomViewPager viewPager;

	/**
	 * 初始化ViewPager游标
	 */
	private void InitCursor()
	{
		tab_line = (ImageView) view2.findViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();// 获取分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// The underline is as wide as one of the two tabs, so on a 1080-pixel-wide screen bmpW2 is
		// 540, with a height of 3dp.
		bmpW2 = screenW / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bmpW2, Utils.dip2px(this, 3));
		tab_line.setLayoutParams(params);
		// Since the line is exactly as wide as a tab, offset2 works out to 0 and the matrix leaves
		// the image unshifted.
		offset2 = (bmpW2 - bmpW2) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset2, 0);
		tab_line.setImageMatrix(matrix);// 通过Matrix来控制滑动
	}

	/**
	 * 监听Header页卡切换
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener
	{
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;

			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(100);
			imageView.startAnimation(animation);
		}
	}

	/**
	 * Serves a fixed list of pre-inflated pages; each page view is also its own key object, which
	 * is what lets isViewFromObject compare by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter
	{
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews)
		{
			this.mListViews = mListViews;
		}

		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(mListViews.get(position));
		}

		/**
		 * 初始化position位置的界面
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(mListViews.get(position), 0);
			// The returned view is the key that ViewPager later hands back to destroyItem and
			// isViewFromObject.
			return mListViews.get(position);
		}

		/**
		 * 获取界面数
		 */
		@Override
		public int getCount()
		{
			return mListViews.size();
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return (arg0 == arg1);
		}
	}

	private ListView lv;
	private GridView mygridview;

	private View view1, view2, view3;
	private ViewPager pager;// viewpager
	private List<String> list;
	private ArrayList<View> views;
	private EditText codeEditText, phoneEditText, accountEditText, passwordEditText;
	private SharedPreferences preferences;

	private ImageView back;

	private RelativeLayout forgectRelativeLayout;
	TextView title, regristTextView;
	private Button loginRight, getButton, loginButton;
	private CallBackNet callBackNet, callBackNetRight;

	private Timer timerCount; // 验证码倒计时计时器
	private TimerTask task; // TimerTask
	private View view4, view5;
	private ArrayList<View> views2 = new ArrayList<View>();
	private int offset2 = 0;
	private int currIndex2 = 0;
	private int bmpW2;
	private TextView yiJie, suoYou;
	private ImageView tab_line;
	private List<NameValuePair> rightList;
	private String rightUrl;

	/**
	 * 初始化View2
	 */
	private void initView2()
	{
		// Endpoint for the account-and-password login sent from onClick.
		rightUrl = "https://app.service.example/u/login/pass";
		pager = (ViewPager) findViewById(R.id.vPager);
		LayoutInflater inflater = getLayoutInflater();
		leftLine = (ImageView) findViewById(R.id.lineleft);
		rightLine = (ImageView) findViewById(R.id.lineright);
		// Page 0 is the phone-and-code form and page 1 is the account-and-password form; the order
		// of views2 fixes those indexes for the tab listeners.
		view4 = inflater.inflate(R.layout.phonelogin, null);
		view5 = inflater.inflate(R.layout.zhanghaologin, null);
		views2 = new ArrayList<View>();
		views2.add(view4);
		views2.add(view5);
		// Both forms get their buttons wired to onClick before the adapter is set.
		initView5(view5); // 账户登录
		initLeft(view4);
		// InitCursor must run before the YkOnPageChangeListener below is built, because that
		// listener reads bmpW2 only once, in its field initialiser.
		InitCursor();
		InitTextView2();

		pager.setAdapter(new MyViewPagerAdapter(views2));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new YkOnPageChangeListener());
	}

	private void InitTextView2()
	{
		initBack();
		yiJie = (TextView) findViewById(R.id.text1);
		suoYou = (TextView) findViewById(R.id.text2);
		yiJie.setOnClickListener(new YkOnClickListener(0));
		suoYou.setOnClickListener(new YkOnClickListener(1));

	}

	public void initBack()
	{
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	public class YkOnPageChangeListener implements OnPageChangeListener
	{
		/**
		 * one is computed when the listener is created; with offset2 at 0 it equals bmpW2, so on a
		 * 1080-pixel screen selecting page 1 slides tab_line from 0 to 540, and selecting page 0
		 * slides it back to 0.
		 */
		int one = offset2 * 2 + bmpW2;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
			// The animation starts from the previous page's slot, so currIndex2 may only be
			// updated after the animation is built.
			Animation animation = new TranslateAnimation(one * currIndex2, one * arg0, 0, 0);
			currIndex2 = arg0;

			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(100);
			// The selected tab's label takes deepcleantab and the other takes deepcleantabpress,
			// and only the matching leftLine or rightLine stays visible.
			if (arg0 == 1)
			{
				suoYou.setTextColor(LoginActivity.this.getResources().getColor(R.color.deepcleantab));
				yiJie.setTextColor(LoginActivity.this.getResources().getColor(R.color.deepcleantabpress));
				rightLine.setVisibility(View.VISIBLE);
				leftLine.setVisibility(View.INVISIBLE);
			}
			else
			{
				suoYou.setTextColor(LoginActivity.this.getResources().getColor(R.color.deepcleantabpress));
				yiJie.setTextColor(LoginActivity.this.getResources().getColor(R.color.deepcleantab));
				leftLine.setVisibility(View.VISIBLE);
				rightLine.setVisibility(View.INVISIBLE);
			}
			tab_line.startAnimation(animation);
		}
	}

	/**
	 * Tab labels use index 0 or 1 to move the pager; the colours are set here too, matching what
	 * onPageSelected picks for the same index, so they are also applied when the tapped page is
	 * already current.
	 */
	private class YkOnClickListener implements OnClickListener
	{
		private int index = 0;

		public YkOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			pager.setCurrentItem(index);
			if (index == 1)
			{
				suoYou.setTextColor(LoginActivity.this.getResources().getColor(R.color.deepcleantab));
				yiJie.setTextColor(LoginActivity.this.getResources().getColor(R.color.deepcleantabpress));
			}
			else
			{
				suoYou.setTextColor(LoginActivity.this.getResources().getColor(R.color.deepcleantabpress));
				yiJie.setTextColor(LoginActivity.this.getResources().getColor(R.color.deepcleantab));
			}

		}
	};

	private ImageView leftLine, rightLine;

	public void onClick(View v)
	{
		Intent intent;
		Intent intentregist;
		switch (v.getId())
		{
			case R.id.regist:
				intentregist = new Intent(getApplicationContext(), RegisterActivity.class);
				startActivity(intentregist);
				break;
			case R.id.back:
				finish();
				break;
			case R.id.forgect:
				VelnezaApplication.getInstance().addActivity(LoginActivity.this);
				intent = new Intent(getApplicationContext(), ForgetPassActivity.class);
				startActivity(intent);
				break;
			case R.id.reget:
				hideWin(LoginActivity.this, phoneEditText);
				// Checks run in order: network, then a non-empty phone field, then the
				// mobile-number format; each failure ends with a toast and sends no request.
				if (Utils.isNetAvaliable(this))
				{
					if (!Utils.isEditextEmpty(phoneEditText))
					{
						if (Utils.isMobileNO(phoneEditText.getText().toString().trim()))
						{
							phoneNum = phoneEditText.getText().toString().trim();
							registerTask = new RegisterTask(new CallBackNet() {
								@Override
								public void onSuccess(String result)
								{
									Toast.makeText(LoginActivity.this, R.string.codesuccess, Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFailed()
								{
									Toast.makeText(LoginActivity.this, R.string.codefail, Toast.LENGTH_SHORT).show();
								}
							}, LoginActivity.this, 1);
							// The countdown starts before the request and does not depend on its
							// result: number resets to 60, the first tick comes after one second,
							// and the button stays locked until updateTime reaches 0 sixty ticks
							// later.
							timerCount = new Timer();
							number = 60;
							Task();
							timerCount.schedule(task, 1000, 1000);
							getButton.setClickable(false);
							// The trimmed number is appended to the code request; the callback
							// above only shows a toast for success or failure.
							registerTask.execute("http://app.service.example/a/getsmscode?type=guanjia&mobile=" + phoneNum);
						}
						else
						{
							ToastUtil.show(getApplicationContext(), "手机号不合法！");
						}
					}
					else
					{
						Toast.makeText(this, getResources().getString(R.string.phonemiss), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.loginleft:
				phonecode = codeEditText.getText().toString();
				loginButton.setClickable(true);
				codeEditText.setFocusable(true);
				codeEditText.setFocusableInTouchMode(true);
				codeEditText.requestFocus();
				codeEditText.requestFocusFromTouch();
				// Focus moves to the code field and the keyboard is hidden before any check, so
				// the keyboard closes whether or not the login goes ahead.
				hideWin(this, codeEditText);

				// Checks run in order: both fields filled, then the phone checked by
				// Utils.isPhoneValid, then the network.
				if (!Utils.isEditextEmpty(phoneEditText) && !Utils.isEditextEmpty(codeEditText))
				{
					if (Utils.isPhoneValid(phoneEditText))
					{
						if (Utils.isNetAvaliable(this))
						{
							// The progress dialog stays up until one of the two callbacks
							// dismisses it.
							dialog2.show();
							callBackNet = new CallBackNet() {
								@Override
								public void onSuccess(String result)
								{
									SharedPreferences.Editor editor = preferences.edit();
									String tag = UidParser.getMUid(result);
									LogUitl.sysLog("登录成功", tag);
									// Push registration happens only when the tuisong preference
									// is true, which is also the default when it was never
									// written; Utils.getPhoneMess() equal to "android" picks
									// XGPushManager, and any other value picks MiPushClient, each
									// keyed by the tag and uid parsed from the reply.
									if (preferences.getBoolean("tuisong", true))
									{
										if(Utils.getPhoneMess().equals("android")){
											XGPushManager.registerPush(getApplicationContext(), UidParser.getUid(result));
											XGPushManager.setTag(getApplicationContext(), tag);
											
											LogUitl.sysLog("信鸽推送注册","");
										}else{
											MiPushClient.setUserAccount(LoginActivity.this, tag, null);
											MiPushClient.setAlias(LoginActivity.this, UidParser.getUid(result), null);
		
										}
										
									}
									editor.putString("tag", tag);
									editor.putString("uid", UidParser.getUid(result));
									editor.putString("phoneNum", phoneEditText.getText().toString().trim());
									editor.putBoolean("islogin", true);
									// commit writes synchronously, so the login state is stored
									// before the activity finishes.
									editor.commit();
									VelnezaApplication.isLogin = true;
									dialog2.dismiss();
									loginButton.setClickable(true);
									Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
									getIntent().getBooleanExtra("gowhere", false);
									// An account that has no password yet, according to havepass,
									// gets one set through chenkPass right after a code login.
									if (!preferences.getBoolean("havepass", false))
									{
										chenkPass();
									}
									// Callers that start this screen with the dingdan extra set to
									// true get result code 1 when it finishes.
									if (getIntent().getBooleanExtra("dingdan", false))
									{
										LogUitl.sysLog("denglu", "22222222");
										Intent intent = new Intent();
										LoginActivity.this.setResult(1, intent);
									}
									finish();
									overridePendingTransition(0, R.anim.activity_close);
								}

								@Override
								public void onFailed()
								{
									dialog2.dismiss();
									loginButton.setClickable(true);
								}
							};
							new LoginPhoneManager(phoneEditText.getText().toString(), codeEditText.getText().toString(), callBackNet, this)
									.login(LoginActivity.this);
							// Setting number to 1 ends a running countdown on its next tick,
							// because updateTime brings it to 0, unlocks the code button and
							// cancels the Timer. isFirstIn is cleared as soon as the request is
							// sent, before any reply.
							number = 1;
							SharedPreferences.Editor editor = preferences.edit();
							editor.putBoolean("isFirstIn", false);
							editor.commit();
						}
						else
						{
							Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						ToastUtil.showToast("手机号格式错误", getApplicationContext());
					}

				}
				else
				{
					loginButton.setClickable(true);
					// This branch runs when either field is empty, and the phone prompt is the one
					// shown when both are.
					if (Utils.isEditextEmpty(phoneEditText))
					{
						Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
					}
				}

				break;
			case R.id.loginRight:
				// The cookie store is cleared again before each password login, as in onCreate.
				CookieDBManager manager = CookieDBManager.getInstance(this);
				manager.clear();
				manager.deleteCookid();
				rightList=new ArrayList<NameValuePair>();
				
				// The platform field uses the same Utils.getPhoneMess() test as push registration:
				// "android_xinge" when it returns "android", otherwise "android".
				if(Utils.getPhoneMess().equals("android")){
					rightList.add(new BasicNameValuePair("platform", "android_xinge"));
				}else{
					rightList.add(new BasicNameValuePair("platform", "android"));
				}
				// Both values are trimmed and read before the empty-field checks below, so a click
				// with an empty field still builds the list but sends nothing.
				rightList.add(new BasicNameValuePair("mobile", accountEditText.getText().toString().trim()));
				rightList.add(new BasicNameValuePair("pass", passwordEditText.getText().toString().trim()));
				passwordEditText.setFocusable(true);
				passwordEditText.setFocusableInTouchMode(true);
				passwordEditText.requestFocus();
				passwordEditText.requestFocusFromTouch();
				hideWin(this, passwordEditText);
				if (!Utils.isEditextEmpty(accountEditText) && !Utils.isEditextEmpty(passwordEditText))
				{
					if (Utils.isNetAvaliable(this))
					{
						dialog2.show();
						callBackNetRight = new CallBackNet() {
							@Override
							public void onSuccess(String result)
							{
								String tag = UidParser.getMUid(result);
								LogUitl.sysLog("登录成功", tag);
								if (preferences.getBoolean("tuisong", true))
								{
									if(Utils.getPhoneMess().equals("android")){
										XGPushManager.registerPush(getApplicationContext(), UidParser.getUid(result));
										XGPushManager.setTag(getApplicationContext(), tag);
									}else{
										MiPushClient.setUserAccount(LoginActivity.this, tag, null);
										MiPushClient.setAlias(LoginActivity.this, UidParser.getUid(result), null);
									}									
								}
								// Unlike the code login, this path sets havepass directly and
								// stores the typed password, so chenkPass is not called here.
								SharedPreferences.Editor editor = preferences.edit();
								editor.putString("tag", tag);
								editor.putString("uid", UidParser.getUid(result));
								editor.putBoolean("havepass", true);
								editor.putString("phoneNum", accountEditText.getText().toString().trim());
								editor.putString("password", passwordEditText.getText().toString().trim());
								editor.putBoolean("islogin", true);
								editor.commit();
								VelnezaApplication.isLogin = true;
								dialog2.dismiss();
								loginRight.setClickable(true);
								Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
								getIntent().getBooleanExtra("gowhere", false);
								if (getIntent().getBooleanExtra("dingdan", false))
								{
									LogUitl.sysLog("denglu", "22222222");
									Intent intent = new Intent();
									LoginActivity.this.setResult(1, intent);
								}
								finish();
								overridePendingTransition(0, R.anim.activity_close);
							}

							@Override
							public void onFailed()
							{
								dialog2.dismiss();
								loginRight.setClickable(true);
							}
						};
						// rightList is posted to rightUrl; the integer argument differs from the 1
						// used in chenkPass and is passed on as given.
						new LoginRightManager(rightList, rightUrl, callBackNetRight, this,11).login(LoginActivity.this);
					}
					else
					{
						Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					loginButton.setClickable(true);
					// The three branches cover every way at least one field can be empty: both,
					// only the password, or only the account.
					if (Utils.isEditextEmpty(accountEditText) && Utils.isEditextEmpty(passwordEditText))
					{
						Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
					}
					else
					{
						if (!Utils.isEditextEmpty(accountEditText) && Utils.isEditextEmpty(passwordEditText))
						{
							Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
						}
						else
						{
							if (Utils.isEditextEmpty(accountEditText) && !Utils.isEditextEmpty(passwordEditText))
							{
								Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}

				break;
			default:
				break;
		}
	}

	public void initView5(View view)
	{

		// Fields are looked up inside the inflated page rather than the activity, because the page
		// is not yet attached to the pager when this runs.
		accountEditText = (EditText) view.findViewById(R.id.account);
		passwordEditText = (EditText) view.findViewById(R.id.password);
		loginRight = (Button) view.findViewById(R.id.loginRight);
		loginRight.setOnClickListener(this);
		forgectRelativeLayout = (RelativeLayout) view.findViewById(R.id.forgect);
		forgectRelativeLayout.setOnClickListener(this);

	}

	/**
	 * 初始化头部
	 */
	public void initHead()
	{
		regristTextView = (TextView) findViewById(R.id.regist);
		regristTextView.setOnClickListener(this);

	}

	public void initLeft(View view)
	{
		// As in initView5, lookups go through the inflated page view, since it is not attached to
		// the window yet.
		phoneEditText = (EditText) view.findViewById(R.id.phone);
		codeEditText = (EditText) view.findViewById(R.id.code);
		getButton = (Button) view.findViewById(R.id.reget);
		loginButton = (Button) view.findViewById(R.id.loginleft);

		getButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

	}

	/**
	 * Seconds left on the resend countdown; it is 60 when idle, and updateTime lowers it by one on
	 * each tick.
	 */
	private int number = 60; // 倒计时秒数
	private String phoneNum = null; // 手机号
	private String phonecode = ""; // 验证码

	/**
	 * 倒计时task
	 */
	private void Task()
	{
		// The TimerTask runs on the Timer's own thread, so it only posts message 0 and leaves the
		// button updates to mHandler on the UI thread.
		task = new TimerTask() {
			@Override
			public void run()
			{
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);

			}
		};
	}

	/**
	 * 更新重发验证码倒计时
	 */
	private void updateTime()
	{
		// Starting from 60, the label shows 59 down to 1; the tick that reaches 0 restores the
		// plain label, unlocks the button, cancels both the timer and the task, and sets number
		// back to 60 for the next request.
		number--;
		if (number == 0)
		{
			getButton.setClickable(true);
			getButton.setText("重发验证码");
			timerCount.cancel();
			task.cancel();
			// timerCount is nulled so that onDestroy finds no running timer to cancel.
			timerCount = null;
			number = 60;
		}
		else
		{
			getButton.setClickable(false);
			getButton.setText("重发验证码" + "(" + number + ")");
		}
	}

	/**
	 * 用于倒计时，因为不能在子线程操作view,所以用Handler或者Runs
	 */
	private Handler mHandler;
	private CustomProgressDialog dialog2 = null;

	@Override
	protected void onDestroy()
	{
		// Stopping the Timer and dropping any queued message 0 keeps updateTime from touching the
		// button after the activity is gone.
		if (timerCount != null)
		{
			timerCount.cancel();
			timerCount = null;
		}
		mHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// MobclickAgent needs matching onResume and onPause calls for each visit to this screen to
		// track its session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private CallBackNet callBackNetRight2;

	public void chenkPass()
	{
		// Sends the password from Utils.getPass() to the set-password endpoint, and only on
		// success are havepass and that password saved. After a failure havepass stays false, so
		// the next code login tries again; without a network it shows the no-net toast and sends
		// nothing.
		String url = "https://app.service.example/u/setpass";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		final String pass = Utils.getPass();
		list.add(new BasicNameValuePair("pass", pass));
		if (Utils.isNetAvaliable(this))
		{

			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result)
				{
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("havepass", true);
					editor.putString("password", pass);
					editor.commit();
				}

				@Override
				public void onFailed()
				{
				}
			};
			new LoginRightManager(list, url, callBackNetRight2, this,1).login(LoginActivity.this);
		}
		else
		{
			Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 隐藏键盘
	 */
	public void hideWin(Activity context, EditText editText)
	{

		// The keyboard is hidden through the edit text's window token unless the window's
		// softInputMode is exactly SOFT_INPUT_STATE_VISIBLE.
		int i = context.getWindow().getAttributes().softInputMode;

		if (i != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
		{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}

	}
}
