/*
 * Same dialog as AllDialog, styled TVAnimDialog and built from the alldialog layout, except that a
 * null message leaves the layout's own text untouched.
 */
package com.velneza.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velneza.R;

public class AllDialogDown extends Dialog{
	Context context;
	public String message;

	public AllDialogDown(Context context) {
		super(context,R.style.TVAnimDialog);
		this.context=context;
	}
	
	public AllDialogDown(Context context,String message) {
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
		// With the one-argument constructor message stays null, so the message view keeps whatever
		// text the alldialog layout gives it.
		if (message != null) {
			mes.setText(message);
		}
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
}
