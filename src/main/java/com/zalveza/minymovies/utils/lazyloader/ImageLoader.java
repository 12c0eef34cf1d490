package com.zalveza.minymovies.utils.lazyloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads poster images into views by handing the work to Universal Image Loader.
 */
public class ImageLoader {

    private final com.nostra13.universalimageloader.core.ImageLoader loader;

    public ImageLoader(Context context) {
        loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public void DisplayImage(String url, ImageView imageView) {
        loader.displayImage(url, imageView);
    }
}
