/*
 * Shows after-sales information for one product type and lets the user reach their own matching
 * products. onCreate builds the views, wires listeners and calls getData, which posts the global
 * LID/PID to the server and renders the parsed ShouHou list as TextViews inside the scroll area.
 * If the request fails, isNeedReGet makes onResume fetch again. The "my product" button opens a
 * dialog. It shows a grid of the user's saved devices whose names contain the page title, or else
 * an add/login prompt. Tapping a grid item writes DID/PID/LID into VelnezaApplication before it
 * opens the detail screen.
 */
package com.velneza.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.DeleteGVAdapter;
import com.velneza.adapter.DeleteGVAdapter1;
import com.velneza.adapter.PhoneAdapter;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.ShouHouParser;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.zenlaren.domain.Dev;
import com.zenlaren.domain.ShouHou;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QueryDeatilActivity extends BasicActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ZongHeTask task;
	private TextView title;
	private Button back;
	private TextView phoneTV;
	private LinearLayout pLayout;
	private ScrollView scrollView;
	private Button myProduct;
	/**
	 * Shared by the myProduct, close and button1 click cases and by onItemClick, so it must be
	 * assigned by the myProduct case before any of the others run.
	 */
	private AlertDialog dialog = null;
    private  String titleStr ;
    private GridView gridView;
    private Button add;
    private View CustomDialog;
    /**
     * Label of the add/login button as set when the empty-list dialog was built; button1 reads it
     * to decide between login and adding a device.
     */
    private String dialogString;
    private DeleteGVAdapter1 relAdapter;
    private List<ShouHou> shList;
    /**
     * Devices filtered for the current dialog; cleared whenever the dialog closes and rebuilt in
     * myBuilder.
     */
    private List<Dev> list = new ArrayList<Dev>();
    private List<NameValuePair> param;
    private ImageButton close;
    private TextView dialogTitle;
    private TextView shengCheng;//生成的保修textView
    private TextView content;//生成的说明textView
	private DeleteGVAdapter adapter;
	private CustomProgressDialog dialog2 = null;
	private Dialog dialog_phone;
	private RelativeLayout l1;
	/**
	 * Set true only when the request fails, so onResume retries; a success resets it so resuming
	 * does not fetch and append the rows again.
	 */
	private boolean isNeedReGet = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.query);
		initAllViews();
		initListener();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		  MobclickAgent.onResume(this);
		  if(isNeedReGet){
			  getData();
		  }

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * 
	 * 初始化所有控件
	 */
	@Override
	void initAllViews() {
		back = (Button) findViewById(R.id.smail_logo_img);		
		back.setVisibility(View.VISIBLE);
		title= (TextView) findViewById(R.id.title_name);
		// Caps the title at two thirds of the screen width, e.g. 720 px on a 1080 px wide screen,
		// so a long product title cannot push out the back button.
		title.setMaxWidth(Utils.getScreenWidth(this)*2/3);
		myProduct = (Button) findViewById(R.id.myProduct);
		adapter = new DeleteGVAdapter(VelnezaApplication.LIST, getApplicationContext());
		phoneTV = (TextView) findViewById(R.id.ti_value);
        pLayout = (LinearLayout) findViewById(R.id.parent);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        l1 = (RelativeLayout) findViewById(R.id.r1);
        // Over-scroll modes exist only above API level 9, so older devices keep the default glow.
        if (Build.VERSION.SDK_INT > 9) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
		initTitle(title);
	}

	private void initTitle(TextView title) {
		if(getIntent()!=null){
		titleStr = getIntent().getStringExtra("title");
		title.setText("查售后"+"-"+titleStr);
		// Stored globally because the add-device button later passes this name on to
		// AddDianQiActivity.
		VelnezaApplication.NAME_ADD_SHOUHOU=titleStr;
		}
	}
	/**
	 * 初始化所有监听器
	 */
	@Override
	void initListener() {
		back.setOnClickListener(this);
		myProduct.setOnClickListener(this);
		l1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customviewtvimgCancel:
			dialog.dismiss();
			list.clear();
            break;
		case R.id.button1:
			//点击增加或者登陆的按钮事件
			if(dialogString.equals("马上登录")){
				startActivity(new Intent(this,LoginActivity.class));
				}else {
				Intent intent = new Intent(this, AddDianQiActivity.class);
				intent.putExtra("title", VelnezaApplication.NAME_ADD_SHOUHOU);
				startActivity(intent);
				}
			dialog.dismiss();
			list.clear();
            break;
		case R.id.myProduct:
			//我的产品
			adapter.notifyDataSetChanged();
			AlertDialog.Builder builder = myBuilder(this);
			dialog = builder.show();
    		// The dialog closes only through its close button or an item choice, and each of those
    		// clears list as well.
    		dialog.setCanceledOnTouchOutside(false);

			break;
		case R.id.smail_logo_img:
			finish();
			break; 
		case R.id.r1:
			// The placeholder text means no number was returned, so tapping the row does nothing.
			if(!(phoneTV.getText().toString().trim().equals("暂无"))){
				// Several numbers arrive in one string separated by two spaces, e.g. "111  222"
				// becomes two rows, and each row dials its own number when tapped.
				if(phoneTV.getText().toString().contains(" ")){
					dialog_phone = new Dialog(this);
					dialog_phone.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog_phone.setContentView(R.layout.phone);
					ListView l = (ListView) dialog_phone.findViewById(R.id.list);
					String[] arr = phoneTV.getText().toString().split("  ");
					final PhoneAdapter adapter = new PhoneAdapter(this, arr);
					l.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					l.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent phoneIntent = new Intent(
									"android.intent.action.CALL", Uri.parse("tel:"
											+ adapter.getItem(position)));
							startActivity(phoneIntent);
							dialog_phone.dismiss();
						}
					});
					dialog_phone.show();
					
				}else{
					// A single number is dialed straight away with the CALL action rather than
					// being shown in a picker first.
					Intent phoneIntent = new Intent(
							"android.intent.action.CALL", Uri.parse("tel:"
									+ phoneTV.getText().toString()));
					startActivity(phoneIntent);
				}
			
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 获取售后数据
	 */
	private void getData() {
		param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("lid", VelnezaApplication.LID));
		param.add(new BasicNameValuePair("pid", VelnezaApplication.PID));

		task = new ZongHeTask(new CallBackNet() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onSuccess(String result) {
                dialog2.dismiss();//得到数据之后对话框消失
                isNeedReGet = false;
				// Entry 0 supplies the phone row when its category is "15"; otherwise the phone
				// row is hidden.
				shList = ShouHouParser.getList(result);
                int i;
				if (shList.size()>0) {
					if (shList.get(0)!=null&&shList.get(0).getLeibie().equals("15")) {
						phoneTV.setText(shList.get(0).getShuoming());
					}else{
						l1.setVisibility(View.GONE);
					}
					// With one entry that entry is also listed as a warranty row; with more, entry
					// 0 is skipped and rows start at index 1, e.g. three entries give rows for 1
					// and 2.
					if (shList.size() == 1) {
		                    i = 0;
		                } else {
		                    i = 1;
		                }
	                for (; i < shList.size(); i++) {
	                    shengCheng = new TextView(QueryDeatilActivity.this);
	                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                            LinearLayout.LayoutParams.WRAP_CONTENT,
	                            LinearLayout.LayoutParams.WRAP_CONTENT);
	                    // Each row reads "name + warranty:" followed by the period formatted by
	                    // getBaoXiu.
	                    shengCheng.setText(shList.get(i).getName()+"保修："+getBaoXiu(shList.get(i).getShijian()));
	                    shengCheng.setTextSize(16);
	                    shengCheng.setTextColor(getResources().getColor(R.color.text_value));
	                    shengCheng.setPadding(Utils.dip2px(QueryDeatilActivity.this, 15), Utils.dip2px(QueryDeatilActivity.this,10), Utils.dip2px(QueryDeatilActivity.this,10), Utils.dip2px(QueryDeatilActivity.this,0));
	                    shengCheng.setLayoutParams(params);
	                    pLayout.addView(shengCheng);
	                    // Only the last entry's description text is appended, once, beneath all
	                    // the warranty rows.
	                    if (i == shList.size() - 1) {
	                        content = new TextView(QueryDeatilActivity.this);
	                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
	                                LinearLayout.LayoutParams.WRAP_CONTENT,
	                                LinearLayout.LayoutParams.WRAP_CONTENT);
	                        content.setText(shList.get(i).getShuoming());
	                        content.setTextSize(16);
	                        content.setTextColor(getResources().getColor(R.color.text_value));
	                        content.setPadding(Utils.dip2px(QueryDeatilActivity.this, 15), Utils.dip2px(QueryDeatilActivity.this, 10), Utils.dip2px(QueryDeatilActivity.this,10), Utils.dip2px(QueryDeatilActivity.this,10));
	                        content.setLayoutParams(params2);
	                        pLayout.addView(content);
	                    }
	                }
				}
			}
			
			@Override
			public void onFailed() {
                dialog2.dismiss();//请求失败后对话框消失
                isNeedReGet = true;

			}
		}, this, param);
		// The progress dialog is created only when a request is actually sent, so without a
		// network the callbacks never run and only a toast is shown.
		if (Utils.isNetAvaliable(this)) {
            dialog2 = CustomProgressDialog.createDialog(this);
            dialog2.show();
		task.execute("http://app.repairservice.example/u/product/list/shouhou");
		}else{
			Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 自定义AlertDialog 的builder
	 * 
	 * @param context
	 * @return
	 */
	protected AlertDialog.Builder myBuilder(Context context) {
		// 获取自定义布局
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// Starts each dialog from an empty selection so that repeated openings do not pile up
		// duplicates.
		if (list.size() > 0) {
			list.clear();
		}
		//判断用户是否登录，不同的登陆状态显示的界面不一样
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Checks every adapter item except the last one and keeps those whose pid_name +
			// lid_name contains the page title.
			for (int i = 0; i < adapter.getCount()-1; i++) {
				// 把所有选中的数据添加到一个集合中
					if ((adapter.getItem(i).getPid_name()
							+ adapter.getItem(i).getLid_name()).contains(titleStr)) {
					list.add(adapter.getItem(i));
				}
			}
			// No matching device: inflate the add layout; for a logged-out user the button and
			// heading switch to the login prompt.
			if (list.size() == 0) {
				CustomDialog = (View) inflater.inflate(
						R.layout.customdialog_add, null);
				add = (Button) CustomDialog.findViewById(R.id.button1);
				dialogTitle = (TextView) CustomDialog.findViewById(R.id.title);
				add.setOnClickListener(this);
				if(!VelnezaApplication.isLogin){
					add.setText("马上登录");
					dialogTitle.setText("登录后才能看到你的产品哦~");
				}
				dialogString = add.getText().toString();
			} else {
				// Matches exist: show them in a grid; the "tag" flag is passed on to
				// DeleteGVAdapter1.
				relAdapter = new DeleteGVAdapter1(list, context);
				relAdapter.setFlag("tag");

				CustomDialog = (View) inflater.inflate(
						R.layout.customdialog_list, null);					
				gridView = (GridView) CustomDialog.findViewById(R.id.grid);
				gridView.setAdapter(relAdapter);
				relAdapter.notifyDataSetChanged();
				gridView.setOnItemClickListener(this);
			}
			// Both layouts contain the close button, so it is wired after either branch.
			close = (ImageButton) CustomDialog.findViewById(R.id.customviewtvimgCancel);
			close.setOnClickListener(this);
			return builder.setView(CustomDialog);
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//保证只能选择一个item并且有选择框的变化
		relAdapter.setSelect_flag(position);
		relAdapter.notifyDataSetChanged();
		Intent intent = new Intent(this, DianQiDetailActivity.class);
		//点击item传数据
		intent.putExtra("title", relAdapter.getItem(position).getPid_name()+relAdapter.getItem(position).getLid_name().toString());
		// The detail screen reads the chosen device through these globals rather than through
		// Intent extras.
		VelnezaApplication.DID = relAdapter.getItem(position).getDid();
		VelnezaApplication.PID = relAdapter.getItem(position).getPid();
		VelnezaApplication.LID = relAdapter.getItem(position).getLid();
		startActivity(intent);
		dialog.dismiss();
	}
	/**
	 * Turns a warranty length in months into display text: whole years when divisible by 12 (24
	 * gives "2年"), otherwise months (18 gives "18月"). A non-numeric string throws
	 * NumberFormatException.
	 */
	public String getBaoXiu(String string) {
        String monthS;
        Integer month = Integer.parseInt(string);
        if (month % 12 == 0) {
            monthS = month / 12 + "年";
        } else {
            monthS = string + "月";
        }
        return monthS;
    }

}
