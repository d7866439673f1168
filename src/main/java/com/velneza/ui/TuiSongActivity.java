/*
 * Shows a full-screen popup with the message held in the shared static
 * VelnezaApplication.NotifyContent. The message is cleared when the screen is destroyed.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velneza.R;

public class TuiSongActivity extends Activity{
	
	private Button closeButton; //关闭按钮
	private TextView messageTextView ;//内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tuisong);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		closeButton = (Button) findViewById(R.id.close);
		messageTextView = (TextView) findViewById(R.id.message);
		// Shows the text held in VelnezaApplication.NotifyContent. With none, the screen closes at
		// once.
		if (VelnezaApplication.NotifyContent != null) {
			messageTextView.setText(VelnezaApplication.NotifyContent);
		}else{
			finish();
		}
		
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	 @Override
	protected void onDestroy() {
		 // Clearing the shared text means a later launch without new content finds null and closes
		 // at once, instead of showing an old message again.
		 VelnezaApplication.NotifyContent = null;
		super.onDestroy();
	}
}
