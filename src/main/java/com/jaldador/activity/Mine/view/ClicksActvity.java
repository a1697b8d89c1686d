/*
 * Lists the user's clicked news items in a paged XRecyclerView and lets the user open or like
 * them. initView sends the first page request and wires pull-to-refresh and load-more to
 * executeSubmitFormData, whose reply appends items to list and records total_page. Tapping a row
 * opens text, file or video content by its type, and tapping any other reported view calls
 * getAgree, which flips the like locally once the server accepts it. The list, page and total_page
 * fields are shared by the adapter, the delayed handlers and the network callbacks.
 */
package com.jaldador.activity.Mine.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jaldador.R;
import com.jaldador.activity.News.adapter.NewsAdapter;
import com.jaldador.activity.News.bean.NewsList;
import com.jaldador.activity.News.bean.VideoBean;
import com.jaldador.activity.News.view.FileDisplayActivity;
import com.jaldador.activity.News.view.TextDisplayActivity;
import com.jaldador.activity.News.view.VideoActivity;
import com.jaldador.utils.LinearDividerDecoration;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.StatusBarUtil;
import com.jaldador.utils.UrlUtils;
import com.jaldador.utils.http.JSONUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ClicksActvity extends Activity {
    private XRecyclerView mRecyclerView;
    // 声明一个Adapter和一个LayoutManager
    private NewsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Backing list handed to NewsAdapter, which the callbacks change in place before calling
     * notifyDataSetChanged, so the list object must not be replaced.
     */
    List<NewsList> list;
    /**
     * page is the 1-based page last requested, and total_page comes from the most recent reply and
     * bounds load-more.
     */
    int page, total_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏
        setContentView(R.layout.activity_thumbs);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);

        ImageView back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("我的点击");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();

    }

    public void initView() {


        // 获取RecyclerView
        mRecyclerView = findViewById(R.id.rv);
        // 创建一个线性布局管理器
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // 给RecyclerView设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);


        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);

        // The list and page are set before the first request so that its reply has a list to
        // append to.
        list = new ArrayList<>();
        page = 1;
        //请求数据
        executeSubmitFormData(page);
        // 创建Adapter，并指定数据集
        mAdapter = new NewsAdapter(this, list);
        // 设置Adapter
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(1));

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // After a 2 second delay the list is cleared and page 1 is requested again, and
                // refreshComplete runs as soon as the request is sent, not when its reply lands.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        page = 1;
                        executeSubmitFormData(page);
                        mRecyclerView.refreshComplete();
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // page is advanced before the check and is not rolled back, so with
                        // total_page 3 and page 3, page becomes 4, no request is sent and the
                        // footer shows no more.
                        page = page + 1;
                        if (page <= total_page) {
                            executeSubmitFormData(page);
                            mRecyclerView.loadMoreComplete();
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                }, 2500);

            }
        });
        mAdapter.setOnItemClickListener(new NewsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, NewsAdapter.ViewName viewName, int position) {
                // ITEM means the row body was tapped, and every other view the adapter reports
                // goes to getAgree.
                if (viewName.equals(NewsAdapter.ViewName.ITEM)) {
                    String type = list.get(position).getCONTENT_TYPE();
                    // TXT items open TextDisplayActivity with a URL of the form
                    // TXT_URL?TRAIN_MANAGE_ID=<id>, and the extras keys, including tilte, are used
                    // exactly as spelled.
                    if (type.equals("TXT")) {
                        Intent intent = new Intent(ClicksActvity.this, TextDisplayActivity.class);
                        intent.putExtra("url", list.get(position).getTXT_URL() + "?TRAIN_MANAGE_ID=" + list.get(position).getTRAIN_MANAGE_ID());

                        intent.putExtra("id", list.get(position).getTRAIN_MANAGE_ID());
                        intent.putExtra("flag", "TXT");
                        intent.putExtra("tilte", list.get(position).getTITLE());
                        startActivity(intent);
                    } else if (type.equals("FILE")) {
                        Intent intent = new Intent(ClicksActvity.this, FileDisplayActivity.class);
                        String fileType = list.get(position).getFILE_TYPE();
                        if (fileType.equals("FILE")) {
                            intent.putExtra("url", list.get(position).getDETAIL_URL() + "?FILE_ID=" + list.get(position).getFILE_ID());
                            intent.putExtra("id", list.get(position).getFILE_ID());
                            intent.putExtra("flag", "FILE");
                            intent.putExtra("tilte", list.get(position).getTITLE());
                            startActivity(intent);
                        } else if (fileType.equals("VIDEO")) {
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
     * Requests one page of ten clicks for the stored user and token, and the page argument shadows
     * the field, so callers pass the page number they want.
     */
    public void executeSubmitFormData(int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("USER_ID", SPUtil.getString(this, "UserId"));
        params.put("TOKEN", SPUtil.getString(this, "Token"));
        params.put("showCount", "10");//一页显示多少记录
        params.put("currentPage", String.valueOf(page));//当前页数


        NetUtils.getDataByJson(UrlUtils.ClickList, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.showLog("我的点击失败>>" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                LogUtils.showLog("我的点击>>" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("STATUS") == 200) {
                        JSONObject obj = object.getJSONObject("page");
                        // total_page is refreshed on each successful reply and is what onLoadMore
                        // compares against.
                        total_page = obj.getInt("totalPage");
                        List<NewsList> clickList = JSONUtil.getList(NewsList.class, s, "clickList");
                        // An empty page adds nothing and skips the adapter refresh.
                        if (clickList.size() != 0) {
                            list.addAll(clickList);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Non-200 replies show the server's INFO text and leave the list as it
                        // was.
                        Toast.makeText(ClicksActvity.this, object.getString("INFO"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the playable path for a video item, sending its FILE_ID as VIDEO_ID, then opens
     * VideoActivity with the video's name and path.
     */
    public void getVideo(NewsList news) {
        HashMap<String, String> params = new HashMap<>();
        params.put("VIDEO_ID", news.getFILE_ID());
        params.put("TOKEN", SPUtil.getString(this, "Token"));
        NetUtils.getDataByJson(UrlUtils.Video, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.showLog("视频失败>>" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    // STATUS is compared as text here, and org.json getString also turns a numeric
                    // 200 into "200".
                    if (object.getString("STATUS").equals("200")) {
                        // The video details are read from the VideoPath object of the reply.
                        VideoBean video = JSONUtil.getObject(VideoBean.class, "VideoPath", s);
                        Intent intent = new Intent(ClicksActvity.this, VideoActivity.class);
                        intent.putExtra("tilte", video.getVIDEO_NAME());
                        intent.putExtra("url", video.getVIDEO_PATH());
                        startActivity(intent);

                    } else {
                        Toast.makeText(ClicksActvity.this, object.getString("INFO"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 点赞接口
     * */
    public void getAgree(int position) {

        // The same request is sent whether or not the row is already liked, and the local state is
        // flipped only after STATUS 200.
        String id = list.get(position).getTRAIN_MANAGE_ID();
        String type = list.get(position).getCONTENT_TYPE();
        HashMap<String, String> params = new HashMap<>();
        params.put("TRAIN_MANAGE_ID", id);
        params.put("CONTENT_TYPE", type);
        params.put("USER_ID", SPUtil.getString(this, "UserId"));
        params.put("TOKEN", SPUtil.getString(this, "Token"));

        NetUtils.getDataByJson(UrlUtils.IsAgree, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.showLog("点赞失败>>" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {

                try {
                    JSONObject object = new JSONObject(s);
                    LogUtils.showLog("点赞", s);
                    if (object.getInt("STATUS") == 200) {
                        // IS_AGREE "0" means not yet liked, so AGREE_SUM "5" becomes "6" and
                        // IS_AGREE becomes "1". Otherwise the count drops by one and IS_AGREE
                        // returns to "0".
                        if (list.get(position).getIS_AGREE().equals("0")) {
                            int sum = Integer.valueOf(list.get(position).getAGREE_SUM()) + 1;
                            list.get(position).setAGREE_SUM(String.valueOf(sum));
                            list.get(position).setIS_AGREE("1");
                        } else {
                            int sum = Integer.valueOf(list.get(position).getAGREE_SUM()) - 1;
                            list.get(position).setAGREE_SUM(String.valueOf(sum));
                            list.get(position).setIS_AGREE("0");
                        }
                        // The whole list is redrawn so that the row's new count and like state
                        // show.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ClicksActvity.this, object.getString("INFO"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
