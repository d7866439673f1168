package com.velneza.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.utils.ToastUtil;

/**
 * 商品详情“加微信详细咨询”框：显示店铺微信号，可复制，可关闭。
 */
public class ShopDialog extends Dialog {
	private String title;
	private String weixin;

	public ShopDialog(Context context, String title, String weixin) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.title = title;
		this.weixin = weixin;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_shop);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.weixin)).setText(weixin);
		Button copy = (Button) findViewById(R.id.ok);
		Button close = (Button) findViewById(R.id.close);
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 复制微信号
				ClipboardManager clipboard = (ClipboardManager) getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("weixin", weixin));
				ToastUtil.show(getContext(), "微信号已复制");
				dismiss();
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
