/*
 * Loads images into ImageViews through three levels: an in-memory cache, files under the app cache
 * directory named by the URL's hash code, and finally an HTTP download. One instance per process
 * uses the application context, three worker threads do the loading, and results are posted back
 * to the main thread. Each ImageView's tag holds the URL it last asked for, so late results for
 * reused views are dropped.
 */
package com.ixlelor.aliyao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: 先显示默认图, 再依次从内存缓存、文件缓存、网络取图
 */
public class ImageLoader {
	private static ImageLoader instance;
	private final MemoryCache memoryCache = new MemoryCache();
	private final File cacheDir;
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// Uses the application context so the singleton does not hold an activity.
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	public void disPlayImage(final String url, final ImageView imageView, int defaultImage) {
		// Set first, so a load started earlier for this view sees a different tag and does not
		// overwrite the image.
		imageView.setTag(url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Shown while loading, and kept when the URL is empty or the load fails.
		imageView.setImageResource(defaultImage);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 列表中的ImageView可能已被复用
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/** 清除内存和文件中的图片缓存 */
	public void clearCache() {
		memoryCache.clear();
		// Deletes the files inside the cache directory; listFiles returns null when the directory
		// does not exist.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private Bitmap getBitmap(String url) {
		// The same URL always maps to the same file name through hashCode.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Created before writing, since the directory may not exist yet on the first download
			// or after clearing.
			cacheDir.mkdirs();
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) > 0;) {
				os.write(buffer, 0, n);
			}
			os.close();
			is.close();
			conn.disconnect();
			// Decoded from the saved file, so the file cache is filled on the same pass.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (IOException e) {
			// Removes a partly written file so a later call does not find it.
			file.delete();
			return null;
		}
	}
}
