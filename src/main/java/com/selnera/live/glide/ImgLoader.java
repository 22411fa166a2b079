/*
 * Loads an image URL into an ImageView through Glide, caching the final resized result on disk
 * rather than the source.
 */
package com.selnera.live.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImgLoader {

    public static void display(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }
}
