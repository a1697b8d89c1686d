/*
 * Lets the user choose a unit from a list supplied by the server, optionally filtered by keyword.
 * It then opens DownUrlActivity with the chosen unit's name and code appended to the "url" extra
 * this screen was started with. initView builds the list, adapter and search bar and calls getDate
 * for the first load. Search, clear, cancel and pull-to-refresh all go through getSeartch. Both
 * requests post the stored user id and token to UrlUtils.ServiceQh and share the list field, which
 * the adapter reads directly, so each change to it is followed by notifyDataSetChanged.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Weight.FairySearchView;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.CompanyAdapter;
import com.jaldador.Services.bean.CompanyBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.LogUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class CompanyActivty extends BaseActivity implements CustomAdapt {
    private FairySearchView fairySearchView;
    private ByRecyclerView mRecyclerView;

    private RecyclerView.LayoutManager mLayoutManager;
    private CompanyAdapter mAdapter;
    /**
     * Backing list shared with mAdapter: getDate appends to it, getSeartch clears and refills it,
     * and the click handler indexes it by adapter position.
     */
    private List<CompanyBean> list;
    /**
     * Shows server errors and connection failures; onBackPressed also consults it.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("选择单位");
        title_back.setOnClickListener(new View.OnClickListener() {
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
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        fairySearchView = (FairySearchView) findViewById(R.id.search_view);
        promptDialog = new PromptDialog(this);
        // 弹窗不可点击穿透，关闭动画
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        list = new ArrayList<>();
        // Results come back through a callback that fills list; until then the adapter sees an
        // empty list and shows its single placeholder row.
        getDate();
        mAdapter = new CompanyAdapter(CompanyActivty.this, list);
        mRecyclerView.setAdapter(mAdapter);

        // RecyclerView的分割线
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, OrientationHelper.VERTICAL)
                .setNoShowDivider(1, 2)
                .setParam(R.color.line,1,10,10);
        mRecyclerView.addItemDecoration(decoration);

        //开启加载更多
        mRecyclerView.setLoadMoreEnabled(true);
        //设置上拉加载更多 item数量不足一屏 不显示VIEW_TYPE_LOAD_MORE_FOOTER
        mRecyclerView.setNotFullScreenNoLoadMore();
        //列表项点击事件
        mAdapter.setOnItemClickListener(new CompanyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Position indexes `list` directly, because the adapter adds no rows before the
                // data and the placeholder row has no click listener. The text starts with '&', so
                // it extends a query string already in the "url" extra. Values are URL-encoded
                // before they are concatenated.
                String urlString = getIntent().getStringExtra("url") + "&BUSINESS_NAME=" + Uri.encode(list.get(position).getBUSINESS_NAME()) + "&BUSINESS_CODE=" + Uri.encode(list.get(position).getBUSINESS_CODE());
                Intent intent = new Intent(CompanyActivty.this, DownUrlActivity.class);
                intent.putExtra("url", urlString);
                intent.putExtra("title", "合同节水管理系统");
                startActivity(intent);
                // Finishing here removes this picker from the back stack, so Back from
                // DownUrlActivity does not return to it.
                finish();
            }
        });

        //点击清除后事件
        fairySearchView.setOnClearClickListener(new FairySearchView.OnClearClickListener() {
            @Override
            public void onClick(String oldContent) {
                // The cancel button's text doubles as search state: "取消" (cancel) means a keyword
                // search is on screen, so clearing also reloads with the now-empty text. Otherwise
                // only the field is emptied.
                if (fairySearchView.getCancelText().equals("取消")) {
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");
                    getSeartch(fairySearchView.getSearchText());
                } else {
                    fairySearchView.setSearchText("");
                    fairySearchView.clearFocus();
                }
            }
        });
        //点击取消后事件
        fairySearchView.setOnCancelClickListener(new FairySearchView.OnCancelClickListener() {
            @Override
            public void onClick() {
                // With "搜索" (search) showing, a non-empty query starts a search and switches the
                // button to cancel, and an empty query does nothing. With cancel showing, the
                // query is emptied and the list is reloaded.
                if (fairySearchView.getCancelText().equals("搜索")) {
                    //搜索事件
                    if (!StringUtil.isNullOrEmpty(fairySearchView.getSearchText())) {
                        fairySearchView.setCancelText("取消");
                        getSeartch(fairySearchView.getSearchText());
                    }

                } else {
                    //取消事件
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");
                    getSeartch(fairySearchView.getSearchText());
                }
            }
        });
        //点击回车后事件
        fairySearchView.setOnEnterClickListener(new FairySearchView.OnEnterClickListener() {
            @Override
            public void onEnterClick(String content) {
                // Enter on empty text is ignored and leaves the button label unchanged.
                if (!StringUtil.isNullOrEmpty(content)) {
                    getSeartch(content);
                    fairySearchView.setCancelText("取消");
                }
            }
        });

        //上拉加载更多
        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // There is no paging: after 300 ms the load-more footer is completed and marked as
                // at its end.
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
                getSeartch(fairySearchView.getSearchText());
                // The spinner is stopped right after the request is issued, without waiting for
                // its callback.
                mRecyclerView.setRefreshing(false);
            }
        }, 100);
    }

    // 初始数据加载
    public void getDate() {
        // First load: the same request as getSeartch, but without keywords.
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("TYPE", "1");

        new OkHttpRequest.Builder().url(UrlUtils.ServiceQh).type(1)
                .body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                LogUtil.showLog("查询单位2", response.responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    // A missing or non-integer STATUS throws JSONException, which is only printed,
                    // so the list stays as it was.
                    int STATUS = jsonObject.getInt("STATUS");
                    if (STATUS == 200) {
                        List<CompanyBean> lists = FastJsonUtils.getJsonToList(CompanyBean.class, response.responseBody, "waterList");
                        // Appends rather than replacing, unlike getSeartch, so rows already in
                        // list are kept.
                        list.addAll(lists);
                        mAdapter.notifyDataSetChanged();
                    }else if (STATUS==10001){
                        // STATUS 10001 ends the session. Stored preferences and the network cache
                        // are cleared, MainActivity is brought up with flag 0, login keys are
                        // written back as empty or false, this screen closes, and a local
                        // broadcast with showFlag "0" is sent.
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent5 = new Intent(CompanyActivty.this, MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and
                        // closes the activities above it, instead of stacking a new instance.
                        intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent5.putExtra("flag",0);
                        startActivity(intent5);
                        // These writes follow SPUtil.clear(), so the keys exist again with blank
                        // or false values.
                        SPUtil.putString("Token","");
                        SPUtil.putString("UserId","");
                        SPUtil.putBoolean("isLogin",false);
                        SPUtil.putBoolean("isFirst",false);
                        finish();
                        Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent.putExtra("showFlag","0");
                        LocalBroadcastManager.getInstance(CompanyActivty.this).sendBroadcast(intent);
                    }else {
                        // Any other status shows the server's INFO text; a missing INFO throws and
                        // is caught below.
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }



    /**
     * Runs the query with keywords, which may be the empty string after a reset; on success the
     * results replace the list. Status 10001 gets no special handling here and falls through to
     * the INFO message.
     */
    public void getSeartch(String keywords) {
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("TYPE", "1");
        map.put("keywords", keywords);
        new OkHttpRequest.Builder().url(UrlUtils.ServiceQh).type(1)
                .body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                LogUtil.showLog("查询单位", response.responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int STATUS = jsonObject.getInt("STATUS");
                    if (STATUS == 200) {
                        // Clearing only on STATUS 200 means a failed or rejected search leaves the
                        // previous rows on screen.
                        list.clear();
                        List<CompanyBean> lists = FastJsonUtils.getJsonToList(CompanyBean.class, response.responseBody, "waterList");
                        list.addAll(lists);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                promptDialog.showError("连接失败");
            }
        }).build().request();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops focus from the search field as the screen is torn down, as the back button does
        // before finish().
        fairySearchView.clearFocus();
    }

    @Override
    public float getSizeInDp() {
        // Returning 0 leaves AutoSize to use its globally configured design size; isBaseOnWidth
        // makes that size a width.
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public Resources getResources() {
        // Recomputes density on every resource lookup against a 360 dp design width, so layouts
        // and the getColor call in onCreate both see adapted values; a 1080 px wide screen gets a
        // density of 1080 / 360 = 3.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 360f, true);
        return super.getResources();
    }
    @Override
    public void onBackPressed() {
        // 点击返回按钮销毁弹窗
        if (promptDialog.onBackPressed()) {
            // The activity closes only when promptDialog.onBackPressed() returns true; otherwise
            // the dialog consumes the press.
            super.onBackPressed();
        }
    }
}
