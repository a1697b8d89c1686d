/*
 * Plays one video chosen by intent extras and lists more videos below it. initView sets up the
 * player from the "url" and "name" extras, builds a vertical list backed by strings and
 * VideoAdapter, and asks getDate for page 1. getDate posts a paged request and appends the results
 * to strings, then refreshes the adapter. onPause and onBackPressed defer to the Jzvd player, so
 * playback stops when the screen leaves the foreground and the player can take back presses first.
 */
package com.jaldador.Home.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.jaldador.Home.adapter.VideoAdapter;
import com.jaldador.Home.bean.NewsList;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Weight.MyJzvdStd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity {

    /**
     * The adapter holds this same list object, and getDate appends to it in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<NewsList> strings;
    private RecyclerView.LayoutManager mLayoutManager;
    private ByRecyclerView mRecyclerView;
    private VideoAdapter mAdapter;
    /**
     * current_page is set to 1 in initView; total_page is stored from the response's
     * page.totalPage.
     */
    private int current_page;
    private int total_page;
    private MyJzvdStd mJzvdStd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout linearLayout = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("视频");
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        mJzvdStd = findViewById(R.id.jz_video);
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        // The "url" extra is a relative path, prefixed with UrlUtils.DomainName; "name" is passed
        // as the player title.
        mJzvdStd.setUp(UrlUtils.DomainName + url, name);

        mRecyclerView = findViewById(R.id.videolist);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        strings = new ArrayList<>();
        current_page = 1;
        getDate(current_page);
        // The adapter gets the same strings reference that getDate fills.
        mAdapter = new VideoAdapter(this, strings);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, SpacesItemDecoration.VERTICAL).setParam(R.color.line, 1, 10, 10);
        mRecyclerView.addItemDecoration(decoration);
        // Load-more is turned off, so only the first page requested in initView is ever shown.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setNotFullScreenNoLoadMore();
    }

    public void getDate(int currentPage) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("USER_ID", SPUtil.getString("UserId"));
        mMap.put("TOKEN", SPUtil.getString("Token"));
        // Asks for 10 items of the given page as a string, with FILE_TYPE limiting results to
        // videos.
        mMap.put("showCount", "10");
        mMap.put("currentPage", String.valueOf(currentPage));
        mMap.put("FILE_TYPE", "VIDEO");

        // A new prompt dialog is built on each call and is used only for this request's error
        // messages.
        final PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        new OkHttpRequest.Builder()
                .url(UrlUtils.SwtShow)
                .type(1)
                .body(mMap)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            // On STATUS 200 the total page count is recorded and the "list" array
                            // is parsed into NewsList items.
                            if (STATUS == 200) {
                                JSONObject jsonPage = jsonObject.getJSONObject("page");
                                total_page = jsonPage.getInt("totalPage");
                                List<NewsList> list = FastJsonUtils.getJsonToList(NewsList.class, response.responseBody, "list");
                                // An empty page shows a no-data error and leaves the list
                                // unchanged; otherwise the items are added after any existing
                                // ones.
                                if (list.size() == 0) {
                                    promptDialog.showError("没有数据");
                                } else {
                                    strings.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Any other status shows the server's INFO text.
                                String INFO = jsonObject.getString("INFO");
                                promptDialog.showError(INFO);
                            }
                        } catch (JSONException e) {
                            // A malformed response shows a parse-failure message instead of
                            // crashing.
                            e.printStackTrace();
                            promptDialog.showError("数据解析失败");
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
    protected void onPause() {
        super.onPause();
        // Releasing all videos on pause stops playback when the activity is covered or left.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() reports that it handled the press, the activity stays open;
        // otherwise normal back handling closes it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
