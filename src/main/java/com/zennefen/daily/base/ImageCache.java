/*
 * A process-wide singleton that keeps decoded bitmaps in an LRU memory cache and maps each URL to
 * a file in a disk directory under the cache root. getBitmapFromCache tries memory first, then
 * decodes a size-sampled copy from disk and stores it in memory. getBitmapFromDisk reads the full
 * file and does not touch memory. Writing image files is left to callers, who get the target path
 * from getFileForKey.
 */
package com.zennefen.daily.base;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.zennefen.daily.constants.ActionConstants;
import com.zennefen.daily.imageloader.CacheHelper;
import com.zennefen.daily.utils.ImageUtils;

import java.io.File;

/**
 * 图片缓存：内存缓存加磁盘缓存，磁盘文件名为 url 的 MD5
 */
public class ImageCache {

	private static ImageCache instance = null;

	private LruCache<String, Bitmap> mMemoryCache;

	private File mCacheDir;

	private ImageCache() {
		// 使用八分之一的可用内存作为内存缓存
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		// The cache limit is in bytes, the same unit sizeOf returns: a 256 MB heap limit gives a
		// 32 MB cache.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Row bytes times height is the bitmap's pixel memory: a 100x100 ARGB_8888 bitmap
				// counts 400 * 100 = 40,000 bytes.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		mCacheDir = new File(FileCache.getCacheDirectory(), ActionConstants.NEWS_PIC_CACHE_DIR);
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * 先取内存，再按尺寸从磁盘解码
	 */
	public Bitmap getBitmapFromCache(String url, int width, int height) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = getFileForKey(url);
		// A zero-length file counts as a miss, so an empty or unfinished download is not decoded.
		if (file.exists() && file.length() > 0) {
			bitmap = ImageUtils.decodeSampledBitmapFromFile(file.getPath(), width, height);
			if (bitmap != null) {
				// The sampled bitmap is stored under the URL alone, so a later call with a
				// different width and height gets this same bitmap back from memory.
				mMemoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 从磁盘读取原图
	 */
	public Bitmap getBitmapFromDisk(String url) {
		if (url == null) {
			return null;
		}
		File file = getFileForKey(url);
		if (file.exists() && file.length() > 0) {
			return ImageUtils.readImageFromFile(file);
		}
		return null;
	}

	/**
	 * 只取内存缓存
	 */
	public Bitmap getBitmapFromMemory(String url) {
		if (url == null) {
			return null;
		}
		return mMemoryCache.get(url);
	}

	public void putBitmapToMemory(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			mMemoryCache.put(url, bitmap);
		}
	}

	/**
	 * url 对应的磁盘缓存文件
	 */
	public File getFileForKey(String url) {
		// Recreates the directory in case it was deleted after the constructor ran.
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
		return new File(mCacheDir, CacheHelper.getFileNameFromUrl(url));
	}
}
