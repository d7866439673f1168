// Stand-in for bither's NativeUtil (libjpeg through JNI, which cannot load here): it writes the bitmap
// as a JPEG at the given quality to the given path with Bitmap.compress, making the folder if needed.
// optimize (libjpeg's Huffman optimisation) and the last argument have no Bitmap.compress counterpart
// and are ignored.
package net.bither.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.util.Log;

public class NativeUtil {

	public static void compressBitmap(Bitmap bit, int quality, String fileName, boolean optimize, int x) {
		File file = new File(fileName);
		File dir = file.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("NativeUtil", "compressBitmap " + fileName, e);
		}
	}
}
