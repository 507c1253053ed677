/*
 * Static helpers for showing, decoding and saving images, and for sizing news-list pictures from
 * the screen width. ImageLoader's third argument comes from the Wi-Fi-only flag and isWifi.
 * Decoding reads the file's bounds first and then picks a power-of-two sample size. The size
 * helpers take widths from the screen minus the side-padding dimension and heights from fixed
 * aspect ratios.
 */
package com.zennefen.daily.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import com.zennefen.daily.R;
import com.zennefen.daily.base.App;
import com.zennefen.daily.base.FileCache;
import com.zennefen.daily.imageloader.ImageLoader;
import com.zennefen.daily.imageloader.PaperImageLoaderTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片加载与尺寸计算
 */
public class ImageUtils {

	private static final String LOGO_NAME = "zennefen_logo.png";

	/**
	 * 加载网络图片
	 * 
	 * @param onlyWifi 为 true 时只在 Wi-Fi 下下载，否则只显示已缓存的图片
	 * @param defaultRes 占位图，0 表示不设置
	 */
	public static void loadBitmapOnlyWifi(String url, ImageView imageView, boolean onlyWifi,
			int defaultRes) {
		if (defaultRes != 0) {
			imageView.setImageResource(defaultRes);
		}
		// The flag passed on is false only when onlyWifi is set and the active network is not
		// Wi-Fi.
		ImageLoader.loadImage(url, imageView, !onlyWifi || isWifi());
	}

	/**
	 * 加载图标，没有地址时隐藏
	 */
	public static void loadBitmapOnlyWifi2(String url, ImageView imageView, boolean onlyWifi) {
		if (CheckUtils.isEmptyStr(url)) {
			// An empty URL hides the view, but the loader is still called with it.
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}
		ImageLoader.loadImage(url, imageView, !onlyWifi || isWifi());
	}

	/**
	 * 显示网络图片或本地文件，地址为空时显示默认图
	 */
	public static void setImageViewBitmap(String urlOrPath, ImageView imageView, int defaultRes) {
		imageView.setImageResource(defaultRes);
		setImageViewBitmap(urlOrPath, imageView);
	}

	public static void setImageViewBitmap(String urlOrPath, ImageView imageView) {
		ImageLoader.loadImage(urlOrPath, imageView, true);
	}

	/**
	 * 切换按钮图片：已缓存的图片直接显示，否则先显示默认图再加载
	 */
	public static void setImageBackgroundViewBitmap(String url, ImageView imageView, int defaultRes) {
		setImageViewBitmap(url, imageView, defaultRes);
	}

	/**
	 * 按目标尺寸采样解码图片文件
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options, without allocating pixels, so the
		// sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			MLog.e("decodeSampledBitmapFromFile OOM " + path);
			return null;
		}
	}

	public static Bitmap readImageFromFile(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(file.getPath());
		} catch (OutOfMemoryError e) {
			MLog.e("readImageFromFile OOM " + file.getPath());
			return null;
		}
	}

	/**
	 * 下载图片到缓存；newsId 不为空时把该新闻详情缓存里的图片地址换成本地文件
	 */
	public static void downLoadImageUrl(String url, String newsId) {
		if (CheckUtils.isEmptyStr(url)) {
			return;
		}
		new PaperImageLoaderTask(url, newsId, false, -1, -1).run();
	}

	/**
	 * 把应用图标保存为分享用的默认图片 zennefen_logo.png
	 */
	public static void copyImageToSdcard(Context context) {
		File dir = new File(FileCache.getDefaultLogoPath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File logo = new File(dir, LOGO_NAME);
		// An existing non-empty logo is kept, so the drawing runs only when the file is missing or
		// empty.
		if (logo.exists() && logo.length() > 0) {
			return;
		}
		FileOutputStream out = null;
		try {
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
			// Drawables without an intrinsic size report -1, so a 96px square is used instead.
			int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
			int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
			out = new FileOutputStream(logo);
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		} finally {
			StreamUtils.close(out);
		}
	}

	/**
	 * 大图宽度：屏幕宽减去两边留白
	 */
	public static int getTopImageWidth(Context context) {
		int padding = context.getResources().getDimensionPixelSize(R.dimen.news_list_item_side_pading);
		return DeviceParameter.getIntScreenWidth() - padding * 2;
	}

	public static int getTopImageHeight(Context context) {
		return getSingImageHeight(getTopImageWidth(context));
	}

	/**
	 * 并排两图中每张的宽度
	 */
	public static int getBothImageWidth() {
		int padding = App.getInstance().getResources()
				.getDimensionPixelSize(R.dimen.news_list_item_side_pading);
		// Three paddings cover the left edge, the gap between the pictures and the right edge: a
		// 1080px screen with 30px padding gives (1080 - 90) / 2 = 495px, which getBothImageHeight
		// turns into 371px at 4:3.
		return (DeviceParameter.getIntScreenWidth() - padding * 3) / 2;
	}

	public static int getBothImageHeight() {
		return getBothImageWidth() * 3 / 4;
	}

	/**
	 * 单张大图按 16:9 计算高度
	 */
	public static int getSingImageHeight(int width) {
		// Integer math truncates: a width of 1020 gives 9180 / 16 = 573.
		return width * 9 / 16;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Leaves 1, full size, when a requested side is not positive or the image already fits.
		if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// Doubles while both halved sides still reach the request. For 4000x3000 into 1000x750
			// the halves are 2000x1500; the checks at 1 and 2 pass and the one at 4 fails, so the
			// result is 4, which decodes to 1000x750.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public static boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Counts as Wi-Fi only when the active network is connected and of TYPE_WIFI.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
