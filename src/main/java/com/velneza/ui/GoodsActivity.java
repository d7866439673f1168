/*
 * Displays one fixed string in a TextView. Its last two characters are underlined, colored, and
 * show a toast when tapped.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;

public class GoodsActivity extends Activity{

	private TextView message;
	private SpannableString spannableString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_goodslist_item);
		initUi();
	}
	private void initUi(){
		message = (TextView) findViewById(R.id.message);
		String data= "字体测试字体大小一半两倍前景色背景色正常粗体斜体粗斜体下划线删除线x1x2电话邮件网站短信彩信地图X轴综合,全文";
		spannableString = new SpannableString(data);
		// The range from length-2 to length covers the last two characters. EXCLUSIVE_EXCLUSIVE
		// keeps text inserted at either edge out of the span. All three spans share this range.
		spannableString.setSpan(new UnderlineSpan(), data.length()-2, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						Toast.makeText(getApplicationContext(), "弄啥类", Toast.LENGTH_LONG).show();
					}
			}, data.length()-2,data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A highlight color of 0 is transparent, so tapping the link shows no highlight.
		message.setHighlightColor(0);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ffleyd)), data.length()-2, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		message.setText(spannableString);
		// Without LinkMovementMethod the ClickableSpan would get no taps.
		message.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
	
	
}
