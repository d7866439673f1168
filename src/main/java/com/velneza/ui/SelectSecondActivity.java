/*
 * Shows a device list built entirely from the "data" extra, with no network request.
 * UidParser.getSheBeis turns the extra into the list field, SecondAddAdapter renders it, and the
 * click listener indexes the same list.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.velneza.R;
import com.velneza.adapter.SecondAddAdapter;
import com.velneza.cla.SheBei;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;

import java.util.List;

/**
 * lists the devices parsed from the "data" extra; tapping one copies its ids, model and goumai
 * value into VelnezaApplication and closes
 */
public class SelectSecondActivity extends Activity{
	private SecondAddAdapter adapter;
	private ListView gridView;
	private ImageButton backButton;
	private String data;
	private  List<SheBei> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.secondselect);
		gridView = (ListView) findViewById(R.id.activity_googlecards_listview);
		backButton = (ImageButton) findViewById(R.id.back);
		// Back closes the screen without changing any VelnezaApplication value.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		data = getIntent().getStringExtra("data");
		// The list is parsed once, and the click listener reads this field, so positions match the
		// adapter's rows.
		list = UidParser.getSheBeis(data);
		adapter = new SecondAddAdapter(list, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUitl.sysLog("购买时间", "sss");
				VelnezaApplication.LID = list.get(position).getLid();
				VelnezaApplication.PID = list.get(position).getPid();
				VelnezaApplication.xinghao = list.get(position).getXid_name();
				VelnezaApplication.time = list.get(position).getGoumai();
				LogUitl.sysLog("购买时间", list.get(position).getTimestamp());
				// Built as the pid name followed by the lid name, so pid name "P" and lid name "L"
				// give "PL".
				VelnezaApplication.result = list.get(position).getPid_name()+list.get(position).getLid_name();
			finish();
			}
		});
		
	
	}
}
