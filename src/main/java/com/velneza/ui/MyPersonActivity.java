/*
 * Shows a person detail screen. The phone number from the launching intent's "phone" extra goes
 * into a text view, and the name field is refilled from Message.getNice() each time the screen
 * resumes. The back button closes the screen, and the edit image opens EditNameActivity with the
 * field's current text as the "name" extra. myclick is not registered in this class; it opens
 * ForgetPassNextActivity or AddressActivity with boolean and source extras.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.utils.Message;

public class MyPersonActivity extends Activity implements OnClickListener{
private ImageButton backButton;
private ImageView bianjImageView;
private TextView shoujiTextView;
private EditText nameEditText,nicheng;
private InputMethodManager inputMethodManager;
private SharedPreferences preferences;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.persondetail);
	backButton=(ImageButton) findViewById(R.id.back);
	backButton.setOnClickListener(this);
	bianjImageView=(ImageView) findViewById(R.id.bianji);
	bianjImageView.setOnClickListener(this);
	shoujiTextView=(TextView) findViewById(R.id.shouji);
	Intent intentn=getIntent();
	// getStringExtra returns null when the extra is absent, and setText then leaves the field
	// empty.
	String num=intentn.getStringExtra("phone");
	shoujiTextView.setText(num);
	// This view's text is what the bianji tap passes on and what onResume overwrites.
	nameEditText=(EditText) findViewById(R.id.nicheng);
	preferences=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
}
@Override
public void onClick(View view) {
	switch (view.getId()) {
	case R.id.back:
		finish();
		break;	
	case R.id.bianji:		
		Intent intent=new Intent(getApplicationContext(), EditNameActivity.class);
		// The text is read at tap time, so anything typed before the tap is carried over.
		intent.putExtra("name", nameEditText.getText().toString());
		startActivity(intent);
		break;
	default:
		break;
	}
}
public void myclick(View view){
	switch (view.getId()) {
	case R.id.setpass:
		Intent intentpass=new Intent(getApplicationContext(), ForgetPassNextActivity.class);
		intentpass.putExtra("flag", true);
		startActivity(intentpass);
		
		break;
	case R.id.item1:
		Intent intent=new Intent(getApplicationContext(), AddressActivity.class);
		// Two extras go to AddressActivity: a true "fromflag" and the source tag "my".
		intent.putExtra("fromflag", true);
		intent.putExtra("from", "my");
		startActivity(intent);
		break;
	default:
		break;
	}
}
@Override
protected void onResume() {
	// Because this runs on every resume, a name changed in EditNameActivity appears on return,
	// provided Message.getNice() yields the new value.
	nameEditText.setText(Message.getNice());	
	super.onResume();
}

}
