/*
 * Shows a three-tab pager of yearly survey pages, with one fragment per year around the current
 * year and the middle year selected first. initView fills the year titles and the matching
 * fragments in the same order, so an index in mTitles, mFragments and the pager names the same
 * year. Selecting a tab, and every resume after the first, hands that tab's year to the fragment's
 * getUnitInfo. On destroy, downloaded PDF and XLS files are deleted when the storage-write check
 * passes.
 */
package com.jaldador.Services.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.PushHanderActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class CheckWaterFillActivity extends AppCompatActivity {

    private SlidingTabLayout mTabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Year titles for the three tabs, index-aligned with mFragments and the pager pages.
     */
    private String[] mTitles = new String[3];
    private ViewPager vp;
    private boolean isFirstLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);

        //设置标题栏
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("用水定额修编普查");
        TextView right_text = (TextView) findViewById(R.id.right_text);
        // INVISIBLE keeps the unused right-hand button's space in the title bar while never
        // showing its text.
        right_text.setVisibility(View.INVISIBLE);
        right_text.setText("切换单位");
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // True until the end of the first onResume, so that resume does not reload; every later
        // resume, such as returning from another screen, refreshes the visible tab.
        isFirstLoading = true;

        initView();
    }
    private void  initView(){

        mTabLayout = (SlidingTabLayout)findViewById(R.id.tab_layout);
        vp = (ViewPager)findViewById(R.id.vp);
        //设置tab的标题，与页面一一对应
        int year = getYear();
        // For a current year Y the tabs read Y-1, Y, Y+1, and setCurrentItem(1) below opens on Y.
        mTitles[0] = String.valueOf(year-1);
        mTitles[1] = String.valueOf(year);
        mTitles[2] = String.valueOf(year+1);

        for (String s : mTitles) {
            mFragments.add(CheckWaterFillActivityFragment.getInstance(s));
        }
        //这一步必须要做,否则不会显示.
        mTabLayout.setViewPager(vp, mTitles, this, mFragments);
        vp.setCurrentItem(1);

        //设置tab的监听，实现延迟加载
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The cast holds because initView created every entry with
                // CheckWaterFillActivityFragment.getInstance.
                CheckWaterFillActivityFragment fragment = (CheckWaterFillActivityFragment) mFragments.get(position);
                //调用fragment的getUnitInfo方法，实现数据的延迟加载
                fragment.getUnitInfo(mTitles[position]);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    //获取当前系统的年份
    public int getYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstLoading) {
            // Only the tab now on screen is reloaded; the other fragments load when their tab is
            // selected.
            int selectedTabPosition = vp.getCurrentItem();
            String msg = mTitles[selectedTabPosition];
            // initView sets all three titles, so this return is not reached in the shown flow; if
            // it were, the flag reset and the push check below would be skipped.
            if (StringUtil.isNullOrEmpty(msg)) {
                return;
            }
            CheckWaterFillActivityFragment fragment = (CheckWaterFillActivityFragment) mFragments.get(selectedTabPosition);
            fragment.getUnitInfo(msg);
        }
        isFirstLoading = false;
        PushHanderActivity.checkPush(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PDF and XLS files in the download folder are removed only when the write-storage
        // permission check passes.
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            DeleteFileUtil.deletePdfAndXlsFile(DownloadUtil.getDownFile(this));
        }
    }
}
