package com.velneza.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.ui.ChangBaoActivity;
import com.velneza.utils.Config;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 购买日期选择框。选定的日期（yyyy-MM-dd）写进 textView；给了设备 did 时，
 * 提交给服务器设置该设备的购买时间，成功后刷新厂保界面。
 */
public class DateTimePickDialogUtil implements DatePickerDialog.OnDateSetListener {
	private Activity activity;
	private TextView textView;
	private String did;
	private CustomProgressDialog progressDialog;

	/**
	 * initDateTime 调用处都传 null；textView 和 did 有一个为 null
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime,
			TextView textView, String did) {
		this.activity = activity;
		this.textView = textView;
		this.did = did;
	}

	/**
	 * 弹出日期选择框，从今天开始选
	 */
	public void dateTimePicKDialog() {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(activity, this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle("设置购买时间");
		dialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		String date = String.format(Locale.CHINA, "%d-%02d-%02d", year,
				monthOfYear + 1, dayOfMonth);
		if (textView != null) {
			textView.setText(date);
		}
		if (did != null) {
			saveGoumai(date);
		}
	}

	/**
	 * 设置设备的购买时间
	 */
	private void saveGoumai(String date) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("did", did));
		params.add(new BasicNameValuePair("goumai", date));
		ZongHeTask task = new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String msg) {
				progressDialog.dismiss();
				ToastUtil.show(activity, "购买时间已设置");
				if (activity instanceof ChangBaoActivity) {
					((ChangBaoActivity) activity).shuaXinActivity();
				}
			}

			@Override
			public void onFailed() {
				progressDialog.dismiss();
				ToastUtil.show(activity, "设置失败，请重试");
			}
		}, activity, params);
		if (Utils.isNetAvaliable(activity)) {
			progressDialog = CustomProgressDialog.createDialog(activity);
			progressDialog.show();
			task.execute(new String[] { "http://app.service.example" + Config.URL_ADD_TIME });
		} else {
			ToastUtil.show(activity, activity.getString(R.string.no_net));
		}
	}
}
