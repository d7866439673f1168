package com.velneza.cla;

/**
 * 未读消息数量
 */
public class WeiDu {

	public String system = "";
	public String user = "";

	public String getSystem() {
		return system;
	}
	public void setSystem(String system) {
		this.system = system;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
}
