/*
 * Loads the units the service returns for the stored user, lists them, and lets the user pick one;
 * a pick opens DownUrlActivity with the incoming url extended by that unit's name and id, then
 * closes this screen. initView wires the views and starts getDate, which appends the unfiltered
 * list, while getSeartch clears the list and refills it with keyword results. Both requests share
 * list and mAdapter. The search view's cancel-button label doubles as search state: it switches to
 * the cancel label after a search, and resetting it reloads with an empty keyword. A STATUS of
 * 10001 from getDate wipes stored login data and returns to the login screen.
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
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Weight.FairySearchView;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.CompanyAdapter2;
import com.jaldador.Services.bean.CompanyBean2;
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

/**
 * CustomAdapt ties this screen into the screen-size adaptation library; isBaseOnWidth, getSizeInDp
 * and getResources below supply its settings.
 */
public class CompanyActivty2 extends BaseActivity implements CustomAdapt {
    private RecyclerView.LayoutManager mLayoutManager;
    private ByRecyclerView mRecyclerView;
    private CompanyAdapter2 mAdapter;
    /**
     * Shared backing rows: getDate appends to it, getSeartch clears and refills it, the adapter
     * renders it, and the click handler indexes it by adapter position.
     */
    private List<CompanyBean2> list;
    private PromptDialog promptDialog;
    private FairySearchView fairySearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        // Letting the root view fit system windows keeps the content laid out below the
        // translucent status bar set next.
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));

        MyApp.getInstance().addActivity(this);
        LinearLayout title = findViewById(R.id.title_back);
        TextView titleName = (TextView) findViewById(R.id.title);
        titleName.setText("选择单位");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fairySearchView.clearFocus();
                finish();
            }
        });

        initView();
    }

    public void initView(){
        mRecyclerView = (ByRecyclerView) findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        fairySearchView = (FairySearchView) findViewById(R.id.search_view);
        promptDialog = new PromptDialog(this);
        // The dialog blocks touches, uses a corner radius of 3, shows loading for 3000 ms, has no
        // animation, and leaves the backdrop fully transparent.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        list = new ArrayList<>();
        getDate();
        mAdapter = new CompanyAdapter2(this, list);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, 1).setNoShowDivider(1, 2)
                .setParam(R.color.line, 1, 10, 10);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setNotFullScreenNoLoadMore();

        mAdapter.setOnItemClickListener(new CompanyAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CompanyActivty2.this, DownUrlActivity.class);
                // The unit name and id are joined onto the incoming url with '&', so that url is
                // expected to carry a query string already. The values are percent-encoded first.
                // position indexes list directly, so list and adapter must hold the same rows.
                intent.putExtra("url", getIntent().getStringExtra("url") + "&BUSINESS_NAME=" + Uri.encode(list.get(position).getBUSINESS_NAME())+ "&BUSINESS_DOT_ID=" + Uri.encode(list.get(position).getBUSINESS_DOT_ID()));
                intent.putExtra("title", "大用户动态监测系统");
                startActivity(intent);
                // Finishing here means returning from DownUrlActivity skips this picker.
                finish();
            }
        });

        fairySearchView.setOnClearClickListener(new FairySearchView.OnClearClickListener() {
            @Override
            public void onClick(String oldContent) {
                // The button label is the search state. For example, after searching "abc" the
                // label reads cancel, so a clear press empties the text, restores the search label
                // and requests with an empty keyword, reloading the unfiltered list. With the
                // search label showing, it only empties the text and drops focus, leaving the rows
                // as they are.
                if (fairySearchView.getCancelText().equals("取消")) {
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");
                    getSeartch(fairySearchView.getSearchText());
                }else {
                    fairySearchView.setSearchText("");
                    fairySearchView.clearFocus();
                }
            }
        });

        fairySearchView.setOnCancelClickListener(new FairySearchView.OnCancelClickListener() {
            @Override
            public void onClick() {
                // With the search label showing, a press searches only when there is text, and
                // flips the label to cancel. With the cancel label showing, a press resets the
                // text and label and reloads with an empty keyword.
                if (fairySearchView.getCancelText().equals("搜索")){
                    if (!StringUtil.isNullOrEmpty(fairySearchView.getSearchText())){
                        fairySearchView.setCancelText("取消");
                        getSeartch(fairySearchView.getSearchText());
                    }
                }else{
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");
                    getSeartch(fairySearchView.getSearchText());
                }
            }
        });

        fairySearchView.setOnEnterClickListener(new FairySearchView.OnEnterClickListener() {
            @Override
            public void onEnterClick(String s) {
                // Enter on empty text does nothing; otherwise it searches and flips the label,
                // matching the search-button path.
                if (!StringUtil.isNullOrEmpty(s)){
                    getSeartch(s);
                    fairySearchView.setCancelText("取消");
                }
            }
        });

        // No paging request is made: load-more only shows its footer, and after 300 ms it
        // completes and is marked as ended.
        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.loadMoreEnd();
                    }
                }, 300);
            }
        });

        mRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the current keyword, replacing the rows; the spinner is turned
                // off right away rather than when the response arrives.
                getSeartch(fairySearchView.getSearchText());
                mRecyclerView.setRefreshing(false);
            }
        }, 100);
    }

    public void getDate(){
        HashMap<String, String> map = new HashMap<>();
        // Both requests send the stored UserId and Token with TYPE "2"; getSeartch also adds
        // keywords.
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("TYPE", "2");
        new OkHttpRequest.Builder()
                .url(UrlUtils.ServiceQh)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        LogUtil.showLog("查询单位2", response.responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            if (jsonObject.getInt("STATUS") == 200) {
                                List<CompanyBean2> danglist = FastJsonUtils.getJsonToList(CompanyBean2.class, response.responseBody, "dyhList");
                                // Rows are appended without clearing, so this path assumes list
                                // starts empty, as it does on the first load from initView.
                                list.addAll(danglist);
                                mAdapter.notifyDataSetChanged();

                            } else if (jsonObject.getInt("STATUS") == 10001) {
                                // STATUS 10001 clears preferences and the network cache, opens the
                                // login screen with flag 0, resets the stored login fields, closes
                                // this screen and notifies local receivers.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent3 = new Intent(CompanyActivty2.this, com.jaldador.Login.view.MainActivity.class);
                                // 设置以下参数，就可以确保前面的所有活动都跟着结束了。
                                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent3.putExtra("flag", 0);
                                startActivity(intent3);
                                SPUtil.putString("Token", "");
                                SPUtil.putString("UserId", "");
                                SPUtil.putBoolean("isLogin", false);
                                SPUtil.putBoolean("isFirst", false);

                                finish();
                                Intent showIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                showIntent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(CompanyActivty2.this).sendBroadcast(showIntent);
                            } else {
                                // Any other status shows the server's INFO text; a body that is
                                // not JSON or lacks STATUS only has its stack trace printed.
                                promptDialog.showError(jsonObject.getString("INFO"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A transport failure shows a fixed error message instead of any server
                        // text.
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }

    public void getSeartch(String key){
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("TYPE", "2");
        map.put("keywords", key);
        new OkHttpRequest.Builder()
                .url(UrlUtils.ServiceQh)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        LogUtil.showLog("查询单位2", response.responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            if (jsonObject.getInt("STATUS") == 200) {
                                // Clearing first makes keyword results replace the rows rather
                                // than add to them.
                                list.clear();
                                List<CompanyBean2> danglist = FastJsonUtils.getJsonToList(CompanyBean2.class, response.responseBody, "dyhList");
                                list.addAll(danglist);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Every non-200 status, 10001 included, only shows INFO on this
                                // path.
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
                })
                .build()
                .request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fairySearchView.clearFocus();
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public Resources getResources() {
        // Density is recomputed against a 360 dp design width on each call, so views inflated or
        // sized here scale by screen width.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 360, true);
        return super.getResources();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when promptDialog.onBackPressed returns true; otherwise the
        // back press is left to the dialog.
        if (promptDialog.onBackPressed())
            super.onBackPressed();

    }
}
