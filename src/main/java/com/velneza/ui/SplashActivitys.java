/*
 * Splash screen like SplashActivity, but a user already marked as logged in first gets a session
 * check, and the password login runs only if that check fails. onCreate registers Tencent push,
 * stores any Mi push message content, loads the "userinfo" preferences and then calls init. init
 * starts getStatus when "islogin" is true and always posts one delayed message that mHandler turns
 * into goHome or goGuide. getStatus calls the islogin endpoint: success refreshes the push
 * binding, and failure calls loginMyself, which clears cookies and logs in again with the saved
 * phone number and password. Neither network path affects which screen opens.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManagerback;
import com.velneza.netTask.RegisterTasktwo;
import com.velneza.netTask.RegisterTasktwoLogin;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;
import com.zenlaren.domain.CookieDBManager;
import com.zenlaren.domain.UpDateVersion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SplashActivitys extends Activity {

	/**
	 * Time before navigation, 4000 ms, unless myclick navigates first.
	 */
	private static final long SPLASH_DELAY_MILLIS = 4000;

	private static final String SHAREDPREFERENCES_NAME = "userinfo";

	/**
	 * Message codes for mHandler; init posts exactly one of them.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	boolean isFirstIn = false;
	
	private ImageView imageView;
	private UpDateVersion version2;
	private String version;
	private String update_url;
	private PackageInfo info;
	private RegisterTasktwo registerTask;
	private RegisterTasktwoLogin registerTasktwo;
	private ZongHeTask task;
	private List<NameValuePair> list;

	private CallBackNet callBackNet;

	private String id = "0";

	// handler类接收到消息后就会执行此方法
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dispatches the delayed message from init; any other code only reaches the
			// superclass.
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}

	};

	private CallBackNet callBackNetRight;

	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	private ImageLoader loader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.splash);
		loader=ImageLoader.getInstance();
		XGPushManager.registerPush(this);
		//小米推送
		MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");
				// Mi push content passed under "key_message" is stored in the application-wide
				// NotifyContent field; otherwise only a log line is written.
				if (message != null) {//内容离线到这里来了
					VelnezaApplication.NotifyContent=message.getContent();
					LogUitl.sysLog("数据内容", message.getContent());
				} else {//执行正常逻辑
					LogUitl.sysLog("数据内容", "内容是空");
			}
				
		// Has to be set before init, which reads every flag from these preferences.
		preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		init();
	}
	
	/**
	 * Layout click handler that navigates at once; onDestroy then drops the pending delayed
	 * message.
	 */
	public void myclick(View v){
		switch (v.getId()) {
		case R.id.button1:
			goHome();
			break;
		case R.id.button2:
			goGuide();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("SplashActivity", "message is onresume");
		getIntent();
		
	}

	@Override
	protected void onDestroy() {
		// Removes the queued navigation message so it cannot open a screen after this activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * @assistance 初始化界面
	 * 
	 */
	private boolean ishavapass=false;//是否已经登录过了
	boolean isfirstget=false;
	private void init() {
		ishavapass=preferences.getBoolean("havepass", false);		
		isfirstget=preferences.getBoolean("ismuid", true);
		// "isFirstIn" defaults to true, so with no saved value the guide screen is chosen.
		isFirstIn = preferences.getBoolean("isFirstIn", true);			
		imageView=(ImageView) findViewById(R.id.iamge);
		loader.displayImage("drawable://"+R.drawable.start_iamge, imageView);											
		// 后台登录
			if (preferences.getBoolean("islogin", false)) {
				getStatus();
			}
		// Navigation is scheduled whatever the session check returns, and the check keeps running
		// during the delay.
		if (!isFirstIn) {

			// 使用Handler发送延迟消息
			mHandler.sendEmptyMessageDelayed(GO_HOME,
					SPLASH_DELAY_MILLIS);

		} else {

			mHandler.sendEmptyMessageDelayed(GO_GUIDE,
					SPLASH_DELAY_MILLIS);

		}

	}

	/**
	 * 
	 * @assistance 如果用户登录过就跳转到项目首页，如果是第一次进入就跳转到，引导页面
	 * 
	 */
	private void goHome() {
		Intent intent = new Intent(SplashActivitys.this, IndexActivity.class);
		startActivity(intent);
		finish();
	}

	private void goGuide() {
		Intent intent = new Intent(SplashActivitys.this, GuidePageActivity.class);
		startActivity(intent);
		finish();
	}
	
	  // 检查登录状态，失效时重新后台登录
	  private void getStatus() {
			// RegisterTasktwoLogin asks the islogin endpoint whether the stored session is still
			// valid; a valid session sets "islogin" to true and refreshes the push binding with
			// the tag from getMUid and the uid from getUid.
			registerTasktwo = new RegisterTasktwoLogin(new com.velneza.netTask.CallBackNet() {
				
				@Override
				public void onSuccess(String response) {		
			LogUitl.sysLog("后台自动登录成功", response);
			SharedPreferences.Editor editor=preferences.edit();
			editor.putBoolean("islogin", true);
			editor.commit();
			String tag=UidParser.getMUid(response);
			LogUitl.sysLog("登录成功", tag);
			// "android" from Utils.getPhoneMess selects Tencent push with uid and tag; any other
			// value selects Mi push.
			if( Utils.getPhoneMess().equals("android")){
				LogUitl.sysLog("信鸽推送", UidParser.getUid(response));
				XGPushManager.registerPush(getApplicationContext(), UidParser.getUid(response));// uid
				XGPushManager.setTag(getApplicationContext(), tag);
			}else{
				LogUitl.sysLog("小米推送", UidParser.getUid(response));
				MiPushClient.setUserAccount(SplashActivitys.this,tag, null);
				MiPushClient.setAlias(SplashActivitys.this,UidParser.getUid(response), null);
				// Unlike SplashActivity, the Mi branch also subscribes the device to a topic named
				// by the tag.
				MiPushClient.subscribe(SplashActivitys.this,tag,null);
			}		
			}
				
			@Override
			public void onFailed() {
				// An invalid session falls back to a full password login.
				LogUitl.sysLog("登录失效", "");	
				loginMyself();
			}
		},this);
			// The task receives the check URL as its only argument.
			registerTasktwo.execute(new String[]{"http://app.repairhub.example/a/islogin"});
			LogUitl.sysLog("来源信息", "http://app.repairhub.example/a/islogin");
		}
	  /**
	   * Password login reached from getStatus on a failed session check; it runs only if saved
	   * credentials exist ("havepass") and "islogin" is still true when it is read here.
	   */
	  public void loginMyself(){
		  //后台登录
		  if(ishavapass){
				if (preferences.getBoolean("islogin", false)) {
					
				// "islogin" is cleared before the request, so it stays false when there is no
				// network or the login fails.
				SharedPreferences.Editor editor=preferences.edit();
				editor.putBoolean("islogin", false);
				editor.commit();
				
				// Old cookies are removed so the new session's cookies replace them.
				CookieDBManager manager=CookieDBManager.getInstance(this);
				manager.deleteCookid();
				
				String url = "https://app.repairhub.example/u/login/pass";
				List<NameValuePair> list = new ArrayList<NameValuePair>();
			    // The platform value follows the same push selection as the success callback:
			    // "android_xinge" for Tencent, "android" for Mi.
			    if( Utils.getPhoneMess().equals("android")){
			    	list.add(new BasicNameValuePair("platform","android_xinge"));
			    }else{
			    	list.add(new BasicNameValuePair("platform","android"));
			    }
			    // Phone number and password are read from preferences saved by an earlier login.
			    list.add(new BasicNameValuePair("mobile",preferences.getString("phoneNum", "www")));
				list.add(new BasicNameValuePair("pass", preferences.getString("password", "www")));
				LogUitl.sysLog("后台自动登录", url+preferences.getString("phoneNum", "www"));
				if (Utils.isNetAvaliable(this)) {
					callBackNetRight = new CallBackNet() {
						@Override
						public void onSuccess(String json) {
							LogUitl.sysLog("后台自动登录成功", json);
							SharedPreferences.Editor editor=preferences.edit();
							editor.putBoolean("islogin", true);
							editor.commit();
							// A successful login binds push to the user the same way getStatus
							// does, including the Mi topic subscription.
							String tag=UidParser.getMUid(json);
							LogUitl.sysLog("登录成功", tag);								
							if( Utils.getPhoneMess().equals("android")){
								XGPushManager.registerPush(getApplicationContext(), UidParser.getUid(json));// uid
								XGPushManager.setTag(getApplicationContext(), tag); 
							}else{
								MiPushClient.setUserAccount(SplashActivitys.this,tag, null);
								MiPushClient.setAlias(SplashActivitys.this,UidParser.getUid(json), null);
								MiPushClient.subscribe(SplashActivitys.this,tag, null);
							}							
						}

						@Override
						public void onFailed() {	
							// Failure leaves the user marked as not logged in.
							SharedPreferences.Editor editor=preferences.edit();
							editor.putBoolean("islogin", false);
							editor.commit();
						}
					};
					// Posts the fields to the login URL; the result arrives through
					// callBackNetRight.
					new LoginRightManagerback(list, url, callBackNetRight,this,11).login(this);				
				}			
				}
			}else{
				preferences.edit().putBoolean("islogin", true);
			}
	  }
}
