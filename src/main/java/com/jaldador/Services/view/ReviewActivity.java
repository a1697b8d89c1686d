/*
 * Lists the units of one area page by page, ten per request, with keyword search, pull-to-refresh
 * and load-more. onCreate reads the area id sent by RegionActivity and calls initView, which wires
 * up the list and the search box and requests page 1. Every load goes through getDate, whose
 * success callback either replaces listBean (page 1) or appends to it. The fields page, queryKey
 * and total_page are shared between the listeners and that callback. A RESULT_OK return from the
 * add, regulation or edit screen reloads page 1, or takes a list handed back by the add screen.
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

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.ReViewAdapter;
import com.jaldador.Services.bean.ReViewBean;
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

public class ReviewActivity extends BaseActivity implements CustomAdapt {

    private ByRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private PromptDialog promptDialog;
    private ReViewAdapter mAdapter;
    /**
     * Same list instance that the adapter displays; the click handlers index into it by adapter
     * position.
     */
    private List<ReViewBean> listBean;
    /**
     * page is 1-based and holds the page most recently requested; a failed load-more moves it
     * back one. total_page stays 0 until the first successful response.
     */
    private int page = 1;
    private FairySearchView searchView;
    /**
     * Keyword sent with every getDate call, kept so that refresh and load-more repeat the current
     * search; an empty string asks for the unfiltered list.
     */
    private String queryKey = "";
    /**
     * Area id from the waterAreaId extra, sent as ADDRESS_CITY_ID.
     */
    private String areaId = "";
    private int total_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        //返回
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        TextView right_text = (TextView) findViewById(R.id.right_text);
        title.setText("节水监管");
        right_text.setText("新增单位");
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The add screen is started with request code 1005; onActivityResult either takes the list
        // it returns or reloads.
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReviewActivity.this, AddActivity.class);
                startActivityForResult(intent, 1005);
            }
        });
        areaId = getIntent().getStringExtra("waterAreaId");
        initView();
    }

    public void initView() {
        searchView = findViewById(R.id.search_view);
        mRecyclerView = findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //初始化toast
        promptDialog = new PromptDialog(this);
        //设置自定义属性
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        listBean = new ArrayList<>();
        // Page 1 is requested before the adapter is attached; the reply fills listBean, which is
        // the list handed to the adapter on the next line.
        getDate(page, queryKey);
        mAdapter = new ReViewAdapter(this, listBean);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(this, 1)
                .setNoShowDivider(1, 2)
                .setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setNotFullScreenNoLoadMore();
        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After a 300 ms delay, page is advanced first and then compared with total_page
                // from the last accepted reply. With total_page 3 and page 3, page becomes 4 and
                // the list is marked finished. Before any reply total_page is 0, so a first
                // load-more ends the list at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = page + 1;
                        if (page <= total_page) {
                            getDate(page, queryKey);
                            // loadMoreComplete is called as soon as the request is sent, not when
                            // its reply arrives; the new rows appear later through
                            // notifyDataSetChanged in getDate.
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
                // Refresh restarts at page 1 with the current keyword, and because page-1 replies
                // clear listBean the list is replaced, not extended. The spinner stops at once
                // instead of waiting for the reply.
                page = 1;
                getDate(page, queryKey);
                mRecyclerView.setRefreshing(false);
            }
        }, 100);

        mAdapter.setOnItemClickListener(new ReViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped unit is stored through SaveInfoHandleUtils before the next screen
                // opens, and its id, trade id, name, address and code go along as extras. Request
                // code 1006 makes onActivityResult reload page 1 when that screen returns
                // RESULT_OK.
                SaveInfoHandleUtils.saveRegulationUnitInfo(listBean.get(position));
                Intent intent = new Intent(ReviewActivity.this, WaterRegulationActivity.class);
                intent.putExtra("businessId",listBean.get(position).getBUSINESS_ID());
                intent.putExtra("tradeId",listBean.get(position).getTRADE_MANAGE_ID());
                intent.putExtra("name",listBean.get(position).getBUSINESS_NAME());
                intent.putExtra("address",listBean.get(position).getADDRESS());
                intent.putExtra("code",listBean.get(position).getBUSINESS_CODE());
                startActivityForResult(intent,1006);
            }
        });

        mAdapter.setOnDelListener(new ReViewAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                Intent intent = new Intent(ReviewActivity.this, UnitEditActivity.class);
                intent.putExtra("businessId",listBean.get(pos).getBUSINESS_ID());
                startActivityForResult(intent,1006);
            }
        });

        //搜索/取消按钮
        searchView.setOnCancelClickListener(new FairySearchView.OnCancelClickListener() {
            @Override
            public void onClick() {
                if (searchView.getCancelText().equals("搜索")) {
                    // In search mode a tap with an empty box does nothing, and no request is sent.
                    if (!StringUtil.isNullOrEmpty(searchView.getSearchText())) {
                        searchView.setCancelText("取消");
                        queryKey = searchView.getSearchText();
                        page = 1;
                        getDate(page, queryKey);
                    }
                } else {
                    searchView.setSearchText("");
                    searchView.setCancelText("搜索");
                    queryKey = searchView.getSearchText();
                    page = 1;
                    getDate(page, queryKey);
                }
            }
        });
        //清除按钮
        searchView.setOnClearClickListener(new FairySearchView.OnClearClickListener() {
            @Override
            public void onClick(String oldContent) {
                // Clearing the box during an active search (label shows cancel) also drops the
                // filter and reloads; with no search applied it only empties the box and removes
                // focus, without a request.
                if (searchView.getCancelText().equals("取消")) {
                    searchView.setSearchText("");
                    searchView.setCancelText("搜索");
                    queryKey = searchView.getSearchText();
                    page = 1;
                    getDate(page, queryKey);

                } else {
                    searchView.setSearchText("");
                    searchView.clearFocus();
                }

            }
        });
        //输入完事件
        searchView.setOnEnterClickListener(new FairySearchView.OnEnterClickListener() {
            @Override
            public void onEnterClick(String content) {
                // Enter acts like the search button but takes the text from the callback argument;
                // empty input is ignored.
                if (!StringUtil.isNullOrEmpty(content)) {
                    searchView.setCancelText("取消");
                    queryKey = content;
                    page = 1;
                    getDate(page, queryKey);
                }
            }
        });
    }

    /**
     * Requests one page of units for areaId, filtered by query, ten rows per page. pages is
     * captured by the callback, so the reply can be checked against the field page, which may have
     * changed by the time the reply arrives.
     */
    public void getDate(int pages, String query) {
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("ADDRESS_CITY_ID", areaId);
        params.put("keywords", query);
        params.put("showCount", "10");
        params.put("currentPage", String.valueOf(pages));
        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitList)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                // A reply for a page above the field page is stale and dropped.
                                if (pages > page) {
                                    return;
                                }
                                JSONObject pageObj = jsonObject.getJSONObject("page");

                                // totalPage is overwritten by every accepted reply, searches
                                // included, and it bounds later load-more calls.
                                total_page = pageObj.getInt("totalPage");
                                List<ReViewBean> list = FastJsonUtils.getJsonToList(ReViewBean.class, response.responseBody, "unitList");
                                // Whether to clear depends on the pages argument of this request.
                                if (pages == 1) {
                                    listBean.clear();
                                }
                                listBean.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            } else if (status == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(ReviewActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intentBrot = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intentBrot.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(ReviewActivity.this).sendBroadcast(intentBrot);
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
                        // Only the newest request rolls page back, and never below 1. Example:
                        // load-more sets page to 3 and that request fails while page is still 3,
                        // so page returns to 2 and the next load-more asks for 3 again. A page-3
                        // failure that arrives after a refresh has set page to 1 leaves page
                        // alone.
                        if (pages > 1 && pages == page) {
                            page = pages - 1;
                        }
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and the list is left as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    // flag "1" means the add screen returned its own list in beanList. The search
                    // is reset, the list is replaced with that list and load-more is marked
                    // finished, while page and total_page are left unchanged. Any other flag
                    // reloads page 1 with the text now in the search box.
                    if (data.getStringExtra("flag").equals("1")) {
                        searchView.clearFocus();
                        searchView.setSearchText("");
                        searchView.setCancelText("搜索");
                        queryKey = searchView.getSearchText();
                        listBean.clear();
                        List<ReViewBean> listbean = (List<ReViewBean>) data.getSerializableExtra("beanList");
                        listBean.addAll(listbean);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.loadMoreEnd();
                    } else {
                        page = 1;
                        queryKey = searchView.getSearchText();
                        getDate(page, queryKey);
                    }
                    break;
                case 1006:
                    // Returning from the regulation or edit screen reloads page 1 with the text
                    // now in the search box, so the list shows the server's current data.
                    page = 1;
                    queryKey = searchView.getSearchText();
                    getDate(page, queryKey);
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        //当PromptDialog不显示的时候，可以finish页面。当PromptDialog正在显示的时候，优先关闭PromptDialog
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Same AndroidAutoSize settings as RegionActivity: width-based, using the global design size.
     */
    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
