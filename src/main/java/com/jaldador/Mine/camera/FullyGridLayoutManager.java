/*
 * Grid layout manager that only forwards its four constructor arguments to GridLayoutManager and
 * adds no behavior of its own.
 */
package com.jaldador.Mine.camera;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格布局管理器：列表嵌套时按全部子项的高度测量(自动测量)
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
