/*
 * Loads banner images with Glide, prefixing each path with the shared domain name and using one
 * drawable both as the placeholder and on error. The load is skipped when the hosting activity is
 * finishing or destroyed, so no request starts for a dead screen.
 */
package com.jaldador.Utils.ToolUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.UrlUtils;

/**
 * @function:  轮播图下载工具类
 */

public class MyLoaderUtil extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The cast expects the banner to be given an Activity context; any other Context type
        // throws ClassCastException here.
        if(!isDestroy((Activity) context)){
            Glide.with(context)
                    .load(UrlUtils.DomainName+(String) path)
                    .placeholder(R.drawable.loaderror)
                    .error(R.drawable.loaderror)
                    .into(imageView);
        }

    }

    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on
        // isFinishing alone; a null activity also counts as destroyed.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
