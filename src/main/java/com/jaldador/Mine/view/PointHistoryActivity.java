/*
 * Lists the user's redemption history ten records at a time and opens a detail screen for a tapped
 * record. executeSubmitFormData posts a page request, and its callback fills the shared list that
 * the adapter displays. The page and total_page fields drive load-more, and refreshGeneration lets
 * pull-to-refresh discard answers to requests sent before it. While page is 1 an answer replaces
 * the list, and otherwise it is appended. Error answers and failures roll page back, so the next
 * load-more asks for the same page again.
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
import com.jaldador.Mine.adapter.PointHistoryAdapter;
import com.jaldador.Mine.bean.PointHistoryList;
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
 * 兑换记录
 */
public class PointHistoryActivity extends BaseActivity implements CustomAdapt {
    private ByRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private PromptDialog promptDialog;
    private PointHistoryAdapter mAdapter;
    private List<PointHistoryList> list;
    /**
     * page is the last page asked for, not the last one received. total_page comes from the latest
     * successful, current answer and stays 0 until the first one arrives.
     */
    private int page,total_page;
    /**
     * Bumped by each refresh. A request remembers the value it saw, and successful answers
     * carrying an older value are dropped.
     */
    private int refreshGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_history);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout backLayout = findViewById(R.id.title_back);
        TextView tvTitle = findViewById(R.id.title);
        tvTitle.setText("兑换记录");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        mRecyclerView = findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        list = new ArrayList<>();
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        page = 1;
        // The first request goes out before the adapter is built. The adapter is given this same
        // list object, so the callback's clear and addAll show up through notifyDataSetChanged.
        executeSubmitFormData(page);
        mAdapter = new PointHistoryAdapter(this,list);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, SpacesItemDecoration.VERTICAL).setNoShowDivider(1, 2).setParam(R.color.backgroud, 25, 0, 0);
        mRecyclerView.addItemDecoration(decoration);

        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setNotFullScreenNoLoadMore();

        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 延时加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the bound check, so it can pass total_page. For
                        // example, with total_page 3, a load-more at page 3 sets page to 4 and
                        // ends loading, and a later refresh resets it to 1. Before the first
                        // answer total_page is 0, so a load-more at that point ends loading too.
                        page = page + 1;
                        if (page <= total_page) {
                            executeSubmitFormData(page);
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
                // Starting a new generation makes answers still pending for older requests,
                // including an unfinished load-more, be ignored instead of mixing into the
                // reloaded list.
                refreshGeneration++;
                page = 1;
                executeSubmitFormData(page);
                // The refresh indicator is hidden right away, not when the answer arrives.
                mRecyclerView.setRefreshing(false);
            }
        }, 100);

        mAdapter.setOnItemClickListener(new PointHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each extra key here is read back under the same name by PointHDetailActivity.
                // Renaming one on either side leaves that detail line empty or showing null.
                Intent intent = new Intent(PointHistoryActivity.this,PointHDetailActivity.class);
                intent.putExtra("image",list.get(position).getWARES_IMG_ONE());
                intent.putExtra("title",list.get(position).getWARES_NAME());
                intent.putExtra("score",list.get(position).getWARES_PRICE());
                intent.putExtra("name",list.get(position).getUSER_NAME());
                intent.putExtra("phone",list.get(position).getUSER_PHONE());
                intent.putExtra("add",list.get(position).getUSER_ADDR());
                intent.putExtra("id",list.get(position).getSEND_INFO());
                intent.putExtra("state",list.get(position).getSEND_STATE());
                startActivity(intent);
            }
        });
    }

    //获取列表
    public void executeSubmitFormData(int currentPage) {
        Map<String, String> params = new HashMap<>();
        // Captured now so the callback can tell whether a refresh happened while this request was
        // in flight.
        final int generation = refreshGeneration;
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN",SPUtil.getString("Token"));
        // Pages hold ten records each, and currentPage is 1-based like the page field.
        params.put("showCount","10");
        params.put("currentPage",currentPage+"");
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.HistoryList)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject json = new JSONObject(response.responseBody);
                            int state = json.getInt("STATUS");
                            if (state == 200) {
                                // A stale answer still closes a load-more footer it started, since
                                // the early return skips the close at the end. A stale page-1
                                // answer needs no cleanup.
                                if (generation != refreshGeneration) {
                                    if (currentPage > 1) {
                                        mRecyclerView.loadMoreComplete();
                                    }
                                    return;
                                }
                                // This local JSONObject named page hides the page field inside
                                // this block, which is why the field is reached through
                                // PointHistoryActivity.this below.
                                JSONObject page = json.getJSONObject("page");
                                total_page = page.getInt("totalPage");
                                List<PointHistoryList> userList = FastJsonUtils.getJsonToList(PointHistoryList.class, response.responseBody, "varList");
                                // The field, not currentPage, chooses between replacing and
                                // appending. When it is 1 the list is rebuilt, so a refresh answer
                                // replaces everything loaded before.
                                if (PointHistoryActivity.this.page == 1) {
                                    list.clear();
                                    list.addAll(userList);
                                } else {
                                    list.addAll(userList);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else if (state == 10001) {
                                // For status 10001, the stored preferences, network cache folder
                                // and login info are cleared. The user is then sent to
                                // MainActivity with flag 0, this screen finishes, and a local
                                // broadcast with showFlag 0 is sent.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());// 清空缓存文件夹
                                Intent intent1 = new Intent(PointHistoryActivity.this, MainActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent1.putExtra("flag", 0);
                                startActivity(intent1);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent2.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(PointHistoryActivity.this).sendBroadcast(intent2);
                            } else {
                                // Here page means the field again. It is rolled back only if no
                                // newer load-more has moved it. For example, a failed page 3 sets
                                // page to 2, so the next load-more asks for 3 again.
                                if (currentPage > 1 && currentPage == page) {
                                    page = currentPage - 1;
                                }
                                String info = json.getString("INFO");
                                promptDialog.showError(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each non-stale answer to a later page closes the load-more footer,
                        // whatever its status and even after a parse error.
                        if (currentPage > 1) {
                            mRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A network failure rolls page back the same way as an error status, so
                        // load-more retries the failed page.
                        if (currentPage > 1 && currentPage == page) {
                            page = currentPage - 1;
                        }
                        if (currentPage > 1) {
                            mRecyclerView.loadMoreComplete();
                        }
                        promptDialog.showError("连接失败");
                    }
                })
                .build();
        request.request();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the prompt dialog's onBackPressed returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        // AutoSize scales this screen by screen width.
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }
}
