package com.velneza.cla;

/**
 * 消息
 */
public class XiaoXi {

	public String msg_id = "";
	public String title = "";
	public String body = "";
	public String body_url = "";
	public String date = "";
	public String read = "";

	public String getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getBody_url() {
		return body_url;
	}
	public void setBody_url(String body_url) {
		this.body_url = body_url;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getRead() {
		return read;
	}
	public void setRead(String read) {
		this.read = read;
	}
}
