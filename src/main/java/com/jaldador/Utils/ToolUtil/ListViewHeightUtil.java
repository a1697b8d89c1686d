/*
 * Sets a ListView's layout height to the sum of its row heights plus dividers, so it shows every
 * row when placed inside a scrolling parent.
 */
package com.jaldador.Utils.ToolUtil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * @function:  按内容设置ListView高度(嵌套在滚动布局中时)
 */

public class ListViewHeightUtil {

    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built anew by the adapter and measured with unspecified specs,
            // measure(0, 0).
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2*2 =
        // 154. An empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
