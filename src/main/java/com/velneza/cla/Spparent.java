package com.velneza.cla;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分组：组名和组内商品
 */
public class Spparent {

	public String name = "";
	public List<SPitem> list = new ArrayList<SPitem>();

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<SPitem> getList() {
		return list;
	}
	public void setList(List<SPitem> list) {
		this.list = list;
	}
}
