/*
 * Shows the details of one device and refetches its status from a network endpoint each time the
 * screen resumes. onResume calls the no-argument chenkSuggest. Its callback stores the raw
 * response in dataString and posts message 1 to the handler built in onCreate. That handler parses
 * the text, toggles sections, fills the views, copies ids and status into static fields of
 * VelnezaApplication and then starts getShouHou. Several click targets read sheBei, which is set
 * only once message 1 has been handled. Deletion goes through the four-argument chenkSuggest,
 * which reports back as message 2 on success or 11 on failure.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.DeleteInter;
import com.velneza.cla.SheBei;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.DevStatusParser;
import com.velneza.parser.ShouHouParser;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.MyLoader;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.vedio.SurfaceViewTestActivity;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DiqiDetail extends Activity implements View.OnClickListener {
	private SharedPreferences preferences;
	private TextView titleTextView;
	private TextView xinghao;
	private ImageButton deleteButton;
	private ImageButton editButton;
	private TextView remainDays;
	private TextView changBao;
	private RelativeLayout r3;
	private RelativeLayout r1, r4, haocaiLayout;
	private TextView isexpireTextView;
	private RelativeLayout veidoLayout;
	private RelativeLayout r2;
	private TextView name;
	private TextView buytime;
	private TextView beizhu;
	private ImageView fapiaoImageView;
	private ImageView mingpaiImageView;
	private TextView zhuangTextView;
	private TextView zhuangta;
	private ImageButton backButton;
	private ImageButton itwkButton;
	private Button goBaoxiuButton;
	private DeleteDialog deleteDialog;
	private ZongHeTask task;
	/**
	 * Parsed device record; null until the first status response has been handled by message 1.
	 */
	private SheBei sheBei;
	private List<NameValuePair> param;
	private String xiangmuString;
	private String tianshu;
	private String title;
	/**
	 * did is first taken from the intent in chenkSuggest, then replaced by the parsed id; pid and
	 * lid exist only after parsing.
	 */
	private String did,pid,lid;
	private String uid;
	private Handler handler;
	/**
	 * Recreated on every call to the no-argument chenkSuggest; the delete request and getShouHou
	 * show or dismiss whichever instance was created last.
	 */
	private CustomProgressDialog dialog2 = null;
	private CallBackNet callBackNetRight2;
	/**
	 * Raw response text of the last status request, forwarded unparsed to other screens; it stays
	 * an empty string until a request succeeds.
	 */
	private String dataString="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dqxq);
		preferences=getSharedPreferences("userinfo",MODE_PRIVATE);
		// Falls back to an empty string when no uid is stored; it is only forwarded to
		// DidpActivity.
		uid=preferences.getString("uid", "");
		initUi();
		// The handler is built after initUi but before onResume runs, so the status callback
		// always finds it set. Created on the main thread without an explicit looper, it runs
		// handleMessage on the UI thread, where the views may be touched.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.what == 1) {
					// The same response text is parsed twice: into a SheBei here, and into the
					// device status object a few lines below.
					sheBei = UidParser.getBei(dataString);
					VelnezaApplication.DID=sheBei.getDid();
					// The flags are compared as strings; any value other than "0" shows the row,
					// while issupplies and isexpire below react only to exactly "1".
					if(sheBei.is_ebook.equals("0")){
						r4.setVisibility(View.GONE);
					}else{
						r4.setVisibility(View.VISIBLE);
					}
					LogUitl.sysLog("是否显示视频", sheBei.getIs_video_book());
					if(sheBei.is_baoyang.equals("0")){
						r3.setVisibility(View.GONE);
					}else{
						r3.setVisibility(View.VISIBLE);
					}
					if(sheBei.getIssupplies().equals("1")){
						haocaiLayout.setVisibility(View.VISIBLE);
					}else{
						haocaiLayout.setVisibility(View.GONE);
					}
					if(sheBei.getIsexpire().equals("1")){
						isexpireTextView.setText("近期有耗材需要更换");
					}else{
						isexpireTextView.setText("近期无耗材需要更换");
					}
					VelnezaApplication.DEV_STATUS=DevStatusParser.getDevList(dataString);
					did = sheBei.getDid();
					pid=sheBei.getPid();
				    // For example, pid_name "A" and lid_name "B" give "AB". The same string fills
				    // the title and name views and is sent to the r2 and r3 screens.
				    title=sheBei.getPid_name()+sheBei.getLid_name();
					titleTextView.setText(title);
					lid=sheBei.getLid();
					name.setText(title);
					String date="" ;
					// If the purchase date cannot be formatted, the exception is swallowed and
					// buytime keeps its previous text.
					try {
						 date = Utils.getYYSJ(sheBei.getGoumai());
						buytime.setText(date);
					} catch (Exception e) {
					}
				
					beizhu.setText(sheBei.getBeizhu_name());
					if(sheBei.getIs_weixiu().equals("0")){
						r1.setVisibility(View.GONE);
					}else{
						r1.setVisibility(View.VISIBLE);
					}
					zhuangTextView.setText(sheBei.getZhuangtai());
					// For repair states "1" and "4", the generic delete dialog from initUi is
					// replaced by one whose message includes the current status. Both dialogs end
					// in deleteDevice.
					if(sheBei.getIs_weixiu().equals("1")||sheBei.getIs_weixiu().equals("4")){
						String data="本电器"+sheBei.getZhuangtai()+"，删除后可在“我的-报修”中查看进度。是否确定删除？";
						deleteDialog=new DeleteDialog(DiqiDetail.this, "电器详情", data);
						deleteDialog.setInter(new DeleteInter() {
							
							@Override
							public void deleteAddress() {
								deleteDevice();
							}
						});
					}
					xinghao.setText(sheBei.getXid_name());
					// Nothing in this class makes the button visible again once it has been
					// hidden.
					if(sheBei.getXid_name().equals("未知")){
						itwkButton.setVisibility(View.GONE);
					}
					MyLoader.Loadfapiao(fapiaoImageView, sheBei.getFapiao_url());
					LogUitl.sysLog("返图片地址", sheBei.getBeizhu_name());
					MyLoader.Loadfapiao(mingpaiImageView, sheBei.getMingpai_url());
					// getShouHou reads these static fields, so they must be assigned before it is
					// called.
					VelnezaApplication.PID=pid;
					VelnezaApplication.LID=lid;
					getShouHou();
					// A recommendation of "0" means there is none. Otherwise, if the
					// remaining-days string is "0" the device needs cleaning now; a result of "5"
					// produces "推荐5天后保养".
					if(VelnezaApplication.DEV_STATUS.getTuijian_baoyang().equals("0")){
						remainDays.setText("暂无保养推荐时间");
					}else{
						if(Utils.getBYRemainDays(VelnezaApplication.DEV_STATUS.getTuijian_baoyang()).equals("0")){
							remainDays.setText("马上需要清洗");
						}else{
							remainDays.setText("推荐"+Utils.getBYRemainDays(VelnezaApplication.DEV_STATUS.getTuijian_baoyang())+"天后保养");
						}
					}
					
				}
				// Message 2 comes only from a successful deletion; the screen closes afterwards
				// because the device no longer exists.
				if(msg.what==2){
					ToastUtil.showCenter(getApplicationContext(), "删除成功！");
					finish();
				}
				// Message 11 is posted only when a request sent with what 2 fails.
				if(msg.what==11){
					ToastUtil.showCenter(getApplicationContext(), "删除失败！");
				}
				
			}
		};
		
	
	}

	/**
	 * Reads the warranty and video extras, prepares the default delete dialog and binds the views.
	 * It registers this activity as the click listener for every view that onClick handles.
	 */
	public void initUi() {
		xiangmuString=getIntent().getStringExtra("xiangmu");
		tianshu=getIntent().getStringExtra("tianshu");
		deleteDialog=new DeleteDialog(this, "电器详情", "确定要删除该设备吗？");
		deleteDialog.setInter(new DeleteInter() {
			
			@Override
			public void deleteAddress() {
				deleteDevice();
			}
		});
		itwkButton=(ImageButton) findViewById(R.id.ytwk);
		itwkButton.setOnClickListener(this);
		goBaoxiuButton=(Button)findViewById(R.id.gobaoxiu);
		goBaoxiuButton.setOnClickListener(this);
		backButton=(ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleTextView=(TextView) findViewById(R.id.titlename);
		xinghao=(TextView) findViewById(R.id.xinghao);
		deleteButton=(ImageButton) findViewById(R.id.delete);
		editButton=(ImageButton) findViewById(R.id.bianji);
		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		remainDays=(TextView) findViewById(R.id.state3);
		changBao=(TextView) findViewById(R.id.changbao);
		r3=(RelativeLayout) findViewById(R.id.r3);
		r3.setOnClickListener(this);
		r1=(RelativeLayout) findViewById(R.id.r1);
		r1.setOnClickListener(this);
		r4=(RelativeLayout) findViewById(R.id.r4);
		r4.setOnClickListener(this);
		haocaiLayout=(RelativeLayout) findViewById(R.id.haocailayout);
		haocaiLayout.setOnClickListener(this);
		isexpireTextView=(TextView) findViewById(R.id.isexpire);
		veidoLayout=(RelativeLayout) findViewById(R.id.vedio);
		veidoLayout.setOnClickListener(this);
		// Only a "vedio" extra of exactly "1" shows the video row.
		if(getIntent().getStringExtra("vedio").equals("1")){
			veidoLayout.setVisibility(View.VISIBLE);
		}else{
			veidoLayout.setVisibility(View.GONE);
		}
		r2=(RelativeLayout) findViewById(R.id.r2);
		r2.setOnClickListener(this);
		 name=(TextView) findViewById(R.id.mingzi);
		 buytime=(TextView) findViewById(R.id.buytime);
		 beizhu=(TextView) findViewById(R.id.beizhu);
		 fapiaoImageView=(ImageView) findViewById(R.id.fapiao);
		 mingpaiImageView=(ImageView) findViewById(R.id.mingpai);
		 zhuangTextView=(TextView) findViewById(R.id.zhuangtai);
		 // For example, xiangmu "X" and tianshu "365" give "X保修365天".
		 changBao.setText(xiangmuString+"保修"+tianshu+"天");  
	}

	/**
	 * Opens the full-size viewer for the invoice or nameplate image. It passes the thumbnail's
	 * screen position and size along with the image URL.
	 */
	public void myclick(View v){
		switch (v.getId()) {
		case R.id.fapiao:
			Intent intent = new Intent(this,
					SpaceImageDetailActivity.class);
			intent.putExtra("url", sheBei.getFapiao_url());
			// getLocationOnScreen fills index 0 with x and index 1 with y.
			int location[] = new int[2];
			fapiaoImageView.getLocationOnScreen(location);
			intent.putExtra("locationX", location[0]);
			intent.putExtra("locationY", location[1]);
			intent.putExtra("width", fapiaoImageView.getWidth());
			intent.putExtra("height", fapiaoImageView.getHeight());
			startActivity(intent);
			// Passing 0 for both resources suppresses the default window transition.
			overridePendingTransition(0, 0);
			break;
		case R.id.mingpai:
			Intent mingpai = new Intent(this,
					SpaceImageDetailActivity.class);
			mingpai.putExtra("url", sheBei.getMingpai_url());
			int location1[] = new int[2];
			mingpaiImageView.getLocationOnScreen(location1);
			mingpai.putExtra("locationX", location1[0]);
			mingpai.putExtra("locationY", location1[1]);
			mingpai.putExtra("width", mingpaiImageView.getWidth());
			mingpai.putExtra("height", mingpaiImageView.getHeight());
			startActivity(mingpai);
			overridePendingTransition(0, 0);
			break;

		default:
			break;
		}

	
	}
	
	/**
	 * Posts the intent's did to the status endpoint, using flag 1. On success, the result is saved
	 * and message 1 follows; on failure, the dialog is only dismissed. When offline, a toast is
	 * shown and no request is sent.
	 */
	public void chenkSuggest(){
		
		did=getIntent().getStringExtra("did");
		dialog2 = CustomProgressDialog.createDialog(this);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("did", did));
		String url = "http://app.service.example/u/device/status";
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					// The isFinishing check skips dismissal once the activity is closing.
					if (dialog2.isShowing() && !isFinishing()) {
						dialog2.dismiss();
					}
					dataString=result;
					LogUitl.sysLog("返回的数据",result);
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing() && !isFinishing()) {
						dialog2.dismiss();
					}
				}
			};
			new LoginRightManager(nameValuePair, url, callBackNetRight2, this,
					1).login(this);
		} else {
			Toast.makeText(DiqiDetail.this,
					getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();

		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobaoxiu:
			Intent goBaoxiuIntent=new Intent(this, BaoXiuActivity.class);
			// Forwards this screen's own "data" extra together with the raw status text.
			goBaoxiuIntent.putExtra("data", getIntent().getStringExtra("data"));
			goBaoxiuIntent.putExtra("shebei", dataString);
			goBaoxiuIntent.putExtra("flag", true);
			startActivity(goBaoxiuIntent);
			// no break: this screen is closed as well
		case R.id.back:
			finish();
			break;
		case R.id.bianji:
			Intent bainjIntent=new Intent(this, NewBaoxiuActivity.class);
			// Reads sheBei, so it relies on message 1 having been handled.
			bainjIntent.putExtra("did", sheBei.getDid());
			bainjIntent.putExtra("data", dataString);
			startActivity(bainjIntent);
			break;
		case R.id.delete:
		deleteDialog.show();
			break;
		case R.id.r1:
			Intent baoxiuIntent=new Intent(getApplicationContext(), MyBaoxiuiActivity.class);
			baoxiuIntent.putExtra("did", did);
			startActivity(baoxiuIntent);
			break;
		case R.id.r2:
			Intent page2 = new Intent(this, ChangBaoActivity.class);
			page2.putExtra("value", title);
			startActivity(page2);
			break;
		case R.id.r3:
			Intent page3 = new Intent(this, ByglActivity.class);
			// The remaining-days value is sent as a string, computed the same way as in the
			// handler.
			page3.putExtra("num", Utils.getBYRemainDays(VelnezaApplication.DEV_STATUS.getTuijian_baoyang())+"");
			page3.putExtra("value", title);
			page3.putExtra("data", getIntent().getStringExtra("data"));
			page3.putExtra("shebei", dataString);
			page3.putExtra("flag", true);
			startActivity(page3);
			break;
		case R.id.ytwk:
			Intent intent = new Intent(this, DidpActivity.class);
			intent.putExtra("did", did);
			intent.putExtra("lid", lid);
			intent.putExtra("pid", pid);
			// Combines ids from the last parse with the uid taken from preferences.
			intent.putExtra("xid", sheBei.getXid());
			intent.putExtra("uid", uid);
			startActivity(intent);
			break;
		case R.id.haocailayout:
			Intent haocaiIntent=new Intent(getApplicationContext(), SupplieActivity.class);
			haocaiIntent.putExtra("title", sheBei.getPid_name()+sheBei.getLid_name());
			haocaiIntent.putExtra("did", sheBei.getDid());
			haocaiIntent.putExtra("shebei", dataString);
			haocaiIntent.putExtra("xinghao", sheBei.xid_name);
			haocaiIntent.putExtra("beizhu", sheBei.beizhu_name);
			startActivity(haocaiIntent);
			break;
		case R.id.r4:
			Intent shuoming=new Intent(getApplicationContext(), ShuoMingshuActivity.class);
			shuoming.putExtra("title", "数字说明书");
			shuoming.putExtra("url", sheBei.getEbook_url());
			startActivity(shuoming);
			break;
		case R.id.vedio:
			// Checks the network before opening the video screen, and shows a toast instead when
			// offline.
			if(Utils.isNetAvaliable(getApplicationContext())){
				Intent vediointent = new Intent(getApplicationContext(),
						SurfaceViewTestActivity.class);
				startActivity(vediointent);
			}else{
				Toast.makeText(getApplicationContext(), "糟糕，木有网，请检查网络后重试。", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		// Runs on the first launch and on every return, so changes made in screens opened from
		// here show up when the user comes back.
		super.onResume();
		 chenkSuggest();
	}
	/**
	 * Requests the after-sales list for the static lid and pid and stores the parsed list in
	 * VelnezaApplication.SHOU_HOU_LIST. Both outcomes dismiss the current progress dialog.
	 */
	private void getShouHou() {
		param = new ArrayList<NameValuePair>(); 
		param.add(new BasicNameValuePair("lid", VelnezaApplication.LID));
		param.add(new BasicNameValuePair("pid", VelnezaApplication.PID));
		task = new ZongHeTask(new com.velneza.netTask.CallBackNet() {

			@Override
			public void onSuccess(String result) {
				dialog2.dismiss();
				VelnezaApplication.SHOU_HOU_LIST = ShouHouParser.getList(result);
				VelnezaApplication.SHOU_HOU_LIST.size();
				
			}

			@Override
			public void onFailed() {
				dialog2.dismiss();
			}
		}, this, param);
		task.execute("http://app.service.example/u/product/list/shouhou");
	}
	
	/**
	 * 换算质保时间
	 */
	public String getBaoXiu(String time){
		// Whole years are shown as years: "24" gives "2年" and "18" gives "18月". A value that is
		// not an integer makes parseInt throw NumberFormatException.
		Integer num = Integer.parseInt(time);
		if(num%12==0){
			return num/12+"年";
		}else{
			return time+"月";
		}
	}
	/**
	 * Sends the current did with flag 2 and message code 2, so the handler shows the deletion
	 * toast and closes the screen.
	 */
	public void deleteDevice(){
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("did", did));
		String url = "http://app.service.example/u/device/delete";
		chenkSuggest(mess, url, 2,2);
		
	}
	/**
	 * falg is passed straight to LoginRightManager, and what becomes the message code on success,
	 * with the response text in obj. On failure, only what 2 is mapped to message 11.
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			int falg,final int what) {
	
		if (Utils.isNetAvaliable(this)) {
			// Uses the dialog created by the last no-argument chenkSuggest call, which onResume
			// always makes before any click.
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					Message message = Message.obtain();
					message.obj = result;
					message.what=what;
					handler.sendMessage(message);
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					if(what==2){
						handler.sendEmptyMessage(11);
					}
				}
			};
			new LoginRightManager(nameValuePair, url, callBackNetRight2, this,
					falg).login(this);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}
}
