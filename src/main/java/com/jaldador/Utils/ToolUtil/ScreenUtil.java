package com.jaldador.Utils.ToolUtil;

import android.content.Context;

/**
 * @function:  屏幕尺寸
 */

public class ScreenUtil {

    /**
     * The screen width in pixels.
     */
    public static int getWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
