/*
 * Walks the app as a user would, from the manifest's launcher activity through the splash, any
 * guide pages and each home tab, and saves an image of every screen. Native graphics mode and
 * fixed screen qualifiers make the saved images real renders of a 360 by 640 dp xhdpi screen. It
 * asserts nothing; it only prints the final activity and the screenshot folder.
 */
package com.velneza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动：打开服务器替身，按清单里的 MAIN/LAUNCHER 启动应用，跟着它走到首页四个标签，每个画面存一张 PNG 到 target/screens/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	/**
	 * Relative to the working directory, and created when the first shot is saved.
	 */
	private static final File SCREENS = new File("target/screens");

	@Test
	public void start() throws Exception {
		AppTests.fresh();
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		// Setting the resolved class makes the intent explicit, which launch needs in order to
		// read the component name.
		main.setClassName(app, launcher.activityInfo.name);
		Activity activity = launch(main);
		shot(activity, "1-splash");
		// 闪屏 4 秒后进入引导页（第一次）或首页
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// The splash only records the start it requests, so that recorded intent is launched
		// through a new controller.
		activity = launch(shadowOf(activity).getNextStartedActivity());
		// instanceof is false when no view has that id, so screens without a pager skip the guide
		// loop.
		if (activity.findViewById(R.id.viewpager) instanceof ViewPager) {
			ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
			for (int i = 0; i < pager.getAdapter().getCount(); i++) {
				// Passing false jumps without animation, so each shot shows the page fully in
				// place.
				pager.setCurrentItem(i, false);
				idle();
				shot(activity, "2-guide-" + (i + 1));
			}
			activity.findViewById(R.id.start).performClick();
			activity = launch(shadowOf(activity).getNextStartedActivity());
		}
		if (activity instanceof TabActivity) {
			TabActivity tabs = (TabActivity) activity;
			for (int i = 0; i < tabs.getTabHost().getTabWidget().getTabCount(); i++) {
				tabs.getTabHost().setCurrentTab(i);
				idle();
				shot(activity, "3-tab-" + (i + 1));
			}
			tabs.getTabHost().setCurrentTab(0);
		}
		System.out.println("Ends on " + activity.getClass().getName() + "; screens in " + SCREENS.getAbsolutePath());
	}

	private static Activity launch(Intent intent) throws Exception {
		// The intent must name a component; Robolectric then builds and sets up a fresh instance
		// of that class.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		AppTests.settle();
	}

	private static void shot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// For example, 360dp at xhdpi's density of 2 gives a width of 720 pixels.
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out at the full display size so that it draws at
		// that size even if no layout pass has run.
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		SCREENS.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
