/*
 * Builds a four-tab home screen whose tabs each host their own activity, with a bottom indicator
 * made of an icon and a label. The icon and label views are kept in two parallel lists indexed by
 * tab position, and onTabChanged uses those lists to swap icons and text colours. On creation,
 * when the network is up, it also posts the app's version to a check endpoint through ZongHeTask;
 * any answer other than "no" offers an update dialog that starts UpdateService with the returned
 * download URL. The static sindex and mTabHost let other code reach the live instance, for example
 * setDingdan switching to the second tab. onResume shows a pending notification text held by
 * VelnezaApplication.
 */
package com.velneza.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.UpVersionParser;
import com.velneza.service.UpdateService;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomDialog;
import com.zenlaren.domain.UpDateVersion;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * tab主界面关联
 */
public class IndexActivity extends TabActivity implements View.OnClickListener,TabHost.OnTabChangeListener 
{
	
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older instance being destroyed cannot clear a newer one.
     */
    public static IndexActivity sindex = null;
	private TabWidget mTabWidget;
	/**
	 * Indicator icons; an icon's index equals its tab position because setIndicator appends them
	 * in the order initView adds the tabs.
	 */
	private ArrayList<View> list = new ArrayList<View>();
	/**
	 * Indicator labels, indexed the same way as list.
	 */
	private ArrayList<View> text = new ArrayList<View>();
	/**
	 * Static so setDingdan can switch tabs without an instance; it is null before onCreate and
	 * after onDestroy.
	 */
	public static TabHost mTabHost; 	
	private  String dianQiName = null;
	private boolean flag = false;
	private SharedPreferences dianQi = null;
	
	
	private ZongHeTask task;
	private UpDateVersion version2;
	private SharedPreferences preferences;
    private String  version;
	private  List<NameValuePair> lists;
	private PackageInfo info;
	private String update_url;
	private CustomDialog.Builder ibuilder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mains);
        VelnezaApplication.isFirstOpen = false;
        sindex = this;
        
        UpdateManager.checkUpdate(this);
        
        mTabHost = (TabHost) findViewById( android.R.id.tabhost);
        mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
        mTabHost.setOnTabChangedListener(this);    
        initView();
        mTabHost.setCurrentTab(0);
        ((ImageView)list.get(0)).setBackgroundResource(R.drawable.baoxiuka);
		preferences = getSharedPreferences("dianqiming", MODE_PRIVATE);
        
		// Without a network connection no version request is made and no update dialog can appear.
		if( Utils.isNetAvaliable(this) )
		{
        
        try {
        	// If the package lookup fails, version stays null and the "v" pair below carries null.
        	info = getPackageManager().getPackageInfo(getPackageName(), 0);
        	version = info.versionName;
			} 
        catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
        	
			// Request parameters: "t" and "p" are fixed and "v" is the installed versionName.
			lists = new ArrayList<NameValuePair>();		
			lists.add(new BasicNameValuePair("t", "yh" ));
			lists.add(new BasicNameValuePair("p", "android"));
			lists.add(new BasicNameValuePair("v", version ));
			
			
			
			task = new ZongHeTask(new CallBackNet()
			{
				
				@Override
				public void onSuccess(String result)
				{
					// A null parse result shows nothing, and so does an update value of exactly
					// "no".
					version2 = UpVersionParser.getVersionInfo(result);
					if( version2 != null )
					{
						if( !version2.getUpdate().equals("no") )
						{
							// Kept in a field because the positive button's listener reads it
							// later, when the user taps it.
							update_url = version2.getUrlString();
							AlertDialog.Builder alert = new AlertDialog.Builder(IndexActivity.this);
							alert.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用.").
							setPositiveButton("更新", new DialogInterface.OnClickListener()
							{
								
								@Override
								public void onClick(DialogInterface dialog, int which)
								{

									String path = Environment.getExternalStorageDirectory() + File.separator +"VelnezaKehu/db";
									// UpdateService receives the app name and the download URL as
									// the extras "app_name" and "down_url".
									Intent updateIntent = new Intent(IndexActivity.this,UpdateService.class);
					                updateIntent.putExtra("app_name", getResources().getString(R.string.app_name));
					                updateIntent.putExtra("down_url", update_url);
					                startService(updateIntent);
									
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener()
							{
								
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							});
							
							alert.create().show();
							
						}
						
					}
				}
				
				@Override
				public void onFailed() {
					
				}
			}, this, lists);
			task.execute("https://app.repairhub.example/app/check");
		
		 }
        
	}
	
	/**
	 * 弹出通知对话框
	 * @param data
	 */
	public void refreshLogInfo(String data)
	{
		// Each call builds and shows a new dialog and replaces the builder kept in ibuilder.
		ibuilder = new CustomDialog.Builder(IndexActivity.this);
		ibuilder.setTitle("通知");
	    ibuilder.setMessage(data);
	    ibuilder.setPositiveButton(R.string.confirm, null);
	    ibuilder.create().show();
	}
	
	
	/**
	 * 外部调用切换到第二个标签页
	 */
	public static void setDingdan()
	{
		// A no-op when no instance is alive; tab 1 is the FindActivity tab added second in
		// initView.
		if( mTabHost != null )
		{
			mTabHost.setCurrentTab(1);
		}
	}
	
	/**
	 * 读取保存的电器名称，没有则返回false
	 */
	private boolean isFromDetail()
	{
		boolean isok = true;
		// The default "flag" marks a missing key, so a stored value that is literally "flag" is
		// also treated as missing.
		String flag = dianQi.getString("value", "flag");
		if( flag.equals("flag") )
		{
			isok = false;
		}
		else
		{
		  // Reads the same key again with an empty default, which yields the stored name found
		  // above.
		  dianQiName = dianQi.getString("value", "");
		  // Only sets flag to true; clearing it is left to setFlag.
		  boolean isQingxi = dianQi.getBoolean("isqingxi", false);
		  if( isQingxi )
			  this.flag = true;
		}
		
		return isok;
	}
	
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	
	/**
	 * 返回电器名称
	 * 
	 * @return
	 */
	public String returnDetail() {
		// Null until isFromDetail finds a stored name, and again after setDetail.
		return dianQiName;
	}
	
	/**
	 * 清空电器名称
	 */
	public void setDetail(){
		this.dianQiName = null;
	}
	
	
	
	/**
	 * 回传是否清洗的flag
	 * @return
	 */
	public boolean returnFlag(){
		return flag;
	}
	
	/**
	 * 设置flag为默认
	 */
	public void setFlag(){
		this.flag = false;
	}
	
	
	@Override
	@SuppressWarnings("deprecation")
	public void onTabChanged(String tabId) 
	{
	     

		// Tab tags are the strings "0" to "3" made by setIndicator, so this gives the tab
		// position; a non-numeric tag would throw NumberFormatException.
		final int tabID = Integer.valueOf(tabId);

		// The selected tab gets its highlighted icon and the title_bg colour, and every other tab
		// gets its default icon and menu_color. For example, selecting tag "2" gives tab 2
		// weidian_xuanzhong and resets tabs 0, 1 and 3.
		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			if (i == tabID) {
			    // Guards against calls that arrive before any indicator has been added to list.
			    if(list.size() != 0 ){
			    	if(i == 0){
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.baoxiuka);
					  }else if(i == 1){
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.faxian_xuanzhong);
					  }else if(i == 2){
						 ((ImageView)list.get(i)).setBackgroundResource(R.drawable.weidian_xuanzhong);
					  }else if(i == 3){
						 ((ImageView)list.get(i)).setBackgroundResource(R.drawable.wo_xuanzhong);
					  }
					  ((TextView)text.get(i)).setTextColor(getResources().getColor(R.color.title_bg));
				}
			    
			    
			}else{
				// Only unselected tabs have their background cleared.
				mTabWidget.getChildAt(Integer.valueOf(i))
				.setBackgroundDrawable(null);
				if(list.size() != 0 ){
					if(i == 0 && i != tabID){
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.baoxiuka_moren);
					  }else if(i == 1 && i != tabID){
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.faxian);
					  }else if(i == 2 && i != tabID){
						 ((ImageView)list.get(i)).setBackgroundResource(R.drawable.weidian);
					  }else if(i == 3 && i != tabID){
						 ((ImageView)list.get(i)).setBackgroundResource(R.drawable.wo);
					  }
					 ((TextView)text.get(i)).setTextColor(getResources().getColor(R.color.menu_color));
				}
					
			}
		}
	}

	
	/**
	 * Call order fixes each tab's position and its tag, from "0" for the warranty card tab to "3"
	 * for the personal tab.
	 */
	private void initView(){
		setIndicator(R.drawable.baoxiuka_moren, 0, new Intent(this,
				BaoXiuKatwoActivity.class), "保修卡");
		setIndicator(R.drawable.faxian, 1, new Intent(this, FindActivity.class),
				"发现");
		setIndicator(R.drawable.weidian, 2, new Intent(this,
					WeDianiActivity.class), "微店");
		setIndicator(R.drawable.wo, 3, new Intent(this, PersonActivity.class),
				"我的");
	}
	
	/**
	 * The tabId must equal the number of tabs already added, because onTabChanged matches the
	 * parsed tag against the list index; here the tag is the string form of tabId and the views
	 * are appended after addTab.
	 */
	public void setIndicator(int resid,int tabId,Intent intent,String str){
		View localView = LayoutInflater.from(mTabHost.getContext())
				.inflate(R.layout.homepage_bottom_menu, null);
		ImageView iv = (ImageView) localView.findViewById(R.id.main_activity_tab_image);
		TextView tView = (TextView) localView.findViewById(R.id.text);
		iv.setBackgroundResource(resid);
		tView.setText(str);
		String id = String.valueOf(tabId);
	    TabHost.TabSpec localTabSpec = mTabHost.newTabSpec(id).setIndicator(localView)
				.setContent(intent);
		mTabHost.addTab(localTabSpec);
		list.add(iv);
		text.add(tView);
	}
	
	
	@Override
	public void onResume() {
		
		  // Shown only when there is content and isshow is true; the content is cleared after
		  // showing, so it appears once, and it stays pending while isshow is false.
		  if(VelnezaApplication.NotifyContent != null){
			  if(VelnezaApplication.isshow){
				  ibuilder = new CustomDialog.Builder(IndexActivity.this);
			      ibuilder.setTitle("通知");
			      ibuilder.setMessage(VelnezaApplication.NotifyContent);
			      ibuilder.setPositiveButton(R.string.confirm, null);
			      ibuilder.create().show();
			      VelnezaApplication.NotifyContent=null; 
			  }
		  }
		  
		  // The analytics resume here pairs with the onPause call in onPause.
		  super.onResume();
	 	  MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LogUitl.sysLog("进入了onpause", "");
		MobclickAgent.onPause(this);
		
	}
	
	@Override
	protected void onDestroy() {
		if( sindex == this )
		{
			sindex = null;
			mTabHost = null;
		}
		super.onDestroy();
	}
	
	
}
