/*
 * Test menu screen: each of nineteen buttons in the ceshi layout starts a different activity
 * through myclick, and button1 and button11 both open LoginsActivity.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velneza.R;

public class CeShiActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ceshi);

	}

	/**
	 * Public, void and taking one View, the form Android requires for a method named in a layout's
	 * onClick attribute. The switch maps the clicked view id to one activity class; an id that is
	 * not listed matches no case, and nothing starts.
	 */
	public void myclick(View view) {

		switch (view.getId()) {
		// Each case body sits in braces so every case can declare its own local named intent
		// without clashing with the others; the break after the block ends the case.
		case R.id.button1: {// 登录
			// These explicit intents carry no extras, so a target screen gets none of the values
			// it might read from its intent.
			Intent intent = new Intent(this, LoginsActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button2: {
			Intent intent = new Intent(this, RefreshActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button3: {// 申报
			Intent intent = new Intent(this, BaoXiuKatwoActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button4: {// 维修卡分享
			Intent intent = new Intent(this, BaoXiuKaActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button5: {// 服务店
			Intent intent = new Intent(this, WeDianiActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button6: {// 购物车
			Intent intent = new Intent(this, ShopCartListActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button7: {// 提交订单顺带地址
			Intent intent = new Intent(this, SureDingdanActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button8: {// 购物车列表
			Intent intent = new Intent(this, ShopCartsActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button9: {
			Intent intent = new Intent(this, PersonActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button10: {
			Intent intent = new Intent(this, OrderDetail.class);
			startActivity(intent);
		}
			break;
		case R.id.button11: {
			Intent intent = new Intent(this, LoginsActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button12: {// 店-商品详情
			Intent intent = new Intent(this, WeidianSinActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button13: {// 地域细节
			Intent intent = new Intent(this, DiqiDetail.class);
			startActivity(intent);
		}
			break;
		case R.id.button14: {// 编辑地址、新增地址
			Intent intent = new Intent(this, AddressActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button15: {// 商品列表
			Intent intent = new Intent(this, GoodsActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button16: {// 查看推广商详情
			Intent intent = new Intent(this, FindTuiActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button17: {// 二手机（在售、私藏）
			Intent intent = new Intent(this, SecondHand.class);
			startActivity(intent);
		}
			break;
		case R.id.button18: {// 消息
			Intent intent = new Intent(this, XiaoxiActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button19: {// 报修的各种状态跳卡的列表
			Intent intent = new Intent(this, MyBaoxiuiActivity.class);
			startActivity(intent);
		}
			break;


		}
	}

	
}
