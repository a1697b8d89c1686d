/*
 * Reads and writes string and boolean values in one private SharedPreferences file. Every access
 * goes through sp(), which always uses MyApp's application context, so no activity is held.
 */
package com.jaldador.Utils.ToolUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldador.Utils.BaseApp.MyApp;

/**
 * @function:  SharedPreferences存取工具类(应用上下文)
 */

public class SPUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp() {
        // Looked up on each call; the platform caches the SharedPreferences object per file name.
        return MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as "" here and as false in getBoolean.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key in this file, not only those written through this class.
     */
    public static void clear() {
        sp().edit().clear().apply();
    }
}
