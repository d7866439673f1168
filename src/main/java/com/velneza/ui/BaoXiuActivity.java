/*
 * Collects an appliance repair, repair-quote or cleaning request and posts it to the baoxiu/add
 * endpoint. onCreate builds the form, fetches the saved addresses and reads intent extras that may
 * preset a device. Choices made on other screens come back through static fields on
 * VelnezaApplication and com.velneza.utils.Message, which onResume applies once and then clears.
 * Attached pictures live in the static Bimp.bmp list, which the GridAdapter reads directly.
 * Submitting turns the selected radio label into a type code, posts the fields and opens
 * BaoXiuDetaiActivity with the returned bid; the AMapLocation callback can send the same request
 * using VelnezaApplication.ADDRESS instead.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velneza.R;
import com.velneza.cla.AddressItem;
import com.velneza.cla.BaoXiuImage;
import com.velneza.cla.SheBei;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.HttpMultipartPost;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.network.ZongHeTask;
import com.velneza.parser.DidParser;
import com.velneza.parser.UidParser;
import com.velneza.takephoto.Bimp;
import com.velneza.takephoto.ImageLoader;
import com.velneza.takephoto.PhotoActivity;
import com.velneza.takephoto.SelectPhotoActivity;
import com.velneza.time.DateTimeSelectorDialogBuilder;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomDialog;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runnable serves as the location timeout check, AMapLocationListener receives fixes, and
 * OnSaveListener receives the purchase date from the date dialog.
 */
public class BaoXiuActivity extends Activity implements View.OnClickListener,DateTimeSelectorDialogBuilder.OnSaveListener, AMapLocationListener, Runnable {
	private Button ortherButton, saveButton;
	private EditText miaoshus, xinghaoEditText;
	private RadioButton qingxiButton, rButton;
	private RadioGroup group;
	private DateTimeSelectorDialogBuilder dialogBuilder;
	private ImageButton backButton;
	private TextView buyTime, catTv, name, address, phone, category,saveTextView,titleTextView;

	private int radioId;
	private LinearLayout showLayout;
	private String profile_id;
	/**
	 * onResume refreshes the photo grid while this is false, and the add-photo tap sets it to
	 * false before opening the picker.
	 */
	private boolean flag = false;
	private String goumai, miaoshu, xinghao, image_count;
	private List<AddressItem> addressItems;
	private List<NameValuePair> list;
	/**
	 * These start empty. lid and pid are sent on every submit, while did is left out of the
	 * request as long as it is empty.
	 */
	private String lid = "", pid = "", did = "";
	private CustomProgressDialog dialog2 = null;
	private CustomDialog.Builder ibuilder;

	private AMapLocation aMapLocation;// 用于判断定位超时
	private LocationManagerProxy aMapLocManager = null;
	private Handler handler = new Handler();

	private RegisterTask registerTask2;
	private HttpMultipartPost httpMultipartPost;
	private List<BaoXiuImage> images;

	private ZongHeTask task, getListTask, xunjiaTask;
	private Button submit;
	/**
	 * Stays null until the radio group reports a change, and the submit button then treats null as
	 * 报修, which sends type 15.
	 */
	private String radio = null;
	public GridView gridView;
	public GridAdapter myadAdapter;
	/**
	 * True when the screen was opened for one specific device, and in that case the handle and
	 * orther taps do nothing.
	 */
	private boolean isflag = false;
	private boolean qingxiflag = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baoxiu);
		dialog2 = CustomProgressDialog.createDialog(this);
		
		VelnezaApplication.DID=null;
		// The handler is replaced before getAddress runs, so the address callback posts to this
		// one: what 1 closes the screen and what 4 carries the address list.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					finish();
					break;
				case 4:
					String resultString = (String) msg.obj;
					addressItems = UidParser.getAddress(resultString);
					// With an empty list the address block stays hidden and name stays empty,
					// which blocks submission. Otherwise the first entry becomes the default and
					// is copied into com.velneza.utils.Message, whose region ids are what the submit
					// request sends.
					if (addressItems.size() != 0) {
						showLayout.setVisibility(View.VISIBLE);
						profile_id = addressItems.get(0).getProfile_id();
						name.setText(addressItems.get(0).getName());
						address.setText(addressItems.get(0).getDizhi());
						phone.setText(addressItems.get(0).getShouji());
						com.velneza.utils.Message.setName(addressItems.get(0).getName());
						com.velneza.utils.Message.setChengshi(addressItems.get(0).getChengshi());
						com.velneza.utils.Message.setSheng_id(addressItems.get(0).getSheng_id());
						com.velneza.utils.Message.setShi_id(addressItems.get(0).getShi_id());
						com.velneza.utils.Message.setXian_id(addressItems.get(0).getXian_id());
						com.velneza.utils.Message.setDizhi(addressItems.get(0).getDizhi());
						com.velneza.utils.Message.setProfile_id(addressItems.get(0)
								.getProfile_id());
					}
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		initUi();
		getAddress();
		// initListener must be registered before getIntentMess runs, so that checking qingxiButton
		// there fires the listener, sets radio and relabels the save button.
		initListener();
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		myadAdapter = new GridAdapter(getApplicationContext());
		// The adapter reads Bimp.bmp on every refresh, so the pictures chosen on the picker
		// screens show up after notifyDataSetChanged.
		gridView.setAdapter(myadAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The cell whose index equals the picture count is the add tile. With two
				// pictures, positions 0 and 1 open PhotoActivity with ID 0 or 1, and position 2
				// opens SelectPhotoActivity.
				if (arg2 == Bimp.bmp.size()) {
					flag = false;
					Intent intent = new Intent(getApplicationContext(),
							SelectPhotoActivity.class);
					startActivity(intent);
				} else {
					Intent intentphoto = new Intent(getApplicationContext(),
							PhotoActivity.class);
					intentphoto.putExtra("ID", arg2);
					startActivity(intentphoto);
				}
			}
		});
		getIntentMess();
	}
	/**
	 * 获取上一个页面传来的设备信息
	 */
	private SheBei sheBeis=new SheBei();
    /**
     * When the "flag" extra is set, the "shebei" extra is parsed into a SheBei, which fills did,
     * pid and lid plus the model and category fields. Category then no longer shows the
     * placeholder, so the submit check passes without a manual pick.
     */
    public void getIntentMess() {
    	isflag = getIntent().getBooleanExtra("flag", false);
    	qingxiflag=getIntent().getBooleanExtra("qingxiflag", false);
		if (isflag ) {
			String shebei=getIntent().getStringExtra("shebei");
			sheBeis=UidParser.getBei(shebei);
			did=sheBeis.getDid();
			pid=sheBeis.getPid();
			lid=sheBeis.getLid();
			xinghaoEditText.setText(sheBeis.getXid_name());
			// The category text is pid_name followed directly by lid_name, with no separator, and
			// submit later sends it as the detail screen's title.
			category.setText(sheBeis.getPid_name()+sheBeis.getLid_name());
			category.setTextColor(getResources().getColor(R.color.siyao));
	       ortherButton.setVisibility(View.INVISIBLE);
		}
		if(qingxiflag){
			// The group listener is already registered, so this sets radio to the cleaning
			// button's label and the request later goes out as type 19.
			qingxiButton.setChecked(true);
			titleTextView.setText("找人清洗");
		}
		// The haocai extra prefills the description, which submit sends as shuoming.
		if(getIntent().getStringExtra("haocai")!=null){
			miaoshus.setText(getIntent().getStringExtra("haocai"));
		}
	}

	/*
	 * 初始哈UI
	 */
	public void initUi() {
		qingxiButton=(RadioButton) findViewById(R.id.button3);
		titleTextView=(TextView) findViewById(R.id.title);      //头部title
		backButton = (ImageButton) findViewById(R.id.back);     //返回按钮
		// Back, the save button and the save text all go through onClick.
		backButton.setOnClickListener(this);
		saveButton=(Button) findViewById(R.id.savebutton);;  //底部的提交按钮
		saveButton.setOnClickListener(this);
		saveTextView=(TextView) findViewById(R.id.save);
		group=(RadioGroup) findViewById(R.id.group);          //报修、询价、清洗
		saveTextView.setOnClickListener(this);
		showLayout = (LinearLayout) findViewById(R.id.showaddress);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phonenum);
		address = (TextView) findViewById(R.id.address);
		miaoshus = (EditText) findViewById(R.id.miaoshu);
		xinghaoEditText = (EditText) findViewById(R.id.xinghao);
		ortherButton = (Button) findViewById(R.id.orther);
		ortherButton.setOnClickListener(this);
		category = (TextView) findViewById(R.id.handle);
		category.setOnClickListener(this);
		// The dialog is built once here and shown by run() when no location fix has arrived.
		ibuilder = new CustomDialog.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("报修需提交您的位置信息，请在手机应用权限管理中开启“定位”服务");
		ibuilder.setPositiveButton(R.string.confirm, null);
	}

	/*
	 * 重写ONRESUME方法
	 */
	protected void onResume() {
		super.onResume();
		if (flag == false) {
			myadAdapter.notifyDataSetChanged();
		}
		// VelnezaApplication.result is set by the selection screens. It is applied once and then
		// cleared, so returning here again does not overwrite later edits. Without a parked DID,
		// did falls back to "" and is left out of the request.
		if (VelnezaApplication.result != null) {
			category.setText(VelnezaApplication.result.toString());
			category.setTextColor(getResources().getColor(R.color.siyao));
			lid = VelnezaApplication.LID;
			pid = VelnezaApplication.PID;
			if(VelnezaApplication.DID!=null){
				did=VelnezaApplication.DID;
				VelnezaApplication.DID=null;
			}else{
				did="";
			}
			xinghaoEditText.setText(VelnezaApplication.xinghao);
			VelnezaApplication.result = null; 
		}
		// AddressActivity hands back its choice through com.velneza.utils.Message with flag set.
		// Clearing the flag applies the choice only once. Submit reads the region ids from Message
		// itself, not from these TextViews.
		if (!com.velneza.utils.Message.getName().equals("") && com.velneza.utils.Message.flag == true) {
			name.setText(com.velneza.utils.Message.getName());
			address.setText(com.velneza.utils.Message.getAddress());
			phone.setText(com.velneza.utils.Message.getPhone());
			profile_id = com.velneza.utils.Message.getProfile_id();
			com.velneza.utils.Message.setFlag(false);
		}
		
	}

	
	
    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
        // Bimp.bmp is static, so clearing it here keeps this form's pictures out of the next form
        // that opens.
        Bimp.bmp.clear();
    } 
	// 自己定义的点击事件的监听方法OnClick
	public void myclick(View view) {
		// Wired from the layout rather than by setOnClickListener. The address picked in
		// AddressActivity returns in onResume through com.velneza.utils.Message.
		switch (view.getId()) {

		case R.id.gophonelist:
			Intent intent = new Intent(getApplicationContext(),
					AddressActivity.class);
			intent.putExtra("from", "baoxiu");
			startActivity(intent);
			break;
		}
	}

	/*
	 * 从网络获取已储存地址
	 */
	public void getAddress() {
		String url = "https://api.service.example/u/profile/list";
		// On success the raw result goes to the handler as message 4, where UidParser turns it
		// into addresses. On failure the error is only logged, so the address block stays hidden
		// and submit stops at the address check.
		registerTask2 = new RegisterTask(new CallBackNet() {
			public void onSuccess(String result) {
				Message message = Message.obtain();
				message.obj = result;
				message.what = 4;
				LogUitl.sysLog("获取成功", result);
				handler.sendMessage(message);
			}

			public void onFailed() {
				LogUitl.sysLog("获取失败", "");
			}
		}, BaoXiuActivity.this, 1);
		registerTask2.execute(url);

	}

	/*
	 * 点击事件的方法
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.handle:
			//如果不是经过设备保修点击保修的
			if (isflag != true) {
				// The "data" extra is parsed here only to check that it has at least one device.
				// The raw string is passed on unchanged to SelectbaoxiuActivity.
				String data=getIntent().getStringExtra("data");
				List<SheBei> mysheBeis=UidParser.getSheBeis(data);
				if(mysheBeis.size()<1){
					ToastUtil.showCenter(getApplicationContext(), "你还没有添加过任何设备！");
				}else{
					Intent intent2 = new Intent(getApplicationContext(),
							SelectbaoxiuActivity.class);
					intent2.putExtra("data", data);
					// DID is cleared so that onResume uses only a did set by the selection screen.
					// Otherwise did falls back to "" and is not sent.
					VelnezaApplication.DID=null;
					startActivity(intent2);
				}
			}
			break;
		case R.id.orther:
			//如果不是经过设备保修点击保修的
			if (isflag != true) {
				Intent intent3 = new Intent(getApplicationContext(),
						SelectCategoryActivity.class);
				intent3.putExtra("name", "报修电器");
				VelnezaApplication.DID=null;
				startActivity(intent3);
			}
			break;

		// 确认保修
		case R.id.savebutton:
			// The category still shows its placeholder until a selection arrives through onResume
			// or getIntentMess.
			if (category.getText().toString().equals("请点击选择")||category.getText().toString().equals("")) {
				Toast.makeText(BaoXiuActivity.this, "请选择电器", Toast.LENGTH_SHORT).show();
				return;
			}
			if(radio==null){
				radio="报修";
			}
			// 检测地址
			if (name.getText().toString().trim().equals("")) {
				ToastUtil.showToast("请选择地址", getApplicationContext());
				return;
			}
			// dialog2 is shown here and dismissed only in the task callbacks, which covers both
			// success and failure.
			if (Utils.isNetAvaliable(BaoXiuActivity.this)) {
				dialog2.show();
				
					// 维修询价 sends type 11. On success this branch opens the detail screen but keeps
					// the form open underneath it, unlike the other branch.
					if(radio.equals("维修询价")){
						list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("type", 11 + ""));
						list.add(new BasicNameValuePair("sheng_id", com.velneza.utils.Message.getSheng_id()));
				    	list.add(new BasicNameValuePair("shi_id", com.velneza.utils.Message.getShi_id()));
				    	list.add(new BasicNameValuePair("xian_id",com.velneza.utils.Message.getXian_id()));
				    	list.add(new BasicNameValuePair("dizhi",com.velneza.utils.Message.getDizhi()));
				    	list.add(new BasicNameValuePair("xinghao",xinghaoEditText.getText().toString().trim())) ;
				    	list.add(new BasicNameValuePair("lid", lid));
				    	list.add(new BasicNameValuePair("pid", pid));
				    	if(did.equals("")){
				    		
				    	}else{
				    		list.add(new BasicNameValuePair("did",did)) ;
				    	}
				    
				    	// Only the empty check matters here. Unlike xinghao, the description is
				    	// not trimmed, so text made only of spaces is still sent as shuoming.
				    	if(miaoshus.getText().toString()!=null&&!miaoshus.getText().toString().equals("")){
				    		list.add(new BasicNameValuePair("shuoming",miaoshus.getText().toString()));
				    	}
				    	xunjiaTask = new ZongHeTask(new CallBackNet() {
							public void onSuccess(String result) {
								Intent intent = new Intent(BaoXiuActivity.this,
										BaoXiuDetaiActivity.class);
									dialog2.dismiss();
								// The did from the reply is parked in VelnezaApplication.DID.
								// onResume only takes it over when a new VelnezaApplication.result
								// is present, and clears it then.
								VelnezaApplication.IS_NEED_REGET=true;
								VelnezaApplication.DID=DidParser.getDid(result);
								intent.putExtra("bid", DidParser.getBid(result));
								intent.putExtra("title", category.getText().toString());
							    startActivity(intent);
							}	
						public void onFailed() 
					    {
							dialog2.dismiss();
							Toast.makeText(BaoXiuActivity.this,getResources().getString(R.string.sub_fail), Toast.LENGTH_SHORT).show();
				    	}
				      }, BaoXiuActivity.this, list);
				    xunjiaTask.execute("https://api.service.example/u/baoxiu/add");
					}else{
						list = new ArrayList<NameValuePair>();
						//类型的不同   
						if(radio.equals("报修")){
							list.add(new BasicNameValuePair("type", 15 + ""));
						}else{
							list.add(new BasicNameValuePair("type", 19 + ""));
						}
				    	list.add(new BasicNameValuePair("sheng_id", com.velneza.utils.Message.getSheng_id()));
				    	list.add(new BasicNameValuePair("shi_id", com.velneza.utils.Message.getShi_id()));
				    	list.add(new BasicNameValuePair("xian_id",com.velneza.utils.Message.getXian_id()));
				    	list.add(new BasicNameValuePair("dizhi",com.velneza.utils.Message.getDizhi()));
				    	list.add(new BasicNameValuePair("lid", lid));
				    	list.add(new BasicNameValuePair("pid", pid));
				    	list.add(new BasicNameValuePair("xinghao",xinghaoEditText.getText().toString().trim())) ;
				    	if(did.equals("")){
				    		
				    	}else{
				    		list.add(new BasicNameValuePair("did",did)) ;
				    	}
				    
				    	if(miaoshus.getText().toString()!=null&&!miaoshus.getText().toString().equals("")){
				    		list.add(new BasicNameValuePair("shuoming",miaoshus.getText().toString()));
				    	}
				      Log.e("Main2Fragment", "list is " + list.toString());
				      task = new ZongHeTask(new CallBackNet() {
				    	public void onSuccess(String result) {
				    		Intent intent = new Intent(BaoXiuActivity.this,
				    				BaoXiuDetaiActivity.class);
				    			dialog2.dismiss();
							VelnezaApplication.IS_NEED_REGET=true;
							VelnezaApplication.DID=DidParser.getDid(result);
							intent.putExtra("bid", DidParser.getBid(result));
							intent.putExtra("title", category.getText().toString());
								startActivity(intent);
								// Finishing after the detail screen starts means going back from
								// the detail screen skips this form.
								finish();
				    	}
				    	public void onFailed() {
				    		dialog2.dismiss();
				    		Toast.makeText(BaoXiuActivity.this,getResources().getString(R.string.sub_fail), Toast.LENGTH_SHORT).show();
				    	}
				      }, BaoXiuActivity.this, list);
				   task.execute("https://api.service.example/u/baoxiu/add");
				}
					
			} else {

				Toast.makeText(BaoXiuActivity.this,getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			}
			break;	
		// 购买日期
		case R.id.buytime:
			// The date dialog is created on the first tap and reused after that, keeping the same
			// listener.
			if (dialogBuilder == null) {
				dialogBuilder = DateTimeSelectorDialogBuilder
						.getInstance_2(BaoXiuActivity.this);
				dialogBuilder.setOnSaveListener(this);
			}
			dialogBuilder.show();
			break;
		}
	}

	/*
	 * 保存选择的购买日期
	 */
	@Override
	public void onSaveSelectedDate(String selectedDate) {
		// goumai keeps the date that was picked, and buyTime shows it.
		goumai = selectedDate;
		buyTime.setText(selectedDate);
		buyTime.setTextColor(getResources().getColor(R.color.siyao));
	}
	
	/**
	 * 图片处理
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// One extra cell, the add tile, is shown until the limit is reached. If total were 3,
			// two pictures would give three cells with the last one being the add tile, and three
			// pictures would give exactly three picture cells.
			if (Bimp.bmp.size() == Bimp.total) {
				return Bimp.bmp.size();
			} else {
				return (Bimp.bmp.size() + 1);
			}
			
		}

		/**
		 * Items and ids are not used. The click listener works from the position alone.
		 */
		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The ViewHolder is stored in the tag of each inflated cell, so recycled views skip
			// the findViewById lookups.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position just past the last picture draws the add-tile image, and it is hidden
			// when that position equals Bimp.total.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.press_picture2x));
				if (position == Bimp.total) {
					holder.image.setVisibility(View.GONE);
				}
			} else {

				// The picture entry at this position is handed to the shared ImageLoader, created
				// with 3 and LIFO, which fills the cell's ImageView.
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
						Bimp.bmp.get(position), holder.image);
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public TextView textView;
		}
	}

	/**
	 * These Android LocationListener callbacks are left empty. Only the AMapLocation overload acts
	 * on a fix.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	/**
	 * On a location fix this sends the same request as the submit button, but region ids and
	 * street address come from VelnezaApplication.ADDRESS rather than the chosen saved address.
	 * Keeping aMapLocation non-null also tells run() that a fix arrived.
	 */
	@Override
	public void onLocationChanged(final AMapLocation location) {
		if (location != null) {
			// 定位成功回调信息，设置相关消息
			aMapLocation = location;
			// The type code is chosen here the same way as on the submit button: 11 for 维修询价, 15
			// for 报修 and 19 for any other label.
			if(radio.equals("维修询价")){
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("type", 11 + ""));
				// Each region value from VelnezaApplication.ADDRESS is converted to a string and
				// trimmed before it is sent.
				list.add(new BasicNameValuePair("sheng_id", VelnezaApplication.ADDRESS.getSheng().toString().trim()));
		    	list.add(new BasicNameValuePair("shi_id", VelnezaApplication.ADDRESS.getShi().toString().trim()));
		    	list.add(new BasicNameValuePair("xian_id",VelnezaApplication.ADDRESS.getXian().toString().trim()));
		    	list.add(new BasicNameValuePair("dizhi",VelnezaApplication.ADDRESS.getAddress().toString().trim()));
		    	list.add(new BasicNameValuePair("xinghao",xinghaoEditText.getText().toString().trim())) ;
		    	list.add(new BasicNameValuePair("lid", lid));
		    	list.add(new BasicNameValuePair("pid", pid));
		    	if(did.equals("")){
		    		
		    	}else{
		    		list.add(new BasicNameValuePair("did",did)) ;
		    	}
		    
		    	if(miaoshus.getText().toString()!=null&&!miaoshus.getText().toString().equals("")){
		    		list.add(new BasicNameValuePair("shuoming",miaoshus.getText().toString()));
		    	}
		    	xunjiaTask = new ZongHeTask(new CallBackNet() {
					public void onSuccess(String result) {
					  Intent intent = new Intent(BaoXiuActivity.this,
					      BaoXiuDetaiActivity.class);
						dialog2.dismiss();
					  VelnezaApplication.IS_NEED_REGET=true;
					  VelnezaApplication.DID=DidParser.getDid(result);
					  intent.putExtra("bid", DidParser.getBid(result));
					  intent.putExtra("title", category.getText().toString());
					  startActivity(intent);
					}
					public void onFailed() {
						dialog2.dismiss();
						Toast.makeText(BaoXiuActivity.this,getResources().getString(R.string.sub_fail), Toast.LENGTH_SHORT).show();
			    	}
		      }, BaoXiuActivity.this, list);
		    xunjiaTask.execute("https://api.service.example/u/baoxiu/add");
			}else{
				list = new ArrayList<NameValuePair>();
				//类型的不同    
				if(radio.equals("报修")){
					list.add(new BasicNameValuePair("type", 15 + ""));
				}else{
					list.add(new BasicNameValuePair("type", 19 + ""));
				}
		    	list.add(new BasicNameValuePair("sheng_id", VelnezaApplication.ADDRESS.getSheng().toString().trim()));
		    	list.add(new BasicNameValuePair("shi_id", VelnezaApplication.ADDRESS.getShi().toString().trim()));
		    	list.add(new BasicNameValuePair("xian_id",VelnezaApplication.ADDRESS.getXian().toString().trim()));
		    	list.add(new BasicNameValuePair("dizhi",VelnezaApplication.ADDRESS.getAddress().toString().trim()));
		    	list.add(new BasicNameValuePair("lid", lid));
		    	list.add(new BasicNameValuePair("pid", pid));
		    	list.add(new BasicNameValuePair("xinghao",xinghaoEditText.getText().toString().trim())) ;
		    	if(did.equals("")){
		    		
		    	}else{
		    		list.add(new BasicNameValuePair("did",did)) ;
		    	}
		    
		    	if(miaoshus.getText().toString()!=null&&!miaoshus.getText().toString().equals("")){
		    		list.add(new BasicNameValuePair("shuoming",miaoshus.getText().toString()));
		    	}
		      Log.e("Main2Fragment", "list is " + list.toString());
		      task = new ZongHeTask(new CallBackNet() {
		    	public void onSuccess(String result) {
		    		Intent intent = new Intent(BaoXiuActivity.this,
		    				BaoXiuDetaiActivity.class);
		    			dialog2.dismiss();
					VelnezaApplication.IS_NEED_REGET=true;
					VelnezaApplication.DID=DidParser.getDid(result);
					intent.putExtra("bid", DidParser.getBid(result));
					intent.putExtra("title", category.getText().toString());
						startActivity(intent);
						finish();
		    	}
		    	public void onFailed() {
		    		dialog2.dismiss();
		    		Toast.makeText(BaoXiuActivity.this,getResources().getString(R.string.sub_fail), Toast.LENGTH_SHORT).show();
		    	}
		      }, BaoXiuActivity.this, list);
		   task.execute("https://api.service.example/u/baoxiu/add");
		}
			// Updates are stopped once the request has been queued, so a later fix does not post
			// the request a second time.
			stopLocation();// 销毁定位

		} else {
            // A null location only shows the failure toast. Nothing is sent and updates are not
            // stopped.
            Toast.makeText(BaoXiuActivity.this, "提交失败，请重新尝试", Toast.LENGTH_SHORT).show();
		}
	}
	/*
	 * 销毁定位
	 */
	private void stopLocation() {
		// Updates are removed before the manager is destroyed. Setting the field to null makes a
		// second call do nothing, for example when run() fires after a fix has already stopped it.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}
	/*
	 * 添加监听方法
	 */
	private void initListener() {
		saveButton.setOnClickListener(this);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio takes the checked button's trimmed text, and submit compares that exact
				// label to choose the type code.
				radioId = group.getCheckedRadioButtonId();
				rButton = (RadioButton) BaoXiuActivity.this
						.findViewById(radioId);
				radio = rButton.getText().toString().trim();
				saveButton.setText(radio);
				// The save button normally shows the selected label, but for 清洗 it shows 提交
				// instead.
				if(radio.equals("清洗")){
					saveButton.setText("提交");
				}
			}
		});
	}
	/*
	 * 定位超时检查
	 */
	@Override
	public void run() {

		// 当定位未完成的时候，提示开启定位服务
		if (aMapLocation == null) {
			dialog2.dismiss();
			ibuilder.create().show();
			stopLocation();// 销毁掉定位
		}
	}
}
