/*
 * Builds a PermissionBuilder for the activity or fragment it wraps, deduplicating the requested
 * permissions through a set. Background location is handled on its own: depending on the OS
 * version and target SDK, it is removed from the normal request set and either flagged through
 * specialNeeds or moved into specialSet.
 */
package com.jaldador.Utils;

import android.Manifest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldador.Utils.request.PermissionBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 动态申请权限工具类
 * Android11适配
 */

public class PermissionCollection {
    private static final String TAG = "PermissionCollection";

    /**
     * Only one of fragment and activity is set, depending on which constructor ran.
     */
    private Fragment fragment;
    private FragmentActivity activity;

    public PermissionCollection(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionCollection(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    public PermissionBuilder permissions(@NonNull String... permissions) {
        return permissions(new ArrayList<>(Arrays.asList(permissions)));
    }

    public PermissionBuilder permissions(@NonNull List<String> permissionList) {
        Set<String> requestSet = new HashSet<>(permissionList);
        Set<String> specialSet = new HashSet<>();
        boolean specialNeeds = false;
        if (requestSet.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            int osVersion = Build.VERSION.SDK_INT;
            int targetSdkVersion;
            // The target SDK is read from the fragment's context when one is available, and
            // otherwise from the activity.
            if (fragment != null && fragment.getContext() != null) {
                targetSdkVersion = fragment.getContext().getApplicationInfo().targetSdkVersion;
            } else {
                targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
            }

            // Only when both the OS and the target SDK are Android 11 or later is background
            // location dropped from requestSet and specialNeeds set.
            if (osVersion >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
                // Android 11+, 在targetSdk30以上，先申请前台权限。
                requestSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                specialNeeds = true;
            } else if (osVersion < Build.VERSION_CODES.Q) {
                // Android 10以下申请后台定位权限不需要特殊处理.
                requestSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                specialSet.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
        }
        return new PermissionBuilder(activity, fragment, requestSet, specialNeeds, specialSet);
    }
}
