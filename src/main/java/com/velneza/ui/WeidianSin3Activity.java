/*
 * Shows two sets of three-way selectors above a list of placeholder cards, plus a "quick return"
 * bar: a sticky view that scrolls away with the list header and slides back as soon as the user
 * scrolls up. onCreate inflates the list header that holds a placeholder marking the bar's resting
 * place. initView wires the selectors, puts an animated adapter on a QuickReturnListView and
 * caches sizes after each layout. On every scroll it appends rows near the end and moves the bar,
 * using the placeholder position and a three-state machine kept in mState and mMinRawY. The
 * buttons and the text labels each keep their own highlight, independent of each other.
 */
package com.velneza.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.widget.QuickReturnListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeidianSin3Activity extends Activity implements View.OnClickListener {
	private View clickview1;
	private View clickview2;
	private View clickview3;
	private TextView liftText;
	private TextView midTextView;
	private TextView rightTextView;
	private ImageView liftline;
	private ImageView midline;
	private ImageView rightline;
	private List<View> views;	
	private TranslateAnimation anim;
	private int currIndex = 0;
	private int clickposition = -1;
	private int showPosition = 0;

	private LinearLayout parentLayout;
	private QuickReturnListView mListView;
	private ListView listView;
	private GoogleCardsAdapter googleCardsAdapter;

	// 头部
	private View mHeader;
	// Quick 部分
	private LinearLayout mQuickReturnView;

	/**
	 * Height of the sticky bar, refreshed on each layout. It is the distance the bar must travel
	 * above its resting place to be fully hidden.
	 */
	private int mQuickReturnHeight;

	// 上次listview的状态
	private static final int STATE_ONSCREEN = 0;
	private static final int STATE_OFFSCREEN = 1;
	private static final int STATE_RETURNING = 2;

	/**
	 * The state persists between onScroll calls, so each scroll step moves the bar relative to how
	 * the previous one left it.
	 */
	private int mState = STATE_ONSCREEN;

	/**
	 * While hidden or returning, this is the lowest placeholder position seen, the reference from
	 * which the sliding-back distance is measured.
	 */
	private int mMinRawY = 0;

	private RelativeLayout headLayout;

	// 滑动的距离
	private int mScrollY;

	/**
	 * Total content height of the list, cached after layout so onScroll can cap the scroll offset.
	 */
	private int mCachedVerticalScrollRange;

	private View mPlaceHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment2);
		// The header scrolls with the list, so its placeholder's position tells how far the bar's
		// resting place has moved off screen.
		mHeader = getLayoutInflater().inflate(R.layout.header2, null);
		mQuickReturnView = (LinearLayout) findViewById(R.id.sticky);
		mPlaceHolder = (View) mHeader.findViewById(R.id.placeholder);
		initView();
	}

	@SuppressLint("NewApi")
	public void initView() {
		clickview1 = findViewById(R.id.button1);
		clickview2 = findViewById(R.id.button2);
		clickview3 = findViewById(R.id.button3);
		clickview1.setOnClickListener(this);
		clickview2.setOnClickListener(this);
		clickview3.setOnClickListener(this);
		liftText = (TextView) findViewById(R.id.text1);
		midTextView = (TextView) findViewById(R.id.text2);
		rightTextView = (TextView) findViewById(R.id.text3);
		liftline = (ImageView) findViewById(R.id.lineleft);
		midline = (ImageView) findViewById(R.id.linemid);
		rightline = (ImageView) findViewById(R.id.lineright);

		// Each listener carries its index 0, 1 or 2, which picks the label that gets the
		// deepcleantab colour and a visible underline while the other two are dimmed.
		liftText.setOnClickListener(new YkOnClickListener(0));
		midTextView.setOnClickListener(new YkOnClickListener(1));
		rightTextView.setOnClickListener(new YkOnClickListener(2));
		mListView = (QuickReturnListView) findViewById(R.id.list);
		mListView.addHeaderView(mHeader);

		final String[] items = { "Android1", "Android2", "Android3", "Android", "Android", "Android", "Android",
				"Android", "Android", "Android", "Android", "Android", "Android", "Android", "Android", "Android" };

		list2 = new ArrayList<String>();
		for (int i = 0; i < 10; i++)
			list2.add("");
		// The adapter keeps this same list object, so its addItems appends into this field as
		// well.
		list = new ArrayList<String>();
		for (int i = 0; i < 10; i++)
			list.add("ss");

		googleCardsAdapter = new GoogleCardsAdapter(list, this);
		AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(googleCardsAdapter);
		// The animation adapter is given the list view before it becomes the list's adapter, so it
		// can animate rows as they first appear.
		animAdapter.setAbsListView(mListView);
		mListView.setAdapter(animAdapter);
		// The listener fires on every layout pass and is never removed, so the bar height,
		// computed scroll offsets and list height used by onScroll always reflect the latest
		// sizes.
		mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mQuickReturnHeight = mQuickReturnView.getHeight();
				mListView.computeScrollY();
				mCachedVerticalScrollRange = mListView.getListHeight();

			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// When five or fewer rows remain below the visible ones and the count (header
				// included) is under 30, five more rows are added. Starting from 10 rows plus the
				// header, the count grows 11, 16, 21, 26, 31 and then stops.
				if (totalItemCount - firstVisibleItem - visibleItemCount <= 5 && totalItemCount < 30) {
					googleCardsAdapter.addItems(getItem());
				}
				mScrollY = 0;
				int translationY = 0;
				if (mListView.scrollYIsComputed()) {
					mScrollY = mListView.getComputedScrollY();
				}
				// The scroll offset is capped at content height minus view height, so overscroll
				// past the end does not move the bar. Example: placeholder top 200, scroll 350,
				// range 2000, view 800 gives min(1200, 350) = 350 and rawY = -150.
				int rawY = mPlaceHolder.getTop() - Math.min(mCachedVerticalScrollRange - mListView.getHeight(), mScrollY);
				switch (mState) {
				case STATE_OFFSCREEN:
					// While hidden, the bar tracks the lowest rawY. Any rise above it means the
					// user has started scrolling up, which switches the bar to returning.
					if (rawY <= mMinRawY) {
						mMinRawY = rawY;
					} else {
						mState = STATE_RETURNING;
					}
					translationY = rawY;
					break;

				case STATE_ONSCREEN:
					// On screen, the bar follows the placeholder. Once rawY passes
					// -mQuickReturnHeight the bar is fully hidden, so the state becomes off screen
					// and records this position as the minimum.
					if (rawY < -mQuickReturnHeight) {
						mState = STATE_OFFSCREEN;
						mMinRawY = rawY;
					}
					translationY = rawY;
					break;

				case STATE_RETURNING:
					// The bar shows as much as the user has scrolled up since the minimum. Example
					// with height 100 and mMinRawY -500: rawY -460 gives 40 - 100 = -60. rawY -380
					// gives 20, which is clamped to 0 and resets mMinRawY to -480, so scrolling
					// down hides the bar again straight away.
					translationY = (rawY - mMinRawY) - mQuickReturnHeight;
					if (translationY > 0) {
						translationY = 0;
						mMinRawY = rawY - mQuickReturnHeight;
					}

					// Once the placeholder itself is back on screen, the bar returns to following
					// it exactly.
					if (rawY > 0) {
						mState = STATE_ONSCREEN;
						translationY = rawY;
					}

					if (translationY < -mQuickReturnHeight) {
						mState = STATE_OFFSCREEN;
						mMinRawY = rawY;
					}
					break;
				}

				// On API levels up to 11 the bar is moved by a zero-length TranslateAnimation held
				// in place by fillAfter. On later levels the translation property is set directly.
				if (android.os.Build.VERSION.SDK_INT <= 11) {
					anim = new TranslateAnimation(0, 0, translationY, translationY);
					anim.setFillAfter(true);
					anim.setDuration(0);
					mQuickReturnView.startAnimation(anim);
				} else
					mQuickReturnView.setTranslationY(translationY);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The tapped button gets the xuanzhong background and the other two get biankuang, so
		// exactly one of the three looks selected.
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

	private class YkOnClickListener implements View.OnClickListener {
		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View arg0) {
			if (index == 1) {
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else if (index == 0) {
				liftText.setTextColor(getResources().getColor(R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else {
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.INVISIBLE);
			}
		}

	}

	private List<String> list;

	/**
	 * Rows come from the shared list only as a count. Each call to getView inflates a new
	 * addressitem layout with no data bound to it.
	 */
	private static class GoogleCardsAdapter extends BaseAdapter {
		private Context context;
		private List<String> list;

		public GoogleCardsAdapter(List<String> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * The new items are appended to the list shared with the activity, and
		 * notifyDataSetChanged makes the wrapping animation adapter and the list redraw with the
		 * larger count.
		 */
		public void addItems(List<String> itme) {
			list.addAll(itme);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			return LayoutInflater.from(context).inflate(R.layout.addressitem, null);
		}

		public class ViewHolder {
			TextView textView;
			ImageView imageView;
		}
	}

	private List<String> list2;

	/**
	 * Each load-more batch is five "ss" placeholder strings, which is why the count grows in steps
	 * of five.
	 */
	private ArrayList<String> getItem() {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			items.add("ss");
		}

		return items;
	}
}
