/*
 * Shows a payment receipt built from values passed in the intent: the order id, the total, the
 * non-balance part and the balance part, each followed by 元. Leaving through the back button also
 * calls the application's exit and clear.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.utils.LogUitl;

public class PaySuccessActivity extends Activity {

		private TextView payTextView, idTextView, messTextView, messTextView2,
				balanceTextView;
		private String id, paymoney, name, blance;
		ImageButton backButton;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.paysucess);
			payTextView = (TextView) findViewById(R.id.price);
			idTextView = (TextView) findViewById(R.id.dingdanhao);
			messTextView = (TextView) findViewById(R.id.message);
			messTextView2 = (TextView) findViewById(R.id.messagetwo);
			backButton = (ImageButton) findViewById(R.id.back);
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					VelnezaApplication.getInstance().exit();
					VelnezaApplication.getInstance().clear();
				}
			});

			Intent intent = getIntent();
			idTextView.setText(intent.getStringExtra("id"));
			payTextView.setText(intent.getStringExtra("all") + "元");
			String message = intent.getStringExtra("name")
					+ intent.getStringExtra("pay") + "元";
			LogUitl.sysLog("传递过来的数据", message);
			LogUitl.sysLog("传递过来的数据", intent.getStringExtra("name"));
			String message2 = "余额支付" + intent.getStringExtra("balance") + "元";
			String balanceString = intent.getStringExtra("balance");
			messTextView2.setText(message2);
			messTextView.setText(message);
			// Compares text, not numbers: "0" and "0.00" hide the balance line, while "0.0" would
			// still show 余额支付0.0元.
			if (balanceString.equals("0") || balanceString.equals("0.00")) {
				messTextView2.setText("");
			}
			// An empty name means the whole sum came from the balance, so the balance line is
			// rewritten to show all and the first message is hidden; this runs after the zero
			// check and overrides it.
			if(intent.getStringExtra("name").equals("")){
				 String balanString = "余额支付"
					+ intent.getStringExtra("all") + "元";
				messTextView2.setText(balanString);
				messTextView.setVisibility(View.GONE);
			}
		}



}
