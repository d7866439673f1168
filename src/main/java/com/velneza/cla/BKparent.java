/*
 * Pairs a String with a mutable list of BaoKuan; the list starts empty, while timeString stays
 * null until it is set.
 */
package com.velneza.cla;

import java.util.ArrayList;
import java.util.List;

public class BKparent {
	public String timeString;
	public List<BaoKuan> list = new ArrayList<BaoKuan>();
	public List<BaoKuan> getList() {
		return list;
	}

	public void setList(List<BaoKuan> list) {
		this.list = list;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	
}
