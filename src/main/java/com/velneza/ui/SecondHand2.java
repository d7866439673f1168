/*
 * Activity form that creates or edits a second-hand disposal request from a device category
 * (lid/pid), model, purchase date, description, delivery address and photos. onCreate sets up the
 * handler, views and photo grid, requests the address list and, in edit mode, pre-fills the form
 * and the shared Bimp.bmp list. Every onResume starts a background thread that recompresses each
 * Bimp.bmp entry into dirFile and records the results in loadUrls in the same order. A save click
 * only proceeds once loadUrls matches Bimp.bmp in size. It then pairs each compressed file with a
 * multipart field name and calls getShopAbout, whose success message closes the page. State also
 * passes through static fields: Bimp.bmp, the application's result/LID/PID, and the Message class.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.AddressItem;
import com.velneza.cla.BaoXiuImage;
import com.velneza.cla.ErShou;
import com.velneza.cla.Param;
import com.velneza.cla.SecondImage;
import com.velneza.cla.SheBei;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.HttpMultipartPost;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.takephoto.Bimp;
import com.velneza.takephoto.ImageLoader;
import com.velneza.takephoto.PhotoActivity;
import com.velneza.takephoto.SelectPhotoActivity;
import com.velneza.time.DateTimeSelectorDialogBuilder;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 二手处理页面
 * 
 */
public class SecondHand2 extends Activity implements View.OnClickListener,
		DateTimeSelectorDialogBuilder.OnSaveListener {

	/**
	 * Shows one tile per entry in Bimp.bmp, plus a trailing add tile while fewer than Bimp.total
	 * are chosen.
	 */
	public GridView gridView;
	public GridAdapter myadAdapter;
	/**
	 * Only ever set to false, so onResume recompresses the photos on every resume.
	 */
	private boolean flag = false;
	/**
	 * lid and pid identify the chosen category and are sent as request params. A save needs a
	 * non-empty lid. The other three fields are read from the form on each save click.
	 */
	private String lid = "", pid = "", xinghao = "", goumai = "", miaoshu = "";
	/**
	 * Id of the chosen address, taken from the first fetched address or from an address picked on
	 * resume. A save needs it to be non-empty.
	 */
	private String profile_id = "";

	private TextView category, titleTextView;
	private EditText miaoshus, xinghaoEditText;
	private TextView buyTime;
	private Button saveButton, ortherButton;
	private TextView saveTextView;

	private DateTimeSelectorDialogBuilder dialogBuilder;

	/**
	 * Number of entries in Bimp.bmp, as a string, recomputed on each save click.
	 */
	private String image_count;
	private List<BaoXiuImage> images;

	private RegisterTask registerTask2;
	private Handler handler;
	private List<AddressItem> addressItems;
	private TextView name, phone, address;
	private LinearLayout showLayout;
	private HttpMultipartPost httpMultipartPost;
	/**
	 * Compressed file paths, in the same order as Bimp.bmp. A new list replaces this on each
	 * resume, and an older compression thread stops once this field no longer points to its own
	 * list.
	 */
	private List<String> loadUrls;
	private File file;

	/**
	 * Output directory for compressed copies; onResume creates it if it does not exist.
	 */
	private String dirFile = Environment.getExternalStorageDirectory()
			.toString() + "/upload/";

	/**
	 * JPEG quality from 0 to 100 passed to Bitmap.compress; onCreate lowers it from 30 to 10.
	 */
	private int qualitys = 30;
	private boolean yasuoFlag = false;

	private String updateurl = "";
	/**
	 * Non-null only in edit mode, where it selects the update URL and adds ershou_id to the
	 * request.
	 */
	private ErShou erShou;
	private List<SecondImage> secondImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondhand);
		qualitys = 10;
		// Runs on the main thread. Message 1 follows a successful post and closes the page;
		// message 4 carries the address list text from getAddress.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					finish();
					break;

				case 4:

					String data = (String) msg.obj;
					addressItems = UidParser.getAddress(data);
					// With an empty list the address panel is left as the layout sets it and
					// profile_id stays empty, so a save asks for an address.
					if (addressItems.size() != 0) {
						showLayout.setVisibility(View.VISIBLE);
						profile_id = addressItems.get(0).getProfile_id();
						name.setText(addressItems.get(0).getName());
						address.setText(addressItems.get(0).getDizhi());
						phone.setText(addressItems.get(0).getShouji());
						profile_id = addressItems.get(0).getProfile_id();

					}
					break;
				}
				super.handleMessage(msg);
			}
		};
		// The handler must exist before getAddress starts, because its callback posts to it.
		// initUi must run before any code that writes to the views.
		initUi();
		getAddress();
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		myadAdapter = new GridAdapter(getApplicationContext());
		gridView.setAdapter(myadAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position equal to the photo count is the trailing add tile. For example, with
				// two photos, positions 0 and 1 open PhotoActivity with that index and position 2
				// opens the picker.
				if (position == Bimp.bmp.size()) {
					flag = false;
					Intent intent = new Intent(getApplicationContext(),
							SelectPhotoActivity.class);
					startActivity(intent);

				} else {
					Intent intentphoto = new Intent(getApplicationContext(),
							PhotoActivity.class);
					intentphoto.putExtra("ID", position);
					startActivity(intentphoto);

				}

			}
		});

		updateurl = "http://app.repair-service.example/u/ershou/update";

		// Runs after the grid is set up and before onResume, so server images it appends to
		// Bimp.bmp are included in the first compression pass.
		getIntentMess();

	}

	public void initUi() {
		titleTextView = (TextView) findViewById(R.id.title);
		saveButton = (Button) findViewById(R.id.savebutton);
		saveButton.setOnClickListener(this);
		saveTextView = (TextView) findViewById(R.id.save);

		file = new File(dirFile);

		saveTextView.setOnClickListener(this);
		showLayout = (LinearLayout) findViewById(R.id.showaddress);

		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phonenum);
		address = (TextView) findViewById(R.id.address);

		miaoshus = (EditText) findViewById(R.id.miaoshu);
		xinghaoEditText = (EditText) findViewById(R.id.xinghao);
		ortherButton = (Button) findViewById(R.id.orther);
		ortherButton.setOnClickListener(this);
		category = (TextView) findViewById(R.id.handle);
		category.setOnClickListener(this);

		buyTime = (TextView) findViewById(R.id.buytime);
		buyTime.setOnClickListener(this);
	}

	/**
	 * 获取上个页面的intent数据 判断是二手新增调转页面还是二手修改调转页面
	 */
	public void getIntentMess() {
		// Without the isbianji extra, the page stays in create mode and erShou stays null.
		boolean isbianji = getIntent().getBooleanExtra("isbianji", false);
		if (isbianji) {
			String data = getIntent().getStringExtra("data");
			erShou = UidParser.getErShou(data);
			titleTextView.setText("编辑二手处理");

			lid = erShou.getLid();
			pid = erShou.getPid();

			miaoshus.setText(erShou.getMiaoshu());
			buyTime.setText(erShou.getGoumai());
			xinghaoEditText.setText(erShou.getXinghao());
			category.setText(erShou.getPinpai() + erShou.getPinlei());
			category.setTextColor(getResources().getColor(R.color.siyao));
			buyTime.setTextColor(getResources().getColor(R.color.siyao));

			// The server image URLs go into Bimp.bmp, so onResume downloads and recompresses them
			// like local picks.
			secondImages = erShou.getImages();
			for (int i = 0; i < secondImages.size(); i++) {
				Bimp.bmp.add(secondImages.get(i).getUrl());
			}

		}

	}

	protected void onResume() {

		// Makes sure the output directory exists before the thread writes to it.
		if (!file.exists()) {
			file.mkdirs();
		}

		/**
		 * 当从相册或者照相机返回到此页面时候进行图片压缩处理，并存放到指定文件夹中。
		 * 
		 */
		super.onResume();
		if (!flag) {
			// Synchronized because the worker thread appends while click handlers on the main
			// thread read its size and entries.
			final List<String> pass = Collections
					.synchronizedList(new ArrayList<String>());
			loadUrls = pass;
			yasuoFlag = false;
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					List<String> url = Bimp.bmp;
					for (int i = 0; i < url.size(); i++) {
						// Stops this pass when a later resume has started a new one, so two
						// threads do not keep writing the same pic files.
						if (loadUrls != pass) {
							return;
						}

						InputStream input = null;
						try {
							// A photo already on the server (edit mode) is read from its URL.
							input = url.get(i).startsWith("http") ? new URL(url.get(i)).openStream()
									: new FileInputStream(new File(url.get(i)));
							Bitmap bitmap = BitmapFactory.decodeStream(input);
							// An image that cannot be read keeps its own path as its entry, so
							// loadUrls still pairs with Bimp.bmp and the save button does not wait
							// for it forever.
							if (bitmap == null) {
								pass.add(url.get(i));
								continue;
							}
							// The name comes from the index, so the third image becomes pic2.jpg
							// and each pass overwrites the previous pass's files.
							String filename = "pic" + i + ".jpg";
							File file = new File(dirFile, filename);
							FileOutputStream out = new FileOutputStream(file);
							try {
								bitmap.compress(Bitmap.CompressFormat.JPEG,
										qualitys, out);
							} finally {
								out.close();
							}
							pass.add(dirFile + filename);
							LogUitl.sysLog("绝对地址", dirFile + filename);
							yasuoFlag = true;

						} catch (IOException e) {
							e.printStackTrace();
							// A read or write failure keeps the original path, so the list stays
							// aligned with Bimp.bmp.
							pass.add(url.get(i));
						} finally {
							if (input != null) {
								try {
									input.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

					}
				}
			});
			thread.start();
			LogUitl.sysLog("绝对地址", dirFile);
			// Redraws the grid from Bimp.bmp, which may have changed on the photo screens.
			myadAdapter.notifyDataSetChanged();
		}

		// 获得所选电器的返回数据
		if ((VelnezaApplication.result != null)) {
			// The category chosen on another screen is applied here. Clearing result afterwards
			// makes it apply only once.
			category.setText(VelnezaApplication.result.toString());
			category.setTextColor(getResources().getColor(R.color.siyao));

			lid = VelnezaApplication.LID;
			pid = VelnezaApplication.PID;
			VelnezaApplication.result = null;
		}

		// An address is taken from the Message fields only while its flag is set. Clearing the
		// flag stops a later resume from overwriting a newer choice.
		if (!com.velneza.utils.Message.getName().equals("")) {
			if (com.velneza.utils.Message.flag) {
				name.setText(com.velneza.utils.Message.getName());
				address.setText(com.velneza.utils.Message.getAddress());
				phone.setText(com.velneza.utils.Message.getPhone());
				profile_id = com.velneza.utils.Message.getProfile_id();
				com.velneza.utils.Message.setFlag(false);
			}

		}
	}

	/**
	 * 清空图片
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bimp.bmp is static, so clearing it keeps these photos from appearing the next time the
		// page opens.
		Bimp.bmp.clear();
	}

	/**
	 * Opens the address list for the gophonelist view; ids not listed here are ignored.
	 */
	public void myclick(View view) {
		Intent intent = null;
		switch (view.getId()) {

		case R.id.gophonelist:
			intent = new Intent(getApplicationContext(), AddressActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	public void getAddress() {

		String localUrl2 = "http://app.repair-service.example/u/profile/list";
		// On success the response goes to the handler as message 4, and the views are filled in
		// handleMessage. A failure is only logged and leaves the address panel unchanged.
		registerTask2 = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 4;
				LogUitl.sysLog("获取成功", result);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailed() {
				LogUitl.sysLog("获取失败", "");

			}
		}, this, 1);

		registerTask2.execute(localUrl2);
	}

	public void getShopAbout() {

		// Sends the values captured by the last save click; image_count tells the server how many
		// files[image_i] parts to expect.
		List<Param> list = new ArrayList<Param>();
		list.add(new Param("lid", lid));
		list.add(new Param("pid", pid));
		list.add(new Param("xinghao", xinghao));
		list.add(new Param("goumai", goumai));
		list.add(new Param("miaoshu", miaoshu));
		list.add(new Param("profile_id", profile_id));
		list.add(new Param("image_count", image_count));
		LogUitl.sysLog("数据是什么", "lid" + lid + "pid" + pid + image_count + "地址"
				+ profile_id);

		String url = "http://app.repair-service.example/u/ershou/add";
		// In edit mode the request is updated in place.
		if (erShou != null) {
			url = updateurl;
			list.add(new Param("ershou_id", erShou.getErshou_id()));
		}
		// images must already be built by onClick. Success sends message 1 to finish the page, and
		// failure shows a toast so the user can retry.
		httpMultipartPost = new HttpMultipartPost(this, images, url, list,
				new CallBackNet() {

					@Override
					public void onSuccess(String result) {
						handler.sendEmptyMessage(1);

					}

					@Override
					public void onFailed() {
						ToastUtil.showCenter(getApplicationContext(), "添加失败!");
					}
				});
		httpMultipartPost.execute();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Unlike savebutton, this path checks only address and category, not the purchase date.
		case R.id.save: {
			xinghao = xinghaoEditText.getText().toString();
			goumai = buyTime.getText().toString();
			miaoshu = miaoshus.getText().toString();
			// This path does not wait for compression. loadUrls must already hold one entry for
			// each selected image before get(i) is called; otherwise the user is told to wait.
			image_count = Bimp.bmp.size() + "";
			// For example, with three photos selected but only two compressed so far, no request
			// is built and the user is asked to wait.
			if (loadUrls.size() != Bimp.bmp.size()) {
				ToastUtil.showCenter(getApplicationContext(), "正在压缩图片，请稍后！");
				break;
			}
			images = new ArrayList<BaoXiuImage>();
			List<String> url = Bimp.bmp;
			for (int i = 0; i < Bimp.bmp.size(); i++) {
				// Each compressed file is posted under an indexed field name, so index 0 becomes
				// files[image_0].
				String img = "files[image_" + i + "]";
				LogUitl.sysLog("传入的图片上传参数", img + "%%%%" + loadUrls.get(i));
				BaoXiuImage image = new BaoXiuImage(img, loadUrls.get(i));
				images.add(image);

			}

			// Checks the address first, then the category, and stops at the first one that is
			// missing.
			if (!profile_id.equals("") && profile_id != null) {
				if (!lid.equals("") && lid != null) {

					getShopAbout();

				} else {
					ToastUtil.showCenter(getApplicationContext(), "请选择电器！");
				}
			} else {
				ToastUtil.showCenter(getApplicationContext(), "请选择地址！");
			}
			break;
		}

		case R.id.handle:

			// The device list is parsed from the "shebei" extra that this page was opened with.
			// If the list is empty, the selector is not opened.
			String data = getIntent().getStringExtra("shebei");
			// The device list passed to this page is parsed again on each click. The full extra
			// text is forwarded so the selector can show the same list.
			List<SheBei> mysheBeis = UidParser.getSheBeis(data);
			if (mysheBeis.size() < 1) {
				ToastUtil.showCenter(getApplicationContext(), "你还没有添加过任何设备！");
			} else {
				Intent intent2 = new Intent(getApplicationContext(),
						SelectSecondActivity.class);
				intent2.putExtra("data", data);
				startActivity(intent2);
			}
			break;
		case R.id.orther:
			Intent intent = new Intent(getApplicationContext(),
					SelectCategoryActivity.class);
			startActivity(intent);
			break;
		case R.id.savebutton:

			image_count = Bimp.bmp.size() + "";
			// Same wait-for-compression check as the save text, with an extra requirement that a
			// purchase date is set.
			if (loadUrls.size() == Bimp.bmp.size()) {

				xinghao = xinghaoEditText.getText().toString();
				goumai = buyTime.getText().toString();
				miaoshu = miaoshus.getText().toString();

				images = new ArrayList<BaoXiuImage>();
				List<String> url = Bimp.bmp;
				for (int i = 0; i < Bimp.bmp.size(); i++) {
					String img = "files[image_" + i + "]";
					LogUitl.sysLog("传入的图片上传参数", img + "%%%%" + loadUrls.get(i));
					BaoXiuImage image = new BaoXiuImage(img, loadUrls.get(i));
					images.add(image);

				}

				if (!profile_id.equals("") && profile_id != null) {
					if (!lid.equals("") && lid != null) {
						if (goumai.equals("")) {
							ToastUtil.showCenter(getApplicationContext(),
									"请选择购买时间！");
						} else {
							getShopAbout();
						}

					} else {
						ToastUtil.showCenter(getApplicationContext(), "请选择电器！");
					}
				} else {
					ToastUtil.showCenter(getApplicationContext(), "请选择地址！");
				}
			} else {
				ToastUtil.showCenter(getApplicationContext(), "正在压缩图片，请稍后！");
			}

			break;
		case R.id.buytime:

			// The date dialog is built once and reused; a chosen date comes back through
			// onSaveSelectedDate.
			if (dialogBuilder == null) {
				dialogBuilder = DateTimeSelectorDialogBuilder
						.getInstance_2(this);
				dialogBuilder.setOnSaveListener(this);
			}
			dialogBuilder.show();
			break;

		default:
			break;
		}

	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The add tile is counted only while Bimp.bmp is below Bimp.total. For example, with a
			// total of 9, eight photos give nine tiles and nine photos give nine tiles.
			return (Bimp.bmp.size() == Bimp.total) ? Bimp.bmp.size() : Bimp.bmp
					.size() + 1;
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.text);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The trailing tile shows the add-picture drawable and is hidden when its position
			// equals Bimp.total.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.press_picture2x));
				if (position == Bimp.total) {
					holder.image.setVisibility(View.GONE);

				}
			} else {
				// Photo tiles are loaded by path or URL through the shared ImageLoader instead of
				// being decoded here.
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO)
						.loadImage(Bimp.bmp.get(position), holder.image);
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public TextView textView;
		}
	}

	@Override
	public void onSaveSelectedDate(String selectedDate) {
		// Keeps the date for the next save and shows it; the colour change marks the field as
		// filled.
		goumai = selectedDate;
		buyTime.setText(selectedDate);
		buyTime.setTextColor(getResources().getColor(R.color.siyao));
	}
}
