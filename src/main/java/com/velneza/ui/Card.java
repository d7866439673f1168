/*
 * Lists reviews for the item whose id arrives as the itemid intent extra, one page of 15 at a
 * time, filtered by one of three types chosen with the left, middle and right buttons.
 * getShopAbout builds the page request and chenkSuggest sends it. A successful reply is stored in
 * dataString and handled as message 1, which parses it and appends the entries to the adapter. The
 * scroll listener asks for the next page when the end nears, and initData restarts paging from
 * page 0 when the type changes. The fields num, flag, isfirst and requestGen are shared by these
 * paths and keep loads from overlapping or from mixing types.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.PingJia;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.SegmentButton;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Card extends Activity {
	private List<String> list;
	private ListView listView;
	private GoogleCardsAdapter googleCardsAdapter;
	private ImageButton backButton;

	private TextView bottomTextView, bottomTextView2;
	private View bottomView, bottomView2;
	private Button midTextView;

	private Button rightTextView;

	/**
	 * Zero-based page index sent as page; it is incremented before each next-page load and reset
	 * by initData.
	 */
	private int num = 0;

	/**
	 * Request generation; each callback compares its captured value with this field and ignores
	 * its reply once initData has bumped it.
	 */
	private int requestGen = 0;

	/**
	 * The adapter keeps this initial list object; the handler later reassigns the field, so new
	 * pages reach the screen only through addItems.
	 */
	private List<PingJia> sPitems = new ArrayList<PingJia>();

	private CallBackNet callBackNetRight2;
	private String dataString = "";
	private Handler handler;
	List<String> data;
	private CustomProgressDialog dialog;
	/**
	 * isfirst is true only after a page has arrived and while no next-page load is running; flag
	 * is true while the last page came back full, meaning more may exist.
	 */
	private boolean isfirst = false, flag = true, ishow = true;

	private String type="haoping";

	/**
	 * Page size, sent as page_count and compared with each page's size to decide whether more
	 * pages remain.
	 */
	private int itemnum=15;
	private String item_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.card);
		
		item_id = getIntent().getStringExtra("itemid");

		initMid();

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leftText = (Button) findViewById(R.id.left);
		rightTextView = (Button) findViewById(R.id.right);
		midTextView = (Button) findViewById(R.id.mid);
		
		midTextView.setOnClickListener(new YkOnClickListener(1));
		rightTextView.setOnClickListener(new YkOnClickListener(2));
		leftText.setOnClickListener(new YkOnClickListener(0));

		dialog = CustomProgressDialog.createDialog(Card.this);

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:

					sPitems = new ArrayList<PingJia>();
					sPitems = UidParser.getpingjias(dataString);

					googleCardsAdapter.addItems(sPitems);

					LogUitl.sysLog("条数", sPitems.size() + "");

					isfirst = true;
					// Example: a page of 15 keeps flag true; a page of 9 sets it false, and the
					// footer then reports that nothing more is left.
					if (sPitems.size() < itemnum) {
						flag = false;
					} else {
						flag = true;
					}

					bottomView.setPadding(0, 0, 0, 0);
					bottomView.setVisibility(View.VISIBLE);

					// On the first page with fewer than 10 entries the footer is hidden and
					// shifted up by its own height so it takes no room.
					if (num == 0 && sPitems.size() < 10) {

						bottomView.setVisibility(View.GONE);
						bottomView.setPadding(0, -bottomView.getHeight(), 0, 0);
					}

					// 当数据发生变化时，listview滑动到指定位置
					if (sPitems.size() > 0 && num == 0) {
						listView.setSelection(0);
					}

					if (!flag) {
						bottomTextView.setText("没有更多数据了！");
					}
					LogUitl.sysLog("数据的长度是", sPitems.size() + "" + "num" + num);
					break;

				default:
					break;
				}
			}
		};

		getShopAbout();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void initMid() {
		list = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		for (int i = 0; i < 10; i++) {
			list.add("ss");
		}
		// 添加
		addBottom();
		// The footer is added before setAdapter, an order older platform versions require for
		// footer views.
		listView.addFooterView(bottomView);
		googleCardsAdapter = new GoogleCardsAdapter(sPitems, Card.this);

		AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(
				googleCardsAdapter);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// firstVisibleItem表示在屏幕中第一条显示的数据在adapter中的位置。
			// visibleItemCount表示总共显示的条数。
			// totalItemCount为adapter中数据的总条数。

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("first", scrollState + "");
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// totalItemCount includes the footer. Example: 15 entries plus the footer make 16;
				// with first 3 and 5 visible, 16 - 3 - 5 = 8, which is at most 10, so page 1 is
				// requested.
				if (totalItemCount - firstVisibleItem - visibleItemCount <= 10) {
					if (flag && isfirst) {
						// Clearing isfirst first stops repeated onScroll calls from starting a
						// second load before this one answers; the handler or onFailed sets it
						// again.
						isfirst = false;
						bottomTextView.setText("正在加载中...");

						num++;

						getShopAbout();
					}
				}

				Log.e("two", firstVisibleItem + "33" + visibleItemCount + "44"
						+ totalItemCount);
			}
		});
	}

	private ArrayList<String> getItem() {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			items.add("ss");
		}
		return items;
	}

	/**
	 * The flag parameter is handed to LoginRightManager and shadows the field of the same name;
	 * what is not used.
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			int flag, int what) {

		if (Utils.isNetAvaliable(Card.this)) {
			// The blocking dialog is shown only for page 0; later pages show the footer text
			// instead.
			if (num == 0) {
				dialog.show();
			}

			// Captured per request, so a reply for a type the user has already left is dropped.
			final int gen = requestGen;
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {

					if (gen != requestGen) {
						return;
					}

					dataString = result;

					handler.sendEmptyMessage(1);

					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}

				@Override
				public void onFailed() {

					if (gen != requestGen) {
						return;
					}

					// A failed next page rolls num back and reopens loading, so the next scroll
					// asks for the same page again. A failed page 0 leaves num at 0 and isfirst
					// false, so scrolling does not retry it.
					if (num > 0) {
						num--;
						isfirst = true;
					}

					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			};

			new LoginRightManager(nameValuePair, url, callBackNetRight2, Card.this,
					flag).login(Card.this);

		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 请求数据
	public void getShopAbout() {
		String url = "http://app.repairhub.example/u/item/pingjia/get";
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("item_id", item_id));
		// page is num as a decimal string, starting at 0.
		mess.add(new BasicNameValuePair("page", num + ""));
		mess.add(new BasicNameValuePair("type", type));
		mess.add(new BasicNameValuePair("page_count", itemnum + ""));

		chenkSuggest(mess, url, 2, 1);
	}

	public void addBottom() {

		bottomView = getLayoutInflater().inflate(R.layout.shbottom, null);
		bottomTextView = (TextView) bottomView.findViewById(R.id.shbottom);
		// The footer is invisible but still takes its height until the first page arrives.
		bottomView.setVisibility(View.INVISIBLE);

	}

	public void initData(String types) {
		this.type=types;
		// Bumping the generation first makes replies for the old type ignored, even if they arrive
		// after the new request.
		requestGen++;
		num = 0;
		isfirst = false;

		flag = true;
		// Clears the list the adapter holds, so entries of the old type vanish before page 0 of
		// the new type loads.
		googleCardsAdapter.clearData();

		bottomView.setVisibility(View.INVISIBLE);

		ishow = true;
		getShopAbout();
	}

	/**
	 * Draws PingJia entries from the list given at construction; count and row views come from
	 * that list, and getItemId returns the position.
	 */
	private static class GoogleCardsAdapter extends ArrayAdapter<Integer> {
		public class ViewHolder {
			TextView message, name, date;

		}

		private List<PingJia> list;
		private Context context;

		public GoogleCardsAdapter(List<PingJia> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size(); // 一次性显示
		}

		@Override
		public Integer getItem(int location) {
			return super.getItem(location);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public void clearData() {
			list.clear();
			notifyDataSetChanged();
		}

		public void addItems(List<PingJia> itme) {

			list.addAll(itme);
			LogUitl.sysLog("数据的长度", list.size() + "");
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// A row is inflated only when no recycled view is given; the ViewHolder kept in the
			// tag saves the findViewById calls on reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.mylistitemdetail, null);

				viewHolder.message = (TextView) convertView
						.findViewById(R.id.message);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);

				viewHolder.date = (TextView) convertView.findViewById(R.id.time);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			PingJia pingJia = list.get(position);

			viewHolder.message.setText(pingJia.getContent());
			viewHolder.date.setText(pingJia.getDate());
			viewHolder.name.setText(pingJia.getName());

			return convertView;
		}
	}

	/*************** 顶部 ***************************/

	private SegmentButton segment_button;

	private TextView textView;

	private Button leftText;

	/**
	 * index 0 selects haoping on the left button, 1 selects zhongping on the middle one, and any
	 * other value selects chaping on the right; each click restarts loading through initData and
	 * recolors the three buttons.
	 */
	private class YkOnClickListener implements View.OnClickListener {
		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			if (index == 1) {
				initData("zhongping");

				
				midTextView.setTextColor(getResources().getColor(
						R.color.white));
				leftText.setTextColor(getResources().getColor(R.color.siyao));
				rightTextView.setTextColor(getResources().getColor(
						R.color.sysysy));
				
				leftText
						.setBackgroundResource(R.drawable.leftpress);
				midTextView.setBackgroundResource(R.drawable.midpress);
				rightTextView.setBackgroundResource(R.drawable.right);

			} else if (index == 0) {
				initData("haoping");

				leftText.setTextColor(getResources().getColor(
						R.color.white));
				midTextView
						.setTextColor(getResources().getColor(R.color.siyao));
				rightTextView.setTextColor(getResources().getColor(
						R.color.siyao));

				leftText.setBackgroundResource(R.drawable.left);
				midTextView.setBackgroundResource(R.drawable.mid);
				rightTextView.setBackgroundResource(R.drawable.right);

			} else {
				initData("chaping");

				midTextView
						.setTextColor(getResources().getColor(R.color.siyao));
				rightTextView.setTextColor(getResources().getColor(
						R.color.white));
				leftText.setTextColor(getResources().getColor(R.color.siyao));

				leftText
						.setBackgroundResource(R.drawable.leftpress);
				midTextView.setBackgroundResource(R.drawable.mid);
				rightTextView.setBackgroundResource(R.drawable.rightpress);
			}

		}
	}

}
