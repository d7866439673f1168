/*
 * Themed single-button alert built through a nested Builder, which holds the title, message,
 * button text and listener until create runs. create inflates dialog_layout into a new
 * CustomDialog and fills its title, message and confirm views. It wires the button to call the
 * listener and then dismiss. Each create call returns a fresh dialog.
 */
package com.velneza.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velneza.R;

/**
 * 应用样式的提示框（标题、内容、一个确定按钮），用 Builder 构建：
 * new CustomDialog.Builder(this).setTitle(..).setMessage(..).setPositiveButton(..); builder.create().show()
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		// Uses the Holo light dialog theme without an action bar. The title feature is turned off
		// and the window made transparent, so only the layout's own background shows.
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 确定按钮：文字取自资源；listener 为 null 时点击只关闭对话框
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// The string resource is resolved at once, so the context must be usable when this is
			// called.
			this.positiveButtonText = context.getString(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setContentView(R.layout.dialog_layout);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			Button positiveButton = (Button) dialog.findViewById(R.id.confirm_btn);
			// If setPositiveButton was never called the text is null, and TextView shows null as
			// empty; an unset title or message is shown the same way.
			positiveButton.setText(positiveButtonText);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss runs after the listener in every case, so the listener never needs
					// to close the dialog itself.
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
}
