/*
 * Makes the pager as tall as one chosen page instead of a fixed height. Pages are registered by
 * position, and updateHeight picks a position and asks for a new layout. onMeasure then measures
 * that page and fixes the pager to its height. While no page is registered for the current
 * position, which starts at 0, the pager measures as a plain ViewPager.
 */
package com.jaldador.Weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager whose height follows the page shown: pages are registered with setViewPosition and
 * updateHeight picks the page to measure.
 */
public class AutoHeightViewPager extends ViewPager {
    private Map<Integer, View> views = new HashMap<>();
    private int current;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPosition(View view, int position) {
        // A later registration for the same position replaces the earlier view.
        views.put(position, view);
    }

    public void updateHeight(int position) {
        current = position;
        // requestLayout makes onMeasure run again with the new position.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = views.get(current);
        if (view != null) {
            // The page is measured at the pager's width with unbounded height to get its natural
            // height, which is then imposed as the pager's exact height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
