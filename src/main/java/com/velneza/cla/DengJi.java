/*
 * Pairs a String that starts empty with a GuanJia list that stays null until setItems is called.
 */
package com.velneza.cla;

import java.util.List;

public class DengJi {
public String pinpai = "";
public List<GuanJia> items;

public String getPinpai() {
	return pinpai;
}

public void setPinpai(String pinpai) {
	this.pinpai = pinpai;
}

public List<GuanJia> getItems() {
	return items;
}

public void setItems(List<GuanJia> items) {
	this.items = items;
}


}
