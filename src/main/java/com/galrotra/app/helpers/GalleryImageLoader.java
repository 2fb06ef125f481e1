/*
 * Adapts one image URL to the scroll gallery's MediaLoader interface and sends both the full page
 * and the thumbnail to the shared ImageLoader.
 */
package com.galrotra.app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

/**
 * Loads one gallery image (page and thumbnail) from its URL with Universal Image Loader.
 */
public class GalleryImageLoader implements MediaLoader {

    private final String url;

    public GalleryImageLoader(String url) {
        this.url = url;
    }

    @Override
    public boolean isImage() {
        // Always reports an image, so the gallery treats every entry as a picture.
        return true;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
        // The callback runs only when a load finishes; on failure or cancellation it is never
        // called.
        ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback) {
        // Thumbnails load the same full URL into the smaller view, because there is no separate
        // thumbnail address.
        loadMedia(context, thumbnailView, callback);
    }
}
