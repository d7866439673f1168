/*
 * A product name, an int num that defaults to 0 and a flag that defaults to false.
 */
package com.velneza.cla;

/**
 * 购物车示例中的商品
 */
public class Cartchild {

	public String name = "";
	public int num;
	public boolean flag;

	public void setName(String name) {
		this.name = name;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
