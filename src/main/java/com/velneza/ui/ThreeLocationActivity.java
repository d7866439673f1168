/*
 * Lets the user pick a province, then a city, then a district from three linked lists, and saves
 * the choice. CityUtils is given the handler `hand`, and messages with `what` 1, 2 and 3 deliver
 * the province, city and district lists. Each case auto-selects the first entry and asks cityUtils
 * for the next level. Taps on a list overwrite the same `city` object and clear codes below that
 * level. Save turns `city` into an Address, stores it in VelnezaApplication.ADDRESS and writes the
 * codes to the "userinfo" preferences.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.adapter.ThreeAdapter;
import com.velneza.time.City;
import com.velneza.time.CityUtils;
import com.velneza.time.MyRegion;
import com.velneza.utils.LogUitl;
import com.zenlaren.domain.Address;

import java.util.ArrayList;

public class ThreeLocationActivity extends Activity  implements OnClickListener {

	private String xiancheng ;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Holds the selection in progress. Each level overwrites regionId, so it ends up with the id
	 * of the lowest level chosen.
	 */
	private City city;
	private ImageButton backButton;
	private TextView save ; //保存
	private ListView shengListView  ; //省份
	private ListView cityListView ;
	private ListView xianListView ;
	/**
	 * These three lists are replaced by the lists the handler receives. Click listeners read the
	 * fields at tap time, so they index into the current lists.
	 */
	private ArrayList<MyRegion> xian; //县城
	private ArrayList<MyRegion> regionsheng;
	private ArrayList<MyRegion> shi ;
	private CityUtils cityUtils ;

	private ThreeAdapter shengAdapter ;
	private ThreeAdapter xianAdapter ;
	private ThreeAdapter cityAdapter ;
	private Handler hand ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_category);
		save = (TextView) findViewById(R.id.save);
		preferences = getSharedPreferences("userinfo",MODE_PRIVATE);
		editor = preferences.edit();
		save.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		regionsheng = new ArrayList<MyRegion>();
		shi =new ArrayList<MyRegion>() ;
		xian =new ArrayList<MyRegion>() ;
		city =new City() ;
		// Names start empty rather than null, so the save log can concatenate them before any list
		// has loaded.
		city.setProvince("");
		city.setCity("");
		city.setDistrict("");
		shengListView = (ListView) findViewById(R.id.sheng);
		cityListView = (ListView) findViewById(R.id.city);
		xianListView = (ListView) findViewById(R.id.xian);		
		regionsheng = new ArrayList<MyRegion>();
		// These adapters wrap the initial empty lists and only make the views show nothing until
		// data arrives. The handler installs new adapters, because it reassigns the list fields
		// rather than filling these lists.
		shengAdapter = new ThreeAdapter(getApplicationContext(), regionsheng);
		cityAdapter = new ThreeAdapter(getApplicationContext(), shi);
		xianAdapter =  new ThreeAdapter(getApplicationContext(), xian);
		cityListView.setAdapter(cityAdapter);
		xianListView.setAdapter(xianAdapter);
		shengListView.setAdapter(shengAdapter);

		xianListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MyRegion myRegion = xian.get(position);
				LogUitl.sysLog("县城在这里", myRegion.getName());
				// The district id serves as both districtCode and regionId. Province and city stay
				// as previously chosen.
				city.setDistrictCode(myRegion.getId());
				city.setRegionId(myRegion.getId());
				city.setDistrict(myRegion.getName());
			}
		});

		//城市的点击
		cityListView.setOnItemClickListener(new OnItemClickListener(){  
			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position,  
					long id) {  
				cityAdapter.setPosition(R.color.background, R.color.white, position);
				xianListView.setVisibility(View.VISIBLE);
				MyRegion myRegion = shi.get(position);
				LogUitl.sysLog("选择的城市", myRegion.getName());
				city.setCity(myRegion.getName());
				city.setRegionId(myRegion.getId());
				city.setCityCode(myRegion.getId());
				// Clears the district code so a district from the previous city is not saved with
				// the new one.
				city.setDistrictCode("");
				cityUtils.initDistricts(myRegion.getId());
			}
		});


		//选择的省份
		shengListView.setOnItemClickListener(new OnItemClickListener(){  
			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position,  
					long id) {  
				shengAdapter.setPosition(R.color.f2f2, R.color.background, position);
				MyRegion myRegion = regionsheng.get(position);
				LogUitl.sysLog("选择的省份", myRegion.getName());
				city.setProvince(myRegion.getName());
				city.setRegionId(myRegion.getId());
				city.setProvinceCode(myRegion.getId());
				// Choosing a province clears the city and district codes, so stale lower-level
				// codes cannot be saved under a new province.
				city.setCityCode("");
				city.setDistrictCode("");
				cityUtils.initCities(city.getProvinceCode());
				cityListView.setVisibility(View.VISIBLE);
			}
		});

		// Created before cityUtils because the CityUtils constructor takes it. Messages are
		// processed on the main thread, so the adapters and views can be touched directly.
		hand = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// 显示所有的省份
					LogUitl.sysLog("ssssss", "22222");
					regionsheng = (ArrayList<MyRegion>) msg.obj;
					// Expects at least one province: get(0) on an empty list throws
					// IndexOutOfBoundsException.
					MyRegion myRegion = regionsheng.get(0);
					LogUitl.sysLog("选择的省份", myRegion.getName());
					city.setProvince(myRegion.getName());
					city.setRegionId(myRegion.getId());
					city.setProvinceCode(myRegion.getId());
					city.setCityCode("");
					city.setDistrictCode("");
					shengAdapter = new ThreeAdapter(getApplicationContext(), regionsheng);
					shengListView.setAdapter(shengAdapter);
					// Highlights row 0 to match the auto-selection made above. The same applies to
					// row 0 of the city list in case 2.
					shengAdapter.setPosition(R.color.f2f2, R.color.background, 0);
					cityUtils.initCities(regionsheng.get(0).getId());
					break;

				case 2:
					// 显示所有的城市
					LogUitl.sysLog("ssssss", "22222");
					shi = (ArrayList<MyRegion>) msg.obj;
					MyRegion myRegion2 = shi.get(0);
					LogUitl.sysLog("选择的城市", myRegion2.getName());
					city.setCity(myRegion2.getName());
					city.setRegionId(myRegion2.getId());
					city.setCityCode(myRegion2.getId());
					city.setDistrictCode("");
					cityAdapter = new ThreeAdapter(getApplicationContext(), shi);
					cityListView.setAdapter(cityAdapter);
					cityAdapter.setPosition(R.color.background, R.color.white, 0);
					cityUtils.initDistricts(shi.get(0).getId());
					break;

				case 3:
					// 显示所有的县城
					LogUitl.sysLog("ssssss", "22222");
					xian = (ArrayList<MyRegion>) msg.obj;
					// The first entry of the district list is dropped before use. After this the
					// list needs at least one more entry, so at least two must arrive, or get(0)
					// throws.
					xian.remove(0);
					MyRegion myRegion3 = xian.get(0);
					xiancheng = myRegion3.getName();
					LogUitl.sysLog("县城在这里", myRegion3.getName());
					city.setDistrictCode(myRegion3.getId());
					city.setRegionId(myRegion3.getId());
					city.setDistrict(myRegion3.getName());
					xianAdapter = new ThreeAdapter(getApplicationContext(), xian);
					xianListView.setSelection(0);
					xianListView.setAdapter(xianAdapter);
					break;
				}
			}
		};
		// Built last, after the listeners exist. initProvince then starts the chain province, then
		// cities, then districts through the handler cases above.
		cityUtils = new CityUtils(this, hand);
		cityUtils.initProvince();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		case R.id.save:
			// A null or empty province code means no province list has been handled yet, so save
			// is silently ignored and the screen stays open.
			if (city.getProvinceCode() == null || city.getProvinceCode().length() == 0) {
				break;
			}
			Address address = new Address();
			// parseInt throws NumberFormatException when the province code is not numeric. Save
			// does nothing until the province list has arrived and set a code.
			address.setSheng(Integer.parseInt(city.getProvinceCode()));
			address.setShi(city.getCityCode());
			address.setXian(city.getDistrictCode());
			VelnezaApplication.ADDRESS = address;
			LogUitl.sysLog("选择的地方", city.getCity()+city.getDistrict()+city.getProvince());
			// City and district codes are stored as strings. They may be "" if the province
			// changed and no new level has been loaded since.
			editor.putString("province", city.getProvinceCode());
			editor.putString("City", city.getCityCode());
			editor.putString("xian", city.getDistrictCode());
			editor.putString("weizhi", city.getDistrict());
			editor.putBoolean("dingwei", false);
			// commit writes synchronously before finish, so the next screen reading "userinfo"
			// sees the new values.
			editor.commit();
			finish();
			break;

		default:
			break;
		}
	}

}
