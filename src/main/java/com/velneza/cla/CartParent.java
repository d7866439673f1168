/*
 * Groups Cartchild entries under a named shop with a selection flag; childlist starts as an empty
 * ArrayList, and setChildlist stores the given list reference itself.
 */
package com.velneza.cla;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车示例中的店铺及其商品
 */
public class CartParent {

	public String name = "";
	/**
	 * Defaults to false, unlike CartItem.flag.
	 */
	public boolean flag;
	public List<Cartchild> childlist = new ArrayList<Cartchild>();

	public void setName(String name) {
		this.name = name;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public void setChildlist(List<Cartchild> childlist) {
		this.childlist = childlist;
	}
}
