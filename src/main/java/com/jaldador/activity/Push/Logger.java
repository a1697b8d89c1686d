/*
 * Static wrappers over android.util.Log for five levels, each passing tag and message through
 * unchanged. Every one checks the same constant, so setting LOG_ENABLE to false silences all
 * logging done through this class.
 */
package com.jaldador.activity.Push;

import android.util.Log;

public class Logger {

    private static final boolean LOG_ENABLE = true;

    static public void i(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.i(tag, msg);
        }
    }

    static public void v(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.v(tag, msg);
        }
    }

    static public void d(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    static public void w(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.w(tag, msg);
        }
    }

    static public void e(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }
}
