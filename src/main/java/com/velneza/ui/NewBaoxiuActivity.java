/*
 * Lets the user create or edit a warranty card for an appliance (category and brand, model,
 * purchase date, note, plus optional invoice and nameplate photos), then sends it as one multipart
 * request. The "did" extra picks the mode: "0" and "-1" start a new card dated today, with "-1"
 * also prefilled from Message.getLaiYuan(), and any other value parses the "data" extra and fills
 * the form for editing. Picked photos and categories come back through static holders (FaPiao,
 * VelnezaApplication) that onResume reads after the other screen returns, and tagString records
 * which photo slot the picker was opened for. Each picked photo is recompressed on a worker thread
 * into the upload directory, and getShopAbout builds the request from the fields these steps leave
 * behind.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.BaoXiuImage;
import com.velneza.cla.LaiYuan;
import com.velneza.cla.Param;
import com.velneza.cla.SheBei;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.HttpMultipartPost;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.takephoto.ImageLoader;
import com.velneza.takephoto.SelectPhotoActivity3;
import com.velneza.time.DateTimeSelectorDialogBuilder;
import com.velneza.utils.FaPiao;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Message;
import com.velneza.utils.MingPai;
import com.velneza.utils.MyLoader;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.apache.http.NameValuePair;

/**
 * 新建/编辑报修卡界面
 *
 */
public class NewBaoxiuActivity extends Activity implements DateTimeSelectorDialogBuilder.OnSaveListener,CompoundButton.OnCheckedChangeListener,View.OnClickListener {


	// 品类，品牌选择
	private TextView category;
	// 购买日期选择
	private TextView buyTime;
	// 保存按钮
	private Button saveButton;
	// 日期选择控件
	private DateTimeSelectorDialogBuilder dialogBuilder;
	// 待上传的图片
	private List<BaoXiuImage> images;
	/**
	 * Built anew on every save in getShopAbout, so it only ever holds the latest upload request.
	 */
	private HttpMultipartPost httpMultipartPost;

	/**
	 * Result handler for the save upload: success closes the screen, while failure only shows a
	 * toast and keeps the form filled so the user can save again.
	 */
	private CallBackNet callBackNet;
	/**
	 * Handler made by chenkSuggest for its LoginRightManager request; only its failure path acts,
	 * dismissing the progress dialog.
	 */
	private CallBackNet callBackNetRight2;
	private CustomProgressDialog dialog2=null;
	/**
	 * Set to true each time the photo picker is launched.
	 */
	private boolean flag = false;
	// 购买时间
	private String goumai = "";
	// 备注
	private String beizhu = "";
	// 是否上传发票
	private String upload_fapiao = "0";
	// 是否上传名牌
	private String upload_mingpai = "0";

	// 类别id
	private String lid="";
	// 品牌id
	private String pid = "";
	/**
	 * Names the photo slot the picker was opened for: "mingpai", "fapiao" or empty. onResume acts
	 * only on a non-empty value, and the worker thread or a delete button resets it so a later
	 * resume does not reload the same photo.
	 */
	private String tagString="";
	// 名牌本地地址
	private String mingpaiurl="";
	//发票本地地址
	private String fapiaourl="";

	/**
	 * "0" or "-1" means a new card, and any other value is the id of the card being edited. It is
	 * sent as the "did" parameter and also decides whether the category may be changed.
	 */
	private String did = "0";

	// 图片压缩地址
	private String dirFile = Environment.getExternalStorageDirectory().toString() + "/upload/";

	private int qualitys = 30;
	// 型号
	private EditText xinghaoEditText;
	/**
	 * Raw text of the card being edited, turned into sheBei by UidParser.getBei.
	 */
	private String data = "";

	private Button ortherButton;
	private ImageButton backButton;
	private SheBei sheBei;
	private TextView title;
	private RelativeLayout fapiaoLayout;
	private RelativeLayout mingpaiLayout;
	/**
	 * Upload directory; onResume creates it when missing, before any compressed photo is written
	 * into it.
	 */
	private File file;

	// 控制清空内容
	private LinearLayout mLayoutClearSearchText;
	// 清空按钮
	private Button mBtnClearSearchText;
	private EditText miaoshu;
	private Handler handler;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newbaoxiu);
		// The intent must carry a "did" extra, because it is compared with equals later in
		// onCreate without a null check.
		did = getIntent().getStringExtra("did");
		title = (TextView) this.findViewById(R.id.title);
		file = new File(dirFile);
		images = new ArrayList<BaoXiuImage>();
		dialog2 = CustomProgressDialog.createDialog(this);
		xinghaoEditText = (EditText) findViewById(R.id.xinghao);
		mBtnClearSearchText = (Button) findViewById(R.id.btn_clear_search_text);
		mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);
		miaoshu = (EditText) findViewById(R.id.miaoshu);
		ortherButton = (Button) findViewById(R.id.ortherbutton);
		ortherButton.setOnClickListener(this);
		category = (TextView) this.findViewById(R.id.handle);
		category.setOnClickListener(this);
		// selectOne and selecttwo are the pick buttons shown while a slot is empty; fapiao and
		// mingpai are the previews inside fapiaoLayout and mingpaiLayout.
		selectOne = (ImageView) this.findViewById(R.id.fapiao);
		selecttwo = (ImageView) this.findViewById(R.id.mingpai);
		mingpai = (ImageView) this.findViewById(R.id.selectmingpai);
		deletemingpai = (ImageView) this.findViewById(R.id.mingpaidelete);
		fapiao = (ImageView) this.findViewById(R.id.selectfapiao);
		deletefapiao = (ImageView) this.findViewById(R.id.fapiaodelete);
		// 显示发票的布局
		fapiaoLayout = (RelativeLayout) this.findViewById(R.id.fapiaolayout);
		// 显示名牌的布局
		mingpaiLayout = (RelativeLayout) this.findViewById(R.id.mingpailayout);
		fapiao.setOnClickListener(this);
		deletefapiao.setOnClickListener(this);
		mingpai.setOnClickListener(this);
		deletemingpai.setOnClickListener(this);
		buyTime = (TextView) this.findViewById(R.id.buytime);
		buyTime.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.savebutton);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		//保存数据
		saveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				// A save is sent only when a category has been chosen (lid non-empty) and the
				// purchase-time text is not blank; otherwise a centred toast says what is missing.
				if (lid.equals(""))
					ToastUtil.showCenter(getApplicationContext(), "请选择电器");
				else if(buyTime.getText().toString().trim().equals(""))
					ToastUtil.showCenter(getApplicationContext(), "请选择购买时间");
				else
					getShopAbout();
			}

		});
		xinghaoEditText.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the model field has text, for example after
				// typing "A1", and is hidden again once the field is empty.
				int textLength = xinghaoEditText.getText().length();
				//控制清空按钮的显示与隐藏
				if (textLength > 0) {
					mLayoutClearSearchText.setVisibility(View.VISIBLE);
				} else {
					mLayoutClearSearchText.setVisibility(View.GONE);
				}
			}});
		//清空搜索内容
		mBtnClearSearchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xinghaoEditText.setText("");
				mLayoutClearSearchText.setVisibility(View.GONE);
			}
		});
		//名牌展示图片
		selecttwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curruntImageView = selecttwo;
				tagString="mingpai";
				// Opens the picker in single-photo mode; the result is not returned here but read
				// in onResume through tagString.
				Intent intent = new Intent(getApplicationContext(),SelectPhotoActivity3.class);
				intent.putExtra("single", true);
				startActivity(intent);
				flag = true;
			}
		});
		//发票展示图片
		selectOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curruntImageView = selectOne;
				tagString="fapiao";
				Intent intent = new Intent(getApplicationContext(),SelectPhotoActivity3.class);
				intent.putExtra("single", true);
				startActivity(intent);
				flag = true;
			}
		});
		callBackNet = new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				// 添加成功，关闭
				finish();
			}

			@Override
			public void onFailed() {

				ToastUtil.showCenter(getApplicationContext(), "添加失败，请重试！");
			}
		};
		//添加购买时间
		if (did.equals("0")) {
			// Seconds since the epoch are passed as a string to Utils.getYYSJ, the same formatter
			// initUi applies to a stored purchase time, and goumai keeps the displayed text, so
			// the server receives the formatted date.
			Long tsLong = System.currentTimeMillis() / 1000;
			String ts = tsLong.toString();
			buyTime.setText(Utils.getYYSJ(ts));
			buyTime.setTextColor(this.getResources().getColor(R.color.siyao));
			goumai = buyTime.getText().toString().trim();

		} else if (did.equals("-1")) {
			title.setText("新建保修卡");
			// Prefill for "-1" mode: the label is brand followed by category, and lid and pid come
			// with it, so the save check passes without opening the category screen.
			LaiYuan laiYuan = Message.getLaiYuan();
			category.setText(laiYuan.getPinpai() + laiYuan.getPinlei());
			category.setTextColor(getResources().getColor(R.color.siyao));
			// 所属品牌
			lid = laiYuan.getLid();
			pid = laiYuan.getPid();
			xinghaoEditText.setText(laiYuan.getXinghao());
			xinghaoEditText.setSelection(xinghaoEditText.length());
			// 购买时间设置为今天
			Long tsLong = System.currentTimeMillis() / 1000;
			String ts = tsLong.toString();
			buyTime.setText(Utils.getYYSJ(ts));
			buyTime.setTextColor(this.getResources().getColor(R.color.siyao));
			goumai = buyTime.getText().toString().trim();
		} else {
			// 编辑
			data = getIntent().getStringExtra("data");
			// Edit mode: sheBei must be parsed before initUi, which reads every field from it.
			sheBei = UidParser.getBei(data);

			initUi();
		}
	}


	/**
	 * 初始化界面
	 */
	public void initUi() {
		// Called only from onCreate in edit mode, and it relies on sheBei already being set.
		title.setText("编辑保修卡");
		category.setText(sheBei.getPid_name() + sheBei.getLid_name());
		category.setTextColor(getResources().getColor(R.color.siyao));
		// 所属品牌
		lid = sheBei.getLid();
		pid = sheBei.getPid();
		xinghaoEditText.setText(sheBei.getXid_name());
		xinghaoEditText.setSelection(xinghaoEditText.length());
		buyTime.setText(Utils.getYYSJ(sheBei.getGoumai()));
		buyTime.setTextColor(this.getResources().getColor(R.color.siyao));
		goumai = buyTime.getText().toString().trim();
		// 备注
		miaoshu.setText(sheBei.beizhu_name);
		// A stored photo is shown only when its url is non-null and non-empty; the matching flag
		// is set so that a later replacement first recycles the loaded bitmap.
		if(sheBei.getFapiao_url()!=null&&!sheBei.getFapiao_url().equals("")){
			MyLoader.Loadfapiao(fapiao, sheBei.getFapiao_url());
			fapiaoflag = true;
			fapiaoLayout.setVisibility(View.VISIBLE);
		}
		if (sheBei.getMingpai_url()!=null&&!sheBei.getMingpai_url().equals("")) {
			MyLoader.Loadfapiao(mingpai, sheBei.getMingpai_url());
			mingpaiflag = true;
			mingpaiLayout.setVisibility(View.VISIBLE);
		}
	}
	// 返回时加载选中的照片，并在后台线程中压缩
	protected void onResume() {
		super.onResume();
		// The compression threads below write into this directory, so it has to exist before they
		// start.
		if(!file.exists()){
			file.mkdirs();
		}
		if(tagString.equals("mingpai")){
			LogUitl.sysLog("铭牌", MingPai.getUrl()+"是否进入mingpai");
			// The picked path is read from FaPiao.getUrl(); an empty value means nothing was
			// picked, and the current preview and path stay as they are.
			if(!FaPiao.getUrl().equals("")){

				// Frees the bitmap of a server-loaded preview before the new photo is drawn into
				// the same view.
				clearImgMemorymingpai(mingpai);
				selecttwo.setVisibility(View.GONE);
				mingpaiLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(FaPiao.getUrl(), mingpai);
				mingpaiurl = FaPiao.getUrl();
				LogUitl.sysLog("铭牌", mingpaiurl);
				upload_mingpai="1";
				// The worker reads the picked file. A size of 0 from available() clears the path
				// and sets upload_mingpai back to "0", so no file part is sent. Otherwise the
				// image is decoded, recompressed, and mingpaiurl is pointed at the copy, e.g. a
				// picked gallery file becomes dirFile + "mingpai.jpg".
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							@SuppressWarnings("resource")
							InputStream in= new FileInputStream(new File(mingpaiurl));
							int size = in.available();
							LogUitl.sysLog("这个是图片大小",size+"");
							if(size==0){
								mingpaiurl="";
								upload_mingpai="0";
							}
							if(size!=0){
								Bitmap bit = BitmapFactory.decodeStream(in);
								final String name="mingpai.jpg";
								final int quality=50;
								final File originalFile=new File(dirFile, name);
								// Writes the decoded bitmap as a JPEG at quality 50 to the fixed
								// name in the upload directory, replacing any earlier nameplate
								// copy.
								NativeUtil.compressBitmap(bit, quality, originalFile.getAbsolutePath(), true, 2);
								mingpaiurl = dirFile+name;
								if (!bit.isRecycled()) {
									bit.recycle();
								}
								LogUitl.sysLog("绝对地址", dirFile+name);
							}else{
								mingpaiurl="";
								LogUitl.sysLog("这判断铭牌地址", mingpaiurl);
							}
							// Reached only when no exception was thrown; if opening or reading
							// fails, tagString stays "mingpai" and the next resume repeats this
							// branch.
							tagString="";
						} catch (FileNotFoundException e) {
							LogUitl.sysLog("错误异常",e.toString());
						} catch (IOException e) {
							LogUitl.sysLog("错误异常2",e.toString());
						}
					}
				});
				thread.start();
			}
		}
		if(tagString.equals("fapiao")){
			if(!FaPiao.getUrl().equals("")){
				clearImgMemoryfapiao(fapiao);
				selectOne.setVisibility(View.GONE);
				fapiaoLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(FaPiao.getUrl(), fapiao);
				fapiaourl = FaPiao.getUrl();
				upload_fapiao="1";
				// Same flow as the nameplate thread, but at quality 100 and into "fapiao.jpg"; a
				// zero-size file clears fapiaourl and sets upload_fapiao back to "0".
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							@SuppressWarnings("resource")
							InputStream in= new FileInputStream(new File(fapiaourl));
							int size = in.available();
							LogUitl.sysLog("这个是图片大小",size+"");
							if(size==0){
								fapiaourl="";
								upload_fapiao="0";
							}
							if(size!=0){
								Bitmap bit = BitmapFactory.decodeStream(in);
								final String name="fapiao.jpg";
								final int quality=100;
								final File originalFile=new File(dirFile, name);
								NativeUtil.compressBitmap(bit, quality, originalFile.getAbsolutePath(), true, 2);
								fapiaourl = dirFile+name;
								LogUitl.sysLog("绝对地址", dirFile+name);
							}
							tagString="";
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				thread.start();
			}
		}
		// The category screen leaves its choice in VelnezaApplication. It is reset to null after it
		// is read, so later resumes do not apply it again.
		if (VelnezaApplication.result != null) {
			// 选择的是品类名
			LogUitl.sysLog("进入的pid", "");
			category.setText(VelnezaApplication.result.toString());
			category.setTextColor(this.getResources().getColor(R.color.siyao));
			// lid and pid are replaced together with the label, so the save check and the request
			// use the newly chosen category.
			lid = VelnezaApplication.LID;
			pid = VelnezaApplication.PID;
			//清空选择结果
			VelnezaApplication.result=null;
		}
	}

	@Override
	protected void onDestroy() {
		// The picked paths are static, so they are reset here to keep the next instance of this
		// screen from showing stale photos.
		super.onDestroy();
		// 清空图片显示路径
		MingPai.setUrl("");
		FaPiao.setUrl("");
	}

	// 添加联系人，
	public void myclick(View view){
		// Opens AddressActivity for the gophonelist view and ignores any other id.
		switch (view.getId()) {
			case R.id.gophonelist:
				//选择联系人
				Intent intent=new Intent(getApplicationContext(),AddressActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	/**
	 * 日期选择结果
	 */
	@Override
	public void onSaveSelectedDate(String selectedDate) {
		// The dialog's text is stored as is and sent later as the "goumai" parameter.
		goumai = selectedDate;
		buyTime.setText(selectedDate);
		buyTime.setTextColor(this.getResources().getColor(R.color.siyao));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			case R.id.handle:
				// The category can only be changed for a new card; in edit mode a tap does
				// nothing.
				if (did.equals("0") || did.equals("-1")) {
					Intent intent = new Intent(getApplicationContext(), SelectCategoryActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.buytime:
				// 选择时间
				if (dialogBuilder == null) {
					dialogBuilder = DateTimeSelectorDialogBuilder.getInstance_2(this);
					dialogBuilder.setOnSaveListener(this);
				}
				dialogBuilder.show();
				break;
			case R.id.selectfapiao:
				//选择发票图片
				tagString = "fapiao";
				Intent fapiaoIntent = new Intent(getApplicationContext(), SelectPhotoActivity3.class);
				fapiaoIntent.putExtra("single", true);
				startActivity(fapiaoIntent);
				flag = true;
				break;
			case R.id.fapiaodelete:
				//删除发票图片
				fapiaoLayout.setVisibility(View.GONE);
				selectOne.setVisibility(View.VISIBLE);
				fapiaourl="";
				upload_fapiao="0";
				tagString="";
				break;
			case R.id.selectmingpai:
				//选择名牌图片
				tagString = "mingpai";
				Intent mingpaiIntent = new Intent(getApplicationContext(), SelectPhotoActivity3.class);
				mingpaiIntent.putExtra("single", true);
				startActivity(mingpaiIntent);
				flag = true;
				break;
			case R.id.mingpaidelete:
				//删除名牌图片
				mingpaiLayout.setVisibility(View.GONE);
				selecttwo.setVisibility(View.VISIBLE);
				mingpaiurl="";
				upload_mingpai="0";
				tagString="";
				break;

			default:
				break;
		}

	}

	/**
	 * 有网络时通过 LoginRightManager 提交请求，无网络时提示
	 *
	 * @param nameValuePair - 请求参数
	 * @param url - 请求地址
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,int flag,int what) {
		// The request and progress dialog start only when Utils.isNetAvaliable reports a
		// connection; otherwise a short toast with the no_net string is all that happens.
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {

				}

				@Override
				public void onFailed() {
					if(dialog2.isShowing()){
						dialog2.dismiss();
					}
				}
			};
			LoginRightManager loginRightManager = new LoginRightManager(nameValuePair, url, callBackNetRight2, this, flag);
			loginRightManager.login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}



	public void getShopAbout(){
		// Text parameters for the save; upload_fapiao and upload_mingpai are "1" only while a
		// picked photo has a non-empty path.
		List < Param > list = new ArrayList<Param>();
		list.add(new Param("did", did));
		list.add(new Param("lid", lid));
		list.add(new Param("pid", pid));
		list.add(new Param("upload_fapiao", upload_fapiao));
		list.add(new Param("goumai", goumai));
		list.add(new Param("beizhu", miaoshu.getText().toString().trim()));
		list.add(new Param("xinghao", xinghaoEditText.getText().toString().trim()));
		list.add(new Param("upload_mingpai", upload_mingpai));
		LogUitl.sysLog("参数", did +"  "+lid+"  "+pid+"  "+upload_fapiao+" "+upload_mingpai);
		final String url = "http://app.service.example/u/device/add";
		// A file part is added only for a non-empty path. The part names must match the keys the
		// server reads. A retry after a failed upload starts from an empty list.
		images.clear();
		if(!fapiaourl.equals("")){
			images.add(new BaoXiuImage("files[fapiao]",fapiaourl));
		}
		if(!mingpaiurl.equals("")){
			images.add(new BaoXiuImage("files[mingpai]", mingpaiurl));
		}
		LogUitl.sysLog("上传发票",upload_fapiao+fapiaourl);
		LogUitl.sysLog("上传铭牌",upload_mingpai+mingpaiurl);
		// Example: with only an invoice picked, images holds one part "files[fapiao]" pointing at
		// dirFile + "fapiao.jpg", and upload_fapiao is "1". callBackNet receives the result.
		httpMultipartPost = new HttpMultipartPost(this,images,url,list,callBackNet);
		httpMultipartPost.execute();
	}
	private void clearImgMemoryfapiao(View views){
		// Acts only while fapiaoflag is set, which initUi does after loading the stored invoice,
		// and clears it, so a second call does nothing. The bitmap is recycled, the view is
		// emptied so it never draws a recycled bitmap, and the drawable's callback is dropped.
		if (views != null && fapiaoflag) {
			fapiaoflag = false;

			if (views instanceof ImageView) {

				Drawable d = ((ImageView) views).getDrawable();
				if (d != null && d instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) d).getBitmap();
					bmp.recycle();
				}

				((ImageView) views).setImageBitmap(null);

				if (d != null) {
					d.setCallback(null);
				}
			}
		}
	}

	/**
	 * Public preview and button views; all are assigned in onCreate.
	 */
	public ImageView fapiao;
	public ImageView mingpai;
	public ImageView selectOne;
	public ImageView selecttwo;
	public ImageView deletefapiao;
	public ImageView deletemingpai;
	/**
	 * True only while a stored photo loaded by initUi is shown, so its bitmap is still waiting to
	 * be recycled.
	 */
	private boolean fapiaoflag = false;
	private boolean mingpaiflag=false;
	private ImageView curruntImageView;
	/**
	 * Same steps as clearImgMemoryfapiao for the nameplate preview, controlled by mingpaiflag.
	 */
	private void clearImgMemorymingpai(View views) {
		if (views != null && mingpaiflag) {

			mingpaiflag = false;

			if (views instanceof ImageView) {

				Drawable d = ((ImageView) views).getDrawable();
				if (d != null && d instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) d).getBitmap();
					bmp.recycle();
				}

				((ImageView) views).setImageBitmap(null);

				if (d != null) {
					d.setCallback(null);
				}
			}
		}
	}

}
