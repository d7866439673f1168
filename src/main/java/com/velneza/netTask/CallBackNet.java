/*
 * Callback the network tasks invoke on the UI thread: failure, or success with the returned text.
 */
package com.velneza.netTask;

public interface CallBackNet {

	void onFailed();
	
	 void onSuccess(String msg);
}
