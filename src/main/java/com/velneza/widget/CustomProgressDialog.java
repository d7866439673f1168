/*
 * Borderless, centered loading dialog; createDialog only calls the constructor.
 * ShuoMingshuActivity shows it when a page starts and dismisses it when the page finishes.
 */
package com.velneza.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;

import com.velneza.R;

/**
 * 访问网络时的加载框：无标题、透明底的小对话框，中间一个转圈和“正在加载...”。
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customprogressdialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Gravity is set on the window attributes to center the small dialog on screen.
		getWindow().getAttributes().gravity = Gravity.CENTER;
		// 点外面不关闭，返回键可关闭
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
