// Stand-in for the Umeng share SDK (share and sign-in through other apps that are not here): gives the
// share service of a descriptor, the same object for the same descriptor.
// Test-only: reset() (forgets every service).
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			services.put(descriptor, service);
		}
		return service;
	}

	/** Test-only. */
	public static synchronized void reset() {
		services.clear();
	}
}
