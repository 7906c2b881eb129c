package com.welvitor.android.manager.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Receives a loaded Drawable together with the ImageView and the URL it was loaded for.
 */
public interface ImageCallback {
	public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
}
