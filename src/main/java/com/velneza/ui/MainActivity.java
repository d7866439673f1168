/*
 * Builds the app's three-tab home screen and, once per process, asks the server whether a newer
 * build exists. onCreate reads the installed version name and runs checkUp while
 * VelnezaApplication.isFirstOpen is set. It then creates tabs 0 to 2 through setIndicator, which
 * stores each tab's icon and label in list and text at the tab's index. onTabChanged uses those
 * parallel lists to swap pressed and unpressed drawables and text colours. The "dianqiming"
 * preferences carry an appliance name and the "isqingxi" flag. On each resume, onResume copies
 * them into fields exposed by returnDetail and returnFlag, then wipes the preferences.
 */
package com.velneza.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.fragment.BXActivity;
import com.velneza.fragment.DianQiActivity;
import com.velneza.fragment.ShouHouActivity;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.UpVersionParser;
import com.velneza.service.UpdateService;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomDialog;
import com.zenlaren.domain.UpDateVersion;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends TabActivity implements OnClickListener,
		OnTabChangeListener {
	private TabHost mTabHost;
	private TabWidget mTabWidget;
	/**
	 * Tab icon views in tab order: index i belongs to the tab whose id is String.valueOf(i), which
	 * onTabChanged relies on.
	 */
	private ArrayList<View> list = new ArrayList();
	/**
	 * Tab label views, indexed the same way as list.
	 */
	private ArrayList<View> text = new ArrayList();
	/**
	 * Appliance name copied from the "value" preference by isFromDetail; null until then and again
	 * after setDetail.
	 */
	private String dianQiName = null;
	/**
	 * Becomes true when a resume finds "isqingxi" stored as true. A later resume with it false
	 * does not reset it; only setFlag clears it.
	 */
	private boolean flag = false; 
	/**
	 * Assigned by setupView in onCreate; onResume dereferences it, which works because onCreate
	 * always runs first.
	 */
	private SharedPreferences dianQi = null;
	
	private String update_url;
	private String version;
	private ZongHeTask task;
	private List<NameValuePair> list_params;
	private UpDateVersion version2;
	private CustomDialog.Builder ibuilder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// Logs the push registration id obtained for this application context.
		Log.e("账户id", MiPushClient.getRegId(getApplicationContext()));

		// getPackageInfo throws NameNotFoundException, so the version read and the update check
		// share this guard.
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			// isFirstOpen lives on the application class, so recreating this activity does not
			// repeat the check. It is cleared once the request has been started, not when it
			// completes.
			if (VelnezaApplication.isFirstOpen) {
				checkUp();
				VelnezaApplication.isFirstOpen = false;
			}
			Log.e("MainActivity", "info is" + info.versionCode
									  + "--"
									  + info.versionName
									  + "--"
									  + this.getPackageName());
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// setupView must run before onResume uses dianQi. The tab host and widget lookups must
		// precede initView, because setIndicator inflates with mTabHost's context.
		setupView();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		mTabHost.setOnTabChangedListener(this);
		initView();
		// Tab 1 opens first, matching the pressed icon initView gave it. Moving from tab 0 to tab
		// 1 fires onTabChanged, which restyles all three indicators.
		mTabHost.setCurrentTab(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// IS_LOGIN requests the custom exit animation for a single pause; it is reset straight
		// away.
		if (VelnezaApplication.IS_LOGIN) {
			overridePendingTransition(R.anim.activity_open,
					R.anim.mainactivity_close);
			VelnezaApplication.IS_LOGIN = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
			// isFromDetail also copies the stored name and flag into fields as a side effect,
			// before the preferences are wiped.
			if (isFromDetail()) {
				Editor editor = dianQi.edit();
				// Removing every key makes the next resume see the "flag" default, so the values
				// are consumed only once.
				editor.clear();
				editor.commit();
			}
	}
	
	private boolean isFromDetail() {
		boolean flag = true;
		// The default "flag" marks a missing key. A stored value of exactly "flag" is treated as
		// absent too.
		if (dianQi.getString("value", "flag").equals("flag")) {  
			flag = false;
		} else {
			dianQiName = dianQi.getString("value", "");
			if (dianQi.getBoolean("isqingxi", false)) {
				this.flag = true;
			}
		}
		return flag;
	}


	private void setupView() {
		dianQi = getSharedPreferences("dianqiming", MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		// No ids are handled, so every click falls through and is ignored.
		switch (v.getId()) {
		default:
			break;
		}
	}

	public String returnDetail() {
		return dianQiName;
	}
	
	public void setDetail() {
		dianQiName = null;
	}
	
	public boolean returnFlag() {
		return this.flag;
	}
	
	public void setFlag() {
		this.flag = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Tab ids are the strings "0", "1" and "2" produced by setIndicator, so parsing yields the
		// index into list and text.
		int tabID = Integer.valueOf(tabId).intValue();
		for (int i = 0; i < this.mTabWidget.getChildCount(); i++) {
			if (i == tabID) {
				// The first addTab selects tab 0 and fires this listener before setIndicator has
				// added anything to list. In that case size is 0 and nothing is styled.
				if (list.size() != 0) {
					if (i == 0) {
						((ImageView) list.get(i)).setBackgroundResource(R.drawable.baoxiu_press);
					} else if (i == 1) {
						((ImageView) list.get(i)).setBackgroundResource(R.drawable.dianqi_press);
					} else if (i == 2) {
						((ImageView) list.get(i)).setBackgroundResource(R.drawable.shouhou_press);
					}
					((TextView) text.get(i)).setTextColor(getResources().getColor(R.color.title_bg));
				}
			} else {
				// Each unselected indicator's background is cleared as well as its icon being
				// swapped.
				mTabWidget.getChildAt(Integer.valueOf(i)).setBackgroundDrawable(null);

				if (list.size() != 0) {
					if (i == 0) {
						if (i != tabID) {
							((ImageView) list.get(i)).setBackgroundResource(R.drawable.baoxiu_unpress);
						}
					} else if (i == 1) {
						if (i != tabID) {
							((ImageView) list.get(i)).setBackgroundResource(R.drawable.dianqi_unpress);
						}
					} else if (i == 2) {
						if (i != tabID) {
							((ImageView) list.get(i)).setBackgroundResource(R.drawable.shouhou_unpress);
						}
					}
					((TextView) text.get(i)).setTextColor(getResources().getColor(R.color.menu_color));
				}
			}
		}
	}

	/**
	 * Call order sets the indices 0, 1, 2. Only tab 1 starts with its pressed drawable, since
	 * onCreate selects it.
	 */
	private void initView() {
		setIndicator(R.drawable.baoxiu_unpress, 0, new Intent(this,BXActivity.class),"报修询价");
		setIndicator(R.drawable.dianqi_press, 1, new Intent(this,DianQiActivity.class), "我的电器");
		setIndicator(R.drawable.shouhou_unpress, 2, new Intent(this,ShouHouActivity.class), "查售后");
	}

	/**
	 * tabID serves as both the tab tag and the list index, so calls must come in order starting at
	 * 0 for the two to line up.
	 */
	private void setIndicator(int icon, int tabID, Intent intent, String title) {
		View localView = LayoutInflater.from(this.mTabHost.getContext()).inflate(R.layout.homepage_bottom_menu, null);
		ImageView iv = (ImageView) localView.findViewById(R.id.main_activity_tab_image);
		TextView tView = (TextView) localView.findViewById(R.id.text);
		iv.setBackgroundResource(icon);
		tView.setText(title);
		String str = String.valueOf(tabID);
		TabHost.TabSpec localTabSpec = this.mTabHost.newTabSpec(str)
				.setIndicator(localView).setContent(intent);
		// The tab is added before the views are stored, which is why onTabChanged must tolerate an
		// empty list.
		this.mTabHost.addTab(localTabSpec);
		this.list.add(iv);
		text.add(tView);
	}

	/**
	 * Does nothing without a network. Otherwise it sends t, p and the current versionName v, and
	 * answers on the callback.
	 */
	public void checkUp() {
		if (Utils.isNetAvaliable(MainActivity.this)) {
			list_params = new ArrayList<NameValuePair>();
			list_params.add(new BasicNameValuePair("t", "yh"));
			list_params.add(new BasicNameValuePair("p", "android"));
			list_params.add(new BasicNameValuePair("v", version));
			task = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					version2 = UpVersionParser.getVersionInfo(result);
					// A dialog is shown only when parsing yields an object whose update field is
					// not "no".
					if (version2 != null && !version2.getUpdate().equals("no")) {
						// Kept in a field so the positive button's listener can pass it to
						// UpdateService.
						update_url = version2.getUrlString();
						AlertDialog.Builder ab = new AlertDialog.Builder(
								MainActivity.this);
						ab.setTitle("软件升级")
								.setMessage("发现新版本,建议立即更新使用.")
								.setPositiveButton("更新",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent updateIntent = new Intent(
														MainActivity.this,
														UpdateService.class);
												// UpdateService receives the app name and the
												// download address as the "app_name" and "down_url"
												// extras.
												updateIntent.putExtra("app_name",
														getResources()
																.getString(
																		R.string.app_name));
												updateIntent.putExtra(
														"down_url", update_url);
												startService(updateIntent);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
						ab.create().show();

					}
				}

				@Override
				public void onFailed() {

				}
			}, MainActivity.this, list_params);
			task.execute("https://app.repairhub.example/app/check");
		}
	}


}
