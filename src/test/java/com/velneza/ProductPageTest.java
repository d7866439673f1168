/*
 * Tests the pull-to-stretch header of MyProductActivity by feeding raw touch events to the
 * R.id.dampview view and reading the picture's height. It then checks that R.id.goshop starts no
 * activity.
 */
package com.velneza;

import static com.velneza.AppTests.click;
import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velneza.ui.MyProductActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 商品页 MyProductActivity（清单里有，没有入口）用 producedetail 布局：在顶部往下拉，头图跟着拉长，松手弹回；点进店不出错 */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

	@Test
	public void pullingDownAtTheTopStretchesThePictureUntilLetGo() {
		MyProductActivity page = launch(MyProductActivity.class, new Intent());
		// The returned text is not used; the call comes before the picture's height is read.
		screenText(page);
		View scroll = page.findViewById(R.id.dampview);
		View picture = page.findViewById(R.id.img);
		int height = picture.getHeight();
		touch(scroll, MotionEvent.ACTION_DOWN, 100);
		touch(scroll, MotionEvent.ACTION_MOVE, 300);
		// 拉了 200，头图高出一半
		assertEquals(height + 100, picture.getLayoutParams().height);
		touch(scroll, MotionEvent.ACTION_UP, 300);
		// After release the picture springs back; 300 ms of main-looper time lets that finish
		// before the heights are compared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		screenText(page);
		assertEquals(height, picture.getHeight());
		click(page, R.id.goshop);
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// downTime equals eventTime and x stays at 50. Only y changes, so a move from 100 to 300
		// is a 200 pull.
		MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
		view.dispatchTouchEvent(event);
		// Returns the event to the framework's pool once it has been dispatched.
		event.recycle();
	}
}
