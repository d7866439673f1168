// Stand-in for the Umeng share SDK (share and sign-in through other apps that are not here): an image to
// share, by its URL; nothing is downloaded.
// Test-only: url().
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	/** Test-only. */
	public String url() {
		return url;
	}
}
