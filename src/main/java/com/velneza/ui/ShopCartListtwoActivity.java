/*
 * Shows a fixed sample cart of two shops in a ListView through ParentAdapter, without network or
 * saved data. onCreate sets the layout, init finds the list, and getList builds the sample data
 * and sets the adapter.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.velneza.R;
import com.velneza.adapter.ParentAdapter;
import com.velneza.cla.CartParent;
import com.velneza.cla.Cartchild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopCartListtwoActivity extends Activity {

	List<CartParent> cartParents;

	List<Cartchild> cartchilds;
	List<Cartchild> cartchilds2;
	private ParentAdapter parentAdapter;
	private ArrayList<HashMap<String, Object>> childList;
	private ArrayList<HashMap<String, Object>> parentList;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qiantao);
		init();

	}

	private void init() {
		listView = (ListView) findViewById(R.id.qiantao_lv);

		getList();

	}

	private void getList() {
		cartchilds = new ArrayList<Cartchild>();
		cartchilds2 = new ArrayList<Cartchild>();
		cartParents = new ArrayList<CartParent>();
		// The same Cartchild instance is added four times across both lists, so a change to its
		// flag or num through any row shows in all four.
		Cartchild cartchild = new Cartchild();
		cartchild.setName("第一个");
		cartchild.setNum(2);
		cartchild.setFlag(true);
		cartchilds.add(cartchild);
		cartchilds.add(cartchild);
		cartchilds2.add(cartchild);
		cartchilds2.add(cartchild);

		CartParent parent = new CartParent();
		parent.setChildlist(cartchilds);
		parent.setName("示例精品店");
		parent.setFlag(true);

		// The second parent repeats the first one's name and flag over its own list, giving two
		// matching shop groups.
		CartParent parent2 = new CartParent();
		parent2.setChildlist(cartchilds2);
		parent2.setName("示例精品店");
		parent2.setFlag(true);

		cartParents.add(parent);
		cartParents.add(parent2);

		listView.setAdapter(new ParentAdapter(cartParents,
				getApplicationContext()));

	}

}
