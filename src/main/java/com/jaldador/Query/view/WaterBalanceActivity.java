/*
 * Shows the records from a service reply's waterBalance array for the company name passed in the
 * content extra, fetched by one request with no paging. Loading starts when the view is set up and
 * again on each pull-to-refresh. Every successful reply replaces the whole list the adapter shows,
 * and an empty reply shows the nocontent placeholder instead. Load-more is enabled only to be
 * ended at once, since every row comes in a single reply. A reply whose status takes the logout
 * branch clears saved data and returns to MainActivity.
 */
package com.jaldador.Query.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.Query.adapter.WaterAdapter;
import com.jaldador.Query.bean.WaterBalanceBean;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水平衡备案查询
 */
public class WaterBalanceActivity extends BaseActivity implements CustomAdapt {

    private ByRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Placeholder, visible only when the latest successful reply had no rows.
     */
    private LinearLayout contentno;
    /**
     * Backing list shared with the adapter; it is changed in place, never reassigned after
     * initView.
     */
    private List<WaterBalanceBean> list;
    private WaterAdapter mAdapter;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("水平衡备案");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        contentno = (LinearLayout) findViewById(R.id.nocontent);
        mRecyclerView = (ByRecyclerView) findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        list = new ArrayList<>();
        // Loads once on open, filtered by the content extra.
        getDate();
        mAdapter = new WaterAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, SpacesItemDecoration.VERTICAL)
                .setNoShowDivider(1, 2)
                .setParam(R.color.line, 1, 10, 10);
        mRecyclerView.addItemDecoration(decoration);
        //上拉加载更多
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setNotFullScreenNoLoadMore();
        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more is closed and the list marked as ended after 300 ms, with no
                // request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.loadMoreEnd();
                    }
                }, 300);
            }
        });
        //下拉刷新
        mRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the same query; the spinner is stopped straight after getDate is
                // called, independent of its callback.
                getDate();
                mRecyclerView.setRefreshing(false);
            }
        }, 100);

    }

    public void getDate() {
        Map<String, String> map = new HashMap<>();
        // The only filter is the company name taken from the content extra.
        map.put("COMPANY_NAME", getIntent().getStringExtra("content"));

        new OkHttpRequest.Builder().url(UrlUtils.WaterBalance).type(1)
                .body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int status = jsonObject.getInt("STATUS");
                    if (status == 200) {
                        // Rows are read from the reply's waterBalance array.
                        List<WaterBalanceBean> list1 = FastJsonUtils.getJsonToList(WaterBalanceBean.class, response.responseBody, "waterBalance");
                        // An empty result clears rows from an earlier load and shows the
                        // placeholder.
                        if (list1.size() == 0) {
                            list.clear();
                            mAdapter.notifyDataSetChanged();
                            contentno.setVisibility(View.VISIBLE);
                        } else {
                            // Clear, hide the placeholder, then add, so each reply replaces the
                            // rows and a refresh never duplicates entries.
                            list.clear();
                            contentno.setVisibility(View.GONE);
                            list.addAll(list1);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (status == 10001) {
                        // Logs the user out: clears saved preferences, the network cache and login
                        // info, brings MainActivity to the top with flag 0, closes this screen and
                        // broadcasts showFlag "0" to local receivers.
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent i = new Intent(WaterBalanceActivity.this, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.putExtra("flag", 0);
                        startActivity(i);
                        SaveInfoHandleUtils.clearLoginInfo();
                        finish();
                        //退出登录
                        Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent.putExtra("showFlag", "0");
                        LocalBroadcastManager.getInstance(WaterBalanceActivity.this).sendBroadcast(intent);
                    } else {
                        // Any other status shows the server's INFO text and keeps the previous
                        // rows and placeholder state.
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the rows and placeholder stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // A failed connection shows a message and leaves the rows untouched.
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    @Override
    public Resources getResources() {
        // Density is adapted to a 360-wide design on every resource lookup, scaling by screen
        // width because isBaseOnWidth returns true.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 360, true);
        return super.getResources();
    }

    @Override
    public void onBackPressed() {
        // The prompt dialog handles back first; the screen closes only when that call returns
        // true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
