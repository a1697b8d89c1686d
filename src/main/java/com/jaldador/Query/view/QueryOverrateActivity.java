/*
 * Lists records fetched ten at a time from a remote service, with pull-to-refresh, load-more
 * paging and a keyword filter, and opens DownUrlActivity with a URL built from a tapped row. Every
 * refresh, search change and page step goes through getDate, which posts the user id, token,
 * keyword and page number and merges the reply into the list the adapter draws from. The page
 * field is shared state: listeners set or advance it before calling getDate, and the response
 * callbacks compare it with the requested page to drop stale replies and roll it back on failure.
 * A reply whose status takes the logout branch clears saved data and returns to MainActivity.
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

import com.jaldador.Weight.FairySearchView;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Query.adapter.QueryOverrateAdapter;
import com.jaldador.Query.bean.QueryOverrateBean;
import com.jaldador.R;
import com.jaldador.Services.view.DownUrlActivity;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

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
 * 超定额查询
 */
public class QueryOverrateActivity extends BaseActivity implements CustomAdapt {

    private ByRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Backing list handed to the adapter; it is only ever changed in place and followed by
     * notifyDataSetChanged, never reassigned after initView.
     */
    private List<QueryOverrateBean> list;
    private QueryOverrateAdapter mAdapter;
    /**
     * Highest page the list should show; listeners set or advance it before each request, and
     * getDate's callbacks read it back.
     */
    private int page = 1;//第一页
    private FairySearchView fairySearchView;
    /**
     * Page count from the last successful reply; it stays 0 until then, so a load-more before any
     * reply ends the list at once.
     */
    private int total_page;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overrate);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("超定额查询");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fairySearchView.clearFocus();
                finish();
            }
        });
        initView();
    }

    /**
     * Wires the list, dialog and search view but sends no request, so the list stays empty until
     * the user refreshes, searches or scrolls for more.
     */
    public void initView() {
        mRecyclerView = (ByRecyclerView) findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        fairySearchView = (FairySearchView) findViewById(R.id.search_view);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        list = new ArrayList<>();
        mAdapter = new QueryOverrateAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, SpacesItemDecoration.VERTICAL)
                .setNoShowDivider(1, 2)
                .setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(decoration);
        //上拉加载更多
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setNotFullScreenNoLoadMore();
        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The step runs 300 ms later. Example: with total_page 3 and page 3, page becomes
                // 4, so no request is sent and the list is marked as ended.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        if (page <= total_page) {
                            getDate(page);
                            // Completion is signalled straight after getDate is called,
                            // independent of its callback.
                            mRecyclerView.loadMoreComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                            mRecyclerView.loadMoreEnd();
                        }
                    }
                }, 300);
            }
        });
        //下拉刷新
        mRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 also makes getDate replace the rows instead of appending
                // them.
                page = 1;
                getDate(page);
                mRecyclerView.setRefreshing(false);
            }
        }, 100);
        fairySearchView.setOnCancelClickListener(new FairySearchView.OnCancelClickListener() {
            @Override
            public void onClick() {
                // The cancel button's label doubles as the filter state: "搜索" means no filter is
                // applied, "取消" means the box text is the active filter. Pressing it with
                // non-empty text applies the filter from page 1; pressing it while filtered
                // empties the box and reloads unfiltered from page 1.
                if (fairySearchView.getCancelText().equals("搜索")) {
                    if (!StringUtil.isNullOrEmpty(fairySearchView.getSearchText())) {
                        fairySearchView.setCancelText("取消");
                        page = 1;
                        getDate(page);
                    }
                } else {
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");
                    page = 1;
                    getDate(page);
                }
            }
        });
        fairySearchView.setOnClearClickListener(new FairySearchView.OnClearClickListener() {
            @Override
            public void onClick(String s) {
                // The clear icon reloads only when a filter was active; otherwise it just empties
                // the box and drops focus, leaving the rows as they are.
                if (fairySearchView.getCancelText().equals("取消")) {
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");
                    page = 1;
                    getDate(page);
                } else {
                    fairySearchView.setSearchText("");
                    fairySearchView.clearFocus();
                }
            }
        });
        fairySearchView.setOnEnterClickListener(new FairySearchView.OnEnterClickListener() {
            @Override
            public void onEnterClick(String s) {
                // Enter with empty text does nothing, so an active filter can only be dropped
                // through the cancel or clear buttons.
                if (!StringUtil.isNullOrEmpty(s)) {
                    fairySearchView.setCancelText("取消");
                    page = 1;
                    getDate(page);
                }
            }
        });

        mAdapter.setOnItemClickListener(new QueryOverrateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The url extra is used as a base and gets a query string appended, e.g. base X
                // becomes X?USER_ID=<id>&TOKEN=<token>&BUSINESS_CODE=<code of the tapped row>.
                String url = getIntent().getStringExtra("url");
                url += "?USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + SPUtil.getString("Token")
                        + "&BUSINESS_CODE=" + list.get(position).getBUSINESS_CODE();
                Intent intent = new Intent(QueryOverrateActivity.this, DownUrlActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
            }
        });
    }

    /**
     * Posts one page request and merges its reply. The page parameter is the page asked for and
     * can differ from the page field when replies arrive after newer requests.
     */
    public void getDate(final int page) {

        // The box text is sent as it stands, whether or not the cancel button shows an active
        // filter.
        String str = fairySearchView.getSearchText();

        Map<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("keywords", str);
        // Ten rows per page; currentPage counts from 1, like the page field.
        map.put("showCount", "10");
        map.put("currentPage", String.valueOf(page));

        new OkHttpRequest.Builder().url(UrlUtils.ServiceDyh).type(1)
                .body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int status = jsonObject.getInt("STATUS");
                    if (status == 200) {
                        // Drops replies for pages beyond the one now wanted, e.g. a page 3 reply
                        // arriving after a refresh reset the field to 1, so old rows never land in
                        // the fresh list.
                        if (page > QueryOverrateActivity.this.page) {
                            return;
                        }
                        JSONObject jsonObject1 = jsonObject.getJSONObject("page");
                        // Updated on every accepted reply, so load-more always checks against the
                        // latest total.
                        total_page = jsonObject1.getInt("totalPage");
                        List<QueryOverrateBean> list1 = FastJsonUtils.getJsonToList(QueryOverrateBean.class, response.responseBody, "data");
                        // Branches on the field, not the request. Page 1 replaces the rows and
                        // later pages append, so a page 1 reply arriving after the field moved to
                        // 2 is appended.
                        if (QueryOverrateActivity.this.page == 1) {
                            list.clear();
                            list.addAll(list1);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            list.addAll(list1);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (status == 10001) {
                        // Logs the user out: clears saved preferences, the network cache and login
                        // info, brings MainActivity to the top with flag 0, closes this screen and
                        // broadcasts showFlag "0" to local receivers.
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent i = new Intent(QueryOverrateActivity.this, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.putExtra("flag", 0);
                        startActivity(i);
                        SaveInfoHandleUtils.clearLoginInfo();
                        finish();
                        //退出登录
                        Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent.putExtra("showFlag", "0");
                        LocalBroadcastManager.getInstance(QueryOverrateActivity.this).sendBroadcast(intent);
                    } else {
                        // Undo the advance only for the latest page request, so the next load-more
                        // asks for it again. Example: page 3 fails while the field is 3, so the
                        // field goes back to 2. Page 1 is never rolled back, and a field already
                        // reset by a refresh is left alone.
                        if (page > 1 && page == QueryOverrateActivity.this.page) {
                            QueryOverrateActivity.this.page--;
                        }
                        // Any other status shows the server's INFO text and leaves the rows
                        // unchanged.
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged: no message is shown and the page is not
                    // rolled back.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Same rollback rule as for an error status, applied to a failed connection.
                if (page > 1 && page == QueryOverrateActivity.this.page) {
                    QueryOverrateActivity.this.page--;
                }
                promptDialog.showError("连接失败");
            }
        }).build().request();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fairySearchView.clearFocus();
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
    public Resources getResources() {
        // Density is adapted to a 360-wide design on every resource lookup, scaling by screen
        // width because isBaseOnWidth returns true.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 360, true);
        return super.getResources();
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
