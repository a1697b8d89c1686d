package com.jaldador.Utils.ToolUtil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * @function:  相机、相册权限检查与说明文字
 */

public class CheckAppPermissionUtils {

    /**
     * The camera and picture-reading permissions this app asks for on the running Android version.
     */
    private static List<String> cameraAndMedia() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return permissions;
    }

    /**
     * True when the camera and picture permissions are all granted.
     */
    public static boolean checkPermission(Context context) {
        for (String permission : cameraAndMedia()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the app may manage all files (always true before Android 11).
     */
    public static boolean checkFileManagerPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
    }

    /**
     * Readable names of the permissions, e.g. "相机、相册" ("" when none is known).
     */
    private static String names(List<String> permissions) {
        Set<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            if (Manifest.permission.CAMERA.equals(permission)) {
                names.add("相机");
            } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                    || Manifest.permission.READ_MEDIA_VIDEO.equals(permission)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                names.add("相册");
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            builder.append(builder.length() == 0 ? "" : "、").append(name);
        }
        return builder.toString();
    }

    /**
     * Why the permissions are needed, shown before asking again ("" when there is nothing to say).
     */
    public static String checkPermissionExplain(List<String> deniedList) {
        String names = names(deniedList);
        return names.isEmpty() ? "" : names + "权限用于拍照、选择图片或视频上传，请您确认授权，否则无法使用该功能";
    }

    /**
     * Asks the user to turn the permissions on in the system settings ("" when nothing is denied).
     */
    public static String checkPermissionSetting(List<String> deniedList) {
        String names = names(deniedList);
        return names.isEmpty() ? "" : "您需要去应用设置中手动开启" + names + "权限";
    }

    /**
     * Tells the user which permissions were refused ("" when nothing is denied).
     */
    public static String checkDeniedPermission(List<String> deniedList) {
        String names = names(deniedList);
        return names.isEmpty() ? "" : "您拒绝了" + names + "权限，无法使用该功能";
    }
}
