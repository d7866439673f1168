package com.velneza.cla;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐分组：大类和其中的推荐商品
 */
public class TuiJian {

	public String dlid = "";
	public String name = "";
	public List<TuiJitem> list = new ArrayList<TuiJitem>();

	public String getDlid() {
		return dlid;
	}
	public void setDlid(String dlid) {
		this.dlid = dlid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<TuiJitem> getList() {
		return list;
	}
	public void setList(List<TuiJitem> list) {
		this.list = list;
	}
}
