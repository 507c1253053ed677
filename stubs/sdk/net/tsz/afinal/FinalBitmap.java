// Stand-in for afinal's net.tsz.afinal.FinalBitmap, which no registry serves: loads an image URL
// into an ImageView. The download (HttpURLConnection) and decode run on a background thread, the
// bitmap is posted to the main thread; decoded bitmaps are kept in a small memory cache. A view
// that was given another URL meanwhile keeps the newer one.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Context is ignored and one instance is shared. A non-200 reply or any failure leaves the view
 * unchanged. A view that is not an ImageView gets the bitmap as its background. The cache holds up
 * to 8 MB of pixel bytes.
 */
public class FinalBitmap {
	private static FinalBitmap instance;

	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private FinalBitmap() {
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public void display(final View imageView, final String uri) {
		if (imageView == null || uri == null || uri.length() == 0) {
			return;
		}
		Bitmap cached = memoryCache.get(uri);
		synchronized (pending) {
			pending.put(imageView, uri);
		}
		if (cached != null) {
			show(imageView, cached);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(uri);
				if (bitmap == null) {
					return;
				}
				memoryCache.put(uri, bitmap);
				mainHandler.post(new Runnable() {
					public void run() {
						synchronized (pending) {
							if (!uri.equals(pending.get(imageView))) {
								return;
							}
						}
						show(imageView, bitmap);
					}
				});
			}
		});
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(view.getResources(), bitmap));
		}
	}

	private static Bitmap download(String uri) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
