/*
 * Robolectric tests for the second-hand disposal flow on the second page of the warranty-card tab
 * screen, each run as a freshly logged-in user who has one Beijing address. The helpers chain into
 * one path: ershouPage opens the page, newRequest opens the SecondHand form, fill and addPhoto
 * complete it, save submits it and tears it down, and submit runs all of these for one request.
 * Reading back goes through requests, backToRequests, card and open, which lay out the list before
 * touching its rows. Bimp.bmp is a static list of chosen images shared by every form, so its size
 * decides where the add cell sits in the photo grid.
 */
package com.velneza;

import static com.velneza.AppTests.addAddress;
import static com.velneza.AppTests.backTo;
import static com.velneza.AppTests.click;
import static com.velneza.AppTests.launch;
import static com.velneza.AppTests.next;
import static com.velneza.AppTests.pickPhoto;
import static com.velneza.AppTests.screenText;
import static com.velneza.AppTests.settle;
import static com.velneza.AppTests.type;
import static com.velneza.AppTests.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.parser.UidParser;
import com.velneza.takephoto.Bimp;
import com.velneza.takephoto.PhotoActivity;
import com.velneza.ui.BaoXiuKatwoActivity;
import com.velneza.ui.ErshouDetil;
import com.velneza.ui.SecondHand;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 二手处理：我的二手、带照片提交、查看和受理网点、编辑、撤回 */
@RunWith(RobolectricTestRunner.class)
public class SecondHandTest {

	/**
	 * A fresh number for each test; it is used to log in, as the address phone, and as a string
	 * the detail screen must show.
	 */
	private String mobile;

	/** 已登录、有一个北京海淀的联系地址；选图结果是静态的，上一个测试没关掉的表单留下的不算 */
	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		// addPhoto clicks the grid position equal to Bimp.bmp.size(), so a leftover image would
		// move the add cell one place to the right.
		Bimp.bmp.clear();
		mobile = AppTests.newMobile();
		AppTests.logIn(mobile, "abc123");
		addAddress("张三", mobile, "中关村大街1号");
	}

	/** 保修卡标签，翻到“二手电器”页 */
	private static BaoXiuKatwoActivity ershouPage() {
		BaoXiuKatwoActivity tab = launch(BaoXiuKatwoActivity.class, new Intent());
		settle();
		click(tab, R.id.text2);
		// Position 1 is the second page; checking it here stops callers from reading fields while
		// the wrong page is showing.
		assertEquals(1, ((ViewPager) tab.findViewById(R.id.vPager)).getCurrentItem());
		return tab;
	}

	/** 二手电器页的“添加”，打开表单 */
	private static SecondHand newRequest(BaoXiuKatwoActivity tab) throws Exception {
		// The add control is looked up by its field name through reflection and clicked directly.
		ReflectionHelpers.<View>getField(tab, "addnewLayouts").performClick();
		// The cast fails the test if the click started anything other than the form.
		SecondHand form = (SecondHand) next(tab);
		settle();
		return form;
	}

	/** 在表单上用“其他”选品类和品牌，填型号、描述和购买日期 2024-05-01 */
	private static void fill(SecondHand form, String category, String brand, String xinghao, String miaoshu)
			throws Exception {
		AppTests.pickAppliance(form, R.id.orther, category, brand);
		type(form, R.id.xinghao, xinghao);
		type(form, R.id.miaoshu, miaoshu);
		click(form, R.id.buytime);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2024, 4, 1);
		dialog.findViewById(R.id.save).performClick();
	}

	/** 表单照片格子里点“添加”，从相册选一张，等它压缩好 */
	private static void addPhoto(SecondHand form) throws Exception {
		GridView grid = form.findViewById(R.id.noScrollgridview);
		// With no photo chosen yet this is 0, the add cell; after one photo it is 1, because the
		// chosen images come first.
		int add = Bimp.bmp.size();
		grid.performItemClick(null, add, 0);
		pickPhoto(form);
		// Blocks until loadUrls holds one more entry than before the click, for example going from
		// 0 to 1, which is taken as the sign that compression has finished.
		waitFor("photo compressed", () -> ReflectionHelpers.<List<?>>getField(form, "loadUrls").size() == add + 1);
	}

	/** 发布，表单关闭（走到 onDestroy，清空选图） */
	private static void save(SecondHand form) {
		click(form, R.id.savebutton);
		settle();
		// The form finishes only when the request is accepted; the empty-appliance test shows that
		// it stays open otherwise.
		assertTrue(form.isFinishing());
		// Robolectric does not take a finishing activity through its lifecycle, so the shadow's
		// controller is driven to destroy, which makes onDestroy run before the next form opens.
		ReflectionHelpers.<ActivityController<?>>getField(shadowOf(form), "controller").pause().stop().destroy();
	}

	/** 从二手电器页提交一个二手处理 */
	private static void submit(String category, String brand, String xinghao, boolean photo) throws Exception {
		SecondHand form = newRequest(ershouPage());
		fill(form, category, brand, xinghao, "九成新");
		if (photo) {
			addPhoto(form);
		}
		save(form);
	}

	/** 二手电器页上的列表（排好版） */
	private static ListView requests(BaoXiuKatwoActivity tab) {
		// Called only for its layout side effect, so that getChildAt below finds row views.
		screenText(tab);
		return ReflectionHelpers.getField(tab, "listViews");
	}

	/** 上面的界面关了，回到二手电器页（它重新读列表），返回列表 */
	private static ListView backToRequests(BaoXiuKatwoActivity tab) {
		backTo(tab);
		settle();
		return requests(tab);
	}

	/** 二手电器页上第 index 个，打开详情 */
	private static ErshouDetil open(BaoXiuKatwoActivity tab, int index) throws Exception {
		// index counts laid-out rows, which requests has just made exist.
		requests(tab).getChildAt(index).findViewById(R.id.parentlayout).performClick();
		ErshouDetil detail = (ErshouDetil) next(tab);
		settle();
		return detail;
	}

	/** 二手电器页上第 index 个显示的品类、品牌、型号和受理状态 */
	private static String card(ListView list, int index) {
		View card = list.getChildAt(index);
		StringBuilder shown = new StringBuilder();
		// Each value is appended after a space and trim removes the leading one, giving for
		// example 冰箱 海尔 BCD-216 受理中.
		for (int id : new int[] { R.id.myelecname, R.id.price, R.id.num, R.id.clzt }) {
			shown.append(' ').append(((TextView) card.findViewById(id)).getText());
		}
		return shown.toString().trim();
	}

	@Test
	public void myRequestsShowOnTheSecondHandPageNewestFirst() throws Exception {
		submit("挂式空调", "格力", "KFR-35GW", false);
		submit("冰箱", "海尔", "BCD-216", false);
		ListView list = requests(ershouPage());
		assertEquals(2, list.getAdapter().getCount());
		// 冰箱 was submitted second yet sits at row 0, which is what newest first means here.
		assertEquals("冰箱 海尔 BCD-216 受理中", card(list, 0));
		assertEquals("挂式空调 格力 KFR-35GW 受理中", card(list, 1));
	}

	@Test
	public void submitARequestWithAPhotoFromTheGallery() throws Exception {
		BaoXiuKatwoActivity tab = ershouPage();
		SecondHand form = newRequest(tab);
		String shown = screenText(form);
		// The form is prefilled with the address added in setUp.
		assertTrue(shown, shown.contains("张三") && shown.contains("中关村大街1号"));
		fill(form, "挂式空调", "格力", "KFR-35GW", "九成新");
		addPhoto(form);
		shown = screenText(form);
		// The brand is shown before the category, as 格力挂式空调, alongside the chosen date.
		assertTrue(shown, shown.contains("格力挂式空调") && shown.contains("2024-05-01"));
		// 照片格子：选的那张（64×48），后面是“添加”
		GridView grid = form.findViewById(R.id.noScrollgridview);
		assertEquals(2, grid.getAdapter().getCount());
		// The thumbnail arrives later, so each poll calls screenText again to lay the grid out
		// before checking the width of the first cell's bitmap.
		waitFor("photo shown", () -> {
			screenText(form);
			ImageView image = grid.getChildAt(0).findViewById(R.id.item_grida_image);
			return image.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64;
		});
		save(form);
		// Once the form closes, the list reloads and the new request heads it.
		assertEquals("挂式空调 格力 KFR-35GW 受理中", card(backToRequests(tab), 0));
	}

	@Test
	public void submittingWithNoApplianceChosenAsksForOne() throws Exception {
		BaoXiuKatwoActivity tab = ershouPage();
		SecondHand form = newRequest(tab);
		type(form, R.id.xinghao, "KFR-35GW");
		click(form, R.id.savebutton);
		settle();
		// Only the model was typed, so the appliance check refuses the save.
		assertEquals("请选择电器！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(0, backToRequests(tab).getAdapter().getCount());
	}

	/** 相册里的一张读不出来（不是图片），发布不会一直等它压缩，原文件照发 */
	@Test
	public void aPhotoThatCannotBeReadIsSentAsItIs() throws Exception {
		// With invalid data disallowed, Robolectric's bitmap decoder fails on bytes that are not
		// an image, so the three bytes below cannot be read.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		BaoXiuKatwoActivity tab = ershouPage();
		SecondHand form = newRequest(tab);
		fill(form, "挂式空调", "格力", "KFR-35GW", "九成新");
		((GridView) form.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		pickPhoto(form, new byte[] { 1, 2, 3 });
		// loadUrls still reaches one entry for the unreadable file, so save is not held up.
		waitFor("photo handled", () -> ReflectionHelpers.<List<?>>getField(form, "loadUrls").size() == 1);
		save(form);
		assertEquals("挂式空调 格力 KFR-35GW 受理中", card(backToRequests(tab), 0));
	}

	@Test
	public void viewARequestWithItsPhotoAndHandlingOutlet() throws Exception {
		submit("挂式空调", "格力", "KFR-35GW", true);
		// Read after submitting, this is the local upload file for the photo; the last assertion
		// compares it with the bytes the server serves for the same image.
		byte[] uploaded = Files.readAllBytes(Paths.get(Environment.getExternalStorageDirectory() + "/upload/pic0.jpg"));
		ErshouDetil detail = open(ershouPage(), 0);
		String shown = screenText(detail);
		assertTrue(shown, shown.contains("格力挂式空调") && shown.contains("KFR-35GW") && shown.contains("受理中"));
		assertTrue(shown.contains("2024-05-01") && shown.contains("九成新"));
		assertTrue(shown.contains("张三") && shown.contains(mobile) && shown.contains("中关村大街1号"));
		// 北京修格力的网点
		assertTrue(shown.contains("海淀家电维修服务站") && shown.contains("张建国") && shown.contains("010-62000077"));
		GridView photos = detail.findViewById(R.id.noScrollgridview);
		// One photo was submitted, so the detail grid has exactly one cell and no add cell.
		assertEquals(1, photos.getAdapter().getCount());
		photos.performItemClick(null, 0, 0);
		PhotoActivity photo = (PhotoActivity) next(detail);
		ViewPager pager = photo.findViewById(R.id.viewpager);
		assertEquals(1, pager.getAdapter().getCount());
		// When opened from the detail screen, the viewer shows no delete button.
		assertEquals(View.GONE, photo.findViewById(R.id.photo_bt_del).getVisibility());
		// The viewer receives the request as the ershou extra; UidParser turns it back into an
		// object, and its first image URL is downloaded.
		String url = UidParser.getErShou(photo.getIntent().getStringExtra("ershou")).getImages().get(0).getUrl();
		assertArrayEquals(uploaded, AppTests.download(url));
	}

	@Test
	public void editARequestWithAPhotoChangesItInPlace() throws Exception {
		submit("挂式空调", "格力", "KFR-35GW", true);
		BaoXiuKatwoActivity tab = ershouPage();
		ErshouDetil detail = open(tab, 0);
		click(detail, R.id.bianji);
		SecondHand form = (SecondHand) next(detail);
		settle();
		String shown = screenText(form);
		assertTrue(shown, shown.contains("编辑二手处理") && shown.contains("格力挂式空调") && shown.contains("KFR-35GW"));
		assertTrue(shown.contains("2024-05-01") && shown.contains("九成新"));
		// 服务器上的那张照片也要压缩好才能保存
		waitFor("photo compressed", () -> ReflectionHelpers.<List<?>>getField(form, "loadUrls").size() == 1);
		// Only the model changes; the photo already on the server is kept.
		type(form, R.id.xinghao, "KFR-50GW");
		save(form);
		ListView list = backToRequests(tab);
		// Still one row, so editing replaced the request rather than adding a second one.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("挂式空调 格力 KFR-50GW 受理中", card(list, 0));
		// The detail screen beneath the form must also show the new model and keep its one photo.
		backTo(detail);
		settle();
		shown = screenText(detail);
		assertTrue(shown, shown.contains("KFR-50GW") && !shown.contains("KFR-35GW"));
		assertEquals(1, ((GridView) detail.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
	}

	@Test
	public void withdrawARequest() throws Exception {
		submit("挂式空调", "格力", "KFR-35GW", false);
		BaoXiuKatwoActivity tab = ershouPage();
		ErshouDetil detail = open(tab, 0);
		click(detail, R.id.delete);
		// Deleting asks first; the message warns that the request is still being handled.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("二手处理正在受理中，受理方将与您电话联系,确定要删除该设备吗？",
				((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.ok).performClick();
		settle();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// After a confirmed delete, the detail screen closes and the list reloads empty.
		assertTrue(detail.isFinishing());
		assertEquals(0, backToRequests(tab).getAdapter().getCount());
	}
}
