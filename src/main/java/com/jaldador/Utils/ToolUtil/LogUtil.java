/*
 * Writes messages to the Android log at error level, but only while NetUtils reports debug mode.
 */
package com.jaldador.Utils.ToolUtil;

import android.util.Log;

import com.jaldador.Utils.BaseNet.NetUtils;

/**
 * @function:  日志工具类, 只在调试模式输出
 */

public class LogUtil {
    private static final String TAG = "jaldador";

    public static void showLog(String msg) {
        showLog(TAG, msg);
    }

    public static void showLog(String tag, String msg) {
        if (NetUtils.getInstance().isDebug()) {
            // String.valueOf turns a null message into the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }
}
