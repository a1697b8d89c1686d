/*
 * Adds the same outer spacing to every RecyclerView item, whatever its position. Two neighbouring
 * items are therefore separated by one item's bottom plus the next one's top, for example 8 + 8 =
 * 16 px.
 */
package com.jaldador.Utils.ToolUtil;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * @function:  RecyclerView条目间距, 取自 top_decoration、bottom_decoration、left_decoration、
 * right_decoration (像素, 缺省为0)
 */

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final HashMap<String, Integer> spaces;

    public SimpleDividerItemDecoration(HashMap<String, Integer> spaces) {
        // The map is kept by reference, so later changes to it take effect at the next layout.
        this.spaces = spaces;
    }

    private int space(String key) {
        // Unboxing the null returned for a missing key would throw, hence the check before it.
        Integer value = spaces.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space("top_decoration");
        outRect.bottom = space("bottom_decoration");
        outRect.left = space("left_decoration");
        outRect.right = space("right_decoration");
    }
}
