/*
 * Shadows that let tab activities run inside TabHost under Robolectric. Three of the shadows
 * declare no implementation methods, so the Android code of TabHost, TabSpec and TabActivity runs
 * as is. ChildActivities replaces LocalActivityManager: it keeps one ActivityController per tab
 * id, tracks which one is current, and records whether that one is resumed. TabHost calls
 * startActivity on each tab switch, and the parent's lifecycle calls arrive through the dispatch
 * methods, which forward only to the current child.
 */
package com.velneza;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * 让首页的 TabActivity 像在 Android 上一样在标签页里启动界面（robolectric.properties 里登记）。
 * Robolectric 自带的 TabHost/TabActivity 影子只记下标签、不启动界面；这里 TabHost、TabSpec、TabActivity 走 Android
 * 自己的代码，只有 LocalActivityManager 用 Robolectric 的 ActivityController 创建子界面，其窗口内容放进标签页。
 */
public class TabHostShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class ChildActivities {

		@RealObject
		private LocalActivityManager real;
		/**
		 * Keyed by tab id, so each tab's activity is created once and reused, keeping its state
		 * across switches.
		 */
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private ActivityController<? extends Activity> current;
		/**
		 * Records whether current has been resumed, which keeps pause and resume from being sent
		 * twice in a row.
		 */
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> controller = started.get(id);
			// Only a different activity that is resumed gets paused; returning to the same tab
			// keeps it running.
			if (current != null && current != controller && resumed) {
				current.pause();
				resumed = false;
			}
			if (controller == null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				controller = Robolectric.buildActivity(cls, intent).create();
				// The child's parent is the tab activity, read from the manager's mParent field.
				Shadows.shadowOf(controller.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
				controller.start().postCreate(null);
				started.put(id, controller);
			}
			current = controller;
			if (!resumed) {
				controller.resume();
				resumed = true;
			}
			return controller.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		@Implementation
		protected void dispatchResume() {
			if (current != null && !resumed) {
				current.resume();
				resumed = true;
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null && resumed) {
				current.pause();
				resumed = false;
			}
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// Every child ever created is destroyed, not just the current one, and the map is
			// cleared so that later starts rebuild them.
			for (ActivityController<? extends Activity> controller : started.values()) {
				controller.destroy();
			}
			started.clear();
			current = null;
		}
	}
}
