package com.velneza.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.DeleteInter;

/**
 * 确认框：标题（空串时不显示）、内容、确定/取消两个按钮。
 * 确定调用 setInter 传入的 DeleteInter.deleteAddress() 后关闭，取消只关闭。
 */
public class DeleteDialog extends Dialog {
	private String title;
	private String message;
	private String okText = "确定";
	private String cancelText = "取消";
	private DeleteInter inter;

	public DeleteDialog(Context context, String title, String message) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.title = title;
		this.message = message;
	}

	public DeleteDialog(Context context, String title, String message,
			String okText, String cancelText) {
		this(context, title, message);
		this.okText = okText;
		this.cancelText = cancelText;
	}

	public void setInter(DeleteInter inter) {
		this.inter = inter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView titleView = (TextView) findViewById(R.id.title);
		TextView messageView = (TextView) findViewById(R.id.message);
		Button ok = (Button) findViewById(R.id.ok);
		Button cancel = (Button) findViewById(R.id.cancel);
		if (title.equals("")) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		messageView.setText(message);
		ok.setText(okText);
		cancel.setText(cancelText);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inter.deleteAddress();
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
