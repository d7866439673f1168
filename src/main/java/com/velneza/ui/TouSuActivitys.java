/*
 * Shows one complaint read-only from intent extras: status, time formatted by Utils.getYYSJ,
 * message text and an optional handling result. The result panel is shown only when the "jieguo"
 * extra holds real text.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.utils.Utils;

public class TouSuActivitys extends Activity {

	private TextView zhuangtai ; //状态
	private TextView shijian ; //时间
	private TextView neirong ; //投诉内容
	private TextView jieguo  ; //投诉结果
	private ImageButton backButton; //返回
	private String chuli  = "";   //投诉的结果
	private LinearLayout resuLayout ; //整块的投诉结果的外层布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tousus);
		Intent intent = getIntent();
		backButton = (ImageButton) findViewById(R.id.back);
		resuLayout = (LinearLayout) findViewById(R.id.doresult);
		chuli = intent.getStringExtra("jieguo");
		zhuangtai = (TextView) findViewById(R.id.zhuangtai);
		shijian = (TextView) findViewById(R.id.shijian);
		neirong = (TextView) findViewById(R.id.neirong);
		jieguo = (TextView) findViewById(R.id.jieguo);
		zhuangtai.setText(intent.getStringExtra("status"));
		shijian.setText(Utils.getYYSJ(intent.getStringExtra("time")));
		neirong.setText(intent.getStringExtra("message"));
		// The literal string "null" is treated as absent, like null or "". In those cases the
		// result layout keeps the visibility set in the layout.
		if (chuli != null && !chuli.equals("") && !chuli.equals("null") ) {
			// Turns simple markup into plain text: "<p>ok<br>done</p>" becomes "ok", a newline,
			// then "done".
			chuli = chuli.replace("<br>", "\n");
			chuli = chuli.replace("<p>", "" );
			chuli = chuli.replace("</p>", "");		
			jieguo.setText(chuli);
			resuLayout.setVisibility(View.VISIBLE);
		} 
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}


		});
		super.onCreate(savedInstanceState);
	}
}
