package com.velneza.cla;

/**
 * 订单的退款申请记录
 */
public class Tuikuan {

	public String content = "";
	public String date = "";
	public String name = "";

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
