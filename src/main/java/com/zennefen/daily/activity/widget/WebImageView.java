/*
 * Shows a large image from a web address given with a tap listener at construction. loadImage
 * shows a placeholder and starts an ImageLoadTask. The task downloads into the image cache's file
 * for the address if that file is missing or empty, then decodes it near screen size; the result
 * is shown only if the task is still current. releaseResource cancels the task, clears the image
 * and recycles the bitmap. Touches go to a GestureDetector that reports confirmed single taps.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zennefen.daily.R;
import com.zennefen.daily.base.ImageCache;
import com.zennefen.daily.http.HttpBot;

import java.io.File;

/**
 * 加载网络大图的ImageView，单击回调 WebImageViewTouchListener
 */
public class WebImageView extends ImageView {

	private String url;
	private WebImageViewTouchListener listener;
	private GestureDetector gestureDetector;
	private ImageLoadTask task;
	private Bitmap bitmap;

	public WebImageView(Context context, String url, WebImageViewTouchListener listener) {
		super(context);
		this.url = url;
		this.listener = listener;
		setScaleType(ScaleType.FIT_CENTER);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector follow the rest of the gesture and
				// confirm a tap.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (WebImageView.this.listener != null) {
					WebImageView.this.listener.onSingleTap(WebImageView.this, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 加载图片：先查本地缓存文件，没有则下载
	 */
	public void loadImage() {
		if (url == null || url.length() == 0) {
			return;
		}
		setImageResource(R.drawable.change_pic_default_muti_pic_big);
		task = new ImageLoadTask();
		// The thread pool lets several images load at once instead of waiting on the serial
		// executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	/**
	 * 释放图片
	 */
	public void releaseResource() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		setImageDrawable(null);
		// The image is cleared first, so the view no longer draws the bitmap when it is recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String imageUrl = params[0];
			File file = ImageCache.getInstance().getFileForKey(imageUrl);
			if (!file.exists() || file.length() == 0) {
				HttpBot.getInstance().downloadImage(imageUrl);
			}
			// A cancel, or a download that leaves no file or an empty file, ends with no bitmap.
			if (isCancelled() || !file.exists() || file.length() == 0) {
				return null;
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			return decodeFile(file.getAbsolutePath(), dm.widthPixels, dm.heightPixels);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// task == this drops results from a task that a later loadImage replaced or
			// releaseResource cleared.
			if (result != null && task == this) {
				bitmap = result;
				setImageBitmap(result);
			}
		}
	}

	private static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size while one more halving would still reach the wanted width or
		// height; e.g. a 4000x3000 image for 1080x1920 goes to 2 (2000 >= 1080), then stops (1000
		// < 1080, 750 < 1920), and is decoded at 2000x1500.
		while (reqWidth > 0 && reqHeight > 0 && (options.outWidth / (inSampleSize * 2) >= reqWidth
				|| options.outHeight / (inSampleSize * 2) >= reqHeight)) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public interface WebImageViewTouchListener {
		void onSingleTap(View image, float x, float y);
	}
}
