/*
 * Shows the details of one second-hand item, loaded from the server by the ershou_id passed in the
 * launching intent, and lets the user delete it or open it for editing. onResume calls GetDevice
 * each time, and GetDevice and deleteDevice both go through chenkSuggest. chenkSuggest shows a
 * progress dialog and forwards the server result to the handler under a message code. Code 2
 * parses the response with UidParser and fills the text views and image grid. Code 3 confirms
 * deletion and closes the screen. Code 11 reports a failed deletion. The raw response is kept so
 * it can be passed on to the photo viewer and the edit screen.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.EsGridAdapter;
import com.velneza.cla.DeleteInter;
import com.velneza.cla.ErShou;
import com.velneza.cla.SecondImage;
import com.velneza.cla.WeiXiuDian;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.takephoto.PhotoActivity;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.DeleteDialog;
import com.velneza.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ErshouDetil extends Activity implements View.OnClickListener {
	private TextView xinghao, zhuangtai, buytime, miaoshu, mingzi, name, phone,
			address, weixiuTextView, wxname, wxphone, wxaddress;
	private String ershou_id;
	private CustomProgressDialog dialog2 = null;
	private Handler handler;
	private String dataString = "";
	private CallBackNet callBackNetRight2;
	private ImageButton deleteButton, backButton, editButton;
	private DeleteDialog deleteDialog;
	private NoScrollGridView noScrollGridView;
	private List<SecondImage> secondImages;
	private String did;
	//当前数据
	private String data = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.esxq);
		this.initUi();
		// The handler is created in onCreate, before onResume starts the first request, so the
		// callback always has a handler to post to.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case 2:
					// 返回来的字符串
					data = (String) msg.obj;
					LogUitl.sysLog("返回来的具体信息", data);
					ErShou ershou = UidParser.getErShou(data);
					LogUitl.sysLog("返回来的具体信息", ershou.getDizhi());
					xinghao.setText(ershou.getXinghao());
					zhuangtai.setText(ershou.getZhuangtai());
					// Status "23" hides the edit button and keeps the generic delete dialog built
					// in initUi. Any other status shows the edit button and replaces the dialog
					// with one warning that processing is under way.
					if (ershou.getStatus_id().equals("23")) {
						editButton.setVisibility(View.INVISIBLE);
					} else {
						// This local shadows the data field, so the stored response is not
						// overwritten.
						String data = "二手处理正在受理中，受理方将与您电话联系,确定要删除该设备吗？";
						deleteDialog = new DeleteDialog(ErshouDetil.this,
								"二手处理", data);
						deleteDialog.setInter(new DeleteInter() {

							@Override
							public void deleteAddress() {
								deleteDevice();
							}
						});
						editButton.setVisibility(View.VISIBLE);
					}

					buytime.setText(ershou.getGoumai());
					miaoshu.setText(ershou.getMiaoshu());
					name.setText(ershou.getXingming());
					address.setText(ershou.getDizhi());
					phone.setText(ershou.getShouji());
					WeiXiuDian weiXiuDian = ershou.getWeiXiuDian();
					wxname.setText(weiXiuDian.getLianxiren());
					wxaddress.setText(weiXiuDian.getName());
					wxphone.setText(weiXiuDian.getDianhua());
					secondImages = ershou.getImages();
					// 设置品牌
					mingzi.setText(ershou.getPinpai() + ershou.getPinlei());

					noScrollGridView
							.setAdapter(new EsGridAdapter(secondImages,
									getApplicationContext()));
					noScrollGridView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intentphoto = new Intent(
											getApplicationContext(),
											PhotoActivity.class);
									// Passes the tapped index together with the whole raw
									// response, so PhotoActivity gets the same data the grid was
									// built from.
									intentphoto.putExtra("ID", position);
									intentphoto.putExtra("ershou", data);
									startActivity(intentphoto);
								}
							});
					break;
				case 3:
					ToastUtil.showCenter(getApplicationContext(), "删除成功！");
					ErshouDetil.this.finish();
					break;
				case 11:
					ToastUtil.showCenter(getApplicationContext(), "删除失败！");
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	public void initUi() {
		// This dialog applies until the first fetch arrives, and afterwards only when the status
		// is "23".
		deleteDialog = new DeleteDialog(this, "二手处理",
				"确定要删除该设备吗？");
		deleteDialog.setInter(new DeleteInter() {

			@Override
			public void deleteAddress() {
				deleteDevice();
			}
		});
		noScrollGridView = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		mingzi = (TextView) findViewById(R.id.mingzi);
		dialog2 = CustomProgressDialog.createDialog(this);
		// Read once here. Both the fetch and the delete requests send this same id.
		ershou_id = getIntent().getStringExtra("ershou_id");
		xinghao = (TextView) findViewById(R.id.xinghao);
		zhuangtai = (TextView) findViewById(R.id.zhuangtai);
		buytime = (TextView) findViewById(R.id.buytime);
		miaoshu = (TextView) findViewById(R.id.miaoshu);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phonenum);
		address = (TextView) findViewById(R.id.address);
		wxname = (TextView) findViewById(R.id.wxname);
		wxphone = (TextView) findViewById(R.id.wxphonenum);
		wxaddress = (TextView) findViewById(R.id.wxaddress);
		weixiuTextView = (TextView) findViewById(R.id.weixiudian);
		deleteButton = (ImageButton) findViewById(R.id.delete);
		editButton = (ImageButton) findViewById(R.id.bianji);
		deleteButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}

	/*
	 * 删除设备
	 */
	public void deleteDevice() {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("ershou_id", ershou_id));
		String url = "http://app.repair-service.example/u/ershou/delete";
		// Message code 3 routes a successful delete to the handler branch that closes the screen.
		// The 2 is passed to LoginRightManager exactly as the fetch does.
		chenkSuggest(mess, url, 2, 3);
	}

	/*
	 * 获取设备内容
	 */
	public void GetDevice() {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("ershou_id", ershou_id));
		String url = "http://app.repair-service.example/u/ershou/get";
		// Message code 2 routes the response to the parsing branch of the handler.
		chenkSuggest(mess, url, 2, 2);
	}

	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			final int flag, final int what) {
		if (Utils.isNetAvaliable(this)) {
			// Both callbacks dismiss the dialog only if it is still showing, so the dialog closes
			// whether the request succeeds or fails.
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					Message message = Message.obtain();
					message.obj = result;
					message.what = what;
					handler.sendMessage(message);

				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					// Only a failed delete is reported. A failed fetch leaves the previously shown
					// content and data unchanged.
					if (what == 3) {
						handler.sendEmptyMessage(11);
					}
				}
			};
			new LoginRightManager(nameValuePair, url, callBackNetRight2, this,
					flag).login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The item is fetched here rather than in onCreate, so it loads on first show and reloads
		// after every return, for example from the SecondHand editor.
		GetDevice();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			this.finish();
			break;
		// 编辑
		case R.id.bianji:
			Intent intent = new Intent(getApplicationContext(),
					SecondHand.class);
			intent.putExtra("isbianji", true);
			// This is the last fetched response, or an empty string if no fetch has completed yet.
			intent.putExtra("data", data);
			// Forwards the "shebei" extra from the launching intent unchanged.
			intent.putExtra("shebei", getIntent().getStringExtra("shebei"));
			startActivity(intent);
			break;
		case R.id.delete:
			deleteDialog.show();
			break;
		default:
			break;
		}
	}

}
