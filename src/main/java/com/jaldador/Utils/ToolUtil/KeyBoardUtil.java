/*
 * Supports hiding the soft keyboard on a touch outside an input. isShouldHideInput tests whether a
 * touch lies outside an EditText, and hideSoftInput then closes the keyboard for a window token.
 */
package com.jaldador.Utils.ToolUtil;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * @function:  点击输入框以外区域时收起软键盘
 */

public class KeyBoardUtil {

    /**
     * True when v is an input field and the touch falls outside it.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // The view's position within its window is compared with the event's x and y, which
            // assumes both are measured from the same window origin.
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            // Bounds are strict, so a touch exactly on an edge counts as outside.
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        // Views other than EditText never ask for the keyboard to be hidden.
        return false;
    }

    public static void hideSoftInput(Context context, IBinder token) {
        // A null token, as from a view not attached to a window, is skipped.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
