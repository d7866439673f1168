/*
 * Collects a device entry form and uploads it as a multipart request. The appliance comes back
 * from SelectCategoryActivity through static fields on VelnezaApplication, and each photo path
 * comes back from SelectPhotoActivity through Bimp. Both are read in onResume after the launched
 * screen closes. The purchase date arrives through the date selector's save callback, and the save
 * button checks that an appliance and a date are set before getShopAbout sends the fields and
 * image parts.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.BaoXiuImage;
import com.velneza.cla.Param;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.HttpMultipartPost;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.takephoto.Bimp;
import com.velneza.takephoto.ImageLoader;
import com.velneza.takephoto.SelectPhotoActivity;
import com.velneza.time.DateTimeSelectorDialogBuilder;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewBaoxiuActivity2 extends Activity implements DateTimeSelectorDialogBuilder.OnSaveListener, android.widget.CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	public ImageView selectOne, selecttwo;
	private Button saveButton;

	private EditText miaoshu;

	private TextView buyTime;
	
	/**
	 * True while a photo pick is pending; onResume handles it once and resets it, so ordinary
	 * resumes leave the images untouched.
	 */
	private boolean flag=false;

	private TextView category;

	private Handler handler;

	private CustomProgressDialog dialog2 = null;

	private DateTimeSelectorDialogBuilder dialogBuilder;

	private HttpMultipartPost httpMultipartPost;
	
	private CallBackNet callBackNetRight2;

	/**
	 * The slot the pending photo belongs to; its tag, fapiao or mingpai, selects the multipart
	 * part name in onResume.
	 */
	private ImageView curruntImageView;
	
	private Button ortherButton;
	
	/**
	 * Image parts to upload; it holds at most one entry per slot, because onResume removes that
	 * slot's previous entry before adding the new one, and it stays empty when no photo is picked.
	 */
	private List<BaoXiuImage> images;
	
	private BaoXiuImage fapiaoImage;
	private BaoXiuImage mingpaiImage;
	
	 /**
	  * Form values sent on save; an empty string means not chosen yet, and each upload flag stays
	  * 0 until a photo for its slot returns.
	  */
	 private String goumai=""; 
	 private String beizhu=""; 
	 private String upload_fapiao="0"; 
	 private String upload_mingpai="0"; 
	 private String lid="";
	 private String pid="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newbaoxiu);
		images=new ArrayList<BaoXiuImage>();
		dialog2 = CustomProgressDialog.createDialog(NewBaoxiuActivity2.this);

		miaoshu = (EditText) findViewById(R.id.miaoshu);

		ortherButton = (Button) findViewById(R.id.ortherbutton);
		ortherButton.setOnClickListener(this);
		category = (TextView) findViewById(R.id.handle);
		category.setOnClickListener(this);
		
		selectOne=  (ImageView) findViewById(R.id.fapiao);
		selectOne.setTag("fapiao");
		selecttwo=  (ImageView) findViewById(R.id.mingpai);
		selecttwo.setTag("mingpai");

		buyTime = (TextView) findViewById(R.id.buytime);
		buyTime.setOnClickListener(this);

		saveButton = (Button) findViewById(R.id.savebutton);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the appliance and the purchase date are required, checked in that order;
				// the description and photos may be left empty.
				if (lid.equals("")){
					ToastUtil.showCenter(getApplicationContext(), "请选择电器");
				}else if (goumai.equals("")) {
					ToastUtil.showCenter(getApplicationContext(), "请选择购买时间");
				} else{
					getShopAbout();
				}
			}
		});
		selecttwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				curruntImageView=selecttwo;
				Intent imi = new Intent(getApplicationContext(),
						SelectPhotoActivity.class);
				imi.putExtra("single", true);
				startActivity(imi);
				// Set after launching the picker so that the next onResume, which runs when the
				// picker closes, knows a photo path is waiting in Bimp.
				flag=true;
			}
		});
		selectOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				curruntImageView=selectOne;
				Intent imi = new Intent(getApplicationContext(),
						SelectPhotoActivity.class);
				imi.putExtra("single", true);
				startActivity(imi);
				flag=true;
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (flag){
			// Both photo click handlers set curruntImageView before setting flag, so it is not
			// null here.
			curruntImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(Bimp.getIcon(),curruntImageView);
			String tagString=(String)curruntImageView.getTag();
			if(tagString.equals("fapiao")){
				LogUitl.sysLog("回调的imagview地址", Bimp.getIcon());
				upload_fapiao="1";
				// Each return replaces the earlier entry for this slot, so only one part is sent
				// under this name.
				images.remove(fapiaoImage);
				fapiaoImage=new BaoXiuImage("files[fapiao]", Bimp.getIcon());
				images.add(fapiaoImage);
			}
			
			LogUitl.sysLog("地址测试", Bimp.getIcon());
			
			if (tagString.equals("mingpai")){
				
				LogUitl.sysLog("地址测试", Bimp.icon+""+3);
				upload_mingpai="1";
				images.remove(mingpaiImage);
				mingpaiImage=new BaoXiuImage("files[mingpai]", Bimp.icon);
				images.add(mingpaiImage);
				curruntImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			// handle the returned photo only once
			flag=false;
		}
		// The chosen category is handed over through static fields; clearing result afterwards
		// makes it apply once, and later resumes keep the current lid and pid.
		if (VelnezaApplication.result!=null){
			category.setText(VelnezaApplication.result.toString());
			category.setTextColor(getResources().getColor(R.color.siyao));
			lid=VelnezaApplication.LID;
			pid=VelnezaApplication.PID;
			VelnezaApplication.result=null;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared Bimp bitmap list when this screen is destroyed.
		Bimp.bmp.clear();
	}

	/**
	 * Opens AddressActivity for the gophonelist view; any other id is ignored.
	 */
	public void myclick(View view) {
		switch (view.getId()) {
		case R.id.gophonelist:
			Intent intent = new Intent(getApplicationContext(),
					AddressActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * Stores the date string exactly as the selector dialog produced it; a non-empty goumai is
	 * what lets save proceed.
	 */
	@Override
	public void onSaveSelectedDate(String selectedDate) {
		goumai = selectedDate;
		buyTime.setText(selectedDate);
		buyTime.setTextColor(getResources().getColor(R.color.siyao));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.handle:
			Intent intent1 = new Intent(getApplicationContext(), SelectCategoryActivity.class);
			startActivity(intent1);
			break;
		case R.id.buytime:
			// The selector dialog is built on the first tap and reused afterwards, with this
			// activity as its save listener.
			if(dialogBuilder == null){
				dialogBuilder = DateTimeSelectorDialogBuilder.getInstance_2(this);
				dialogBuilder.setOnSaveListener(this);
			}
			dialogBuilder.show();
			break;
		}
	}

	/**
	 * check 服务器
	 * 
	 * @param nameValuePair
	 * @param url
	 * @param branch
	 * @param i
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url, int branch,int i ){

		if (Utils.isNetAvaliable(NewBaoxiuActivity2.this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String value) {					
						
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				}
			};
			LoginRightManager loginManager = new LoginRightManager(nameValuePair, url, callBackNetRight2, this, branch);
			loginManager.login(NewBaoxiuActivity2.this);
		} else {
			Toast.makeText(NewBaoxiuActivity2.this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void getShopAbout(){
		// The description is read at send time, so edits made right up to the tap are included.
		beizhu=miaoshu.getText().toString();
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("lid",lid));
		mess.add(new BasicNameValuePair("pid",pid));
		mess.add(new BasicNameValuePair("goumai",goumai));
		mess.add(new BasicNameValuePair("beizhu",beizhu));
		mess.add(new BasicNameValuePair("upload_fapiao",upload_fapiao));
		mess.add(new BasicNameValuePair("upload_mingpai",upload_mingpai));
		
		// These six Param fields travel with the image parts. For example, with no photos picked,
		// both upload flags are 0 and images is empty.
		List<Param> list=new ArrayList<Param>();
		list.add(new Param("lid", lid));
		list.add(new Param("pid", pid));
		list.add(new Param("upload_fapiao", upload_fapiao));
		list.add(new Param("goumai", goumai));
		list.add(new Param("beizhu", beizhu));
		list.add(new Param("upload_mingpai", upload_mingpai));
		String url = "http://app.service.example/u/device/add";
		
		httpMultipartPost=new HttpMultipartPost(NewBaoxiuActivity2.this, images, url, list);
		// The url, images and fields were all given to the constructor, so execute receives no
		// arguments.
		httpMultipartPost.execute(new String[0]);
	}

}
