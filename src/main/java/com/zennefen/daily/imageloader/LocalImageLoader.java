package com.zennefen.daily.imageloader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zennefen.daily.R;
import com.zennefen.daily.base.App;
import com.zennefen.daily.utils.ImageUtils;

import java.lang.ref.WeakReference;

/**
 * Decodes local image files off the UI thread into ImageViews, keeping only the newest request for
 * each view.
 */
public class LocalImageLoader {

	static class LocalImageLoaderTask extends
			AsyncTask<String, Void, Bitmap> {
		private String url;
		private final WeakReference<ImageView> imageViewReference;

		public LocalImageLoaderTask(ImageView imageView) {
			// Held weakly so a pending task does not keep a destroyed view alive.
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String path = params[0];
			// Width and height arrive as strings because execute takes String varargs; loadImage
			// builds them from ints.
			int width = Integer.valueOf(params[1]);
			int height = Integer.valueOf(params[2]);
			return ImageUtils.decodeSampledBitmapFromFile(path, width,height);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task must not touch the view; a null bitmap skips all work below.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null && bitmap != null) {
				final ImageView imageView = imageViewReference.get();
				final LocalImageLoaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
				// Only the task still linked from the view's placeholder may set the image; a
				// newer request replaces the placeholder, so stale results are dropped.
				if (this == bitmapDownloaderTask) {
					if (imageView != null) {
						imageView.setImageBitmap(bitmap);
						Animation anim = AnimationUtils.loadAnimation(
								App.getInstance(), R.anim.alpha_in);
						anim.setDuration(300);
						imageView.startAnimation(anim);
					}
				}
			}
		}
	}

	/**
	 * Transparent placeholder that links a view to its running task, held weakly so the drawable
	 * does not keep the task alive.
	 */
	static class LocalImageDrawable extends ColorDrawable {
		private final WeakReference<LocalImageLoaderTask> bitmapDownloaderTaskReference;

		public LocalImageDrawable(
				LocalImageLoaderTask bitmapDownloaderTask) {
			super(Color.TRANSPARENT);
			bitmapDownloaderTaskReference = new WeakReference<LocalImageLoaderTask>(
					bitmapDownloaderTask);
		}

		public LocalImageLoaderTask getBitmapDownloaderTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}

	public static void loadImage(String url, ImageView imageView, int reqWidth,int reqHeight) {
		if (cancelPotentialDownload(url, imageView)) {
			LocalImageLoaderTask task = new LocalImageLoaderTask(imageView);
			LocalImageDrawable downloadedDrawable = new LocalImageDrawable(task);
			// The placeholder must be set before execute so onPostExecute and later loads find
			// this task on the view.
			imageView.setImageDrawable(downloadedDrawable);
			task.execute(url, String.valueOf(reqWidth), String.valueOf(reqHeight));
		}
	}

	/* begin private method */

	/**
	 * Returns true if the current download has been canceled or if there was no
	 * download in progress on this image view. Returns false if the download in
	 * progress deals with the same url. The download is not stopped in that
	 * case.
	 */
	private static boolean cancelPotentialDownload(String url,ImageView imageView) {
		final LocalImageLoaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

		if (bitmapDownloaderTask != null) {
			final String bitmapUrl = bitmapDownloaderTask.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				// Stop the older task; its result would be dropped anyway once the placeholder is
				// replaced.
				bitmapDownloaderTask.cancel(true);
			} else {
				// The same URL is already being downloaded.
				return false;
			}
		}
		return true;
	}

	/**
	 * @param imageView
	 *            Any imageView
	 * @return Retrieve the currently active download task (if any) associated
	 *         with this imageView. null if there is no such task.
	 */
	private static LocalImageLoaderTask getBitmapDownloaderTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			// Any other drawable means no load is pending for this view.
			if (drawable instanceof LocalImageDrawable) {
				final LocalImageDrawable downloadedDrawable = (LocalImageDrawable) drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}
	/* end private method */
}
