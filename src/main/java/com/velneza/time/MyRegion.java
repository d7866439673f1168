/*
 * A plain holder for one region's id and name, used to fill the location wheels and report the
 * chosen ids.
 */
package com.velneza.time;

/**
 * 地区：省、市或区县（id 为行政区划代码）
 */
public class MyRegion {

	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
