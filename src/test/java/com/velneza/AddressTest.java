/*
 * Robolectric tests of the address screens: picking a contact for the repair form, adding an
 * address with the region picker, refusing a form with no name, editing, making an address the
 * default, and deleting. Each test starts from a fresh app state and a newly registered user whose
 * login has finished. The start helper builds each screen from the Intent the screen below it
 * fired. It keeps that screen's controller so back can pause and resume it once the screen above
 * has finished. The row helpers read entries of the laid-out address ListView.
 */
package com.velneza;

import static com.velneza.AppTests.addAddress;
import static com.velneza.AppTests.click;
import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velneza.ui.AddNewAddress;
import com.velneza.ui.AddressActivity;
import com.velneza.ui.BaoXiuActivity;
import com.velneza.ui.IndexActivity;
import com.velneza.ui.PersonActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 地址：列表和选用、新增、编辑、设为默认、删除 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/**
	 * Random phone number registered and logged in by setUp; the first address in several tests
	 * uses it as its phone.
	 */
	private String mobile;

	@Before
	public void setUp() throws Exception {
		// Must run before logIn, because it resets the cookie store and reroutes AsyncTask that
		// the splash login depends on.
		AppTests.fresh();
		mobile = AppTests.newMobile();
		AppTests.logIn(mobile, "abc123");
	}

	/** 按 from 启动的 Intent 建起下一个界面，留着控制器，好让它在上层界面关掉后回到前台 */
	private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
		// Takes the Intent that from queued; checking its class name makes the test fail here if
		// the app opened a different screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building from the real Intent passes its extras (such as edit mode) to the new screen;
		// setup runs it through to resumed.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return controller;
	}

	/** 上层界面关掉了，下面的界面回到前台 */
	private static void back(ActivityController<?> controller) {
		// Pausing and resuming the same instance reruns its onResume, which reloads data; settle
		// then waits for that reload to finish.
		controller.pause().resume();
		settle();
	}

	/** 我的 → 收货地址 */
	private static ActivityController<AddressActivity> myAddresses() {
		PersonActivity person = launch(PersonActivity.class, new Intent());
		settle();
		click(person, R.id.address);
		return start(person, AddressActivity.class);
	}

	/** 地址列表的第 i 行 */
	private static View row(AddressActivity list, int i) {
		// Forces measure and layout first; without it the ListView has no child rows and
		// getChildAt returns null.
		screenText(list);
		return ((ListView) list.findViewById(R.id.listView1)).getChildAt(i);
	}

	private static String name(AddressActivity list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.name)).getText().toString();
	}

	private static boolean isDefault(AddressActivity list, int i) {
		// Default state is read from the drawable resource the row's image was created from, not
		// from any text.
		return shadowOf(row(list, i).findViewById(R.id.image).getBackground()).getCreatedFromResId() == R.drawable.danxuan;
	}

	private static int count(AddressActivity list) {
		// The adapter reports one entry more than there are addresses; the empty-form test expects
		// 0 here after nothing was saved.
		return ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount() - 1;
	}

	@Test
	public void pickAContactForTheRepairForm() throws Exception {
		// The first address saved is the one the repair form shows before any pick, as the next
		// assertions check.
		addAddress("张三", mobile, "中关村大街1号");
		addAddress("李四", "13900000002", "学院路2号");
		IndexActivity home = launch(IndexActivity.class, new Intent());
		settle();
		// The home screen hosts its tabs as child activities, so the repair button is looked up in
		// the current tab's activity.
		Activity cards = home.getLocalActivityManager().getCurrentActivity();
		click(cards, R.id.baoxiu);
		ActivityController<BaoXiuActivity> form = start(cards, BaoXiuActivity.class);
		assertTrue(screenText(form.get()).contains("张三"));
		click(form.get(), R.id.gophonelist);
		AddressActivity list = start(form.get(), AddressActivity.class).get();
		assertTrue(screenText(list).contains("联系方式"));
		assertEquals("李四", name(list, 1));
		// Tapping the address area picks it and finishes the list; resuming the form must then
		// show 李四 instead of 张三.
		row(list, 1).findViewById(R.id.addresslayout).performClick();
		assertTrue(list.isFinishing());
		back(form);
		String shown = screenText(form.get());
		assertTrue(shown, shown.contains("李四") && shown.contains("13900000002") && shown.contains("学院路2号"));
		assertFalse(shown.contains("张三"));
	}

	@Test
	public void addAnAddressWithTheRegionPicker() {
		ActivityController<AddressActivity> list = myAddresses();
		assertTrue(screenText(list.get()).contains("收货地址"));
		click(list.get(), R.id.add);
		AddNewAddress form = start(list.get(), AddNewAddress.class).get();
		type(form, R.id.xingming, "王五");
		type(form, R.id.dianhua, "13900000003");
		type(form, R.id.dizhi, "海淀路5号");
		click(form, R.id.locationlayout);
		Dialog picker = ShadowDialog.getLatestDialog();
		NumberPicker xian = (NumberPicker) picker.findViewById(R.id.wv_xian);
		// The district values are filled in after a background load; polling until they exist
		// avoids reading an empty picker.
		AppTests.waitFor("districts", () -> xian.getDisplayedValues() != null);
		// Selects by label, not by position, so the test does not depend on the order of
		// districts.
		xian.setValue(Arrays.asList(xian.getDisplayedValues()).indexOf("海淀区"));
		picker.findViewById(R.id.save).performClick();
		// Province, city and district are shown joined by single spaces.
		assertTrue(screenText(form).contains("北京市 北京市 海淀区"));
		click(form, R.id.saveaddress);
		settle();
		assertTrue(form.isFinishing());
		back(list);
		String shown = screenText(list.get());
		assertTrue(shown, shown.contains("王五") && shown.contains("13900000003") && shown.contains("海淀路5号"));
	}

	@Test
	public void anEmptyNameOrPhoneIsNotSaved() {
		ActivityController<AddressActivity> list = myAddresses();
		click(list.get(), R.id.add);
		AddNewAddress form = start(list.get(), AddNewAddress.class).get();
		type(form, R.id.dianhua, "13900000003");
		type(form, R.id.dizhi, "海淀路5号");
		// Calls the picker's save callback directly, with the same values addAddress uses; the
		// name field is left empty on purpose.
		form.onSaveLocation("北京市 北京市 海淀区", "110000", "110100", "110108");
		click(form, R.id.saveaddress);
		settle();
		assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		back(list);
		// After reloading, the list is still empty, so nothing was stored.
		assertEquals(0, count(list.get()));
	}

	@Test
	public void editAnAddress() {
		addAddress("张三", mobile, "中关村大街1号");
		ActivityController<AddressActivity> list = myAddresses();
		// The edit button opens the same form in edit mode, filled from the chosen row.
		row(list.get(), 0).findViewById(R.id.bianji).performClick();
		AddNewAddress form = start(list.get(), AddNewAddress.class).get();
		String shown = screenText(form);
		assertTrue(shown, shown.contains("编辑收货地址") && shown.contains("北京市 北京市 海淀区"));
		type(form, R.id.dizhi, "中关村大街9号");
		click(form, R.id.saveaddress);
		settle();
		assertTrue(form.isFinishing());
		back(list);
		shown = screenText(list.get());
		assertTrue(shown, shown.contains("中关村大街9号") && !shown.contains("中关村大街1号"));
		// Still one address, so saving an edit replaced the entry instead of adding one.
		assertEquals(1, count(list.get()));
	}

	@Test
	public void makeAnAddressTheDefault() {
		addAddress("张三", mobile, "中关村大街1号");
		addAddress("李四", "13900000002", "学院路2号");
		ActivityController<AddressActivity> list = myAddresses();
		assertEquals("李四", name(list.get(), 1));
		// Tapping the image of row 1 marks it; the rows update in place before any reload.
		row(list.get(), 1).findViewById(R.id.image).performClick();
		settle();
		assertTrue(isDefault(list.get(), 1));
		assertFalse(isDefault(list.get(), 0));
		back(list);
		// After the reload the new default 李四 is expected in row 0, ahead of 张三.
		assertEquals("李四", name(list.get(), 0));
		assertTrue(isDefault(list.get(), 0));
		assertFalse(isDefault(list.get(), 1));
	}

	@Test
	public void deleteAnAddress() {
		addAddress("张三", mobile, "中关村大街1号");
		addAddress("李四", "13900000002", "学院路2号");
		ActivityController<AddressActivity> list = myAddresses();
		// Deleting asks for confirmation first; only the dialog's OK button removes the row.
		row(list.get(), 0).findViewById(R.id.delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除吗?", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.ok).performClick();
		settle();
		assertFalse(screenText(list.get()).contains("张三"));
		// Reloading confirms the deletion reached stored data and not just the adapter.
		back(list);
		String shown = screenText(list.get());
		assertTrue(shown, shown.contains("李四") && !shown.contains("张三"));
	}
}
