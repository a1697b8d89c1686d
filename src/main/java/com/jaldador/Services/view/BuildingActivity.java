/*
 * Shows a three-tab pager of yearly report lists for the previous, current and next year, with one
 * BuildingActivityFragment per tab that gets its year as the title. The middle tab is selected at
 * start. Only the current-year fragment loads when its view is built. Other tabs load when
 * selected, and the visible tab reloads on each resume after the first.
 */
package com.jaldador.Services.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.PushHanderActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class BuildingActivity extends AppCompatActivity {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = new String[3];
    private SlidingTabLayout mTabLayout;
    private ViewPager vp;
    /**
     * True only until the end of the first onResume, so that first resume skips a refresh the
     * current-year fragment already starts on its own.
     */
    private boolean isFirstLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill);
        //设置透明状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(BuildingActivity.this, true);
        StatusBarUtil.setTranslucentStatus(BuildingActivity.this);
        StatusBarUtil.setStatusBarColor(BuildingActivity.this, getResources().getColor(R.color.main));

        MyApp.getInstance().addActivity(BuildingActivity.this);//加入统一管理器

        LinearLayout back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        // The header caption comes from the launching intent's "title" extra.
        String stringExtra = getIntent().getStringExtra("title");
        title.setText(stringExtra);
        TextView change = (TextView) findViewById(R.id.right_text);
        change.setVisibility(View.INVISIBLE);
        change.setText("切换单位");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuildingActivity.this.finish();
            }
        });

        isFirstLoading = true;
        initView();
    }

    private void initView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        vp = (ViewPager) findViewById(R.id.vp);

        // Example: in 2024 the tabs read 2023, 2024 and 2025, and setCurrentItem(1) below selects
        // 2024.
        int year = getYear();
        mTitles[0] = String.valueOf(year - 1);
        mTitles[1] = String.valueOf(year);
        mTitles[2] = String.valueOf(year + 1);
        for (String title : mTitles) {
            mFragments.add(BuildingActivityFragment.getInstance(title));
        }

        mTabLayout.setViewPager(vp, mTitles, BuildingActivity.this, mFragments);
        vp.setCurrentItem(1);

        // Selecting a tab makes that page's fragment fetch its year, so the other years load only
        // on demand. The cast holds because every entry added above is a BuildingActivityFragment.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                BuildingActivityFragment myFragment = (BuildingActivityFragment) mFragments.get(position);
                myFragment.getUnitInfo(mTitles[position]);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    public int getYear() {
        Calendar currentTime = Calendar.getInstance();
        return currentTime.get(Calendar.YEAR);
    }


    @Override
    protected void onResume() {
        super.onResume();

        //返回本页时刷新当前年份的数据
        if (!isFirstLoading) {
            // Runs on every resume after the first, such as returning from the form screen, so the
            // visible year's data is fetched again.
            int currentItem = vp.getCurrentItem();
            String title = mTitles[currentItem];
            // An empty title returns at once, which also skips resetting isFirstLoading and the
            // push check below.
            if (StringUtil.isNullOrEmpty(title)) {
                return;
            }

            BuildingActivityFragment myFragment = (BuildingActivityFragment) mFragments.get(currentItem);
            myFragment.getUnitInfo(title);
        }
        // Cleared after the check so that only the very first resume skips the refresh.
        isFirstLoading = false;

        PushHanderActivity.checkPush(this,this.getClass().getSimpleName());
    }
}
