/*
 * Lists the user's appliances for after-sales lookup and lets the user pick a category to query.
 * onStart reloads the device list from the server when the user is logged in and the shared
 * refresh flag is set. It rebuilds VelnezaApplication.LIST with a trailing empty Dev and
 * LIST_NOADD without it. onResume binds the grid to the cached LIST_NOADD and shows any pending
 * category text from VelnezaApplication.result. Tapping a device stores its ids in shared statics
 * and opens QueryDeatilActivity.
 */
package com.velneza.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.DeleteGVAdapter1;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.DevParser;
import com.velneza.ui.VelnezaApplication;
import com.velneza.ui.LoginActivity;
import com.velneza.ui.QueryDeatilActivity;
import com.velneza.ui.SelectCategoryActivity;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.zenlaren.domain.Dev;
import com.umeng.analytics.MobclickAgent;

public class ShouHouActivity extends Activity implements AdapterView.OnItemClickListener,
View.OnClickListener {

	private GridView gridView;
	private DeleteGVAdapter1 adapter;
	
	private TextView mTitle, category;
	private Button query;

	private ZongHeTask listTask;
	private SharedPreferences preferences;
	
	private RelativeLayout relativeLayout;
	private CustomProgressDialog dialog2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.fragment_main4);
		initAllViews();
		initListener();
	}
	
	private void initListener(){
		query.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		relativeLayout.setOnClickListener(this);
	}
	
	/**
	 * Just mirrors the shared refresh flag.
	 */
	private boolean isGetList(){
		if(VelnezaApplication.IS_NEED_REGET){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		if(VelnezaApplication.isLogin && isGetList()){

			dialog2 = CustomProgressDialog.createDialog(this);
			dialog2.show();

			listTask = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {

					dialog2.dismiss();

					VelnezaApplication.LIST = DevParser.getDevList(result);
					
					if(VelnezaApplication.LIST_NOADD.size()>0){
						VelnezaApplication.LIST_NOADD.clear();
					}
					// LIST_NOADD is filled from separate parses of the reply, not from LIST, so
					// the placeholder added to LIST on the next line never reaches it.
					for(int i=0;i<DevParser.getDevList(result).size();i++){
						VelnezaApplication.LIST_NOADD.add(DevParser.getDevList(result).get(i));
					}
					VelnezaApplication.LIST.add(new Dev());
					VelnezaApplication.IS_NEED_REGET = false;
					
					// The grid here uses LIST_NOADD, so every cell is a real device and there is
					// no trailing add cell.
					adapter = new DeleteGVAdapter1(VelnezaApplication.LIST_NOADD,ShouHouActivity.this);
					if(adapter != null){
						gridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						gridView.setOnItemClickListener(ShouHouActivity.this);
					}
				}

				@Override
				public void onFailed() {
					dialog2.dismiss();
				}
			}, this, null);
			if(Utils.isNetAvaliable(this)){
				listTask.execute("http://app.homeservice.example/u/device/list");
			}else{
				// Without a network the dialog is dismissed right away and a toast is shown.
				if(dialog2.isShowing()){
					dialog2.dismiss();
					Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Resets the category label to its placeholder text. onClick compares against that same
		// text to decide whether a category has been chosen.
		if(!category.getText().equals("选择其它电器")){
			category.setText("选择其它电器");
		}
	}
	
	@Override
	public void onResume(){
		Log.e("MainFragment4", "--onResume--");
		super.onResume();
		MobclickAgent.onResume(this);
		////////////////////加载数据/////////////////////////
		
		if(VelnezaApplication.isLogin){
			gridView.setVisibility(View.VISIBLE);

			adapter = new DeleteGVAdapter1(VelnezaApplication.LIST_NOADD,this);
			if(adapter != null){
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridView.setOnItemClickListener(this);
			}
		}else{
			gridView.setVisibility(View.GONE);
		}

		// The pending category text is used once, then cleared so it is not applied again.
		if(VelnezaApplication.result != null){
			category.setText(VelnezaApplication.result.toString());
			VelnezaApplication.result = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initAllViews() {
		category = (TextView) findViewById(R.id.category);
		query = (Button) findViewById(R.id.query);
		relativeLayout = (RelativeLayout) findViewById(R.id.info);
		mTitle = (TextView)findViewById(R.id.title_name);
		gridView = (GridView) findViewById(R.id.grid); 
		if(Build.VERSION.SDK_INT > 9)   
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		mTitle.setText("查售后");
		preferences = getSharedPreferences("dianqiming", MODE_PRIVATE);
	}

	/**
	 * The location indexes LIST_NOADD directly. Only LID, PID and the position are stored; DID is
	 * left as it was.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,
			long id) {

		adapter.setSelect_flag(location);
		adapter.notifyDataSetChanged();

		Intent intent = new Intent(this,QueryDeatilActivity.class);

		VelnezaApplication.LID = adapter.getItem(location).getLid();
		VelnezaApplication.PID = adapter.getItem(location).getPid();
		VelnezaApplication.SELECT_POSITION = location;
		
		intent.putExtra("title", adapter.getItem(location).getPid_name()+adapter.getItem(location).getLid_name());

		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info:
			
			// Choosing a category requires login; otherwise the login screen opens with the shared
			// flag set.
			if (VelnezaApplication.isLogin) 
			{
				//////////////////转向选择分类
				startActivity(new Intent(this,SelectCategoryActivity.class));
			}else
			{
				VelnezaApplication.IS_LOGIN= true;
				startActivity(new Intent(this,LoginActivity.class));
			}

			break;

		case R.id.query:

			// The query runs only after the label has changed from its placeholder. The label text
			// is passed as the title.
			if(category.getText().toString().equals("选择其它电器")){
				Toast.makeText(this, "请选择电器", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent=new Intent(this,QueryDeatilActivity.class); 
				intent.putExtra("title",category.getText().toString());
				startActivity(intent);
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// A back key press shows Utils.dialogShow and is consumed; other keys get the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK  
				&& event.getAction() == KeyEvent.ACTION_DOWN){ 
			Utils.dialogShow(this);
			return true; 
		} 
		return super.onKeyDown(keyCode, event); 
	} 
}
