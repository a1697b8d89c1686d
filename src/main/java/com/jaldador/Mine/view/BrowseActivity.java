/*
 * Shows a paged list fetched from the ClickList endpoint ten rows at a time, with pull-to-refresh
 * and load-more. initView sets up the list and listeners and requests page 1.
 * executeSubmitFormData fetches one page and replaces, appends or drops rows, using the page and
 * total_page fields that the load-more and refresh listeners also change. Tapping a row opens a
 * web page, or for video files first asks getVideo for a path; tapping any other part of a row
 * sends an agree toggle through getAgree. A reply with status 10001 wipes the stored login and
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

import com.jaldador.Home.adapter.NewsAdapter;
import com.jaldador.Home.bean.NewsList;
import com.jaldador.Home.bean.VideoBean;
import com.jaldador.Home.view.NewsUrlActivity;
import com.jaldador.Home.view.VideoActivity;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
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

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseActivity extends BaseActivity implements CustomAdapt {

    private ByRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Rows shown by mAdapter. The list is created once in initView and afterwards only changed in
     * place by clear, addAll or item setters, each followed by notifyDataSetChanged.
     */
    private List<NewsList> list;
    private NewsAdapter mAdapter;
    /**
     * 1-based page of the most recent request. The response handler uses the requested page to
     * decide between replacing and appending.
     */
    private int page;
    /**
     * Page count from the page.totalPage field of the most recent successful reply. Load-more
     * stops sending requests once page passes it, and it stays 0 until a reply has succeeded.
     */
    private int total_page;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbs);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main));//设置状态栏颜色
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView txt_title = findViewById(R.id.title);
        txt_title.setText("浏览记录");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView(){


        mRecyclerView = findViewById(R.id.rv);
        mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        list = new ArrayList<>();
        page = 1;
        // The reply to this first request calls mAdapter, which is only assigned on the lines
        // below.
        executeSubmitFormData(page);
        mAdapter = new NewsAdapter(this,list);
        mRecyclerView.setAdapter(mAdapter);

        SpacesItemDecoration decoration = new SpacesItemDecoration(this, SpacesItemDecoration.VERTICAL)
                .setNoShowDivider(1, 2).setParam(R.color.line, 1, 10, 10);
        mRecyclerView.addItemDecoration(decoration);
        // 开启加载更多
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setNotFullScreenNoLoadMore();
        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //	加载更多监听
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the check, so past the last page it stays one
                        // beyond total_page. With total_page 3 and page 3, it becomes 4, load-more
                        // is ended and nothing is sent; only a refresh resets it.
                        page = page +1;
                        if (page<=total_page){
                            executeSubmitFormData(page);
                        }else {
                            mRecyclerView.loadMoreComplete();
                            mRecyclerView.loadMoreEnd();
                        }

                    }
                }, 300);
            }
        });
        //  刷新监听
        mRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the reply replace the list. A load-more reply still
                // in flight for a later page no longer matches page, so it is dropped.
                page = 1;
                executeSubmitFormData(page);
            // The refresh indicator is hidden as soon as the request is sent, not when its reply
            // arrives.
            mRecyclerView.setRefreshing(false);
            }
        }, 100);
        mAdapter.setOnItemClickListener(new NewsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, NewsAdapter.ViewName viewName, int position) {
                // ITEM taps open the content; every other view name reported for a row is treated
                // as the agree control.
                if (viewName.equals(NewsAdapter.ViewName.ITEM)){
                    String type = list.get(position).getCONTENT_TYPE();
                    // For TXT the item id is appended as a query, so TXT_URL u with id 42 gives
                    // u?TRAIN_MANAGE_ID=42. CONTENT_TYPE values other than TXT and FILE do
                    // nothing.
                    if (type.equals("TXT")){
                        Intent intent = new Intent(BrowseActivity.this, NewsUrlActivity.class);
                        intent.putExtra("url",list.get(position).getTXT_URL() + "?TRAIN_MANAGE_ID="
                                + list.get(position).getTRAIN_MANAGE_ID());
                        intent.putExtra("id",list.get(position).getTRAIN_MANAGE_ID());
                        intent.putExtra("imageUrl",list.get(position).getIMG_URL_ONE());
                        intent.putExtra("textStr",list.get(position).getINTRODUCE());
                        intent.putExtra("titleStr", list.get(position).getTITLE());
                        intent.putExtra("flag", "TXT");
                        startActivity(intent);

                    }else if (type.equals("FILE")){
                        Intent intent = new Intent(BrowseActivity.this, NewsUrlActivity.class);
                        // FILE rows branch again on FILE_TYPE. FILE opens DETAIL_URL with
                        // ?FILE_ID= appended, VIDEO needs a path from the server first, and any
                        // other value does nothing.
                        String file = list.get(position).getFILE_TYPE();
                        if (file.equals("FILE")) {
                            intent.putExtra("url", list.get(position).getDETAIL_URL() + "?FILE_ID="
                                    + list.get(position).getFILE_ID());
                            intent.putExtra("id",list.get(position).getTRAIN_MANAGE_ID());
                            intent.putExtra("imageUrl",list.get(position).getIMG_URL_ONE());
                            intent.putExtra("textStr",list.get(position).getINTRODUCE());
                            intent.putExtra("titleStr", list.get(position).getTITLE());
                            intent.putExtra("flag", "FILE");
                            startActivity(intent);
                        }else if (file.equals("VIDEO")){
                            getVideo(list.get(position));
                        }
                    }
                }else {
                    getAgree(position);
                }
            }
        });
    }

    /**
     * Posts the stored user id and token with showCount 10 and the requested page. A failed
     * request, or a status other than 200 and 10001, rolls page back so the same page can be
     * requested again.
     */
    public void executeSubmitFormData(int pages) {
        HashMap map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("showCount", "10");
        map.put("currentPage",String.valueOf(pages));


        new OkHttpRequest.Builder().url(UrlUtils.ClickList).type(1)
                .body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(com.jaldador.Utils.BaseNet.response.Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int status = jsonObject.getInt("STATUS");
                    if (status == 200){

                        JSONObject pageObject =  jsonObject.getJSONObject("page");
                        total_page = pageObject.getInt("totalPage");

                        List<NewsList> listData = FastJsonUtils.getJsonToList(NewsList.class,response.responseBody,"clickList");
                        // Page 1 replaces the list. A later page is appended only while it is
                        // still the page last requested. For example, a page-2 reply that arrives
                        // after a refresh has set page to 1 is discarded.
                        if (pages == 1){
                            list.clear();
                            list.addAll(listData);
                        }else if (pages == page){
                            list.addAll(listData);
                        }

                        mAdapter.notifyDataSetChanged();
                    }else if (status == 10001){
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(BrowseActivity.this, MainActivity.class);
                        //设置Activity的启动模式
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag",0);
                        startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        finish();
                        Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent1.putExtra("showFlag","0");
                        LocalBroadcastManager.getInstance(BrowseActivity.this).sendBroadcast(intent1);
                    }else {
                        // Only the current load-more request rolls back, so the next load-more
                        // asks for that page again. If page 3 fails, page returns to 2 and the
                        // retry asks for 3. Page 1 and stale replies leave page unchanged.
                        if (pages == page && pages > 1){
                            page = pages - 1;
                        }
                        String mess = jsonObject.getString("INFO");
                        promptDialog.showError(mess);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try block, so load-more is released even when parsing
                // throws. Page-1 requests come from the first load or a refresh, and these have no
                // load-more state to complete.
                if (pages > 1){
                    mRecyclerView.loadMoreComplete();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Same rollback and load-more release as for an error status in onSuccess.
                if (pages == page && pages > 1){
                    page = pages - 1;
                }
                if (pages > 1){
                    mRecyclerView.loadMoreComplete();
                }
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    /**
     * Sends the row's FILE_ID as VIDEO_ID. On status 200 it opens VideoActivity with VIDEO_PATH
     * from the reply's VideoPath object; otherwise it shows the server's INFO text.
     */
    public void getVideo(NewsList item){
        HashMap map = new HashMap<>();
        map.put("VIDEO_ID", item.getFILE_ID());
        map.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder().url(UrlUtils.Video).type(1)
                .body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(com.jaldador.Utils.BaseNet.response.Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int statue = jsonObject.getInt("STATUS");
                    if (statue == 200){
                        VideoBean videoBean = FastJsonUtils.getJsonToBean(VideoBean.class,"VideoPath",response.responseBody);
                        Intent intent = new Intent(BrowseActivity.this, VideoActivity.class);
                        intent.putExtra("url",videoBean.getVIDEO_PATH());
                        startActivity(intent);
                    } else {
                        String mess = jsonObject.getString("INFO");
                        promptDialog.showError(mess);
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
     * Sends the row's TRAIN_MANAGE_ID and CONTENT_TYPE with the user id and token to IsAgree, and
     * flips that row's agree state locally once the server accepts.
     */
    public void getAgree(int position){
        // The item is captured at click time, so the update applies to that item even if the
        // list is reloaded before the reply.
        final NewsList item = list.get(position);
        String TRAIN_MANAGE_ID = list.get(position).getTRAIN_MANAGE_ID();
        String CONTENT_TYPE = list.get(position).getCONTENT_TYPE();
        HashMap map = new HashMap<>();
        map.put("TRAIN_MANAGE_ID",TRAIN_MANAGE_ID);
        map.put("CONTENT_TYPE",CONTENT_TYPE);
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder().url(UrlUtils.IsAgree).type(1)
                .body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(com.jaldador.Utils.BaseNet.response.Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int status = jsonObject.getInt("STATUS");
                    // The count is updated locally; the reply is not read for a new value.
                    // IS_AGREE 0 with AGREE_SUM 5 becomes 1 and 6. Any other IS_AGREE value counts
                    // as agreed and is decremented.
                    if (status == 200){
                        if (item.getIS_AGREE().equals("0")){
                            int n = Integer.valueOf(item.getAGREE_SUM())+1;
                            item.setAGREE_SUM(String.valueOf(n));
                            item.setIS_AGREE("1");
                        }else {
                            int n = Integer.valueOf(item.getAGREE_SUM())-1;
                            item.setAGREE_SUM(String.valueOf(n));
                            item.setIS_AGREE("0");
                        }
                        mAdapter.notifyDataSetChanged();
                    }else {
                        String mess = jsonObject.getString("INFO");
                        promptDialog.showError(mess);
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
     * Screen adaptation values read by AndroidAutoSize for this activity; scaling is based on
     * screen width.
     */
    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The prompt dialog gets the back press first; the activity goes back only when that call
        // returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
