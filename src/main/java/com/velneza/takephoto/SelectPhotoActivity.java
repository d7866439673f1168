/*
 * Lets the user pick images from the camera or a GET_CONTENT picker. Each chosen item is copied
 * into the app cache, and the file paths are handed over through static state before the activity
 * finishes. The camera route needs cameraUri on return, so it is saved in the instance state.
 * Subclasses change where the paths go by overriding savePaths.
 */
package com.velneza.takephoto;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.velneza.R;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图：拍照或从相册中选择。选中的图片复制到本应用的目录，路径放进 Bimp（多选加到 Bimp.bmp，
 * extra "single"=true 时放到 Bimp.icon），然后关闭，调用页面在 onResume 里读取。
 */
public class SelectPhotoActivity extends Activity implements View.OnClickListener {

	private static final int REQUEST_ALBUM = 1;
	private static final int REQUEST_CAMERA = 2;

	/** 单选：只要一张图片 */
	protected boolean single;
	/** 拍照时相机写入的位置 */
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_popupwindows);
		single = getIntent().getBooleanExtra("single", false);
		if (savedInstanceState != null) {
			// The activity may be recreated while the camera is in front. Without restoring this
			// URI, the photo could not be found on return.
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}
		findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraUri", cameraUri);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_popupwindows_camera:
			// 相机把照片写到相册里新建的一条记录，回来后再复制
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(camera, REQUEST_CAMERA);
			break;
		case R.id.item_popupwindows_Photo:
			Intent album = new Intent(Intent.ACTION_GET_CONTENT);
			album.setType("image/*");
			// Multi-select is requested only when not in single mode. A picker that returns one
			// item still works through the data branch below.
			album.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
			startActivityForResult(album, REQUEST_ALBUM);
			break;
		case R.id.item_popupwindows_cancel:
			finish();
			break;
		}
	}

	/**
	 * 取消时留在本页；选到图片就交给调用页面并关闭
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<Uri> uris = new ArrayList<Uri>();
		if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {
				uris.add(cameraUri);
			} else {
				// 没拍：删掉预先建的空记录
				getContentResolver().delete(cameraUri, null, null);
			}
		}
		if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
			// 多选时在 ClipData 里，单选时在 data
			ClipData clipData = data.getClipData();
			if (clipData != null) {
				for (int i = 0; i < clipData.getItemCount(); i++) {
					uris.add(clipData.getItemAt(i).getUri());
				}
			} else {
				uris.add(data.getData());
			}
		}
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < uris.size(); i++) {
			// The index keeps names distinct when several files are copied within the same
			// millisecond, for example <millis>_0.jpg and <millis>_1.jpg.
			String path = copyToFile(uris.get(i), i);
			if (path != null) {
				paths.add(path);
			}
		}
		// If nothing could be copied, the activity stays open so the user can try again.
		if (!paths.isEmpty()) {
			savePaths(paths);
			finish();
		}
	}

	/**
	 * 把选中的路径交给调用页面
	 */
	protected void savePaths(List<String> paths) {
		// Only the first path is kept in single mode; any extra album items are ignored.
		if (single) {
			Bimp.icon = paths.get(0);
			return;
		}
		for (String path : paths) {
			// With 8 paths already and total 9, choosing 3 adds one, shows the toast once, and
			// drops the other two.
			if (Bimp.bmp.size() >= Bimp.total) {
				ToastUtil.showCenter(getApplicationContext(), "最多选择" + Bimp.total + "张图片");
				break;
			}
			Bimp.bmp.add(path);
		}
	}

	/**
	 * 图片内容复制到 缓存目录/takephoto，返回文件路径；读不到返回 null
	 */
	private String copyToFile(Uri uri, int index) {
		// Copying gives callers a plain file path that stays readable after this activity has
		// finished.
		File dir = new File(getCacheDir(), "takephoto");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Closing here flushes the output before the path is returned. The finally block
			// closes both streams again through closeQuietly, which only logs any error from that
			// second close.
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUitl.sysLog("SelectPhotoActivity", e.toString());
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Accepts null so the finally block can run after a failed open, and it only logs close errors
	 * so they cannot replace the method's result.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			LogUitl.sysLog("SelectPhotoActivity", e.toString());
		}
	}
}
