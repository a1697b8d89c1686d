/*
 * Banner image loader that fetches each image URL through Glide, skipping the load when the
 * hosting activity is already finishing or destroyed.
 */
package com.jaldador.Mine.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class MyBannerLoad extends ImageLoader {
    @Override
    public void displayImage(Context context, Object imgUrl, ImageView imageView) {
        // The context is cast to Activity and imgUrl to String.
        if (!isDestroy((Activity) context)) {
            Glide.with(context).load((String) imgUrl).into(imageView);
        }
    }

    /**
     * activity is destroyed
     *
     * @return true, destroyed
     */
    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17, so older devices rely on the null and isFinishing
        // checks alone.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }
}
