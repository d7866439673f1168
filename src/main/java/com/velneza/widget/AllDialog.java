/*
 * Shows a message in a dialog styled TVAnimDialog: onCreate inflates the alldialog layout, copies
 * message into its message view and makes the close button dismiss the dialog.
 */
package com.velneza.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velneza.R;

public class AllDialog extends Dialog{
	Context context;
	/**
	 * Read only in onCreate, which runs once per dialog, so changing it after the dialog is first
	 * shown does not update the displayed text.
	 */
	public String message;

	public AllDialog(Context context) {
		super(context,R.style.TVAnimDialog);
		this.context=context;
	}
	
	public AllDialog(Context context,String message) {
		super(context,R.style.TVAnimDialog);
		this.context=context;
		this.message=message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alldialog);
		Button close=(Button) findViewById(R.id.close);
		TextView mes=(TextView) findViewById(R.id.message);
		mes.setText(message);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
}
