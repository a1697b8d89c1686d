package com.jaldador.Utils.ToolUtil;

import android.os.SystemClock;

/**
 * @function:  防止重复点击
 */

public class OnClickUtil {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * True when this click comes less than a second after the last accepted one.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
