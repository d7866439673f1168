/*
 * A three-level province, city and district picker whose lists are loaded in a chain through
 * CityUtils. Results come back as messages on a main-thread handler: 1 for provinces, 2 for
 * cities, 3 for districts. Changing a wheel requests the next level down. The loading and dirty
 * flags keep at most one request per level in flight and drop results that a newer selection has
 * made stale. Save reports the joined names and the three ids of the current wheel positions.
 */
package com.velneza.time;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import com.velneza.R;

import java.util.List;

/**
 * 省/市/区县选择框（新建收货地址用）。地区数据由 CityUtils 从本地库读取；
 * 换省时重新读城市，换城市时重新读区县。“保存”时回调
 * onSaveLocation("省 市 区县", 省id, 市id, 区县id)。
 */
public class LocationSelectorDialogBuilder extends Dialog implements View.OnClickListener {

	public interface OnSaveLocationLister {
		void onSaveLocation(String location, String provinceId, String cityId, String xianid);
	}

	/**
	 * Each picker's value is an index into the list of the same level below, because setPicker
	 * always uses the range 0..size-1.
	 */
	private NumberPicker provincePicker, cityPicker, xianPicker;
	private List<MyRegion> provinces, cities, xians;
	private CityUtils cityUtils;
	private OnSaveLocationLister saveLocationLister;

	// 每一级同时只查一次；查询期间选择又变了，就在结果回来后按新的选择再查一次
	private boolean citiesLoading, citiesDirty;
	private boolean xiansLoading, xiansDirty;

	/**
	 * Runs on the main looper, so the flag checks and picker updates below happen on the UI thread
	 * with no extra locking.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 省份
				// Filling the provinces selects index 0, and that province's cities are requested
				// at once.
				provinces = (List<MyRegion>) msg.obj;
				setPicker(provincePicker, provinces);
				requestCities();
				break;
			case 2:// 城市
				// A city result that arrives after the selection changed again is discarded and
				// the cities are re-fetched for the newer province.
				citiesLoading = false;
				if (citiesDirty) {
					requestCities();
					return;
				}
				cities = (List<MyRegion>) msg.obj;
				setPicker(cityPicker, cities);
				// The districts are only loaded once a settled city list is on the wheel.
				requestXians();
				break;
			case 3:// 区县，第一项"全市"不要
				xiansLoading = false;
				if (citiesLoading) {
					// 城市列表回来后会重新读区县
					xiansDirty = false;
					return;
				}
				if (xiansDirty) {
					requestXians();
					return;
				}
				xians = (List<MyRegion>) msg.obj;
				// Removing the first entry makes picker index 0 the first real district.
				xians.remove(0);
				setPicker(xianPicker, xians);
				break;
			}
		}
	};

	public LocationSelectorDialogBuilder(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.location_selector_dialog_layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		provincePicker = (NumberPicker) findViewById(R.id.wv_province);
		cityPicker = (NumberPicker) findViewById(R.id.wv_city);
		xianPicker = (NumberPicker) findViewById(R.id.wv_xian);
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				requestCities();
			}
		});
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				requestXians();
			}
		});
		Button save = (Button) findViewById(R.id.save);
		Button cancel = (Button) findViewById(R.id.cancel);
		save.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// Created after the pickers and listeners are wired, because the first message from the
		// initProvince call can start filling them.
		cityUtils = new CityUtils(context, handler);
		cityUtils.initProvince();
	}

	public static LocationSelectorDialogBuilder getInstance_2(Context context) {
		return new LocationSelectorDialogBuilder(context);
	}

	public void setOnSaveLocationLister(OnSaveLocationLister saveLocationLister) {
		this.saveLocationLister = saveLocationLister;
	}

	/**
	 * When a request is already running, only the dirty mark is set, and the case 2 handler issues
	 * the newer request when the result lands.
	 */
	private void requestCities() {
		if (citiesLoading) {
			citiesDirty = true;
			return;
		}
		citiesDirty = false;
		citiesLoading = true;
		// The province wheel value is used directly as the index into provinces.
		cityUtils.initCities(provinces.get(provincePicker.getValue()).getId());
	}

	private void requestXians() {
		// 城市列表正在换，等新列表回来再读区县
		if (citiesLoading) {
			return;
		}
		if (xiansLoading) {
			xiansDirty = true;
			return;
		}
		xiansDirty = false;
		xiansLoading = true;
		// This reads cities by the city wheel value, which is why it waits until the city list
		// matches the wheel.
		cityUtils.initDistricts(cities.get(cityPicker.getValue()).getId());
	}

	/**
	 * 用地区名填滚轮，选中第一项
	 */
	private void setPicker(NumberPicker picker, List<MyRegion> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			names[i] = list.get(i).getName();
		}
		// 先去掉旧的名字，否则改范围时会按旧数组取名
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// The range follows the list: five names give values 0 to 4.
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save) {
			// Each wheel value indexes its own level's list. The location string joins the three
			// names with single spaces.
			MyRegion province = provinces.get(provincePicker.getValue());
			MyRegion city = cities.get(cityPicker.getValue());
			MyRegion xian = xians.get(xianPicker.getValue());
			saveLocationLister.onSaveLocation(province.getName() + " " + city.getName() + " "
					+ xian.getName(), province.getId(), city.getId(), xian.getId());
		}
		dismiss();
	}
}
