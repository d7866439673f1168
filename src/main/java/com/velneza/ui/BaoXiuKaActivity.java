/*
 * Builds a three-page tabbed screen with three parts: a ViewPager whose pages are prebuilt views,
 * three tab labels whose underline images follow the selected page, and a card list on the first
 * page that grows as the user scrolls. initViews fills the shared views list before initView hands
 * it to MyViewPagerAdapter, so every page exists before the adapter is set. Tab clicks go through
 * YkOnClickListener, which moves the pager and recolors the tabs. Swipes go through
 * YkOnPageChangeListener, which applies the same coloring. Three option buttons on the list page
 * are handled by the activity's own onClick as a one-of-three choice.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.RegisterTasktwo;
import com.velneza.utils.LogUitl;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoXiuKaActivity extends Activity implements View.OnClickListener {

	private ViewPager viewPager;
	/**
	 * Page views in pager order. initViews fills this list, and MyViewPagerAdapter keeps the same
	 * list reference.
	 */
	private List<View> views;
	private TextView liftText;
	private TextView midTextView;
	private TextView rightTextView;
	private int currIndex = 0;
	private ListView listView;
	private ImageView liftline;
	private ImageView midline;
	private ImageView rightline;
	/**
	 * Backing list for the card rows. GoogleCardsAdapter holds this same list object, so addItems
	 * appends here too and getCount follows its size.
	 */
	private List<String> list;
	private GoogleCardsAdapter googleCardsAdapter;
	private View clickview1;
	private View clickview2;
	private View clickview3;
	private int clickposition=-1;
	private RegisterTasktwo registerTasktwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baoxiuka);

		initView();
	}

	private void initView() {

		// The list must exist before initViews appends pages to it.
		views = new ArrayList<View>();

		initViews();
		viewPager = (ViewPager) findViewById(R.id.vPager);
		liftText = (TextView) findViewById(R.id.text1);
		midTextView = (TextView) findViewById(R.id.text2);
		rightTextView = (TextView) findViewById(R.id.text3);
		liftline = (ImageView) findViewById(R.id.lineleft);
		midline = (ImageView) findViewById(R.id.linemid);

		rightline = (ImageView) findViewById(R.id.lineright);

		// The adapter keeps the list reference, so the page order is whatever initViews produced.
		viewPager.setAdapter(new MyViewPagerAdapter(views));

		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new YkOnPageChangeListener());

		// Indexes 0, 1 and 2 match the pager positions and the color branches in both listeners.
		liftText.setOnClickListener(new YkOnClickListener(0));
		midTextView.setOnClickListener(new YkOnClickListener(1));
		rightTextView.setOnClickListener(new YkOnClickListener(2));

	}

	private void initViews() {

		View sssview = this.getLayoutInflater().inflate(R.layout.image_item,
				null);
		// initMid adds its page before either image_item view is added. The list page therefore
		// lands at index 0 and the two image_item pages at 1 and 2, and moving this call changes
		// which page tab 0 shows.
		initMid();
		View leftone = this.getLayoutInflater().inflate(R.layout.image_item,
				null);
		views.add(sssview);
		views.add(leftone);

	}

	private void initMid() {
		list = new ArrayList<String>();

		View xuankaView = this.getLayoutInflater().inflate(
				R.layout.behindshop, null);
		listView = (ListView) xuankaView
				.findViewById(R.id.activity_googlecards_listview);

		clickview1= xuankaView
				.findViewById(R.id.button1);
		
		clickview2= xuankaView
				.findViewById(R.id.button2);
		clickview3= xuankaView
				.findViewById(R.id.button3);
		
		clickview1.setOnClickListener(this);
		clickview2.setOnClickListener(this);
		clickview3.setOnClickListener(this);

		// Seeds ten placeholder rows; the row view never reads the item value.
		for (int i = 0; i < 10; i++) {

			list.add("ss");
		}

		googleCardsAdapter = new GoogleCardsAdapter(list, this);
		// The animation wrapper, not the card adapter, is what the ListView sees; it is given the
		// list view before being installed.
		AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(
				googleCardsAdapter);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("first", scrollState + "");

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.e("onscroll", firstVisibleItem + "");
				// Load more items when close to the end, up to 30 in total
				if (totalItemCount - firstVisibleItem - visibleItemCount<= 5 && totalItemCount < 30) {
					Log.e("777777777777777777", firstVisibleItem + "");
				googleCardsAdapter.addItems(getItem());
				}
				Log.e("two", firstVisibleItem + "33" + visibleItemCount + "44"
						+ totalItemCount);

			}

		});
		
		views.add(xuankaView);

	}

	/**
	 * Returns a new batch of five placeholder strings for addItems.
	 */
	private ArrayList<String> getItem() {

		ArrayList<String> list = new ArrayList<String>();

		for (int i = 0; i < 5; i++) {

			list.add("ss");
		}

		return list;
	}

	/**
	 * Card list adapter whose count comes from the shared string list rather than its own storage.
	 */
	private static class GoogleCardsAdapter extends ArrayAdapter<Integer> {

		private List<String> list;
		private Context context;

		public GoogleCardsAdapter(List<String> list, Context context) {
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
		 * Appends and then notifies, so the list view and its animation wrapper query getCount
		 * again.
		 */
		public void addItems(List<String> moreItems) {
			this.list.addAll(moreItems);
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new shopitemh row on every call without using convertView or position, so
			// all rows look the same.
			return LayoutInflater.from(context).inflate(R.layout.shopitemh, null);
		}

		public class ViewHolder {

			ImageView imageView;
			TextView textView;
		}
	}

	/**
	 * Pager adapter over prebuilt views: pages are never created here, only attached and detached.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view but keeps it in the list, so it can be attached again later with
			// its state.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Attaches the stored view and returns that same view as the page key, which
			// isViewFromObject matches by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	public class YkOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Position 1 highlights the middle tab and position 0 the left one. Any other
			// position, here 2, falls to the right-tab branch. The selected tab gets deepcleantab,
			// the others get deepcleantabpress, and only its underline stays visible.
			if (position == 1) {
				
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources()
						.getColor(R.color.deepcleantabpress));

				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				
			}

			else if (position == 0) {
				
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));

				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				
			}

			else {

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

	private class YkOnClickListener implements View.OnClickListener {
		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Moves the pager first. The coloring below matches onPageSelected, so both paths
			// leave the tabs in the same state.
			viewPager.setCurrentItem(index);
			if (index == 1) {
				
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources()
						.getColor(R.color.deepcleantabpress));

				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				
			}

			else if (index == 0) {
				
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));

				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				
			}

			else {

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
	};

	@Override
	public void onClick(View v) {
	
		// The tapped button gets the xuanzhong background and the other two get biankuang, so
		// exactly one is marked at a time.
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

		default:
			break;
		}

	}

	/**
	 * Requests the checkvipdown endpoint through RegisterTasktwo. The reply is logged and parsed
	 * as JSON, a parse error is only printed, and onFailed does nothing.
	 */
	private  void getFrom() {

		registerTasktwo = new RegisterTasktwo(new CallBackNet() {
		
			@Override
			public void onSuccess(String result) {
				LogUitl.sysLog("来源数据", result);

				try {
					JSONObject jsObject = new JSONObject(result);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailed() {

			}
		}, BaoXiuKaActivity.this);

		registerTasktwo.execute("http://app.repairs.example/app/checkvipdown");

	}
	

}
