/*
 * Shows a detail screen whose title, name, phone, weixin and address text views are looked up in
 * onCreate but not filled here. Only the back button gets a listener, and it closes the activity.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.R;

public class MyWeixiuActivity extends Activity implements View.OnClickListener{
private TextView name,phone,weixin,address,title;
private ImageButton backButton;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.placedetail);
	backButton=(ImageButton) findViewById(R.id.back);
	title=(TextView) findViewById(R.id.title);
	name=(TextView) findViewById(R.id.name);
	phone=(TextView) findViewById(R.id.phonenum);
	weixin=(TextView) findViewById(R.id.weixin);
	address=(TextView) findViewById(R.id.address);
	// onClick acts only on R.id.back and ignores every other id.
	backButton.setOnClickListener(this);
}
@Override
public void onClick(View view) {
	switch (view.getId()) {
	case R.id.back:
		finish();
		break;

	default:
		break;
	}
}

public void initUi(TextView view,int id){
	view=(TextView) findViewById(id);
	
}
}
