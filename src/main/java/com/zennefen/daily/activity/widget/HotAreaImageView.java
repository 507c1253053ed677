/*
 * Shows a newspaper page image and turns taps into article ids. setPdfImage stores the page and
 * its reference width and tags the view with the image address. It then loads the bitmap off the
 * main thread from a local file, the image cache, or a download into the cache, showing the
 * caller's loading indicator during the load. onTouchEvent treats a down and up within touch slop
 * as a tap, and findArea scales the tap into page coordinates and tests each area's points,
 * passing the first match's id to doAction.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.zennefen.daily.base.ImageCache;
import com.zennefen.daily.entry.Area;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.imageloader.ImageManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 报纸版面图：显示版面图片，点击文章热区时回调该文章的id。
 * 热区坐标(Area.points)为 "x1,y1,x2,y2,..."：两个点是矩形的对角，三个点以上是多边形；
 * 坐标按请求版面时的宽度(setPdfImage的width)计算，显示时按控件实际宽度缩放。
 */
public class HotAreaImageView extends ImageView {

	public interface CallBackAction {
		/** 加载图片时显示/隐藏进度 */
		void setLoadingVisiable(int visiable);

		/** 点击了某篇文章的热区 */
		void doAction(String newsId);
	}

	private CallBackAction callBack;
	private PaperImage paperImage;
	/**
	 * Width the area coordinates refer to; findArea divides it by the view width to scale taps.
	 */
	private int pageWidth;
	private float downX;
	private float downY;
	private int touchSlop;

	public HotAreaImageView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public HotAreaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCallBack(CallBackAction callBack) {
		this.callBack = callBack;
	}

	/**
	 * 显示版面
	 *
	 * @param image     版面（图片地址和热区）
	 * @param localPath 版面图片的本地文件，空时按图片地址从缓存或网络读取
	 * @param width     热区坐标所依据的版面宽度
	 */
	public void setPdfImage(PaperImage image, final String localPath, int width) {
		this.paperImage = image;
		this.pageWidth = width;
		final String url = image.getImg();
		// The tag records which page the view currently wants, so onPostExecute can drop a slower
		// result for an earlier page.
		setTag(url);
		final int reqWidth = width;
		// Decode height limit: a positive layout height when one is set, otherwise twice the
		// width, e.g. 1600 for a width of 800.
		final int reqHeight = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height
				: width * 2;
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected void onPreExecute() {
				if (callBack != null) {
					callBack.setLoadingVisiable(View.VISIBLE);
				}
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				// A given local file is used before the cache or network.
				if (CheckUtils.isNoEmptyStr(localPath)) {
					return ImageUtils.decodeSampledBitmapFromFile(localPath, reqWidth, reqHeight);
				}
				if (CheckUtils.isEmptyStr(url)) {
					return null;
				}
				ImageCache cache = ImageCache.getInstance();
				Bitmap bitmap = cache.getBitmapFromCache(url, reqWidth, reqHeight);
				// Only on a cache miss with a network connection is the image downloaded into the
				// cache's file for this address and read again from the cache.
				if (bitmap == null && DeviceParameter.isNetworkConnected()) {
					File file = cache.getFileForKey(url);
					if (ImageManager.download(url, file)) {
						bitmap = cache.getBitmapFromCache(url, reqWidth, reqHeight);
					}
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// 期间换了别的版面则不再显示
				if (!url.equals(getTag())) {
					return;
				}
				// A failed load keeps the previous image but still hides the loading indicator.
				if (bitmap != null) {
					setImageBitmap(bitmap);
				}
				if (callBack != null) {
					callBack.setLoadingVisiable(View.GONE);
				}
			}
		}.execute();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Consuming the down event is what makes the view receive the matching up event.
			return true;
		case MotionEvent.ACTION_UP:
			// A tap is movement below touch slop on both axes; longer drags are ignored.
			if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
				String newsId = findArea(event.getX(), event.getY());
				if (newsId != null && callBack != null) {
					callBack.doAction(newsId);
				}
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * 点中的热区的文章id，没有点中返回null
	 */
	private String findArea(float x, float y) {
		if (paperImage == null || CheckUtils.isEmptyList(paperImage.getAreas()) || getWidth() == 0) {
			return null;
		}
		// E.g. a page width of 1000 shown in a 500-pixel view gives scale 2, so a tap at (100,
		// 150) is tested at (200, 300); y uses the same width ratio.
		float scale = pageWidth > 0 ? (float) pageWidth / getWidth() : 1f;
		float px = x * scale;
		float py = y * scale;
		// Areas are tried in list order, so where areas overlap the earlier one wins.
		for (Area area : paperImage.getAreas()) {
			List<float[]> points = parsePoints(area.getPoints());
			if (contains(points, px, py)) {
				return area.getNewsid();
			}
		}
		return null;
	}

	private static List<float[]> parsePoints(String points) {
		List<float[]> list = new ArrayList<float[]>();
		if (CheckUtils.isEmptyStr(points)) {
			return list;
		}
		// Any run of characters other than digits, dots and minus signs separates numbers; e.g.
		// "10,20 30,40" gives 10, 20, 30, 40.
		String[] values = points.trim().split("[^0-9.\\-]+");
		List<Float> numbers = new ArrayList<Float>();
		for (String value : values) {
			if (value.length() > 0) {
				try {
					// Tokens that do not parse, such as a lone "-" or "1.2.3", are skipped.
					numbers.add(Float.parseFloat(value));
				} catch (NumberFormatException e) {
				}
			}
		}
		// Numbers are paired into points; an odd trailing number is dropped.
		for (int i = 0; i + 1 < numbers.size(); i += 2) {
			list.add(new float[] { numbers.get(i), numbers.get(i + 1) });
		}
		return list;
	}

	private static boolean contains(List<float[]> points, float x, float y) {
		// Two points are opposite corners of an axis-aligned rectangle, in either order, with
		// edges counting as inside.
		if (points.size() == 2) {
			float[] a = points.get(0);
			float[] b = points.get(1);
			return x >= Math.min(a[0], b[0]) && x <= Math.max(a[0], b[0]) && y >= Math.min(a[1], b[1])
					&& y <= Math.max(a[1], b[1]);
		}
		// Zero or one point encloses nothing.
		if (points.size() < 3) {
			return false;
		}
		// 射线法判断点是否在多边形内
		boolean inside = false;
		for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
			float[] pi = points.get(i);
			float[] pj = points.get(j);
			// An edge counts when it straddles the horizontal line through y and crosses it to the
			// right of x; an odd count means inside. The straddle test also keeps pj[1] - pi[1]
			// from being zero in the division.
			if ((pi[1] > y) != (pj[1] > y) && x < (pj[0] - pi[0]) * (y - pi[1]) / (pj[1] - pi[1]) + pi[0]) {
				inside = !inside;
			}
		}
		return inside;
	}
}
