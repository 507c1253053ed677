/*
 * Declares a callback pair for delivering a loaded Bitmap and handling it, reporting a boolean.
 */
package com.zennefen.daily.imageloader;

import android.graphics.Bitmap;

public interface ImageLoaderCallback {

	void sendLoadedMessage(Bitmap bmp);

	boolean handleImageLoaded(Bitmap bmp);

}
