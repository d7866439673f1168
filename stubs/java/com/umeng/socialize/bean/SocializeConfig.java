// Stand-in for the Umeng share SDK (share and sign-in through other apps that are not here): the share
// service's settings; here only the sign-in handlers by request code. None is set unless a test sets one.
// Test-only: setSsoHandler(int requestCode, UMSsoHandler).
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();

	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	/** Test-only. */
	public synchronized void setSsoHandler(int requestCode, UMSsoHandler handler) {
		ssoHandlers.put(requestCode, handler);
	}
}
