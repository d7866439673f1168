/*
 * A first-run introduction built as three colored text pages in a ViewPager. The start button
 * shows only on the last page. Pressing it stores isFirstIn as false in the "userinfo"
 * preferences, opens the home screen and closes this activity.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velneza.R;

/**
 * 第一次启动的引导页，看完后进入首页，以后不再显示
 */
public class GuidePageActivity extends Activity {

	/**
	 * TITLES and COLORS are parallel arrays indexed by page position. getCount uses TITLES.length,
	 * so COLORS must have at least as many entries.
	 */
	private static final String[] TITLES = { "电子保修卡\n家电保修一目了然", "一键报修\n进度随时查看", "家电商城\n放心购物" };
	private static final int[] COLORS = { 0xFFFF621D, 0xFF1E88E5, 0xFF43A047 };

	private Button start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		start = (Button) findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("userinfo", MODE_PRIVATE).edit();
				editor.putBoolean("isFirstIn", false);
				// commit writes synchronously, so the flag is saved before the next screen starts.
				editor.commit();
				startActivity(new Intent(GuidePageActivity.this, IndexActivity.class));
				// Finishing removes the guide from the back stack, so back from the home screen
				// does not return here.
				finish();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page view itself is returned as the key from instantiateItem, so identity
				// comparison matches each page to its key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new TextView is built per instantiation and removed again in destroyItem, so
				// no page views are cached.
				TextView page = new TextView(GuidePageActivity.this);
				page.setText(TITLES[position]);
				page.setTextSize(26);
				page.setTextColor(Color.WHITE);
				page.setGravity(Gravity.CENTER);
				page.setBackgroundColor(COLORS[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three titles only position 2 shows the button. Before any page change, its
				// visibility is whatever the layout sets.
				start.setVisibility(position == TITLES.length - 1 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
