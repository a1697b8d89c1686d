/*
 * Shows a searchable, paged list of record summaries, ten per request. getDate reads the current
 * search text and the requested page and posts them with isGov. A page-1 response replaces the
 * list and later pages are appended. Load-more, refresh and search all change the shared page
 * field before they call getDate. restorePage rolls that field back when a request fails, and
 * total_page, taken from each accepted response, decides when load-more stops. Tapping an item
 * opens the person or the company detail screen depending on the "is_gov" extra. STATUS 10001
 * clears stored data and returns to MainActivity.
 */
package com.jaldador.Query.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.Query.adapter.ElectronicRecordAdapter;
import com.jaldador.Query.bean.ElectronicRecordBean;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.FairySearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子档案
 */
public class ElectronicRecordActivity extends BaseActivity implements CustomAdapt {
    /**
     * Taken from the "is_gov" extra and sent as isGov. A value of "1" opens ERecordDetailActivity
     * on tap, and any other value opens the company detail screen, so the extra must be present
     * for the equals call.
     */
    private String isFlag;

    private FairySearchView searchView;

    private ByRecyclerView mRecyclerView;
    private ElectronicRecordAdapter mAdapter;
    private List<ElectronicRecordBean> listBean;
    private PromptDialog promptDialog;
    private LinearLayoutManager mLayoutManager;

    /**
     * Latest page requested. Load-more raises it before its request, and refresh and searches
     * reset it to 1.
     */
    private int page = 1;
    /**
     * Stays 0 until a response is accepted, so a load-more before that moves page to 2, finds 2 >
     * 0 and ends loading.
     */
    private int total_page;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout layout = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        TextView rightText = findViewById(R.id.right_text);
        title.setText("备案信息");
        rightText.setVisibility(View.INVISIBLE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }


    public void initView() {
        searchView = findViewById(R.id.search_view);
        mRecyclerView = findViewById(R.id.list);

        searchView.setSearchHint("请输入关键字进行查询");

        mLayoutManager = new LinearLayoutManager(ElectronicRecordActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        listBean = new ArrayList<>();
        isFlag = getIntent().getStringExtra("is_gov");
        // The launching intent must supply "is_query", because equals is called on it directly.
        if (getIntent().getStringExtra("is_query").equals("YES")) {
            String queryString = getIntent().getStringExtra("queryString");
            // getDate reads the search view's text, so the first load below is already filtered by
            // this query. The 取消 label marks the search as active.
            searchView.setSearchText(queryString);
            searchView.setCancelText("取消");
        }

        // First load uses page 1 plus any prefilled keyword.
        getDate(page);

        mAdapter = new ElectronicRecordAdapter(listBean, isFlag);
        mRecyclerView.setAdapter(mAdapter);

        SpacesItemDecoration decoration = new SpacesItemDecoration(ElectronicRecordActivity.this, SpacesItemDecoration.VERTICAL).setNoShowDivider(1, 2).setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(decoration);

        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setNotFullScreenNoLoadMore();
        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After 300 ms the page is raised and then compared. With total_page 3 and page 3,
                // page becomes 4, nothing is requested, and load-more ends. loadMoreComplete is
                // called right after the request starts, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        page = page  + 1;
                        if (page <=  total_page) {
                            getDate(page);
                            mRecyclerView.loadMoreComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                            mRecyclerView.loadMoreEnd();
                        }
                    }
                }, 300);
            }
        });

        mRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page-1 response clears the list. The refreshing indicator is turned off at
                // once, not when data arrives.
                page = 1;
                getDate(page);
                mRecyclerView.setRefreshing(false);
            }
        }, 100);

        mAdapter.setOnItemClickListener(new ElectronicRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent;
                if (isFlag.equals("1")) {
                    intent = new Intent(ElectronicRecordActivity.this, ERecordDetailActivity.class);
                } else {
                    //单位
                    intent = new Intent(ElectronicRecordActivity.this, ERecordDetailCompanyActivity.class);
                }
                // Position indexes listBean directly, the same list the adapter shows.
                intent.putExtra("id", listBean.get(position).getBUSINESS_RECORD_ID());
                startActivity(intent);
            }
        });

        // The button's label acts as the search state. With 搜索 (no search active), a press with
        // non-empty text starts a search from page 1. With 取消, a press clears the text and reloads
        // the unfiltered list from page 1.
        searchView.setOnCancelClickListener(new FairySearchView.OnCancelClickListener() {
            @Override
            public void onClick() {
                if (searchView.getCancelText().equals("搜索")) {
                    if (!StringUtil.isNullOrEmpty(searchView.getSearchText())) {
                        searchView.setCancelText("取消");
                        page = 1;
                        getDate(page);
                    }
                } else {
                    searchView.setSearchText("");
                    searchView.setCancelText("搜索");
                    page = 1;
                    getDate(page);
                }
            }
        });

        // With a search active, clearing also reloads the full list. Otherwise it only empties the
        // text and drops focus, with no request.
        searchView.setOnClearClickListener(new FairySearchView.OnClearClickListener() {
            @Override
            public void onClick(String s) {
                if (searchView.getCancelText().equals("取消")) {
                    searchView.setSearchText("");
                    searchView.setCancelText("搜索");
                    page = 1;
                    getDate(page);
                } else {
                    searchView.setSearchText("");
                    searchView.clearFocus();
                }
            }
        });

        searchView.setOnEnterClickListener(new FairySearchView.OnEnterClickListener() {
            @Override
            public void onEnterClick(String s) {
                // An empty entry sends no request and leaves the label unchanged.
                if (!StringUtil.isNullOrEmpty(s)) {
                    searchView.setCancelText("取消");
                    page = 1;
                    getDate(page);
                }
            }
        });
    }


    /**
     * The parameter page shadows the field, and the callbacks use the parameter, meaning the page
     * that was actually requested.
     */
    public void getDate(int page) {
        String key = searchView.getSearchText();

        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("keywords", key);
        // Fixed page size of ten rows.
        map.put("showCount", "10");
        map.put("currentPage", String.valueOf(page));
        map.put("isGov", isFlag);

        // Dismissed on an accepted response or on 10001. Failures replace it with an error.
        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.BusinessRecord)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                // Drops stale responses. If a refresh reset the field to 1 while
                                // page 3 was still loading, the page-3 response arrives with 3 > 1
                                // and is ignored, so it cannot append to the fresh list.
                                if (page > ElectronicRecordActivity.this.page) {
                                    return;
                                }
                                //分页信息
                                JSONObject obj = jsonObject.getJSONObject("page");
                                // Refreshed from every accepted response, so a new search can
                                // shrink it.
                                total_page = obj.getInt("totalPage");

                                List<ElectronicRecordBean> bean = FastJsonUtils.getJsonToList(ElectronicRecordBean.class, response.responseBody, "varList");

                                // A page-1 response (first load, refresh or a new search)
                                // replaces the list. Later pages are appended.
                                if (page == 1) {
                                    listBean.clear();
                                }

                                listBean.addAll(bean);
                                mAdapter.notifyDataSetChanged();

                                promptDialog.dismiss();
                            } else if (status == 10001) {
                                // Status 10001 clears preferences and the network cache directory,
                                // opens MainActivity with flag 0, clears the saved login info,
                                // finishes this screen, and broadcasts showFlag "0".
                                promptDialog.dismiss();

                                //清除本地数据并返回主页
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(ElectronicRecordActivity.this, MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP finishes the activities above an
                                // existing MainActivity and delivers this intent to that instance
                                // instead of creating a new one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);

                                //清除登录信息
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();

                                //更新消息状态
                                Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent2.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(ElectronicRecordActivity.this).sendBroadcast(intent2);

                            } else {
                                // Other statuses undo the page advance so the same page can be
                                // requested again.
                                restorePage(page);
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed response is treated like a failed one: the page is
                            // rolled back and a generic error is shown.
                            restorePage(page);
                            promptDialog.showError("加载失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        restorePage(page);
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }


    /**
     * Only a failed page above 1 that is still the current page is undone. If page 3 fails while
     * page is 3, page returns to 2 and the next load-more asks for 3 again. If a refresh has since
     * set page to 1, nothing changes, and a page-1 failure stays at 1.
     */
    private void restorePage(int failedPage) {
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }


    @Override
    public void onBackPressed() {
        // The screen closes only when the dialog's onBackPressed returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    public boolean isBaseOnWidth() {
        // AutoSize scales this screen against screen width.
        return true;
    }

    @Override
    public float getSizeInDp() {
        // Returning 0 leaves the design size to AutoSize's global setting.
        return 0;
    }
}
