/*
 * Shows the signed-in user's liked items as a paged list, fetched ten at a time from the
 * agree-list endpoint and shown through NewsAdapter. initView builds the list, requests page 1 and
 * wires three paths: load-more advances the page while it stays within total_page, pull-to-refresh
 * resets to page 1, and item taps either open the content or toggle a like. Tapping a text or file
 * item opens NewsUrlActivity directly, while a video item first asks the server for its path
 * through getVideo and then opens VideoActivity. The fields list, page and total_page are shared
 * by the listeners and the request callbacks, which compare the page they asked for with the
 * current field before they touch the list. A STATUS of 10001 from the list request logs the user
 * out and returns to MainActivity.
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
 * <pre>
 *     Description:   我的点赞
 * </pre>
 */
public class ThumbsActivity extends BaseActivity implements CustomAdapt {

    private ByRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private NewsAdapter mAdapter;
    private PromptDialog promptDialog;

    /**
     * The adapter is built over this same instance, and every update clears or appends to it in
     * place before calling notifyDataSetChanged, so it must never be reassigned.
     */
    private List<NewsList> list;

    /**
     * 当前第几页
     */
    private int page;

    /**
     * 总页数
     */
    private int total_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbs);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout backLayout = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("我的点赞");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView looks up R.id.rv, so it has to run after setContentView has inflated the
        // layout.
        initView();
    }

    public void initView() {
        mRecyclerView = findViewById(R.id.rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        final SpacesItemDecoration decoration = new SpacesItemDecoration(ThumbsActivity.this, SpacesItemDecoration.VERTICAL).setNoShowDivider(1, 2)
                .setParam(R.color.line, 1, 10, 10);
        mRecyclerView.addItemDecoration(decoration);

        promptDialog = new PromptDialog(this);

        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        list = new ArrayList<>();

        page = 1;

        // The first request is sent before mAdapter exists, and its success callback calls
        // mAdapter.notifyDataSetChanged. It therefore relies on the adapter being created and
        // attached over the same list just below before that callback runs.
        executeSubmitFormData(page);

        mAdapter = new NewsAdapter(this, list);

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setNotFullScreenNoLoadMore();

        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A Handler created here is tied to the main thread's looper, so the page step
                // below runs on the UI thread about 300 ms after the load-more event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the check and rolled back only if that request
                        // fails. Past the last page it keeps growing with each load-more, until a
                        // refresh sets it back to 1.
                        page += 1;
                        // For example, with total_page 3 and page already at 3, page becomes 4 and
                        // no request is sent: loading is completed and marked as ended. total_page
                        // stays 0 until the first successful response, so a load-more before then
                        // also ends loading at once.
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
                // Refreshing only resets the counter and refetches page 1. The success callback
                // then replaces the whole list. The refresh indicator is cleared straight away
                // rather than when the response arrives.
                page = 1;
                executeSubmitFormData(page);
                mRecyclerView.setRefreshing(false);
            }
        }, 100);


        // The adapter reports which view was tapped. ITEM means the row body. Any other view name
        // is taken as the like control and goes to getAgree.
        mAdapter.setOnItemClickListener(new NewsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, NewsAdapter.ViewName viewName, int position) {
                if (viewName.equals(NewsAdapter.ViewName.ITEM)) {
                    // Only CONTENT_TYPE "TXT", and "FILE" with FILE_TYPE "FILE" or "VIDEO", lead
                    // anywhere; any other combination makes the tap do nothing.
                    String type = list.get(position).getCONTENT_TYPE();
                    if (type.equals("TXT")) {
                        Intent intent = new Intent(ThumbsActivity.this, NewsUrlActivity.class);
                        // The id is appended as a query string. For example, TXT_URL ".../a.html"
                        // with id "42" gives ".../a.html?TRAIN_MANAGE_ID=42".
                        intent.putExtra("url", list.get(position).getTXT_URL() + "?TRAIN_MANAGE_ID=" + list.get(position).getTRAIN_MANAGE_ID());
                        intent.putExtra("id", list.get(position).getTRAIN_MANAGE_ID());
                        intent.putExtra("imageUrl", list.get(position).getIMG_URL_ONE());
                        intent.putExtra("textStr", list.get(position).getINTRODUCE());
                        intent.putExtra("titleStr", list.get(position).getTITLE());
                        intent.putExtra("flag", "TXT");
                        startActivity(intent);
                    } else if (type.equals("FILE")) {
                        Intent intent = new Intent(ThumbsActivity.this, NewsUrlActivity.class);
                        String video_type = list.get(position).getFILE_TYPE();
                        if (video_type.equals("FILE")) {
                            // File items use DETAIL_URL and FILE_ID rather than TXT_URL, but still
                            // pass TRAIN_MANAGE_ID as "id", and "flag" tells NewsUrlActivity which
                            // kind was opened.
                            intent.putExtra("url", list.get(position).getDETAIL_URL() + "?FILE_ID=" + list.get(position).getFILE_ID());
                            intent.putExtra("id", list.get(position).getTRAIN_MANAGE_ID());
                            intent.putExtra("imageUrl", list.get(position).getIMG_URL_ONE());
                            intent.putExtra("textStr", list.get(position).getINTRODUCE());
                            intent.putExtra("titleStr", list.get(position).getTITLE());
                            intent.putExtra("flag", "FILE");
                            startActivity(intent);
                        } else if (video_type.equals("VIDEO")) {
                            getVideo(list.get(position));
                        }
                    }
                } else {
                    getAgree(position);
                }
            }
        });


    }

    /**
     * The parameter shadows the field of the same name. The callbacks use the parameter for the
     * page this response belongs to and ThumbsActivity.this.page for the page the list is
     * currently at.
     */
    public void executeSubmitFormData(final int page) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("USER_ID", SPUtil.getString("UserId"));
        param.put("TOKEN", SPUtil.getString("Token"));
        // The page size is fixed at ten; totalPage in the response is what bounds load-more.
        param.put("showCount", "10");
        param.put("currentPage", String.valueOf(page));

        new OkHttpRequest.Builder().url(UrlUtils.AgreeList)
                .type(1).body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        //..请求成功  响应response中相关信息
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int code = jsonObject.getInt("STATUS");
                            if (code == 200) {
                                // totalPage is read from the nested "page" object, while the items
                                // come from the top-level "agreeList" array of the same body.
                                JSONObject jsonObject2 = jsonObject.getJSONObject("page");
                                total_page = jsonObject2.getInt("totalPage");
                                List<NewsList> list_new = FastJsonUtils.getJsonToList(NewsList.class, response.responseBody, "agreeList");

                                // This reads the page the request was made for, so page 1
                                // replaces the list and a later page is appended to it, unless
                                // a refresh has since reset the field below that page.
                                if (page == 1) {
                                    list.clear();
                                    list.addAll(list_new);
                                } else if (page <= ThumbsActivity.this.page) {
                                    list.addAll(list_new);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else if (code == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(ThumbsActivity.this, MainActivity.class);
                                //flag设置:不存在新实例、设置为主界面、设置任务栈顶
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent share = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                share.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(ThumbsActivity.this).sendBroadcast(share);
                            } else {
                                // Rolls the counter back only when this failed page is still the
                                // current one. For example, if page 3 fails while the field is 3,
                                // the field goes back to 2, so the next load-more retries page 3.
                                // If a refresh has already set the field to 1, it is left alone.
                                // Page 1 is never rolled back.
                                if (page > 1 && page == ThumbsActivity.this.page) {
                                    ThumbsActivity.this.page = page - 1;
                                }
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only pages above 1 come from load-more, so only they release the
                        // load-more state. This also runs after a JSONException, so a malformed
                        // body does not leave loading stuck.
                        if (page > 1) {
                            mRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        //..请求出错
                        if (page > 1 && page == ThumbsActivity.this.page) {
                            ThumbsActivity.this.page = page - 1;
                        }
                        if (page > 1) {
                            mRecyclerView.loadMoreComplete();
                        }
                        promptDialog.showError("连接失败");
                    }
                }).build().request();

    }

    /**
     * 请求视频路径
     */
    public void getVideo(final NewsList item) {


        Map<String, String> param = new HashMap<String, String>();

        // The item's FILE_ID is sent as VIDEO_ID, and the playable path comes back under
        // "VideoPath". Its VIDEO_PATH is handed to VideoActivity as "url".
        param.put("VIDEO_ID", item.getFILE_ID());
        param.put("TOKEN", SPUtil.getString("Token"));

        new OkHttpRequest.Builder().url(UrlUtils.Video)
                .type(1).body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        //..请求成功  响应response中相关信息
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int code = jsonObject.getInt("STATUS");
                            if (code == 200) {
                                VideoBean bean = FastJsonUtils.getJsonToBean(VideoBean.class, "VideoPath", response.responseBody);
                                Intent intent = new Intent(ThumbsActivity.this, VideoActivity.class);
                                intent.putExtra("url", bean.getVIDEO_PATH());
                                startActivity(intent);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        //..请求出错
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * 点赞
     *
     * @param position
     */
    public void getAgree(final int position) {
        // The item is captured at tap time, and the callback changes that object. If a refresh has
        // replaced the list in the meantime, the change lands on an object that is no longer
        // shown.
        final NewsList item = list.get(position);

        String tra_id = list.get(position).getTRAIN_MANAGE_ID();
        String contentType = list.get(position).getCONTENT_TYPE();


        // The request carries no like or unlike flag. The server receives only the item and user,
        // and the local flip below is based on the client's own IS_AGREE.
        Map<String, String> param = new HashMap<String, String>();
        param.put("TRAIN_MANAGE_ID", tra_id);
        param.put("CONTENT_TYPE", contentType);
        param.put("USER_ID", SPUtil.getString("UserId"));
        param.put("TOKEN", SPUtil.getString("Token"));

        new OkHttpRequest.Builder().url(UrlUtils.IsAgree)
                .type(1).body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        //..请求成功  响应response中相关信息
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int code = jsonObject.getInt("STATUS");
                            if (code == 200) {
                                // Any IS_AGREE other than "0" is treated as liked. For example,
                                // AGREE_SUM "5" with IS_AGREE "0" becomes "6" and "1", and "6"
                                // with "1" becomes "5" and "0". An unliked row stays in this list
                                // until the next refresh.
                                if (item.getIS_AGREE().equals("0")) {
                                    int num = Integer.valueOf(item.getAGREE_SUM());
                                    num += 1;
                                    item.setAGREE_SUM(String.valueOf(num));
                                    item.setIS_AGREE("1");
                                } else {
                                    int num = Integer.valueOf(item.getAGREE_SUM());
                                    num -= 1;
                                    item.setAGREE_SUM(String.valueOf(num));
                                    item.setIS_AGREE("0");
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        //..请求出错
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * super.onBackPressed runs only when promptDialog.onBackPressed() returns true. Otherwise the
     * dialog's result keeps the activity open.
     */
    @Override
    public void onBackPressed() {
        //当promptDialog处理backPressed时 不执行super.onBackPressed()
        if (promptDialog.onBackPressed()) super.onBackPressed();
    }

    /**
     * 默认基于宽度做适配
     *
     * @return true
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * This is CustomAdapt's design-size value in dp, read together with isBaseOnWidth returning
     * true, which picks width as the dimension to adapt to.
     */
    @Override
    public float getSizeInDp() {
        return 0;
    }


}
