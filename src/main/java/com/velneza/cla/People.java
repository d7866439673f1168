package com.velneza.cla;

/**
 * 联系人（示例数据）
 */
public class People {

	public String name = "";
	public String address = "";
	public String phone = "";
	public boolean flag;

	public void setName(String name) {
		this.name = name;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
