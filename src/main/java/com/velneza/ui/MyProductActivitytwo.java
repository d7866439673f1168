/*
 * Builds the same product detail screen as MyProductActivity from the same layout. setupView runs
 * initData, which makes the bottom bar half transparent and fills two placeholder lists. It then
 * links a DampView to an image and a view, and sets an adapter over imageList on the image list.
 * The two click methods only show toasts and are not registered in this class.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.MyListtwoAdapter;
import com.velneza.widget.DampView;
import com.velneza.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MyProductActivitytwo extends Activity {
	private MyListView myListView,imglListView;
	private List<String> list,imageList;
	private ImageView img;
	private View viewShow;
	private RelativeLayout bottomviewLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.producedetail);
		setupView();
	}

	public void initData() {
		bottomviewLayout=(RelativeLayout) findViewById(R.id.bottomview);
		// 0.5f is written directly here, the same value that 50 / 100f computes.
		bottomviewLayout.setAlpha(0.5f);
		list=new ArrayList<String>();
		imageList=new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			list.add("ssss");		
		}
		// The loop adds six identical strings, so the image list gets six items.
		for (int i = 0; i < 6; i++) {
			imageList.add("ssss");
			
		}
		
	}

	public void setupView() {
		// imageList must exist before the adapter below is created, so this call has to stay ahead
		// of setAdapter.
		initData();
		myListView=(MyListView) findViewById(R.id.mylist);
		imglListView=(MyListView) findViewById(R.id.imagelist);
		viewShow=findViewById(R.id.view);
		img=(ImageView) findViewById(R.id.img);
		DampView damView = (DampView) findViewById(R.id.dampview);
		damView.setImageView(img);
		damView.setView(viewShow);
		imglListView.setAdapter(new MyListtwoAdapter(imageList, getApplicationContext()));			
	}
	
	public void onImgClick(View v) {
		Toast.makeText(this, "单击背景", Toast.LENGTH_SHORT).show();
	}
	
	public void onPhotoClick(View v) {
		Toast.makeText(this, "单击图像", Toast.LENGTH_SHORT).show();
	}
}
