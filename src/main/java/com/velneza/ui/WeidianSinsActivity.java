/*
 * Shows a list of identical card rows that swing in from the left, with three text tabs and three
 * buttons that each keep one highlighted choice. onCreate sets the layout and calls initView,
 * which wires the tab listeners and then calls initMid. initMid finds the list view, fills the
 * shared list with ten entries and installs the scroll listener. That listener uses showPosition
 * across callbacks to hide or show parentLayout as the list moves two rows. It also appends
 * five-entry batches until thirty rows exist.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.R;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeidianSinsActivity extends Activity implements OnClickListener {
	private LinearLayout parentLayout;
	private RelativeLayout headLayout;
	private List<View> views;
	private TextView liftText;
	private TextView midTextView;
	private TextView rightTextView;
	private ImageView liftline;
	private ImageView midline;
	private ImageView rightline;
	private int currIndex = 0;
	private List<String> list;
	private ListView listView;
	private GoogleCardsAdapter googleCardsAdapter;
	private View clickview1;
	private View clickview2;
	private View clickview3;
	private int clickposition = -1;
	/**
	 * Value of firstVisibleItem when parentLayout last changed visibility. There is no header row
	 * here, so the first hide comes once two cards have scrolled off.
	 */
	private int showPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No header view is added, so row indices in the scroll listener are card indices.
		setContentView(R.layout.weidiansigles);

		initView();
	}

	private void initView() {
		parentLayout = (LinearLayout) findViewById(R.id.showparentlayout);
		headLayout = (RelativeLayout) findViewById(R.id.head);
		views = new ArrayList<View>();
		liftText = (TextView) findViewById(R.id.text1);
		midTextView = (TextView) findViewById(R.id.text2);
		rightTextView = (TextView) findViewById(R.id.text3);
		liftline = (ImageView) findViewById(R.id.lineleft);
		midline = (ImageView) findViewById(R.id.linemid);
		rightline = (ImageView) findViewById(R.id.lineright);
		// The index passed in decides which tab each listener highlights: 0 left, 1 middle,
		// anything else right.
		liftText.setOnClickListener(new YkOnClickListener(0));
		midTextView.setOnClickListener(new YkOnClickListener(1));
		rightTextView.setOnClickListener(new YkOnClickListener(2));
		initMid();
	}

	private void initViews() {
		View view1 = getLayoutInflater().inflate(R.layout.image_item, null);
		initMid();
		View view3 = getLayoutInflater().inflate(R.layout.image_item, null);
		views.add(view1);
		views.add(view3);
	}

	private void initMid() {
		// Replaced on each call. The adapter below keeps this same object, so addItems appends to
		// it.
		list = new ArrayList<String>();
		// Found here, not in initView, because this method is what builds and attaches the
		// adapter.
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		clickview1 = (View) findViewById(R.id.button1);
		clickview2 = (View) findViewById(R.id.button2);
		clickview3 = (View) findViewById(R.id.button3);
		clickview1.setOnClickListener(this);
		clickview2.setOnClickListener(this);
		clickview3.setOnClickListener(this);

		// Ten entries means ten card rows, since rows depend only on the count.
		for (int i = 0; i < 10; i++) {
			list.add("ss");

		}

		googleCardsAdapter = new GoogleCardsAdapter(list, this);
		AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(
				googleCardsAdapter);
		// Gives the animation adapter the list view whose rows it animates.
		animAdapter.setAbsListView(listView);

		listView.setAdapter(animAdapter);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("first", scrollState + "");

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// scrolled two items further down: hide the top layout
				if (firstVisibleItem - showPosition >= 2) {

					parentLayout.setVisibility(View.GONE);
					// showPosition is the anchor both checks measure from. A gap of at least two
					// rows from it toggles the layout, so a callback that jumps past that gap
					// still changes it.
					showPosition = firstVisibleItem;
				}

				// scrolled two items back up: show the top layout again
				if (showPosition - firstVisibleItem >= 2) {

					// Example: with the anchor at 6, reaching first visible row 4 gives 6 - 4 = 2,
					// so parentLayout returns and the anchor becomes 4.
					Log.e("777777777777777777", "sssssssss" + showPosition);

					parentLayout.setVisibility(View.VISIBLE);

					Log.e("777777777777777777", "" + (firstVisibleItem));
					showPosition = firstVisibleItem;

				}
				Log.e("onscroll", firstVisibleItem + "");
				// Example: 10 rows with rows 0 to 4 visible leaves 10 - 0 - 5 = 5, so a batch is
				// added. The total steps 10, 15, 20, 25, 30, and at 30 the second test fails, so
				// loading stops there.
				if ((totalItemCount - firstVisibleItem - visibleItemCount <= 5)
						&& (totalItemCount < 30)) {
							// Appending and notifying raises totalItemCount for later callbacks,
							// which is what eventually stops the loading.
							googleCardsAdapter.addItems(getItem());
				}
				Log.e("two", (firstVisibleItem) + "33" + visibleItemCount
						+ "44" + totalItemCount);
			}
		});

	}

	/**
	 * Creates a separate five-entry list for each batch.
	 */
	private ArrayList<String> getItem() {
		ArrayList<String> itme = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			itme.add("ss");
		}

		return itme;
	}

	/**
	 * Holds the tab index fixed at construction and applies the matching color and underline state
	 * when its tab is clicked.
	 */
	private class YkOnClickListener implements OnClickListener {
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
				// Hidden underlines stay INVISIBLE so they keep their space and the tabs keep
				// their positions.
				rightline.setVisibility(View.INVISIBLE);
			} else if (index == 0) {
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else {
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.INVISIBLE);
			}

		}

	}

	/**
	 * Pages a list of views. Each page's key object is the view itself.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the page as the container's first child and returns it as its key.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Keys are the page views themselves, so identity tells which page a view belongs to.
			return arg0 == arg1;
		}

	}

	/**
	 * Gives the clicked button the xuanzhong background and resets the other two to biankuang.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			clickview1.setBackgroundResource(R.drawable.xuanzhong);
			clickview2.setBackgroundResource(R.drawable.biankuang);
			clickview3.setBackgroundResource(R.drawable.biankuang);
			break;
		case R.id.button2:
			clickview1.setBackgroundResource(R.drawable.biankuang);
			clickview2.setBackgroundResource(R.drawable.xuanzhong);
			clickview3.setBackgroundResource(R.drawable.biankuang);
			break;
		case R.id.button3:
			clickview1.setBackgroundResource(R.drawable.biankuang);
			clickview2.setBackgroundResource(R.drawable.biankuang);
			clickview3.setBackgroundResource(R.drawable.xuanzhong);
			break;
		}
	}

	/**
	 * Its row count follows the string list shared with the activity, not the superclass's own
	 * items.
	 */
	private static class GoogleCardsAdapter extends ArrayAdapter<Integer> {

		private List<String> list;
		private Context context;

		public GoogleCardsAdapter(List<String> list, Context context) {
			super();
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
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
		 * Appends a batch to the shared list and tells the list view to redraw with the new count.
		 */
		public void addItems(List<String> itme) {
			list.addAll(itme);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Every position gets a freshly inflated shopitemh row.
			return LayoutInflater.from(context).inflate(R.layout.shopitemh,
					null);
		}

		public class ViewHolder {
			TextView textView;
			ImageView imageView;
		}

	}
}
