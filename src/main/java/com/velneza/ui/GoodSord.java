/*
 * Shows the goods sort-mode widget and registers a listener for it. All five sort callbacks are
 * empty, so picking a sort order changes nothing on this screen.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;

import com.velneza.R;
import com.velneza.widget.GoodsListSort;
import com.velneza.widget.SortSelectedListener;

public class GoodSord extends Activity {
	private GoodsListSort goodsListSort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list_sort);
		initUi();
	}

	public void initUi() {

		goodsListSort = (GoodsListSort) findViewById(R.id.gls_sort_mode);
		// The widget reports each sort choice through a separate callback of this listener.
		goodsListSort.setSortSelectedListener(new SortSelectedListener() {
			
			@Override
			public void SortByPutime() {
				
			}
			
			@Override
			public void SortByPriceUp() {
				
			}
			
			@Override
			public void SortByPriceDown() {
				
			}
			
			@Override
			public void SortByFocus() {
				
			}
			
			@Override
			public void SortBySales() {
				
			}
		});

	}

}
