package com.zennefen.daily.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zennefen.daily.base.ImageCache;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.ImageUtils;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：后台线程读缓存或下载，结果回到主线程
 */
public class ImageLoader {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	/** 每个 ImageView 最后一次请求的地址，旧的结果不再显示 */
	private static final Map<ImageView, String> VIEW_URLS = new WeakHashMap<ImageView, String>();

	/**
	 * 预先把图片读入缓存，callback 可为 null
	 * 
	 * @param cacheOnly 为 true 时只读本地缓存，不下载
	 */
	public static void start(final String url, final ImageLoaderCallback callback,
			final boolean cacheOnly) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = loadBitmap(url, !cacheOnly);
				if (bitmap != null && callback != null) {
					callback.sendLoadedMessage(bitmap);
				}
			}
		});
	}

	/**
	 * 把图片显示到 ImageView。url 以 http 开头时走缓存和网络，否则当作本地文件路径。
	 * url 为空时只取消这个 ImageView 之前未完成的加载
	 * 
	 * @param download 缓存中没有时是否下载
	 */
	public static void loadImage(final String url, final ImageView imageView, final boolean download) {
		synchronized (VIEW_URLS) {
			VIEW_URLS.put(imageView, url);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = ImageCache.getInstance().getBitmapFromMemory(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				if (url.startsWith("http")) {
					bitmap = loadBitmap(url, download);
				} else {
					int size = DeviceParameter.getIntScreenWidth();
					bitmap = ImageUtils.decodeSampledBitmapFromFile(url, size, size);
					ImageCache.getInstance().putBitmapToMemory(url, bitmap);
				}
				if (bitmap == null) {
					return;
				}
				MAIN_HANDLER.post(new Runnable() {
					@Override
					public void run() {
						String current;
						synchronized (VIEW_URLS) {
							current = VIEW_URLS.get(imageView);
						}
						if (url.equals(current)) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 先读缓存，没有时按需下载后再读
	 */
	private static Bitmap loadBitmap(String url, boolean download) {
		int size = DeviceParameter.getIntScreenWidth();
		ImageCache cache = ImageCache.getInstance();
		Bitmap bitmap = cache.getBitmapFromCache(url, size, size);
		if (bitmap == null && download && DeviceParameter.isNetworkConnected()) {
			File file = cache.getFileForKey(url);
			if (ImageManager.download(url, file)) {
				bitmap = cache.getBitmapFromCache(url, size, size);
			}
		}
		return bitmap;
	}
}
