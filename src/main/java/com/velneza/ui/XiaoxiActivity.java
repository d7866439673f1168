/*
 * Shows a list of messages of one of two kinds, "sys" or "user", chosen by two header tabs. Each
 * resume or tab click calls getXiaoxi, which builds the request parameters and passes them to
 * chenkSuggest. chenkSuggest shows a progress dialog and runs LoginRightManager with a callback
 * that stores the response in data and posts a code to handler. On the main thread, handler parses
 * data according to type and installs a new adapter wrapped in a swing-in animation. An item click
 * opens a web page for system notices or a detail page for personal messages; type, data and
 * xiaoXis are the state these paths share.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.XiaoXi;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: XiaoxiActivity.java
 * @Description: 消息页面
 */
public class XiaoxiActivity extends Activity implements View.OnClickListener {
	private int currIndex = 0;// 当前页卡编号
	private int clickposition = -1;
	private ViewPager viewPager;

	private View clickview1;
	private View clickview2;
	private View clickview3;

	private ListView listView; // 下拉list

	private List<String> list;
	private ImageButton backButton;

	private List<View> views; // Tab页面列表

	private TextView liftText, midTextView, showTextView;// 第一个tab

	private ImageView liftline, midline;
	private GoogleCardsAdapter googleCardsAdapter;
	private CustomProgressDialog dialog = null;
	/**
	 * The default is replaced in onCreate by the intent extra, and the tab listeners set it to
	 * "user" or "sys"; the handler, item clicks, getXiaoxi and initLine all read it.
	 */
	private String type = "sys";
	/**
	 * Replaced on every handled response; item clicks index into it by row position, so it must
	 * stay in step with the installed adapter.
	 */
	private List<XiaoXi> xiaoXis;
	private View noDataView; // 无数据提示

	/** 联网回调 */
	private CallBackNet callBackNetRight;
	/**
	 * Raw body of the latest successful response; the network callback writes it and the handler
	 * reads it.
	 */
	private String data;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.xiaoxi);
		// initLine and the handler both call type.equals, so this extra is expected to be present.
		type = getIntent().getStringExtra("type");
		dialog = CustomProgressDialog.createDialog(this);
		// Runs on the main thread, so network callbacks can post a code here and leave all view
		// changes to this handler; the codes are 1 (parse by type), 2 (always parse as system) and
		// 9 (failure).
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Sets the empty-state wording for the current tab before parsing, so
					// noDataView shows the right text if the list turns out empty.
					if (type.equals("sys")) {
						showTextView.setText("您还没有系统公告！");
						xiaoXis = UidParser.getXiaoXis(data);
					} else {
						showTextView.setText("您还没有个人消息！");
						xiaoXis = UidParser.getXiaoXisecond(data);
					}
					if (xiaoXis.size() == 0) {
						noDataView.setVisibility(View.VISIBLE);
					} else {
						noDataView.setVisibility(View.GONE);
					}
					// A new adapter is built on each response rather than updating the old one;
					// the animation adapter needs the list view set before it is installed.
					googleCardsAdapter = new GoogleCardsAdapter(xiaoXis,
							XiaoxiActivity.this);
					AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(
							googleCardsAdapter);
					animAdapter.setAbsListView(listView);
					listView.setAdapter(animAdapter);
					break;
				case 2:
					LogUitl.sysLog("返回的数据", data);
					// This branch uses the system parser whatever the current type is; getXiaoxi
					// itself requests code 1.
					xiaoXis = UidParser.getXiaoXis(data);
					if (xiaoXis.size() == 0) {
						noDataView.setVisibility(View.VISIBLE);
					} else {
						noDataView.setVisibility(View.GONE);
					}
					googleCardsAdapter = new GoogleCardsAdapter(xiaoXis,
							XiaoxiActivity.this);
					AnimationAdapter animAdapter2 = new SwingLeftInAnimationAdapter(
							googleCardsAdapter);
					animAdapter2.setAbsListView(listView);
					listView.setAdapter(animAdapter2);
					break;
				case 9:
					// Reached from onFailed whatever code the request asked for.
					showTextView.setText("对不起，无法获取到数据！");
					noDataView.setVisibility(View.VISIBLE);
					break;
				}
				super.handleMessage(msg);
			}
		};
		// initView must run first, because initLine styles the tab views that initView looks up.
		initView();
		initLine();
	}

	private void initView() {
		noDataView = findViewById(R.id.nodata);
		// The empty-state text lives inside noDataView, so it is looked up from that view rather
		// than from the activity.
		showTextView = (TextView) noDataView.findViewById(R.id.leftshow);

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		liftText = (TextView) findViewById(R.id.text1);
		midTextView = (TextView) findViewById(R.id.text2);
		
		liftline = (ImageView) findViewById(R.id.lineleft);
		midline = (ImageView) findViewById(R.id.linemid);
		// Index 0 is the system tab and index 1 the personal tab; see YkOnClickListener.
		liftText.setOnClickListener(new YkOnClickListener(0));
		midTextView.setOnClickListener(new YkOnClickListener(1));
		initMid();
	}

	private void initMid() {
		list = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes xiaoXis directly, which relies on the adapter showing
				// the same list in the same order.
				XiaoXi xiaoXi = xiaoXis.get(position);
				// System notices open as a web page from body_url; personal messages open the
				// detail page with body, date, title and msg_id.
				if (type.equals("sys")) {
					Intent intent = new Intent(getApplicationContext(),
							XiaoxiWebActivity.class);
					intent.putExtra("url", xiaoXi.getBody_url());
					intent.putExtra("title", xiaoXi.getTitle());
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							XiaoxiDetailActivity.class);
					intent.putExtra("body", xiaoXi.getBody());
					intent.putExtra("date", xiaoXi.getDate());
					intent.putExtra("title", xiaoXi.getTitle());
					intent.putExtra("msg_id", xiaoXi.getMsg_id());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Fetching on every resume means the list and its unread dots reload after a detail page
		// is closed.
		getXiaoxi();
		super.onResume();
	}

	/**
	 * 消息列表的适配器
	 * 
	 */
	private static class GoogleCardsAdapter extends ArrayAdapter<Integer> {

		/**
		 * The adapter keeps its own list, and getCount and getView read only this list, not the
		 * superclass storage.
		 */
		private List<XiaoXi> list;
		private Context context;

		public GoogleCardsAdapter(List<XiaoXi> list, Context context) {
			this.list = list;
			this.context = context;
		}

		public int getCount() {
			return list.size();
		}

		@Override
		public Integer getItem(int location) {
			return super.getItem(location);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The row layout is inflated once per recycled view, and its child views are cached in
			// the tag so later bindings skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.xiaoxiitem, null);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.xiaoqiu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			XiaoXi xi = list.get(position);
			// A read flag of "0" shows the unread dot; INVISIBLE keeps the dot's space, so titles
			// stay aligned.
			if (xi.getRead().equals("0")) {
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.INVISIBLE);
			}
			holder.time.setText(xi.getDate());
			holder.title.setText(xi.getTitle());

			return convertView;
		}

		public class ViewHolder {
			TextView time;
			TextView title;
			ImageView imageView;
		}
	}

	/**
	 * 头标点击监听 切换系统消息与个人消息
	 */
	private class YkOnClickListener implements View.OnClickListener {
		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;
		}

		/**
		 * Applies the same tab styling as initLine for the chosen index, sets type, then refetches
		 * so the list matches the new tab.
		 */
		public void onClick(View v) {
			if (index == 1) {
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				type = "user";
			} else {
				liftText.setTextColor(getResources().getColor(R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				type = "sys";
			}
			getXiaoxi();
		}

	};

	private ArrayList<String> getItem() {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			items.add("ss");
		}

		return items;
	}

	/**
	 * With no network, only a toast is shown and the dialog never appears. Otherwise each callback
	 * dismisses the dialog; success stores the result and posts what, and failure posts 9. flag is
	 * passed unchanged to LoginRightManager.
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			int flag, final int what) {
		if (Utils.isNetAvaliable(this)) {

			dialog.show();
			callBackNetRight = new CallBackNet() {
				public void onSuccess(String result) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// data must be set before the message is sent, so the handler parses this
					// response.
					data = result;
					handler.sendEmptyMessage(what);
				}

				public void onFailed() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					handler.sendEmptyMessage(9);
				}
			};
			LoginRightManager loginRightManager = new LoginRightManager(
					nameValuePair, url, callBackNetRight, this, flag);
			loginRightManager.login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}

	}

	public void getXiaoxi() {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		// Page 0 with page_count 200 fetches up to 200 messages in one request; this class does
		// not load further pages.
		mess.add(new BasicNameValuePair("page", "0"));// 当前页码
		mess.add(new BasicNameValuePair("page_count", "200"));// 每页显示个数
		mess.add(new BasicNameValuePair("type", type));// 类型 sys系统消息 user个人消息
		String url = "http://service.example/u/my/message/list";
		// flag 2 goes to LoginRightManager, and what 1 selects the type-aware handler branch.
		chenkSuggest(mess, url, 2, 1);
	}

	public void initLine() {
		// The active tab gets deepcleantab and a visible underline; the other gets
		// deepcleantabpress and a hidden one.
		if(type.equals("sys")){
			liftText.setTextColor(getResources().getColor(R.color.deepcleantab));
			midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
			liftline.setVisibility(View.VISIBLE);
			midline.setVisibility(View.INVISIBLE);
		}else{
			midTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
			liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
			midline.setVisibility(View.VISIBLE);
			liftline.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled here; the tabs have their own listeners.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}
}
