/*
 * Holds three public boolean fields with is-getters and setters. Each starts false, so a new
 * instance reports all three as false until they are set.
 */
package com.velneza.cla;

/**
 * 设置消息的类，推送，震动，提示框
 * */
public class SetMess {

	public boolean tuisong;
	public boolean tishi;
	public boolean zhendong;

	public boolean isTuisong() {
		return tuisong;
	}

	public void setTuisong(boolean tuisong) {
		this.tuisong = tuisong;
	}

	public boolean isTishi() {
		return tishi;
	}

	public void setTishi(boolean tishi) {
		this.tishi = tishi;
	}

	public boolean isZhendong() {
		return zhendong;
	}

	public void setZhendong(boolean zhendong) {
		this.zhendong = zhendong;
	}

}
