/*
 * Shows the logged-in user's message list, fetched from the server ten entries per page, with
 * pull-to-refresh and scroll-to-load-more. initView sets up the list and its listeners and
 * requests page 1. executeSubmitFormData fetches one page and merges it into the list field, and
 * the page and total_page fields, shared by the listeners and the response callbacks, track
 * paging. Tapping an entry marks it read locally and calls upReadMsg, whose successful reply opens
 * InformDetailActivity. A STATUS of 10001 from the list request clears stored login data and
 * returns to MainActivity.
 */
package com.jaldador.Mine.view;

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
import com.jaldador.Mine.adapter.InformationAdapter;
import com.jaldador.Mine.bean.InfromationBean;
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

public class InformationActivity extends BaseActivity implements CustomAdapt {
    private PromptDialog promptDialog;
    private InformationAdapter mAdapter;
    private ByRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * page is the highest page the list is meant to hold: load-more raises it and refresh resets
     * it to 1. total_page is the page count from the last accepted reply and stays 0 until one
     * arrives.
     */
    private int page, total_page;
    /**
     * Entries shown by the adapter. Response callbacks clear or extend it in place and then call
     * notifyDataSetChanged, and item taps read from it by position.
     */
    private List<InfromationBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infromlist);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("消息中心");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
        initView();
    }

    public void initView() {
        mRecyclerView = (ByRecyclerView) findViewById(R.id.rv);//设置RecyclerView
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false)
                .backAlpha(0);
        list = new ArrayList<>();
        page = 1;
        // The request goes out before mAdapter is created a few lines below. Its callback uses
        // mAdapter, so it relies on the response arriving after initView has returned.
        executeSubmitFormData(page);
        mAdapter = new InformationAdapter(list);
        mRecyclerView.setAdapter(mAdapter);
        final SpacesItemDecoration decoration = new SpacesItemDecoration(this, SpacesItemDecoration.VERTICAL).setParam(R.color.backgroud, 20, 0, 0);
        // 设置分Item间隔
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLoadMoreEnabled(true);//开启加载更多
        mRecyclerView.setNotFullScreenNoLoadMore();//非充满屏幕时不加载更多
        // 上拉加载更多
        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After a 300 ms delay, advances page and fetches it only while it is within
                // total_page. For example, with total_page 3 and page 3, page becomes 4, no
                // request is sent and the footer switches to its no-more-data state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = page + 1;
                        if (page <= total_page) {
                            executeSubmitFormData(page);
                        } else {
                            mRecyclerView.loadMoreComplete(); //完成加载更多
                            mRecyclerView.loadMoreEnd(); //数据加载完毕
                        }
                    }
                }, 300);
            }
        }); // 设置加载更多监听

        // 设置下拉刷新
        mRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reply for page 1 replaces the whole list. The refresh indicator is cleared
                // at once, not when that reply arrives.
                page = 1;
                executeSubmitFormData(page);
                mRecyclerView.setRefreshing(false);//刷新结束
            }
        }, 100);
        mAdapter.setOnItemListener(new InformationAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int pos) {
                // The detail address is the entry's MSG_URL with the message id, stored user id
                // and token appended as query parameters.
                String PUSH_MSG_ID = list.get(pos).getPUSH_MSG_ID();
                String title = list.get(pos).getMSG_TITLE();
                String urls = list.get(pos).getMSG_URL();
                String url = urls + "?PUSH_MSG_ID=" + PUSH_MSG_ID + "&USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + SPUtil.getString("Token");
                // The entry is marked read and redrawn before upReadMsg answers, so it shows as
                // read even if the server call fails.
                list.get(pos).setIS_READ("1");
                upReadMsg(PUSH_MSG_ID, url, title);
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Posts USER_ID, TOKEN, showCount 10 and currentPage to UrlUtils.GetMessage. The callback
     * compares pages, the page this request was for, with the page field as it stands when the
     * reply arrives.
     */
    public void executeSubmitFormData(int pages) {
        Map<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("showCount", "10");
        map.put("currentPage", String.valueOf(pages));
        new OkHttpRequest.Builder().url(UrlUtils.GetMessage).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response.responseBody);
                    int status = object.getInt("STATUS");
                    if (status == 200) {
                        // A reply for a page beyond the current one is stale. For example, a
                        // load-more for page 2 is in flight when refresh resets page to 1: pages 2
                        // > page 1, so its entries are dropped and only the footer is stopped.
                        if (pages > page) {
                            mRecyclerView.loadMoreComplete();
                            return;
                        }
                        JSONObject jsonpage = object.getJSONObject("page");
                        total_page = jsonpage.getInt("totalPage");
                        List<InfromationBean> infromationBeans = FastJsonUtils.getJsonToList(InfromationBean.class, response.responseBody, "MsgList");
                        // Every accepted reply updates total_page. Page 1, including after a
                        // refresh, replaces the list with the MsgList entries, and any other page
                        // appends them.
                        if (pages == 1) {
                            page = 1;
                            list.clear();
                            list.addAll(infromationBeans);
                        } else {
                            list.addAll(infromationBeans);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (status == 10001) {
                        // Wipes preferences and the network cache, opens MainActivity with flag 0
                        // while clearing activities above it, clears saved login info, closes this
                        // screen and broadcasts MESSAGE_RECEIVED_ACTION with showFlag "0".
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(InformationActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        finish();
                        Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent2.putExtra("showFlag", "0");
                        LocalBroadcastManager.getInstance(InformationActivity.this).sendBroadcast(intent2);
                    } else {
                        // A rejected load-more that is still the current page steps page back, so
                        // the next load-more asks for it again. For example, a rejected page 3
                        // leaves page at 2, and the next scroll requests 3 once more.
                        if (pages > 1 && pages == page) {
                            page = pages - 1;
                        }
                        promptDialog.showError(object.getString("INFO"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any page after the first came from load-more, so its footer is stopped here,
                // also after a JSON parse failure.
                if (pages > 1) {
                    mRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // Same rollback and footer handling as a rejected reply, applied to a transport
                // failure.
                if (pages > 1 && pages == page) {
                    page = pages - 1;
                }
                if (pages > 1) {
                    mRecyclerView.loadMoreComplete();
                }
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    /**
     * Reports the message as read to UrlUtils.RedMsg. Only on STATUS 200 does it open
     * InformDetailActivity with the url and title, using 消息详情 when the title is null or empty. Any
     * other outcome shows an error and opens nothing.
     */
    public void upReadMsg(String PUSH_MSG_ID, String url, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("PUSH_MSG_ID", PUSH_MSG_ID);
        new OkHttpRequest.Builder().url(UrlUtils.RedMsg).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response.responseBody);
                    int status = object.getInt("STATUS");
                    if (status == 200) {
                        Intent mIntent = new Intent(InformationActivity.this, InformDetailActivity.class);
                        if (!StringUtil.isNullOrEmpty(title)) {
                            mIntent.putExtra("title", title);
                        } else {
                            mIntent.putExtra("title", "消息详情");
                        }

                        mIntent.putExtra("url", url);
                        startActivity(mIntent);
                    } else {
                        promptDialog.showError(object.getString("INFO"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    // 返回键先交给PromptDialog处理
    @Override
    public void onBackPressed() {
        // Only when promptDialog.onBackPressed returns true does the screen set RESULT_OK and
        // close. When it returns false, the key press goes no further.
        if (promptDialog.onBackPressed()) {
            Intent mIntent = new Intent();
            setResult(RESULT_OK, mIntent);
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
