/*
 * Enlarges a child view's touch area by installing a TouchDelegate on its parent.
 */
package com.zennefen.daily.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtils {

	/**
	 * 扩大 view 的点击范围，四边各增加 px 像素
	 */
	public static void expandViewRange(final View view, final int px) {
		final View parent = (View) view.getParent();
		if (parent == null) {
			return;
		}
		// Posting delays the work until after layout, when getHitRect returns real bounds instead
		// of zeros.
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				bounds.left -= px;
				bounds.top -= px;
				bounds.right += px;
				bounds.bottom += px;
				// A parent holds one TouchDelegate, so a later call for another child of the same
				// parent replaces this one.
				parent.setTouchDelegate(new TouchDelegate(bounds, view));
			}
		});
	}
}
