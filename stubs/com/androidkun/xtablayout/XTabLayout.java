// Stand-in for XTabLayout's XTabLayout: a HorizontalScrollView holding a row of TextView tabs; the
// selected tab is coloured and can follow a ViewPager (setupWithViewPager).
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * No indicator line is drawn under the selected tab, unlike the library's XTabLayout, which draws
 * one under it.
 */
public class XTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final TextView view;
        private final int position;

        Tab(TextView view, int position) {
            this.view = view;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int selected = -1;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One tab per page, titled by the adapter's getPageTitle; tabs and pages follow each other. */
    public void setupWithViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView text = new TextView(getContext());
            text.setText(adapter.getPageTitle(i));
            text.setGravity(Gravity.CENTER);
            text.setPadding(30, 20, 30, 20);
            final int position = i;
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            strip.addView(text, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(new Tab(text, i));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /** Replaces the listener (setupWithViewPager's one included). */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    private void selectTab(int position) {
        if (position == selected) {
            if (listener != null && position >= 0) {
                listener.onTabReselected(tabs.get(position));
            }
            return;
        }
        int old = selected;
        selected = position;
        for (Tab tab : tabs) {
            // The two text colours are fixed here, while the library's XTabLayout takes its tab
            // text colours from the layout's xTab attributes.
            tab.view.setTextColor(tab.position == position ? Color.parseColor("#1F6EB8") : Color.DKGRAY);
        }
        if (listener != null) {
            if (old >= 0) {
                listener.onTabUnselected(tabs.get(old));
            }
            listener.onTabSelected(tabs.get(position));
        }
    }
}
