/*
 * Single no-argument callback interface with no return value.
 */
package com.velneza.widget;

public interface SortSelectedScrolledListener {
	public void isFinished();
}
