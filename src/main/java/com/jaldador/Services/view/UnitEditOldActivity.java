/*
 * Shows a read-only list of past unit matches that the caller passes in, with no network request,
 * paging or row clicks. onCreate sets up the status bar and title, then initView binds the passed
 * list to UnitManageOldAdapter.
 */
package com.jaldador.Services.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldador.R;
import com.jaldador.Services.adapter.UnitManageOldAdapter;
import com.jaldador.Services.bean.UnitManageOldBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.StatusBar.StatusBarUtil;

import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

/**
 * Extends FragmentActivity rather than the BaseActivity used by the region and review screens, and
 * does not implement CustomAdapt.
 */
public class UnitEditOldActivity extends FragmentActivity {

    private ByRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private PromptDialog promptDialog;
    private UnitManageOldAdapter mAdapter;
    private List<UnitManageOldBean> listBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_edit_old);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        //返回
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("单位匹配记录");
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        mRecyclerView = findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //初始化toast
        promptDialog = new PromptDialog(this);
        //设置自定义属性
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        // The rows come only from the serializable extra "list". The cast is unchecked, so the
        // caller must put a List of UnitManageOldBean under that key, and nothing here reloads or
        // changes the list afterwards.
        listBean = (List<UnitManageOldBean>) getIntent().getSerializableExtra("list");
        mAdapter = new UnitManageOldAdapter(listBean);
        mRecyclerView.setAdapter(mAdapter);
        // Uses the same setParam values as the list in ReviewActivity.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(this, 1)
                .setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Load-more is off because the whole list arrives with the intent.
        mRecyclerView.setLoadMoreEnabled(false);
    }

}
