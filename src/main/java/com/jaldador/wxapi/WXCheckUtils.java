package com.jaldador.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Checks before a WeChat share: is WeChat installed, does it take FileProvider Uris (Android 7+),
 * and the Uri of a file to share.
 */
public class WXCheckUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeiXinAvailableFragment(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * WeChat 7.0.13 (support API 0x27000D00) and later read shared files through a FileProvider.
     */
    public static boolean checkVersionValid(Context context) {
        return WXAPIFactory.createWXAPI(context, AppUtils.APP_KEY).getWXAppSupportAPI() >= 0x27000D00;
    }

    public static boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * The file's content Uri, readable by WeChat.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, "com.jaldador.JSharefileprovider", file);
        context.grantUriPermission(WECHAT_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }
}
