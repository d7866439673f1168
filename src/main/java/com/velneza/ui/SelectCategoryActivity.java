/*
 * Shows a grid of entries loaded from the server, as the first step of a pick-category-then-brand
 * flow. initAllViews wires the views and starts getData; its ZongHeTask callback parses the
 * response into pinLei, and initDataSource splits that into VelnezaApplication.pinLei and
 * pinLei_other before binding the grid. Tapping a listed entry opens SelectDetailActivity, and
 * tapping the position after the list opens OtherCategoryActivity, both with request code 2. A
 * 1304 result builds VelnezaApplication.result from the returned name plus the tapped entry's name
 * and closes this screen, and a 1305 result only closes it.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.PinLeiAdapter;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.PinLeiParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.zenlaren.domain.PinLei;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectCategoryActivity extends Activity implements
		AdapterView.OnItemClickListener ,View.OnClickListener{
	private PinLeiAdapter plAdapter;
	private ZongHeTask task = null;
	private GridView gridView;
	private CustomProgressDialog pd = null;
	/**
	 * Parsed response from the last successful load, assigned in onSuccess just before
	 * initDataSource reads it.
	 */
	private List<PinLei> pinLei = null;
	private TextView title;
	private Button back,reButton;
	private String[] array = null;
	private RelativeLayout relativeLayout;
	/**
	 * result keeps the name of the last tapped listed entry so onActivityResult can append it;
	 * name holds the optional title extra.
	 */
	private String result,name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.category);
		// initAllViews sets a fixed title and starts the network load, so the "name" extra below
		// can still replace that title.
		initAllViews();
		VelnezaApplication.GOUMAI = "";
		name = getIntent().getStringExtra("name");
		// A missing or empty "name" extra leaves the fixed title set in initAllViews.
		if (name != null && !name.equals("")) {
			title.setText(name);
		}
		LogUitl.sysLog("选择品类", "sssssssssssssssss");
	}
	 @Override
		protected void onResume() {
			super.onResume();
			 // The Umeng session tracking needs onResume and onPause paired in every activity.
			 MobclickAgent.onResume(this); 
		}
		 @Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this); 
		}
	/**
	 * Runs only from onSuccess, after pinLei has been replaced by the parsed response.
	 */
	private void initDataSource() {
		// the split runs only while VelnezaApplication.pinLei is null, so after the first load the
		// kept lists are reused and a newly fetched pinLei does not change them
		if (VelnezaApplication.pinLei == null) {
			VelnezaApplication.pinLei = new ArrayList<PinLei>();
			VelnezaApplication.pinLei_other  = new ArrayList<PinLei>();
			array = getResources().getStringArray(R.array.pinlei);
			// keep the categories listed in the resource array, in that order
			for (int i = 0; i < array.length; i++) {
				// Only the first response entry with a given name is taken, and array names
				// missing from the response are skipped. For array {A,B,C} and response {C,X,A},
				// the kept list is [A,C].
				for (int j = 0; j < pinLei.size(); j++) {
					if (array[i].equals(pinLei.get(j).getName())) {
						LogUitl.sysLog("品类", pinLei.get(j).getName());
						VelnezaApplication.pinLei.add(pinLei.get(j));
						break;
					}
				}
			}
			// everything not picked above goes to the "other" list
			for (int i = 0; i < pinLei.size(); i++) {
				// an item goes to the other list only after it has been compared with every kept
				// entry; with no kept entries every item goes there directly
				if (VelnezaApplication.pinLei.isEmpty()) {
					VelnezaApplication.pinLei_other.add(pinLei.get(i));
				}
				// With kept list [A,C], X misses A at j=0 and misses C at j=1, the last index, so
				// it goes to the other list. C matches at j=1 and breaks first, so it does not.
				for (int j = 0; j < VelnezaApplication.pinLei.size(); j++) {
					if (pinLei.get(i).getName()
							.equals(VelnezaApplication.pinLei.get(j).getName())) {
						break;
					} else {
						if (j == VelnezaApplication.pinLei.size() - 1) {
							VelnezaApplication.pinLei_other.add(pinLei.get(i));
						}

					}
				}
			}
		}

		// The grid shows only the kept list; pinLei_other is left for the screen opened from the
		// extra position.
		plAdapter = new PinLeiAdapter(VelnezaApplication.pinLei,this,"pl");
		if (plAdapter != null) {
			gridView.setAdapter(plAdapter);
			plAdapter.notifyDataSetChanged();
			gridView.setOnItemClickListener(this);
		} else {
			Toast.makeText(this, R.string.jz_fail,
					Toast.LENGTH_LONG).show();
		}
	}

	private void initAllViews() {
		title = (TextView) findViewById(R.id.title_name);
		back = (Button) findViewById(R.id.smail_logo_img);
		gridView = (GridView) findViewById(R.id.grid);
		// The over-scroll call is made only above SDK level 9.
		if (Build.VERSION.SDK_INT > 9) {
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		relativeLayout = (RelativeLayout) findViewById(R.id.nodata);
		reButton = (Button) findViewById(R.id.getData);
		title.setText("选择电器");
		back.setVisibility(View.VISIBLE);

		back.setOnClickListener(this);
		reButton.setOnClickListener(this);
		pd = CustomProgressDialog.createDialog(this);
		pinLei = new ArrayList<PinLei>();
		// Every creation fetches again, and the retry button calls getData a second way.
		getData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,
			long id) {
		// The selection flag is set before navigating, so the tapped cell stays highlighted when
		// this screen is shown again.
		plAdapter.setSelect_flag(location);
		plAdapter.notifyDataSetChanged();
		// the position right after the listed categories opens the "other" page
		if (location != VelnezaApplication.pinLei.size()) {
			result = VelnezaApplication.pinLei.get(location).getName();
			Intent intent = new Intent(this, SelectDetailActivity.class);
			intent.putExtra("lid", VelnezaApplication.pinLei.get(location).getId());
			// LID is also stored globally, and xinghao is cleared so that any model chosen earlier
			// does not carry over to the new entry.
			VelnezaApplication.LID = VelnezaApplication.pinLei.get(location).getId();
			VelnezaApplication.xinghao = "";
			intent.putExtra("category", VelnezaApplication.pinLei.get(location)
					.getName());
			 // Request code 2 is the code onActivityResult checks for both result codes.
			 startActivityForResult(intent,2);
		} else {
			Intent intent = new Intent(this,
					OtherCategoryActivity.class);
			 startActivityForResult(intent,2);
		}
	}

	/**
	 * Builds a fresh task on every call, so a retry never reuses a task that has already run.
	 */
	private void getData() {
		task = new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				pd.dismiss();
				pinLei = PinLeiParser.getList(result);
				relativeLayout.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				initDataSource();

			}

			@Override
			public void onFailed() {
				pd.dismiss();
				Toast.makeText(SelectCategoryActivity.this, R.string.jz_fail,
						Toast.LENGTH_LONG).show();
				// The no-data layout holds the R.id.getData button, which calls getData again
				// through onClick.
				gridView.setVisibility(View.GONE);
				relativeLayout.setVisibility(View.VISIBLE);
			}

		}, SelectCategoryActivity.this, null);
		// Without a network the task is not run and the dialog is not shown; the retry layout
		// appears at once instead.
		if (Utils.isNetAvaliable(this)) {
			task.execute("http://app.repairservice.example/u/product/list/pinlei");
			pd.show();
		} else {
			Toast.makeText(this, R.string.no_net, Toast.LENGTH_LONG).show();
			relativeLayout.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}

	}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The returned name comes first and the tapped entry second. Brand "X" returned after
			// tapping "Y" leaves VelnezaApplication.result as "XY".
			if (requestCode == 2 && resultCode==1304) {
				VelnezaApplication.result = data.getStringExtra("name");
				String result = VelnezaApplication.result;
				VelnezaApplication.result = result + this.result;
				finish();
			}else if(requestCode == 2 && resultCode == 1305){
				finish();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.smail_logo_img:
				finish();
				break;
			case R.id.getData:
				getData();
				break;
			default:
				break;
			}
		}

}
