/*
 * Pairs a String with a GuanJia list. Both start null, and the getter hands back the stored list
 * itself.
 */
package com.velneza.cla;

import java.util.List;

public class PpGj {
	public String pinpai;
	public List<GuanJia> guanJias ;
	
	public List<GuanJia> getGuanJias() {
		return guanJias;
	}
	public void setGuanJias(List<GuanJia> guanJias) {
		this.guanJias = guanJias;
	}
	public String getPinpai() {
		return pinpai;
	}
	public void setPinpai(String pinpai) {
		this.pinpai = pinpai;
	}
	

}
