/*
 * Shows the image at the "url" extra at full size and animates it growing out of the thumbnail
 * rectangle passed in the locationX, locationY, width and height extras. Each extra reads as 0
 * when absent. The animation waits for layout through a posted runnable, and a tap finishes the
 * activity with no exit transition.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.velneza.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 全屏看图（发票、铭牌照片）：从缩略图的位置放大到全屏，点一下关闭
 */
public class SpaceImageDetailActivity extends Activity {
	private ImageView imageView;
	private int locationX;
	private int locationY;
	private int width;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spaceimagedetail);
		// These are the screen position and pixel size of the tapped thumbnail, used only as the
		// animation's starting rectangle.
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		width = getIntent().getIntExtra("width", 0);
		height = getIntent().getIntExtra("height", 0);
		imageView = (ImageView) findViewById(R.id.image);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Zero resource ids suppress the default close animation, so the image simply
				// disappears.
				overridePendingTransition(0, 0);
			}
		});
		// 排好版后才知道全屏图片的位置和大小
		imageView.post(new Runnable() {

			@Override
			public void run() {
				zoomIn();
			}
		});
	}

	/**
	 * 从缩略图所在的矩形放大到整个图片区域
	 */
	private void zoomIn() {
		int[] location = new int[2];
		// This is where the full-size view sits on screen; the translation offsets are measured
		// from it.
		imageView.getLocationOnScreen(location);
		// 先缩放（以左上角为中心）再平移到缩略图的位置
		AnimationSet set = new AnimationSet(true);
		// AnimationSet 里先加的先作用到点上，所以缩放放在前面
		set.addAnimation(new ScaleAnimation((float) width / imageView.getWidth(), 1f,
				(float) height / imageView.getHeight(), 1f));
		// Both parts end at the full view. For example, a 200 px wide thumbnail in a 1000 px view
		// starts at scale 0.2, and a thumbnail at x 40 with the view at x 0 starts 40 px to the
		// right.
		set.addAnimation(new TranslateAnimation(locationX - location[0], 0, locationY - location[1], 0));
		set.setDuration(300);
		imageView.startAnimation(set);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
