/*
 * Adds a timestamp string, empty by default, to the fields inherited from SPitem.
 */
package com.velneza.cla;

/**
 * 爆款商品，timestamp 为分组用的年月
 */
public class BaoKuan extends SPitem {

	public String timestamp = "";

	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
