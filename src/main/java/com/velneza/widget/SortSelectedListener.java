/*
 * Receiver with one callback for each of five sort choices.
 */
package com.velneza.widget;

public interface SortSelectedListener {
	
	public void SortByPriceUp();
	public void SortByPriceDown();
	public void SortBySales();
	public void SortByFocus();
	public void SortByPutime();
}
