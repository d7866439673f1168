/*
 * Full-screen pager over image paths or URLs. With the "ershou" extra it builds its own URL list
 * and hides delete. Otherwise it pages directly over Bimp.bmp, so deletions here change the shared
 * selection that the form reads back.
 */
package com.velneza.takephoto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.velneza.R;
import com.velneza.cla.SecondImage;
import com.velneza.parser.UidParser;
import com.velneza.utils.MyLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看：左右滑动，从 extra "ID" 那张开始。
 * 报修 / 二手表单进来时看的是 Bimp.bmp，可以删除；二手详情（extra "ershou"）进来时看服务器上的图片，只能看。
 */
public class PhotoActivity extends Activity implements View.OnClickListener {

	private ViewPager pager;
	private PhotoAdapter adapter;
	/** 显示的图片：本地路径或图片地址 */
	private List<String> paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo);
		View deleteButton = findViewById(R.id.photo_bt_del);
		String ershou = getIntent().getStringExtra("ershou");
		if (ershou != null) {
			paths = new ArrayList<String>();
			for (SecondImage image : UidParser.getErShou(ershou).getImages()) {
				paths.add(image.getUrl());
			}
			deleteButton.setVisibility(View.GONE);
		} else {
			// paths is the same list object as Bimp.bmp, not a copy, so a removal in onClick also
			// shrinks what the adapter shows.
			paths = Bimp.bmp;
		}
		deleteButton.setOnClickListener(this);
		findViewById(R.id.photo_bt_exit).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new PhotoAdapter();
		pager.setAdapter(adapter);
		// ViewPager clamps an out-of-range "ID" to the valid range of pages.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_bt_del:
			// 从 Bimp.bmp 删掉当前这张，删光了就回去
			Bimp.bmp.remove(pager.getCurrentItem());
			// Deleting the last image closes the viewer, since no page is left to show.
			if (Bimp.bmp.isEmpty()) {
				finish();
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.photo_bt_exit:
			finish();
			break;
		}
	}

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(PhotoActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String path = paths.get(position);
			// 二手编辑时 Bimp.bmp 里也有服务器上的图片地址
			if (path.startsWith("http")) {
				// URLs go through MyLoader and local paths through the shared ImageLoader. The
				// 3-thread argument only matters if this is the first getInstance call.
				MyLoader.LoadImg(imageView, path);
			} else {
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path, imageView);
			}
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/** 删除后让所有页重新生成 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager destroy and rebuild every page on
			// notifyDataSetChanged, so positions line up with the shortened list.
			return POSITION_NONE;
		}
	}
}
