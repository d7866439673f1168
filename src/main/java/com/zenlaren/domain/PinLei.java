package com.zenlaren.domain;

/**
 * 品类（品牌也用这个类）：服务器的 id 和名称
 */
public class PinLei {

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
