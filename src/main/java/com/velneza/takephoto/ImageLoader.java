/*
 * Loads local images into ImageViews. loadImage records the requested path for each view and
 * measures a target size on the calling thread. A fixed pool then decodes a downsampled bitmap,
 * and the result is posted back to the main thread. Because the pool's queue inserts at the head,
 * the newest request runs first, and a result is applied only if the view still wants that path.
 */
package com.velneza.takephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片加载：在后台线程按控件大小缩小解码，回到主线程设置到 ImageView
 */
public class ImageLoader {

	/** 任务顺序：LIFO 最后请求的先加载 */
	public enum Type {
		LIFO
	}

	/**
	 * The first getInstance call creates this. Its threadCount holds for the rest of the process,
	 * and the Type argument is never read.
	 */
	private static ImageLoader instance;

	private ExecutorService threadPool;
	private Handler handler = new Handler(Looper.getMainLooper());
	/** 每个控件最后一次请求的路径，防止复用的格子显示错图（只在主线程读写） */
	private Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	private ImageLoader(int threadCount) {
		// ThreadPoolExecutor queues through offer once all core threads are busy. Redirecting
		// offer to offerFirst makes the newest task the next one taken.
		LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
			@Override
			public boolean offer(Runnable runnable) {
				return super.offerFirst(runnable);
			}
		};
		// Core and maximum sizes are equal and the queue is unbounded, so exactly threadCount
		// threads run and no task is rejected.
		threadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
	}

	/**
	 * 第一次调用时按参数创建，之后返回同一个实例
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount);
		}
		return instance;
	}

	/**
	 * 把本地图片 path 显示到 imageView
	 */
	public void loadImage(final String path, final ImageView imageView) {
		// A later call for the same view replaces this entry. The earlier decode still runs, but
		// its bitmap is dropped by the path check in the posted callback.
		requests.put(imageView, path);
		final int[] size = getTargetSize(imageView);
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, size[0], size[1]);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// WeakHashMap keys let discarded views be collected. A null bitmap from a
						// failed decode still passes this check and clears the view.
						if (TextUtils.equals(path, requests.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 目标宽高：控件已布局用实际大小，否则用布局参数，再不行用屏幕大小
	 */
	private int[] getTargetSize(ImageView imageView) {
		DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		// An unmeasured view with a MATCH_PARENT width (-1) falls through to the screen width. A
		// fixed 200px layout width is used as it is.
		if (width <= 0 && params != null) {
			width = params.width;
		}
		if (height <= 0 && params != null) {
			height = params.height;
		}
		if (width <= 0) {
			width = metrics.widthPixels;
		}
		if (height <= 0) {
			height = metrics.heightPixels;
		}
		return new int[] { width, height };
	}

	/**
	 * 先读尺寸，按 2 的倍数缩小到不小于目标大小再解码
	 */
	private Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// For a 4000x3000 photo and a 500x400 target, 2000x1500 and 1000x750 still cover the
		// target but 500x375 does not. sampleSize ends at 4, and the decoded bitmap is 1000x750.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
