/*
 * Shows a four-tab header above an animated list of placeholder cards. Each header label gets a
 * YkOnClickListener with its index, which highlights that label and its underline and greys the
 * other three. The listener does not change the list contents. initMid fills the list with ten
 * placeholder strings and wraps GoogleCardsAdapter in a SwingLeftInAnimationAdapter. A scroll
 * listener appends five more cards when the end of the list is near, until the count reaches 30.
 * Tapping a card's detail area opens OrderDetail.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.R;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class PingLunActivity extends Activity implements View.OnClickListener {

	private TextView liftText, midTextView, rightTextView, lastTextView;
	private ImageView liftline, midline, rightline, lastline;
	private int currIndex = 0;
	private View clickview1, clickview2, clickview3;
	private int clickposition = -1;
	private ViewPager viewPager;
	private List<View> views;

	// listview
	private ListView listView;
	private GoogleCardsAdapter googleCardsAdapter;
	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ping);
		initView();

	}

	private void initView() {
		liftText = (TextView) findViewById(R.id.text1);
		midTextView = (TextView) findViewById(R.id.text2);
		rightTextView = (TextView) findViewById(R.id.text3);
		lastTextView = (TextView) findViewById(R.id.text4);
		liftline = (ImageView) findViewById(R.id.lineleft);
		midline = (ImageView) findViewById(R.id.linemid);
		rightline = (ImageView) findViewById(R.id.lineright);
		lastline = (ImageView) findViewById(R.id.linelast);

		// The index passed here decides which branch of YkOnClickListener runs: 0 to 3 for the
		// four labels, from left to right.
		liftText.setOnClickListener(new YkOnClickListener(0));
		midTextView.setOnClickListener(new YkOnClickListener(1));
		rightTextView.setOnClickListener(new YkOnClickListener(2));
		lastTextView.setOnClickListener(new YkOnClickListener(3));

		initMid();

	}

	private void initMid() {
		// This same list object is handed to GoogleCardsAdapter, which keeps the reference, so
		// later appends through addItems grow it.
		list = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		for (int i = 0; i < 10; i++) {
			list.add("ss");
		}
		googleCardsAdapter = new GoogleCardsAdapter(list, this);
		AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(
				googleCardsAdapter);
		// The animation wrapper is told which list view it animates before it is set as that
		// view's adapter.
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				Log.e("first", arg1 + "");

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				Log.e("onscroll", arg1 + "");
				// load more items near the end, up to 30 in total
				if (arg3 - arg1 - arg2 <= 5) {
					// The limit is checked before appending, so the count goes 10, 15, 20, 25, 30
					// and then stops, because 30 is not below 30.
					if (arg3 < 30) {
						Log.e("777777777777777777", arg1 + "");
						googleCardsAdapter.addItems(getItem());
					}
				}

				Log.e("two", arg1 + "33" + arg2 + "44" + arg3);

			}
		});

	}

	/**
	 * Builds a new batch of five placeholder strings on every call, for addItems to append.
	 */
	private ArrayList<String> getItem() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			list.add("ss");
		}
		return list;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Only the visual tab state changes. The selected label uses deepcleantab and shows its
	 * underline, while the others use deepcleantabpress with their lines hidden.
	 */
	private class YkOnClickListener implements View.OnClickListener {
		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (index == 1) {
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				lastTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				lastline.setVisibility(View.INVISIBLE);

			} else if (index == 0) {
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));

				lastTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				lastline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else if (index == 3) {
				lastTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftline.setVisibility(View.INVISIBLE);
				lastline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else {
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				lastTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				lastline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * Row count and row views come from its own string list, not from the ArrayAdapter's Integer
	 * contents.
	 */
	static class GoogleCardsAdapter extends ArrayAdapter<Integer> {

		private List<String> list;
		Context context;

		public GoogleCardsAdapter(List<String> list, Context context) {
			this.list = list;
			this.context = context;

		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Integer getItem(int location) {
			return super.getItem(location);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Appends to the shared list, then notifies, so the ListView asks getCount again and draws
		 * the new rows.
		 */
		public void addItems(List<String> itme) {
			this.list.addAll(itme);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated from dingdantitem on every call, and convertView is ignored.
			View v = LayoutInflater.from(context).inflate(
					R.layout.dingdantitem, null);
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.detail);

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the context given to the constructor to start OrderDetail; no extras
					// are put on the intent.
					Intent i = new Intent(context, OrderDetail.class);
					context.startActivity(i);

				}
			});

			return v;

		}

		public class ViewHolder {
			TextView textView;
			ImageView imageView;

		}
	}

}
