/*
 * Lets the user pick a search term and hands it back to the calling activity. onCreate reads the
 * "flag" and "dlid" extras, may request hot words for that category, then wires up the search box,
 * its clear button and a Handler. When the request succeeds, the response text is stored in data
 * and the Handler turns it into tags. Typing a term and pressing search, or tapping a tag, both
 * end in setResults, which returns the trimmed term under "name" with result code 1.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.Reci;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.tagview.OnTagClickListener;
import com.velneza.widget.tagview.Tag;
import com.velneza.widget.tagview.TagListView;
import com.velneza.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SerachActivity extends Activity {
	private EditText mEtSearch = null;
	private Button mBtnClearSearchText = null;
	private LinearLayout mLayoutClearSearchText = null;

	// 标签部分文字
	private final List<Tag> mTags = new ArrayList<Tag>();
	private TagListView mTagListView;
	private OnTagClickListener onTagClickListener;
	private Button searchButton;
	private String[] titles;
	private List<Reci> recis;
	private CallBackNet callBackNetRight2;
	private CustomProgressDialog dialog2 = null;
	/**
	 * Raw response body of the hot-word request, written by the network callback and read by the
	 * Handler.
	 */
	private String data;
	private Handler handler;
	/**
	 * Category id sent with the hot-word request; "all" when the starting intent carries none.
	 */
	private String dlid = "all";
	private String name = "";
	/**
	 * Whether to fetch hot words on start; taken from the "flag" extra, defaulting to true.
	 */
	private boolean flag=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		// Must run before getShopAbout, because it sets dlid and creates dialog2, which
		// chenkSuggest shows at once.
		getIntentMess();
		if (flag) {
			getShopAbout();
		}
		mEtSearch = (EditText) findViewById(R.id.et_searchs);
		mBtnClearSearchText = (Button) findViewById(R.id.btn_clear_search_text);
		mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);
		searchButton = (Button) findViewById(R.id.searchbutton);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				name = mEtSearch.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces counts as empty and
				// nothing is returned.
				if (name.equals("")) {
					ToastUtil.showCenter(SerachActivity.this.getApplicationContext(), "请填写搜索内容");
				} else {
					setResults();
				}

			}
		});

		// 为编辑框添加文字改变监听器
		mEtSearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				int len = mEtSearch.getText().length();
				// Shows the clear-text control only while the box holds at least one character.
				if (len > 0) {
					mLayoutClearSearchText.setVisibility(View.VISIBLE);
				} else {
					mLayoutClearSearchText.setVisibility(View.GONE);

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		mBtnClearSearchText.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mEtSearch.setText("");
				mLayoutClearSearchText.setVisibility(View.GONE);
			}
		});
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs after a successful request; each parsed item's name becomes one title, so
				// three items give a titles array of length 3 and three tags.
				recis = UidParser.getRecis(data);
				titles = new String[recis.size()];
				for (int i = 0; i < titles.length; i++) {
					titles[i] = recis.get(i).getName();
				}
				initTagView();
				super.handleMessage(msg);
			}
		};
	}

	public void initTagView() {

		onTagClickListener = new OnTagClickListener() {

			public void onTagClick(TagView tagView, Tag tag) {
				mEtSearch.setText(tagView.getText());
				// Puts the cursor after the last character of the tag text before the term is
				// returned.
				mEtSearch.setSelection(mEtSearch.getText().toString().length());
				name = mEtSearch.getText().toString().trim();
				setResults();
			}

		};

		mTagListView = (TagListView) findViewById(R.id.tagview);
		setUpData();
		mTagListView.setTags(mTags);
		mTagListView.setOnTagClickListener(onTagClickListener);
	}

	private void setUpData() {

		// Each tag's id is its index in titles, and every tag starts checked.
		for (int i = 0; i < titles.length; i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(true);
			tag.setTitle(titles[i]);
			mTags.add(tag);
		}

	}

	public void myclick(View v) {
		switch (v.getId()) {
		// Cancel closes the screen without setting a result.
		case R.id.quxiao:
			finish();
			break;
		}
	}

	/**
	 * 在线获取热词
	 * 
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url, int flag, int what) {
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					// The response is forwarded only while the progress dialog is still showing;
					// if it has already been dismissed, the result is only logged and no tags are
					// built.
					if (dialog2.isShowing()) {
						dialog2.dismiss();
						data = result;
						handler.sendEmptyMessage(1);
					}
					LogUitl.sysLog("热词", result);
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				}
			};
			// The int passed here is the method parameter (2 from getShopAbout), which shadows the
			// boolean flag field.
			new LoginRightManager(nameValuePair, url, callBackNetRight2, this, flag).login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}

	public void getShopAbout() {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("dlid", dlid));
		String url = "http://app.service.example/u/product/reci/list";
		chenkSuggest(mess, url, 2, 1);
	}

	public void getIntentMess() {
		flag = getIntent().getBooleanExtra("flag", true);
		dlid = getIntent().getStringExtra("dlid");
		if (dlid == null) {
			dlid = "all";
		}
		dialog2 = CustomProgressDialog.createDialog(this);
	}

	private void setResults() {
		Intent data = new Intent();
		data.putExtra("name", name);
		// Result code 1 with the trimmed term under "name"; the activity closes right after.
		this.setResult(1, data);
		finish();
	}
}
