/*
 * Callback for reporting a row action, position and checked state.
 */
package com.velneza.adapter;

public interface CheckclickInter {
	public void getAll(String all,int position,boolean isChecked);
}
