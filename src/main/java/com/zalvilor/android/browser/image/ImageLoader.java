/*
 * One shared instance passes image URLs to Glide, which fetches and caches the images and sets
 * them into the views.
 */
package com.zalvilor.android.browser.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads remote images into views through Glide.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void loadImage(Context context, String url, ImageView imageView, int placeholderRes, int errorRes) {
        // The placeholder shows while the image loads, and the error drawable replaces it if the
        // load fails; both are resource ids.
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }
}
