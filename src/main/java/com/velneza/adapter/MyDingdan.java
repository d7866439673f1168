/*
 * Fixes MyDingdanAdapter's third constructor argument to false, so callers pass only the product
 * list and context.
 */
package com.velneza.adapter;

import android.content.Context;

import com.velneza.cla.ShangPinInfo;

import java.util.List;

/**
 * 订单列表里一个订单的商品，不显示评价按钮
 */
public class MyDingdan extends MyDingdanAdapter {

	public MyDingdan(List<ShangPinInfo> list, Context context) {
		super(list, context, false);
	}
}
