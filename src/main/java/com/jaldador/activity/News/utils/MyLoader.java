/*
 * Banner image loader that treats each path as relative, prefixes the server base URL and lets
 * Glide load the result into the view.
 */
package com.jaldador.activity.News.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaldador.utils.UrlUtils;
import com.youth.banner.loader.ImageLoader;

public class MyLoader extends ImageLoader {

	/**
	 path为相对路径,拼接服务器地址后加载
	 */
	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		// The cast throws ClassCastException if a path is not a String.
		Glide.with(context).load(UrlUtils.Uri + (String) path).into(imageView);
	}
}
