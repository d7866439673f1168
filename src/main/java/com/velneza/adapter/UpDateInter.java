/*
 * Declares a single no-argument callback, Update, for implementers to run.
 */
package com.velneza.adapter;

public interface UpDateInter {
	public void Update();

}
