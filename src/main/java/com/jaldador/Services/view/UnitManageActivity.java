/*
 * Shows a searchable, paged list of units for the water area id passed in the intent, fetched ten
 * rows per request from the unit management endpoint. Every load path (first load,
 * pull-to-refresh, load-more, search, clear, and return from the edit screen) sets the page field
 * and calls getDate. The server reply then fills or extends listBean, the same list the adapter
 * draws. The page field is shared between the UI handlers and the reply callback. The callback
 * uses it to drop stale replies, and rollbackPage lowers it after a failed later page. A
 * session-expired status clears stored login data and returns to the login screen.
 */
package com.jaldador.Services.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.UnitManageAdapter;
import com.jaldador.Services.bean.UnitManageBean;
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
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单位管理页面
 */
public class UnitManageActivity extends BaseActivity  implements CustomAdapt {
    private ByRecyclerView mRecyclerView;
    private UnitManageAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Page most recently requested. Page 1 resets the list, and each load-more raises it by one.
     */
    private int page = 1;
    /**
     * Total page count from the latest successful reply's "page.totalPage". It is 0 until a reply
     * arrives.
     */
    private int total_page;
    private List<UnitManageBean> listBean;
    private PromptDialog promptDialog;
    private FairySearchView searchView;
    /**
     * Sent as ADDRESS_CITY_ID on every request.
     */
    private String areaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back=(LinearLayout)findViewById(R.id.title_back);
        TextView title=(TextView)findViewById(R.id.title);
        TextView rigth=(TextView)findViewById(R.id.right_text);
        title.setText("单位管理");
        rigth.setVisibility(View.INVISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra returns null when the extra is absent, so the "" default is replaced in
        // that case.
        areaId=getIntent().getStringExtra("waterAreaId");
        initView();
    }

    public void initView(){
        searchView = findViewById(R.id.search_view);
        mRecyclerView = findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        // The list is created before the first request and handed to the adapter below, so the
        // callback and the adapter share one list.
        listBean=new ArrayList<UnitManageBean>();
        // getDate reads the search text, so it must run after searchView is found at the start of
        // this method.
        getDate(page);
        mAdapter = new UnitManageAdapter(listBean);
        mRecyclerView.setAdapter(mAdapter);

        SpacesItemDecoration decoration = new SpacesItemDecoration(this, LinearLayoutManager.VERTICAL)
                .setNoShowDivider(1,2)
                .setParam(R.color.backgroud,20,0f,0f);
        mRecyclerView.addItemDecoration(decoration);

        mRecyclerView.setLoadMoreEnabled(true);
        // Load-more is turned off while the list does not fill the screen.
        mRecyclerView.setNotFullScreenNoLoadMore();
        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the bound check. For example, with total_page
                        // 3 and page 3, page becomes 4, no request is sent, and the end-of-list
                        // footer is shown.
                        page = page+1;
                        if (page <= total_page) {
                            getDate(page);
                            // This is called as soon as the request starts rather than when it
                            // answers, so the loading dialog covers the wait.
                            mRecyclerView.loadMoreComplete();
                        }else{
                            //加载完毕，显示没有更多数据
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
                // Refresh goes back to page 1, so its reply clears the list before adding rows.
                page = 1;
                getDate(page);
                // The refresh spinner is stopped at once, and the loading dialog shows the request
                // instead.
                mRecyclerView.setRefreshing(false);
            }
        }, 100);
        mAdapter.setOnItemClickListener(new UnitManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(UnitManageActivity.this, UnitEditActivity.class);
                // postion indexes listBean, the same list the adapter holds, so it maps to the row
                // that was tapped. A RESULT_OK from the edit screen reloads page 1 in
                // onActivityResult.
                intent.putExtra("businessId",listBean.get(postion).getBUSINESS_ID());
                startActivityForResult(intent,1005);
            }
        });
        searchView.setOnCancelClickListener(new FairySearchView.OnCancelClickListener() {
            @Override
            public void onClick() {
                // The cancel button's text works as the search mode. "搜索" means no filter is
                // active, and "取消" means a keyword filter is applied.
                if (searchView.getCancelText().equals("搜索")) {
                    String text = searchView.getSearchText();
                    // An empty keyword leaves the mode and the list unchanged.
                    if (!StringUtil.isNullOrEmpty(text)) {
                        searchView.setCancelText("取消");
                        page = 1;
                        getDate(page);
                    }
                } else {
                    // Leaving filter mode empties the text before getDate reads it, so page 1 is
                    // fetched without a keyword.
                    searchView.setSearchText("");
                    searchView.setCancelText("搜索");
                    page = 1;
                    getDate(page);
                }
            }
        });
        searchView.setOnClearClickListener(new FairySearchView.OnClearClickListener() {
            @Override
            public void onClick(String oldContent) {
                // Clearing while a filter is active behaves like cancel and reloads the unfiltered
                // first page.
                if (searchView.getCancelText().equals("取消")) {
                    searchView.setSearchText("");
                    searchView.setCancelText("搜索");
                    page = 1;
                    getDate(page);
                } else {
                    searchView.setSearchText("");
                    // When no filter is active, only the field is cleared and no request is made.
                    searchView.clearFocus();
                }
            }
        });
        searchView.setOnEnterClickListener(new FairySearchView.OnEnterClickListener() {
            @Override
            public void onEnterClick(String content) {
                // Enter acts like the search button: a non-empty keyword switches to filter mode
                // and restarts at page 1.
                if (!StringUtil.isNullOrEmpty(content)) {
                    searchView.setCancelText("取消");
                    page = 1;
                    getDate(page);
                }
            }
        });

    }

    /**
     * 获取列表
     */
    public void getDate(int pages){
        // The keyword is read at call time, so a load-more uses whatever text is in the field now,
        // not the text from the first page.
        String searchText = searchView.getSearchText();

        Map<String,String> maps=new HashMap<>();
        maps.put("USER_ID", SPUtil.getString("UserId"));
        maps.put("TOKEN", SPUtil.getString("Token"));
        maps.put("ADDRESS_CITY_ID",areaId);
        maps.put("keywords",searchText);
        // Ten rows per page. currentPage below is the pages argument, not the field.
        maps.put("showCount","10");
        maps.put("currentPage",String.valueOf(pages));
        // The dialog is dismissed once STATUS is read, or replaced by an error message on failure.
        promptDialog.showLoading("正在加载中");
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url(UrlUtils.UnitManagement)
                .type(1)
                .body(maps)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object=new JSONObject(response.responseBody);
                            // If STATUS is missing, getInt throws and the catch below handles it.
                            int status=object.getInt("STATUS");
                            promptDialog.dismiss();
                            if (status == 200) {
                                // A reply for a page above the one now wanted is stale and dropped.
                                if (pages > UnitManageActivity.this.page) {
                                    return;
                                }
                                // This local page shadows the field.
                                JSONObject page=object.getJSONObject("page");
                                // Updated only on status 200, and only for replies that are not
                                // stale.
                                total_page=page.getInt("totalPage");
                               List<UnitManageBean> l = FastJsonUtils.getJsonToList(UnitManageBean.class,response.responseBody,"varList");
                                // The requested pages argument is checked, so page 1 replaces
                                // the list and any later page appends.
                                if (pages==1) {//这两行 是为了下拉刷新；  
                                    listBean.clear();
                                }
                                listBean.addAll(l);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                // 10001 ends the session. It clears preferences, the network cache
                                // and login info, opens MainActivity with CLEAR_TOP|SINGLE_TOP and
                                // flag 0, finishes this screen, and broadcasts showFlag "0".
                                if(status==10001){
                                    SPUtil.clear();
                                    DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                    Intent intent =new Intent(UnitManageActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("flag",0);
                                    startActivity(intent);
                                    SaveInfoHandleUtils.clearLoginInfo();
                                    finish();
                                    Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                    intent2.putExtra("showFlag", "0");
                                    LocalBroadcastManager.getInstance(UnitManageActivity.this).sendBroadcast(intent2);
                                }else {
                                    // A failed later page gives its number back, so the next
                                    // load-more asks for it again.
                                    rollbackPage(pages);
                                    promptDialog.showError(object.getString("INFO"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed is treated like a failed request.
                            rollbackPage(pages);
                            promptDialog.showError("数据解析失败");
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        rollbackPage(pages);
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * Lowers page only for pages above 1 that are still the current page. For example, if page 3
     * fails while page is 3, page becomes 2 and the next load-more retries 3. If a refresh has
     * already set page to 1, the field is left alone, and page 1 is never rolled back.
     */
    private void rollbackPage(int pages) {
        if (pages > 1 && page == pages) {
            page = pages - 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen started with code 1005 and returning RESULT_OK triggers a reload
        // from page 1.
        if(resultCode==Activity.RESULT_OK && requestCode==1005){
            page = 1;
            getDate(page);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the dialog's onBackPressed returns true. Otherwise the
        // press goes to the dialog.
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
