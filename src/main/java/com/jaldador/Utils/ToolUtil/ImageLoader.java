/*
 * Loads an image from a URL as a Bitmap through Glide and reports to the caller's callback. The
 * bitmap goes to onImageLoaded and a failed load goes to onImageLoadFailed.
 */
package com.jaldador.Utils.ToolUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * @function:  用Glide把网络图片加载为Bitmap(分享缩略图)
 */

public class ImageLoader {

    public static void loadImageAsBitmap(Context context, String url, final LoadImageCallback callback) {
        // Glide ties the request to the given context's lifecycle. The CustomTarget is made
        // without a size, so the bitmap is delivered at its original size.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onImageLoaded(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onImageLoadFailed();
            }

            // Clearing is not passed on, so a caller keeping the bitmap gets no signal when Glide
            // clears this target.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public interface LoadImageCallback {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadFailed();
    }
}
