package com.velneza.cla;

/**
 * 上传时的一个文本字段：name 为字段名，mess 为字段值
 */
public class Param {

	public String name = "";
	public String mess = "";

	public Param(String name, String mess) {
		this.name = name;
		this.mess = mess;
	}

	public String getName() {
		return name;
	}
	public String getMess() {
		return mess;
	}
}
