package com.velneza.netTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

	/** 把服务器返回的流读成字符串（UTF-8） */
	public static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int read;
		while ((read = is.read(buf)) > 0) {
			out.write(buf, 0, read);
		}
		is.close();
		return out.toString("UTF-8");
	}
}
