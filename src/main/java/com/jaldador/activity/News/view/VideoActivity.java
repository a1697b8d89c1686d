/*
 * Plays one video chosen by the caller and shows a paged, pull-to-refresh list of video entries
 * loaded from the server. initView sets up the player from the intent extras, builds the list on
 * top of the shared strings buffer and requests page 1. getDate sends a page request, and its
 * callback appends the results to that buffer and records total_page. Refresh goes back to page 1
 * and empties the buffer, while load-more moves current_page forward only while pages remain.
 * Pausing the screen releases playback.
 */
package com.jaldador.activity.News.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jaldador.R;
import com.jaldador.activity.News.adapter.VideoAdapter;
import com.jaldador.activity.News.bean.NewsList;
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

public class VideoActivity extends Activity {
    /**
     * Backing list shared with VideoAdapter; getDate's callback appends each page here and
     * onRefresh clears it, so the adapter is notified after every change.
     */
    private ArrayList<NewsList> strings;
    private XRecyclerView  mRecyclerView;
    private VideoAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private int current_page;//当前页
    /**
     * Set from the server's page.totalPage on each successful response; it stays 0 until the first
     * page arrives, so a load-more before then fetches nothing.
     */
    private int total_page;//总页数

    JzvdStd mJzvdStd;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        //      全面屏适配
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(VideoActivity.this);
        //状态栏颜色
        StatusBarUtil.setStatusBarColor(VideoActivity.this, getResources().getColor(R.color.main));

        MyApp.getInstance().addActivity(this);

        ImageView title_back = (ImageView) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("视频");

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();}
        });
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView(){

        mJzvdStd = (JzvdStd) findViewById(R.id.jz_video);

        String id = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");

        // The player source is the server base address joined with the "url" extra, and the "name"
        // extra becomes the player title.
        mJzvdStd.setUp(UrlUtils.Uri+id,name);

        mRecyclerView = (XRecyclerView) findViewById(R.id.videolist);
        mLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);

        strings = new ArrayList<>();

        current_page=1;
        // Page 1 is requested here; its results land in strings, which the adapter below is built
        // over.
        getDate(current_page);
        mAdapter = new VideoAdapter(this,strings);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(1));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over: page 1 and an empty buffer, with the adapter notified
                // before the new request so the old rows disappear at once.
                current_page=1;
                strings.clear();
                mAdapter.notifyDataSetChanged();
                getDate(current_page);
            }

            @Override
            public void onLoadMore() {
                // Example: with total_page 3 and current_page 1, two load-more calls fetch pages 2
                // and 3; on the third call 3 < 3 fails and only the footer is stopped.
                if (current_page < total_page) {
                    current_page++;
                    getDate(current_page);
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * 从网络获取数据
     * @param current_page
     */
    public void getDate(int current_page){
        HashMap<String,String> params=new HashMap<>();
        params.put("USER_ID", SPUtil.getString(this, "UserId"));
        params.put("TOKEN", SPUtil.getString(this, "Token"));

        // Ten entries per page, filtered to type VIDEO; currentPage is the 1-based page number
        // tracked by the caller.
        params.put("showCount","10");
        params.put("currentPage",String.valueOf(current_page));
        params.put("FILE_TYPE", "VIDEO");
        // 日志中不输出令牌
        HashMap<String,String> logParams=new HashMap<>(params);
        logParams.remove("TOKEN");
        // Only the copy without the token is logged; params itself still carries the token to the
        // request.
        LogUtils.showLog("我的视频"+logParams.toString());
        NetUtils.getDataByJson(UrlUtils.Swtshow, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                LogUtils.showLog("我的视频失败>>"+e.getMessage());
                // Both indicators are stopped on failure and on success alike, because this one
                // callback serves both refresh and load-more.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.showLog("我的视频>>"+response);
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                try {
                    JSONObject job=new JSONObject(response);
                    int status=job.getInt("STATUS");
                    if(status==200){
                        JSONObject jsonObject = job.getJSONObject("page");
                        total_page = jsonObject.getInt("totalPage");
                        List<NewsList> list = JSONUtil.getList(NewsList.class, response, "list");
                        // An empty page shows a toast and leaves the list unchanged; total_page
                        // has already been updated above.
                        if (list.size() == 0) {
                            Toast.makeText(VideoActivity.this, "没有数据", Toast.LENGTH_LONG).show();
                            return;
                        }
                        strings.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Any STATUS other than 200 shows the server's INFO message and leaves the
                        // list untouched.
                        Toast.makeText(VideoActivity.this, job.getString("INFO"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the indicators were already stopped above, so
                    // the list stays usable.
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video whenever the screen is paused, including when it is
        // being finished.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed(){
        // If the player consumes the back press itself, the activity stays open; otherwise the
        // normal back behavior finishes it.
        if (Jzvd.backPress()){
            return;
        }
        super.onBackPressed();
    }
}
