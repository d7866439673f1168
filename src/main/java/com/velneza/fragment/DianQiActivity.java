/*
 * Shows the user's appliances in a grid under an image banner and sends taps to the add, detail,
 * login or settings screens. onResume picks the path. When logged in and
 * VelnezaApplication.IS_NEED_REGET is set, initAllTask fetches the banner and device list, fills
 * the shared static lists and calls initData to build the grid adapter. Otherwise initData reuses
 * the cached lists. A long press puts the adapter into delete mode, and the back key leaves that
 * mode before doing anything else. Login state, the cached lists and the chosen item's ids are all
 * kept in VelnezaApplication static fields that other screens also read.
 */
package com.velneza.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.DeleteGVAdapter;
import com.velneza.adapter.ImageAdapter;
import com.velneza.imageWidget.CircleFlowIndicator;
import com.velneza.imageWidget.ViewFlow;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ImageTask;
import com.velneza.netTask.ZongHeTask;
import com.velneza.netTask.ZongHeTaskNoCook;
import com.velneza.parser.DevParser;
import com.velneza.parser.ImageParser;
import com.velneza.parser.UidParser;
import com.velneza.ui.AddDianQiActivity;
import com.velneza.ui.DianQiDetailActivity;
import com.velneza.ui.VelnezaApplication;
import com.velneza.ui.LoginActivity;
import com.velneza.ui.SetActivity;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.zenlaren.domain.Dev;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DianQiActivity extends Activity implements View.OnClickListener,AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener{

	private WindowManager wM;
	private int width;
	private int height;

	private ViewFlow viewFlow;
	private DeleteGVAdapter dAdapter;
	private GridView gridView;

	private List<Dev> devList;
	private ZongHeTask task;
	public ZongHeTask check_task;
	private AlertDialog dialog = null;
	private Dev dev;

	private View CustomDialog;

	private boolean flag = false;

	private EditText phone;
	private Button code;
	private ImageButton close;
	private RelativeLayout hide;
	private TextView tip;
	private ImageView login,set;
	private Button go_add;

	public List<NameValuePair> list;
	public ZongHeTaskNoCook passTask;
	private SharedPreferences preferences;
	/**
	 * Created in onResume or onClick just before initAllTask, which shows it and whose callbacks
	 * dismiss it, so it must be set before initAllTask runs.
	 */
	private CustomProgressDialog dialog2 = null;
	private FrameLayout topLayout;
	private ImageTask imageTask;

	/**
	 * Only builds the views here. Listeners are attached in onStart and data is loaded in
	 * onResume, so each return to this screen re-runs the data path.
	 */
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.fragment_main3);  

		initAllViews();

	}

	public void initAllViews(){

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);

		login = (ImageView) findViewById(R.id.smail_logo_img);
		set=(ImageView) findViewById(R.id.set);

		gridView = (GridView) findViewById(R.id.grid); 
		// The over-scroll call is made only on API levels above 9.
		if(Build.VERSION.SDK_INT > 9)   
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		topLayout = (FrameLayout) findViewById(R.id.framelayout);
		hide = (RelativeLayout) findViewById(R.id.hidelayout);
		go_add = (Button) findViewById(R.id.add);
		tip = (TextView) findViewById(R.id.tip);

		// A non-empty saved "password" entry is what onResume and onClick treat as a sign that the
		// user has logged in before.
		preferences = getSharedPreferences("password", MODE_PRIVATE);
		// This empty Dev is appended to the device list as a trailing cell. onItemClick and
		// onItemLongClick treat the grid's last position as that add cell.
		dev = new Dev();
		wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		width = wM.getDefaultDisplay().getWidth();
		height = wM.getDefaultDisplay().getHeight();
		// The banner height is derived from the screen width; see initTop.
		initTop(width,height);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);  
		viewFlow.setFlowIndicator(indic); 

		viewFlow.setTimeSpan(4000);   
		viewFlow.setSelection(3000*1);
	}

	/**
	 * Expects dialog2 to be non-null. Both requests are sent only when the network is available;
	 * otherwise a toast is shown and the dialog is never shown.
	 */
	private void initAllTask(){
		task = new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {

				dialog2.dismiss();

				// VelnezaApplication.LIST becomes this same list object below. LIST_NOADD is
				// refilled first, so the placeholder added afterwards ends up in LIST only, not in
				// LIST_NOADD.
				devList = DevParser.getDevList(result);

				////////////////////将已经添加的电器放置不再添加范围////////////////////////////
				if(VelnezaApplication.LIST_NOADD.size()>0){
					VelnezaApplication.LIST_NOADD.clear();
				}
				for(int i=0;i<devList.size();i++){
					VelnezaApplication.LIST_NOADD.add(devList.get(i));
				}

				///////////////////放置所有电器列表数据//////////////////////////////////////
				VelnezaApplication.LIST = devList;
				// Clearing the flag makes the next onResume take the cached path instead of
				// fetching again.
				VelnezaApplication.IS_NEED_REGET = false;

				VelnezaApplication.LIST.add(dev);
				initData();
			}

			@Override
			public void onFailed() {

				dialog2.dismiss();

				// If the fetch fails, the grid falls back to the VelnezaApplication.ADD list with
				// the two-argument adapter.
				dAdapter = new DeleteGVAdapter(VelnezaApplication.ADD,DianQiActivity.this);
				gridView.setAdapter(dAdapter);
				dAdapter.notifyDataSetChanged();
			}
		}, this, null);

		///////////////////////////获取轮播图/////////////////////////

		initImageTask("flag");

		if(Utils.isNetAvaliable(this)){
			dialog2.show();
			imageTask.execute("http://app.homeservice.example/u/home/image");
			task.execute("http://app.homeservice.example/u/device/list");
		}else{
			Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Chooses the grid adapter from the login state and the cached lists, then rebinds the banner
	 * from the cached images.
	 */
	public void initData(){

		if(VelnezaApplication.isLogin){

			// Because of the trailing placeholder, a size above 1 means at least one real device.
			// For example, one device gives a size of 2 and the grid is shown; no devices gives a
			// size of 1 and the empty hint is shown.
			if(VelnezaApplication.LIST.size() > 1){

				gridView.setVisibility(View.VISIBLE);
				hide.setVisibility(View.GONE);

				dAdapter = new DeleteGVAdapter(VelnezaApplication.LIST, this, VelnezaApplication.LIST_NOADD);
			}else{
				// In this branch dAdapter is not reassigned, so any earlier adapter stays in the
				// field; the null guard at the end covers the first run.
				hide.setVisibility(View.VISIBLE);
				go_add.setText("去添加");
				tip.setText("您还没有添加过任何电器~");

				gridView.setVisibility(View.GONE);
			}

		}else{
			dAdapter = new DeleteGVAdapter(VelnezaApplication.ADD, this);
		}

		viewFlow.setAdapter(new ImageAdapter(viewFlow,this,VelnezaApplication.imageList));

		// The side buffer is set to the image count. Auto-scroll starts only with two or more
		// images, so a single image stays still.
		if(VelnezaApplication.imageList!=null && VelnezaApplication.imageList.size()>0){
			viewFlow.setmSideBuffer(VelnezaApplication.imageList.size()); 
			if(VelnezaApplication.imageList.size()>1){
				viewFlow.startAutoFlowTimer();
			}
		}

		if(dAdapter != null){
			gridView.setAdapter(dAdapter);
			dAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called from every onStart. Setting the same listeners again just replaces them.
	 */
	public void initListener(){
		login.setOnClickListener(this);
		set.setOnClickListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setOnItemClickListener(this);
		go_add.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStart(){
		super.onStart();

		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// There are three paths: logged in, saved password but not logged in (a reload button is
		// offered), and never logged in (a login button is offered).
		if(VelnezaApplication.isLogin){

			login.setVisibility(View.GONE);

			if(VelnezaApplication.IS_NEED_REGET){	

				dialog2 = CustomProgressDialog.createDialog(this);
				initAllTask();
			}else{
				// While logged in with a fresh device list, the banner is fetched again only when
				// no images are cached.
				if(VelnezaApplication.imageList == null||VelnezaApplication.imageList.size()==0){
					getImageTask("flag");

				}
				initData();

			}

		}else{

			// initData still runs in this branch and binds the ADD adapter to the grid, which has
			// just been hidden.
			if(!preferences.getString("password", "").equals("")){

				login.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);

				hide.setVisibility(View.VISIBLE);
				go_add.setText("重新加载");
				tip.setText("加载失败，请重新获取数据");

				getImageTask("无");
				initData();

			}else{

				login.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);

				hide.setVisibility(View.VISIBLE);
				go_add.setText("去登录");
				getImageTask("无");
				initData();
			}
		}
	}

	/**
	 * Builds a new ImageTask each time before calling execute, so every call uses its own task
	 * object.
	 */
	private void getImageTask(String flag){
		if(Utils.isNetAvaliable(this)){
			initImageTask(flag);
			imageTask.execute("http://app.homeservice.example/u/home/image");
		}else{
			Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The flag string goes straight to the ImageTask constructor. On success the response is
	 * parsed into the shared image cache and the banner is rebound. Unlike initData, this path
	 * does not start the auto-scroll timer.
	 */
	private void initImageTask(String flag){
		imageTask = new ImageTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				try {
					Log.e("DianQi", "-------"+result);
					VelnezaApplication.imageList = ImageParser.getImages(result);
					Log.e("Main3fRAGMENT", "imagelist is "+ VelnezaApplication.imageList.toString());
					viewFlow.setAdapter(new ImageAdapter(viewFlow,DianQiActivity.this,VelnezaApplication.imageList));

					if(VelnezaApplication.imageList!=null && VelnezaApplication.imageList.size()>0){
						viewFlow.setmSideBuffer(VelnezaApplication.imageList.size()); 
					} 

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {
			}
		}, flag,this);
	}

	/**
	 * Inflates the phone-entry dialog layout and routes its three controls to this activity's
	 * onClick. The caller must create and show the dialog from the returned builder.
	 */
	protected AlertDialog.Builder myBuilder(Context context) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		CustomDialog = inflater.inflate(R.layout.customdialog, null);
		phone = (EditText) CustomDialog.findViewById(R.id.editText1);
		code = (Button) CustomDialog.findViewById(R.id.button1);
		close = (ImageButton) CustomDialog.findViewById(R.id.customviewtvimgCancel);

		phone.setOnClickListener(this);
		code.setOnClickListener(this);
		close.setOnClickListener(this);

		return builder.setView(CustomDialog);
	}

	@Override 
	public void onClick(View v) {  

		switch(v.getId()){

		case R.id.smail_logo_img:
			// This shared flag is set before every LoginActivity start on this screen.
			VelnezaApplication.IS_LOGIN = true;

			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;

		case R.id.add://去添加

			// When logged in, the button either reloads data (if a refresh is pending) or opens
			// the add screen.
			if(VelnezaApplication.isLogin){

				if(VelnezaApplication.IS_NEED_REGET){
					dialog2 = CustomProgressDialog.createDialog(this);
					initAllTask();
				}else{
					startActivity(new Intent(this,AddDianQiActivity.class));
				}

			}else{

				///////////未登录时检入网络
				if(Utils.isNetAvaliable(this)){
					/////////////////快速登录登录一次
					if(!preferences.getString("password", "").equals("")){

						// This is the silent re-login path. The session check runs first. On
						// success the uid parsed from the reply is stored and registered as the
						// push alias. On failure a password login is tried with the saved
						// telephone and password. Either success calls initAllTask, which shows
						// dialog2 again.
						dialog2 = CustomProgressDialog.createDialog(this);
						check_task = new ZongHeTask(new CallBackNet() {

							@Override
							public void onSuccess(String result) {

								VelnezaApplication.isLogin = true;
								dialog2.dismiss();

								initAllTask();

								SharedPreferences preferences=getSharedPreferences("password",Activity.MODE_PRIVATE); 
								SharedPreferences.Editor editor=preferences.edit(); 
								String uid = UidParser.getUid(result);
								MiPushClient.setAlias(getApplicationContext(), uid, null);
								editor.putString("uid", uid); 
								editor.commit();

							}

							@Override
							public void onFailed() {

								///////////////////////未登录判断本地是否有用户数据
								SharedPreferences preferences = getSharedPreferences("password", Activity.MODE_PRIVATE);
								// Reads the preferences again inside the callback rather than
								// using the field.
								if(!preferences.getString("password", "").equals("")){

									//////////////////////已经登录过一次便存用户数据
									list = new ArrayList<NameValuePair>();
									list.add(new BasicNameValuePair("mobile", preferences.getString("telephone", "")));
									list.add(new BasicNameValuePair("pass", preferences.getString("password", "")));

									passTask = new ZongHeTaskNoCook(new CallBackNet() {

										@Override
										public void onSuccess(String result) {

											dialog2.dismiss();

											VelnezaApplication.isLogin = true;
											Log.e("MainActivity", "use pass login");
											initAllTask();
										}

										@Override
										public void onFailed() {

											dialog2.dismiss();
										}
									}, DianQiActivity.this, list);
									passTask.execute("https://app.homeservice.example/u/login/pass");
								}
							}
						}, this, null);
						// The network is checked again right before the session request is sent.
						if(Utils.isNetAvaliable(this)){
							dialog2.show();
							check_task.execute("http://app.homeservice.example/a/islogin");
						}else{
							Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
						}
					}else{
						VelnezaApplication.IS_LOGIN = true;
						startActivity(new Intent(this,LoginActivity.class));
					}
				}else{
					Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}

			break;

		case R.id.set://设置

			startActivity(new Intent(this,SetActivity.class));

			break;

		case R.id.button1:

			// An empty field shows one toast and an invalid number shows another.
			if(Utils.isEditextEmpty(phone)){
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();

			}else{
				if (Utils.isPhoneValid(phone)) {

				}else{
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}

			break;

		case R.id.customviewtvimgCancel:

			dialog.dismiss();

			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only while an adapter exists and is showing its delete buttons. The flag field
	 * is recomputed on every call.
	 */
	public boolean getFlag(){
		if(dAdapter!=null && dAdapter.isDisplay()==true){
			flag = true;
		}else{
			flag = false;
		}
		return flag;
	}

	/**
	 * Leaves delete mode. It assumes dAdapter is non-null, which onKeyDown ensures by calling
	 * getFlag first.
	 */
	public void hide(){
		dAdapter.hideBtn();
		dAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// The last position is the add cell, so a long press there returns false and is not
		// consumed. For example, 3 devices plus the placeholder give a count of 4, and position 3
		// is ignored.
		if(position != dAdapter.getCount()-1){
			dAdapter.displayBtn();  
			dAdapter.notifyDataSetChanged(); //显示删除按钮，刷新图标

			return true;
		}else{
			return false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// The last cell opens the add screen when logged in and the login screen otherwise.
		if(position == dAdapter.getCount()-1){
			dAdapter.setSelect_flag(position);
			dAdapter.notifyDataSetChanged();

			/////////////////转向添加页面

			if (VelnezaApplication.isLogin) {
				/*******1****** 转向到添加页面*************/
				startActivity(new Intent(DianQiActivity.this,AddDianQiActivity.class));
			}else{
				/*******2****** 告诉转向到登陆页面*************/
				VelnezaApplication.IS_LOGIN = true;
				startActivity(new Intent(DianQiActivity.this,LoginActivity.class));
			}

		}else{

			// In delete mode a tap removes the device. Otherwise the device's ids and position are
			// stored in statics for the detail screen, and RE_ZHOUQI is cleared before that screen
			// opens.
			if(dAdapter.isDisplay()){
				///////////////删除模式下点击即删除该电器
				dAdapter.deleteItem(position);
			}else{
				////////////////点击进入详情页
				dAdapter.setSelect_flag(position);
				dAdapter.notifyDataSetChanged();

				Intent intent = new Intent(this,DianQiDetailActivity.class);

				intent.putExtra("title", dAdapter.getItem(position).getPid_name()+dAdapter.getItem(position).getLid_name().toString());

				VelnezaApplication.LID = dAdapter.getItem(position).getLid();
				VelnezaApplication.PID = dAdapter.getItem(position).getPid();
				VelnezaApplication.DID = dAdapter.getItem(position).getDid();
				VelnezaApplication.SELECT_POSITION = position;
				VelnezaApplication.RE_ZHOUQI = null;

				startActivity(intent);
			}
		}
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Keys other than back go to the default handling. Every back event is consumed: it leaves
		// delete mode if that mode is on, and shows Utils.dialogShow otherwise.
		if (keyCode != KeyEvent.KEYCODE_BACK){
			return super.onKeyDown(keyCode, event);
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK  
				&& event.getAction() == KeyEvent.ACTION_DOWN && getFlag()){ 
			hide();
		}else{
			Utils.dialogShow(this);
		}
		return true; 
	} 

	/**
	 * Makes the banner as wide as the screen and two fifths as tall, using integer division. For
	 * example, 1080 gives 432 and 720 gives 288.
	 */
	private void initTop(int width,int newHeigth){
		int nHeight = width*2/5;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, nHeight);
		viewFlow.setLayoutParams(params);
	}
}
