/*
 * Builds a settings screen whose toggles save booleans in the "userinfo" preferences, and whose
 * rows clear caches, check for an app update, open other screens or log the user out. onCreate
 * reads the login state, push flag, tag and uid from preferences, then needs initAllViews to run
 * before initListener and initSwitch, which use the views and switchPreferences it assigns. The
 * push switch stores "tuisong" and calls closeTuisong, which registers or unregisters with one of
 * two push clients chosen by Utils.getPhoneMess(). Cache clearing runs mRunnable on a worker
 * thread and reports back through mHandler, which closes the progress dialog on the main thread.
 * The update row posts t, p and v through ZongHeTask and, when an update exists, offers to start
 * UpdateService with the download URL.
 */
package com.velneza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velneza.R;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.UidParser;
import com.velneza.parser.UpVersionParser;
import com.velneza.service.UpdateService;
import com.velneza.utils.CacheTools;
import com.velneza.utils.DataCleanManager;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;
import com.zenlaren.domain.CookieDBManager;
import com.zenlaren.domain.UpDateVersion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetActivity extends Activity implements OnClickListener,OnCheckedChangeListener{
	private ImageButton backButton;
	private ToggleButton switchButton,tButton1,tButton2,tButton3,tButton4,tButton5;
	private Runnable mRunnable;
	private Handler mHandler;
	private Button login_out;
	private ProgressDialog mDialog;
	private Button back;
	private TextView title;
	private RelativeLayout rLayout1,rLayout2,rLayout3,rLayout4,rLayout5,rLayout7,rLayout8,rLayout9,rLayout10;
	private TextView tView1,tView2,tView3,tView4,tView5,tView6,tView7;
	private PackageInfo info;
	private String version;
	private List<NameValuePair> list;
	private ZongHeTask task;
	private SharedPreferences switchPreferences;
	private SharedPreferences preferences;
	private String tag;
	private Editor editor;
	private String uid;
	/**
	 * isLogin, tag and uid are read once in onCreate and never refreshed here, so closeTuisong
	 * acts on the values from when the screen was created.
	 */
	private boolean isLogin,istui = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set);
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // A missing "tuisong" key reads as true, so the push switch starts on for a user who never
        // changed it.
        istui = preferences.getBoolean("tuisong", true);
        tag = preferences.getString("tag", "");
        uid = preferences.getString("uid", "") ;
        isLogin = preferences.getBoolean("islogin", false);
        // This one editor is shared by every toggle handler, and each handler commits right after
        // its put, so every change is written synchronously.
        editor = preferences.edit();	
		initAllViews();
		initListener();
		// Listeners are already attached, so if a stored state differs from the layout's initial
		// state, setChecked fires onCheckedChanged, which writes the same value back.
		initSwitch(tButton1, "switch1");
		initSwitch(tButton2, "switch2");
		initSwitch(tButton3, "switch3");
		initSwitch(tButton4, "switch4");
		initSwitch(tButton5, "switch5");
		backButton = (ImageButton) findViewById(R.id.backbutton);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetActivity.this.finish();
			}
		});
		// The push listener is already registered, so if istui differs from the layout state this
		// fires it, storing "tuisong" again and calling closeTuisong with the stored value.
		switchButton.setChecked(istui);
	}
	@Override
	protected void onResume() {
		super.onResume();
		 // MobclickAgent expects onResume and onPause to be paired for each visible period of the
		 // screen.
		 MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initListener(){
		back.setOnClickListener(this);
		rLayout7.setOnClickListener(this);
		rLayout8.setOnClickListener(this);
		rLayout9.setOnClickListener(this);
		rLayout10.setOnClickListener(this);
		tButton1.setOnCheckedChangeListener(this);
		tButton2.setOnCheckedChangeListener(this);
		tButton3.setOnCheckedChangeListener(this);
		tButton4.setOnCheckedChangeListener(this);
		tButton5.setOnCheckedChangeListener(this);
		login_out.setOnClickListener(this);
	}
	private void initAllViews(){
		switchButton = (ToggleButton) findViewById(R.id.switchbutton);
		switchButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				editor.putBoolean("tuisong", isChecked);
				editor.commit();
				LogUitl.sysLog("推送开关", isChecked+"");
				closeTuisong(isChecked);
			}
		});
		// If the package lookup fails, version stays null and the update request later sends that
		// null as "v".
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		// Started on a new thread from onClick; it only clears caches and files, then signals
		// completion with arg1 = 1 instead of touching views itself.
		mRunnable = new Runnable(){
			@Override
			public void run() {
				CacheTools.clearAppCache(getApplicationContext());
//				清理再次加载产生的缓存		
				DataCleanManager.cleanFiles(getApplicationContext());
				ImageLoader.getInstance().clearDiskCache();
				Message message = new Message();
				message.arg1 = 1;
				mHandler.sendMessage(message);
			}
		};
		
		// Created on the main thread, so handleMessage runs where the dialog and Toast may be
		// used; any arg1 other than 1 is ignored.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.arg1){
					case 1:
						mDialog.cancel();	
						mDialog.dismiss();
						Toast.makeText(SetActivity.this, "清除缓存成功！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("正在清除缓存...");
		login_out=(Button) findViewById(R.id.login_out);
		back = (Button) findViewById(R.id.smail_logo_img);
		title = (TextView) findViewById(R.id.title_name);
		rLayout1 = (RelativeLayout) findViewById(R.id.notify1);
		rLayout2 = (RelativeLayout) findViewById(R.id.notify2);
		rLayout3 = (RelativeLayout) findViewById(R.id.notify3);
		rLayout4 = (RelativeLayout) findViewById(R.id.notify4);
		rLayout5 = (RelativeLayout) findViewById(R.id.notify5);
		rLayout7 = (RelativeLayout) findViewById(R.id.notify7);
		rLayout8 = (RelativeLayout) findViewById(R.id.notify8);
		rLayout9 = (RelativeLayout) findViewById(R.id.notify9);
		rLayout10 = (RelativeLayout) findViewById(R.id.notify10);
		// Rows reuse the same child ids (name, tglbtn1), so each lookup is scoped to its row to
		// get that row's instance; rows 1 and 7 get no label here.
		tView1 = (TextView) rLayout2.findViewById(R.id.name);
		tView2 = (TextView) rLayout3.findViewById(R.id.name);
		tView3 = (TextView) rLayout4.findViewById(R.id.name);
		tView4 = (TextView) rLayout5.findViewById(R.id.name);
		tView5 = (TextView) rLayout8.findViewById(R.id.name);
		tView6 = (TextView) rLayout9.findViewById(R.id.name);
		tView7 = (TextView) rLayout10.findViewById(R.id.name);
		tButton1 = (ToggleButton) rLayout1.findViewById(R.id.tglbtn1);
		tButton2 = (ToggleButton) rLayout2.findViewById(R.id.tglbtn1);
		tButton3 = (ToggleButton) rLayout3.findViewById(R.id.tglbtn1);
		tButton4 = (ToggleButton) rLayout4.findViewById(R.id.tglbtn1);
		tButton5 = (ToggleButton) rLayout5.findViewById(R.id.tglbtn1);
		// Same "userinfo" file as preferences; initSwitch reads the toggle states from it.
		switchPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		back.setVisibility(View.VISIBLE);
		title.setText("设置");
		tView1.setText("清洁保养提醒");
		tView2.setText("接收消息推送");
		tView3.setText("声音");
		tView4.setText("震动");
		tView5.setText("意见投诉");
		tView6.setText("升级检查");
		tView7.setText("交易纠纷管理办法");
		LogUitl.sysLog("sss", "881022");
		// A missing "islogin" key counts as logged out, hiding the logout button.
		if(!preferences.getBoolean("islogin", false)){
			login_out.setVisibility(View.GONE);
		}else{
			login_out.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.smail_logo_img:
				this.finish();
				break;
			case R.id.notify7:
				// The dialog is shown before the thread starts and is closed only by mHandler when
				// arg1 1 arrives.
				mDialog.show();
				new Thread(mRunnable).start();
				break;
			case R.id.notify9:
				UpdateManager.checkUpdate(this);
				// With a network, the form posts t=yh, p=android and v=current versionName;
				// without one, only a toast is shown.
				if(Utils.isNetAvaliable(this)){
					list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("t", "yh"));
					list.add(new BasicNameValuePair("p", "android"));
					list.add(new BasicNameValuePair("v", version));
					task = new ZongHeTask(new CallBackNet(){
						@Override
						public void onSuccess(String result) {
							// A null parse result shows nothing; update "no" shows the no-update
							// toast, and any other value stores the URL and asks the user.
							version2 = UpVersionParser.getVersionInfo(result);
							if(version2!=null){
								if(version2.getUpdate().equals("no")){
									Toast.makeText(SetActivity.this, getResources().getString(R.string.no_update), Toast.LENGTH_SHORT).show();
								}else{
									// Kept in a field so the dialog's click listener can read it
									// later when the user confirms.
									update_url = version2.getUrlString();
									Builder alert = new AlertDialog.Builder(SetActivity.this);
									alert.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用.").setPositiveButton("更新",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent updateIntent = new Intent(
															SetActivity.this,
															UpdateService.class);
													updateIntent
															.putExtra(
																	"app_name",
																	getResources()
																			.getString(
																					R.string.app_name));
													updateIntent.putExtra(
															"down_url",
															update_url);
													// UpdateService gets the app name and download URL
													// as intent extras.
													startService(updateIntent);
												}
											}).setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
									alert.create().show();
								}
							}
						}
						@Override
						public void onFailed() {
							Toast.makeText(SetActivity.this, getResources().getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
						}
					}, SetActivity.this, list);
					task.execute("https://app.repairhub.example/app/check");
				}else{
					Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.notify8:
				startActivity(new Intent(this, SuggestActivity.class));
				break;
			case R.id.notify10:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			case R.id.login_out:
				// Logout deletes stored cookies, removes the push alias for the stored uid, clears
				// islogin and havepass, sets two static flags on VelnezaApplication and closes the
				// screen; uid and tag stay in preferences.
				CookieDBManager manager = CookieDBManager.getInstance(this);
				manager.deleteCookid();
				MiPushClient.unsetAlias(this, preferences.getString("uid", ""), null);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("islogin",false);
				editor.putBoolean("havepass",false);
				editor.commit();
				Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
				VelnezaApplication.isLogin=false;
				VelnezaApplication.IS_NEED_REGET=true;
				finish();
				break;
			default:break;
		}
	}
	/**
	 * Written by the update callback in onClick and read by the dialog listener.
	 */
	private UpDateVersion version2;
	private String update_url;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// All five toggles share id tglbtn1, so the row is found through the parent's id; each
		// toggle's direct parent must be a RelativeLayout. Example: turning off the toggle in
		// notify3 stores switch3=false.
		switch(((RelativeLayout)buttonView.getParent()).getId()){
		case R.id.notify1:
			if(isChecked){
				editor.putBoolean("switch1", true);
			}else{
				editor.putBoolean("switch1", false);
			}
			editor.commit();
			break;
		case R.id.notify2:
			if(isChecked){
				editor.putBoolean("switch2", true);
			}else{
				editor.putBoolean("switch2", false);
			}
			editor.commit();
			break;
		case R.id.notify3:
			LogUitl.sysLog("点击了按钮", isChecked+"");
			editor.putBoolean("switch3", isChecked);
			editor.commit();
			break;
		case R.id.notify4:
			if(isChecked){
				editor.putBoolean("switch4", true);
			}else{
				editor.putBoolean("switch4", false);
			}
			editor.commit();
			break;
		case R.id.notify5:
			if(isChecked){
				editor.putBoolean("switch5", true);
			}else{
				editor.putBoolean("switch5", false);
			}
			editor.commit();
			break;
		default:break;
		}
	}
	/**
	 * A missing key defaults to true, so a toggle whose switchN was never saved starts checked.
	 */
	public void initSwitch(ToggleButton tButton,String toggle){
		if(switchPreferences.getBoolean(toggle, true)==false){
			tButton.setChecked(false);
		}else{
			tButton.setChecked(true);
		}
	}

	/**
	 * Does nothing unless logged in when the screen was created. When getPhoneMess() returns
	 * "android", XGPushManager registers with uid and sets tag, or unregisters; otherwise
	 * MiPushClient sets or unsets tag as user account and uid as alias.
	 */
	public void closeTuisong(boolean check){
		if(isLogin){
			if(check==false){
				if(Utils.getPhoneMess().equals("android")){
					LogUitl.sysLog("关闭推送", "信鸽"+tag+uid);	
					XGPushManager.unregisterPush(this.getApplicationContext());
				}else{
					LogUitl.sysLog("关闭推送", tag+uid);	
					MiPushClient.unsetUserAccount(this.getApplicationContext(), tag, null);
					MiPushClient.unsetAlias(getApplicationContext(), uid, null);
				}
			}else{
				if(Utils.getPhoneMess().equals("android")){
					LogUitl.sysLog("打开推送", "信鸽"+tag+uid);
					XGPushManager.registerPush(this.getApplicationContext(), uid);
					XGPushManager.setTag(this.getApplicationContext(), tag);
				}else{
					LogUitl.sysLog("打开推送", tag+uid);
					MiPushClient.setUserAccount(this.getApplicationContext(), tag, null);
					MiPushClient.setAlias(getApplicationContext(), uid, null);
				}
			}
		}
	}
}
