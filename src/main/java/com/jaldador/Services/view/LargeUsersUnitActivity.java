/*
 * Lists units from the server in a pageable, searchable list of ten rows per request, and opens a
 * web page for a tapped unit. getDate is the single request path: the initial load,
 * pull-to-refresh, search, cancel and clear all reset page to 1 and call it, while load-more
 * advances page up to total_page. Its callback replaces the list on page 1, appends on later pages
 * and logs the user out on status 10001. The page field is shared by the listeners and the
 * callback, which uses it to drop stale replies and to step back after a failed load.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.LargeUserUnitAdapter;
import com.jaldador.Services.bean.LargeUsersUnitBean;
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

public class LargeUsersUnitActivity extends BaseActivity implements CustomAdapt {
    private ByRecyclerView mRecyclerView;
    private LargeUserUnitAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private FairySearchView fairySearchView;
    /**
     * The same list object is handed to the adapter, so getDate's callback only changes it and
     * calls notifyDataSetChanged.
     */
    private List<LargeUsersUnitBean> list;
    /**
     * Last page requested, starting at 1; total_page stays 0 until a successful reply sets it from
     * page.totalPage.
     */
    private int page = 1;
    private int total_page;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_largerusers);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("单位列表");
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fairySearchView.clearFocus();
                finish();
            }
        });

        initView();
    }

    public void initView() {
        mRecyclerView = (ByRecyclerView) findViewById(R.id.list);
        //线性布局
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        fairySearchView = (FairySearchView) findViewById(R.id.search_view);
        //loding动画
        promptDialog = new PromptDialog(this);
        //自定义显示的内容
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        list = new ArrayList<>();
        //请求服务器，获取数据
        getDate(page);
        mAdapter = new LargeUserUnitAdapter(list);
        mRecyclerView.setAdapter(mAdapter);
        //添加分割线
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, 1)
                .setNoShowDivider(1, 2)
                .setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(decoration);
        //加载更多
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setNotFullScreenNoLoadMore();
        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After a 300 ms delay page is advanced: with total_page 3 and page 3, page
                // becomes 4, no request is sent and loadMoreEnd marks the end. page stays past
                // total_page until something resets it to 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = page + 1;
                        if (page <= total_page) {
                            getDate(page);
                            // loadMoreComplete is called right after sending, not when the reply
                            // arrives; the callback appends the rows later.
                            mRecyclerView.loadMoreComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                            mRecyclerView.loadMoreEnd();
                        }
                    }
                }, 300);
            }
        });

        //刷新
        mRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getDate(page);
                // The refresh indicator stops at once; the first page replaces the list when its
                // reply arrives.
                mRecyclerView.setRefreshing(false);
            }
        }, 100);
        fairySearchView.setOnCancelClickListener(new FairySearchView.OnCancelClickListener() {
            @Override
            public void onClick() {
                //点击搜索后
                if (fairySearchView.getCancelText().equals("搜索")) {
                    String searchText = fairySearchView.getSearchText();
                    if (!StringUtil.isNullOrEmpty(searchText)) {
                        fairySearchView.setCancelText("取消");
                        page = 1;
                        getDate(page);
                    }
                } else {//点击取消后
                    // The text is emptied before the request because getDate reads the keywords
                    // from the search view at send time, so this reloads the unfiltered first
                    // page.
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");
                    page = 1;
                    getDate(page);
                }
            }
        });
        //删除按钮
        fairySearchView.setOnClearClickListener(new FairySearchView.OnClearClickListener() {
            @Override
            public void onClick(String oldContent) {
                // Clearing while a search is applied also reloads the unfiltered first page;
                // otherwise only the typed text and the focus are dropped and the list stays as it
                // is.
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
        //键盘中enter键
        fairySearchView.setOnEnterClickListener(new FairySearchView.OnEnterClickListener() {
            @Override
            public void onEnterClick(String content) {
                // Enter with text applies the search the same way as the search button; empty text
                // is ignored.
                if (!StringUtil.isNullOrEmpty(content)) {
                    fairySearchView.setCancelText("取消");
                    page = 1;
                    getDate(page);
                }
            }
        });
        //点击跳转页面
        mAdapter.setOnItemClickListener(new LargeUserUnitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Builds the detail address from the launching intent's "url" extra plus USER_ID,
                // TOKEN and the tapped row's BUSINESS_CODE as query parameters, and passes the
                // same title on to DownUrlActivity.
                String url = getIntent().getStringExtra("url") + "?USER_ID=" + SPUtil.getString("UserId")
                        + "&TOKEN=" + SPUtil.getString("Token") + "&BUSINESS_CODE=" + list.get(position).getBUSINESS_CODE();
                Intent intent = new Intent(LargeUsersUnitActivity.this, DownUrlActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
            }
        });
    }

    //请求服务器数据
    public void getDate(final int pages) {
        // Keywords are read from the search view at send time, so every call filters by whatever
        // text is shown.
        String keywords = fairySearchView.getSearchText();
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("keywords", keywords);
        // Ten rows per page; currentPage counts from 1.
        map.put("showCount", "10");
        map.put("currentPage", String.valueOf(pages));
        new OkHttpRequest
                .Builder()
                .url(UrlUtils.ServiceDyh)//请求接口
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
                                // A reply for a page above the current one is stale. For example,
                                // page 3 is in flight when a refresh sets page to 1; when page 3
                                // arrives, 3 > 1, so it is ignored.
                                if (pages > page) {
                                    return;
                                }
                                JSONObject pageObj = jsonObject.getJSONObject("page");
                                total_page = pageObj.getInt("totalPage");
                                List<LargeUsersUnitBean> rows = FastJsonUtils.getJsonToList(LargeUsersUnitBean.class, response.responseBody, "data");
                                // Replies for pages beyond the current page are dropped above, and
                                // only a first-page reply replaces the list.
                                if (pages == 1) {
                                    list.clear();
                                }
                                list.addAll(rows);
                                mAdapter.notifyDataSetChanged();
                            } else if (status == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(LargeUsersUnitActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent local = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                local.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(LargeUsersUnitActivity.this).sendBroadcast(local);
                            } else {
                                // Any other status shows the server's INFO text in the error
                                // prompt.
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Rolls back a failed load-more so it gets retried: if page 3 fails while
                        // page is 3, page becomes 2 and the next load-more asks for 3 again.
                        // Failures of page 1 or of stale requests leave page alone.
                        if (pages > 1 && pages == page) {
                            page = pages - 1;
                        }
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();//发起请求
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fairySearchView.clearFocus();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the dialog's onBackPressed returns true; otherwise the
        // prompt dialog takes the press.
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
