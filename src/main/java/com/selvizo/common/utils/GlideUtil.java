package com.selvizo.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading with Glide: a url, a file path or a drawable id into an ImageView.
 */
public class GlideUtil {

    public static void loadImage(Object model, ImageView imageView) {
        Glide.with(imageView).load(model).into(imageView);
    }

    /**
     * With rounded corners of radius dp.
     */
    public static void loadImage(Object model, ImageView imageView, int radius) {
        Glide.with(imageView).load(model)
                .transform(new CenterCrop(), new RoundedCorners(DimenUtil.dp2px(imageView.getContext(), radius)))
                .into(imageView);
    }

    public static void loadCircleImage(Object model, ImageView imageView) {
        Glide.with(imageView).load(model).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Empties the memory cache now and the disk cache on a worker thread.
     */
    public static void clearAll(Context context) {
        Glide.get(context).clearMemory();
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }
}
