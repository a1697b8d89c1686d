/*
 * Header view for pull-to-refresh that shows one centered status line. Its text is set once here,
 * and the class has no method to change it.
 */
package com.jaldador.Utils.ToolUtil;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @function:  下拉刷新头部, 显示刷新状态文字
 */

public class RefreshHeaderView extends LinearLayout {
    private final TextView stateText;

    public RefreshHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp converted to pixels by screen density gives 36 px at density 3.0; the cast
        // truncates any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        stateText = new TextView(context);
        stateText.setText("下拉刷新");
        addView(stateText);
    }
}
