/*
 * Water-saving supervision screen with three year tabs, last year, this year and next year, each
 * backed by its own WaterRegulationFragment. Picking a tab, or coming back to the screen after the
 * first time, makes the visible fragment reload its data for that tab's year. Both back paths set
 * RESULT_OK before finishing. When the activity is destroyed, downloaded PDF and spreadsheet files
 * are deleted if write permission to storage is granted.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class WaterRegulationActivity extends AppCompatActivity {

    private SlidingTabLayout mTabLayout;
    private ViewPager vp;
    /**
     * mFragments and mTitles share indexes, so the tab at position i shows mFragments.get(i) for
     * the year in mTitles[i].
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = new String[3];
    /**
     * 是否是第一次加载
     */
    private boolean isFirstLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill);

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);

        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        //返回按钮的监听
        LinearLayout linearLayout = findViewById(R.id.title_back);
        //标题
        TextView titleView = findViewById(R.id.title);

        titleView.setText("节水监管");
        MyApp.getInstance().addActivity(this);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        initView();
        // Set after initView so that the first onResume skips a reload, leaving the fragments'
        // first load to themselves.
        isFirstLoading = true;


    }

    private void initView() {


        mTabLayout = findViewById(R.id.tab_layout);


        vp = findViewById(R.id.vp);
        int year = getYear();


        // For a current year Y the tabs read Y-1, Y and Y+1.
        mTitles[0] = String.valueOf(year - 1);
        mTitles[1] = String.valueOf(year);
        mTitles[2] = String.valueOf(year + 1);

        for (String title : mTitles) {
            // Each fragment is created with its own year title.
            mFragments.add(WaterRegulationFragment.getInstance(title));

        }

        mTabLayout.setViewPager(vp, mTitles, this, mFragments);

        // Opens on the middle tab, which is the current year.
        vp.setCurrentItem(1);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            // Selecting a tab reloads that tab's fragment for its year. Reselecting the current
            // tab does nothing.
            @Override
            public void onTabSelect(int position) {
                ((WaterRegulationFragment) mFragments.get(position)).getDate(mTitles[position]);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * 获取当年年份
     */
    public int getYear() {
        Calendar ca = Calendar.getInstance();

        return ca.get(Calendar.YEAR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first reloads only the visible tab, so data changed on a screen
        // opened from here shows up on return.
        if (!isFirstLoading) {
            int currentItem = vp.getCurrentItem();
            String s = mTitles[currentItem];

            if (StringUtil.isNullOrEmpty(s)) {
                return;
            }
            ((WaterRegulationFragment) mFragments.get(currentItem)).getDate(s);
        }
        isFirstLoading = false;
        PushHanderActivity.checkPush(this, getClass().getSimpleName());


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK to the caller, the same as the title bar's back button, and then
        // still passes the key event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Downloaded PDF and spreadsheet files are removed only when storage write permission was
        // granted.
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            DeleteFileUtil.deletePdfAndXlsFile(DownloadUtil.getDownFile(WaterRegulationActivity.this));
        }

    }
}
