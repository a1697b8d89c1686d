/*
 * Shows a pull-to-refresh, paged list of news rows of type 2 and opens, likes or plays the row the
 * user taps. initView builds the list and makes the first load. Both flushData methods put TYPE
 * and CONTENT into the inherited para map and pass it to getDate. The JSON that comes back reaches
 * cdealData through dataCallback. The inherited current_page decides whether cdealData replaces
 * the rows (page 1) or appends to them, while isRefresh and isMore record which spinner a pending
 * load must stop. getAgree and getVideo send their own requests and act on the STATUS field of the
 * reply.
 */
package com.jaldador.activity.News.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jaldador.R;
import com.jaldador.activity.News.adapter.NewsAdapter;
import com.jaldador.activity.News.bean.NewsList;
import com.jaldador.activity.News.bean.VideoBean;
import com.jaldador.activity.News.utils.JCBaseFragment;
import com.jaldador.activity.News.view.listenter.DataCallBack;
import com.jaldador.utils.LinearDividerDecoration;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.StringUtil;
import com.jaldador.utils.UrlUtils;
import com.jaldador.utils.http.JSONUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment2 extends JCBaseFragment {
    /**
     * Holds the inflated layout so initView can find the list inside it; it has to be assigned
     * before initView runs.
     */
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_1, null);
        // initView reads view, so it runs only after inflation.
        initView();
        return view;
    }

    private XRecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Backs the rows given to NewsAdapter, and click positions index into it. cdealData only
     * clears it and adds to it; it never replaces the list object.
     */
    List<NewsList> strings;
    /**
     * These flags mark which spinner the next response must stop. The loading listener sets them
     * and cdealData clears them.
     */
    boolean isRefresh = false;
    boolean isMore = false;

    public void initView() {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        strings = new ArrayList<>();
        // Starting at 0 lets flushData pass its no-more check on the first load and step to page
        // 1.
        current_page = 0;
        flushData();
        // Every list response is handed to cdealData through this callback.
        dataCallback = new DataCallBack() {
            @Override
            public void dealData(String json) {
                cdealData(json);

            }
        };
        mAdapter = new NewsAdapter(getActivity(), strings);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(1));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 2000 ms, then resets current_page to 0 so flushData steps it to 1
                // and cdealData replaces the rows.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        current_page=0;
                        isRefresh = true;
                        flushData();
                    }
                }, 2000);


            }

            @Override
            public void onLoadMore() {
                // Load-more waits 2500 ms and keeps current_page, so flushData asks for the next
                // page and cdealData appends it. For example, page 1 is followed by a request for
                // page 2.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isMore = true;
                        flushData();
                    }
                }, 2500);


            }
        });
        mAdapter.setOnItemClickListener(new NewsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View v, NewsAdapter.ViewName name, int p) {
                // p indexes strings. ITEM taps open the row according to its content type. Any
                // other view name is treated as the agree control, which needs a stored UserId.
                if (name.equals(NewsAdapter.ViewName.ITEM)) {
                    String CONTENT_TYPE = strings.get(p).getCONTENT_TYPE();
                    // TXT rows pass TXT_URL with the row id appended as a query. For example, id 7
                    // gives TXT_URL + "?TRAIN_MANAGE_ID=7". The extra key "tilte" is used as
                    // spelled. Content types other than TXT and FILE do nothing.
                    if (CONTENT_TYPE.equals("TXT")) {
                        Intent intent = new Intent(getActivity(), FileDisplayActivity.class);
                        intent.putExtra("url", strings.get(p).getTXT_URL()+"?TRAIN_MANAGE_ID="+strings.get(p).getTRAIN_MANAGE_ID());
                        intent.putExtra("id", strings.get(p).getTRAIN_MANAGE_ID());
                        intent.putExtra("flag", "TXT");
                        intent.putExtra("tilte", strings.get(p).getTITLE());
                        startActivity(intent);
                    } else if (CONTENT_TYPE.equals("FILE")) {
                        String FILE_TYPE = strings.get(p).getFILE_TYPE();
                        // FILE rows open DETAIL_URL with FILE_ID appended, and VIDEO rows first
                        // fetch a play path through getVideo. Any other FILE_TYPE does nothing.
                        if (FILE_TYPE.equals("FILE")) {
                            Intent intent_news = new Intent(getActivity(), FileDisplayActivity.class);
                            intent_news.putExtra("url", strings.get(p).getDETAIL_URL()+"?FILE_ID="+strings.get(p).getFILE_ID());
                            intent_news.putExtra("id", strings.get(p).getFILE_ID());
                            intent_news.putExtra("flag", "FILE");
                            intent_news.putExtra("tilte", strings.get(p).getTITLE());
                            startActivity(intent_news);
                        } else if (FILE_TYPE.equals("VIDEO")) {
                            getVideo(strings.get(p));
                        }
                    }
                } else {
                    if (StringUtil.isNullOrEmpty(SPUtil.getString(getActivity(), "UserId"))) {
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
                    } else {
                        getAgree(p);
                    }
                }

            }
        });

    }

    /**
     * Runs a keyword search only when s differs from searchKeyWords, so repeating the same keyword
     * sends nothing. current_page is set straight to 1 rather than stepped, so cdealData replaces
     * the rows with the results. isRefresh and isMore are left as they are.
     */
    public void flushData(String s) {

        if (!searchKeyWords.equals(s)) {
            current_page = 1;
            searchKeyWords=s;
            para.put("TYPE", "2");

            para.put("CONTENT", searchKeyWords);
            getDate(para);
            Log.e("fragment", "fragment2suosou");
        }

    }


    /**
     * Loads the page after current_page unless the last page has been reached. With total_page 3,
     * current_page 3 shows the no-more footer and sends no request, while current_page 2 becomes 3
     * and is requested. current_page 0 always passes because of the second test, so the first load
     * and a refresh go out regardless of total_page.
     */
    public void flushData() {
        Log.e("fragment", "fragment2");

        if (current_page >= total_page&&current_page != 0) {
            mRecyclerView.setNoMore(true);
            mRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了");
        } else {
            // An empty search box drops the kept keyword, both here and in
            // HomeFragment.lastKeyWords, so the request asks for all rows of type 2.
            if (HomeFragment.searchView.getQuery().toString().equals("")) {
                HomeFragment.lastKeyWords = "";
                 searchKeyWords = "";
            }
            // The step happens before the request, so cdealData sees the page number that was just
            // asked for.
            current_page++;
            para.put("TYPE", "2");

            para.put("CONTENT", searchKeyWords);
            getDate(para);
        }
    }

    /**
     * Parses the "list" array of a response into NewsList rows and merges them into strings
     * according to the current page.
     */
    public void cdealData(String json) {
        try {

            List<NewsList> list = JSONUtil.getList(NewsList.class, json, "list");
            // An empty first page clears the shown rows, and only the spinner whose flag is set
            // is stopped.
            if (list.size()==0){
                if (current_page == 1) {
                    strings.clear();
                }
                mAdapter.notifyDataSetChanged();
                if (isMore) {
                    mRecyclerView.loadMoreComplete();
                    isMore = false;
                    Log.e("==没有更多数据了=","没有更多数据了");
                    mRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了");
                } else if (isRefresh) {
                    mRecyclerView.refreshComplete();
                    isRefresh = false;
                }
            } else if (current_page == 1) {
                strings.clear();
                strings.addAll(list);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.refreshComplete();
            } else {
                strings.addAll(list);
                mAdapter.notifyDataSetChanged();
                if (isMore) {
                    mRecyclerView.loadMoreComplete();
                    isMore = false;
                    mRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了");
                } else if (isRefresh) {
                    mRecyclerView.refreshComplete();
                    isRefresh = false;
                }
            }

        } catch (Exception e) {
            // Any exception from parsing or updating is printed and both spinners are stopped.
            e.printStackTrace();
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            isRefresh = false;
            isMore = false;
        }

    }

    /**
     * Sends the agree toggle for row po and, on STATUS 200, flips that row locally instead of
     * reloading. The row is taken when the request is sent.
     */
    public void getAgree(final int po) {
        String TRAIN_MANAGE_ID = strings.get(po).getTRAIN_MANAGE_ID();
        String CONTENT_TYPE = strings.get(po).getCONTENT_TYPE();
        final NewsList item = strings.get(po);
        HashMap<String, String> map = new HashMap<>();
        map.put("TRAIN_MANAGE_ID", TRAIN_MANAGE_ID);
        map.put("CONTENT_TYPE", CONTENT_TYPE);
        // The user id and token are read from stored preferences each time the request is sent.
        map.put("USER_ID", SPUtil.getString(getActivity(), "UserId"));
        map.put("TOKEN", SPUtil.getString(getActivity(), "Token"));
        // the token stays out of the log
        Log.e("===点赞", "TRAIN_MANAGE_ID=" + TRAIN_MANAGE_ID + ", CONTENT_TYPE=" + CONTENT_TYPE);
        NetUtils.getDataByJson(UrlUtils.IsAgree, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.showLog("点赞失败>>" + e.getMessage());

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject json = new JSONObject(s);
                    LogUtils.showLog("点赞", s);
                    int status = json.getInt("STATUS");
                    // Flips the captured row. For example, IS_AGREE "0" with AGREE_SUM "5" becomes
                    // "1" and "6". Any IS_AGREE other than "0" counts as agreed, so "1" with "6"
                    // goes back to "0" and "5".
                    if (status == 200) {
                        if (item.getIS_AGREE().equals("0")) {
                            int sum = Integer.valueOf(item.getAGREE_SUM()).intValue();
                            sum = sum + 1;
                            item.setAGREE_SUM(String.valueOf(sum));
                            item.setIS_AGREE("1");
                        } else {
                            int sum = Integer.valueOf(item.getAGREE_SUM()).intValue();
                            sum = sum - 1;
                            item.setAGREE_SUM(String.valueOf(sum));
                            item.setIS_AGREE("0");
                        }
                        // Redraws the list so the changed count and state show without a new load.
                        mAdapter.notifyDataSetChanged();


                    } else {

                        // Any other status shows the server's INFO text. A reply lacking STATUS or
                        // INFO raises JSONException, which is only printed.
                        String msg = json.getString("INFO");
                        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Requests the play path for a VIDEO row, sending the row's FILE_ID as VIDEO_ID together with
     * the stored token. On success it opens VideoActivity with the name and path; a network error
     * is only logged.
     */
    public void getVideo(NewsList news) {
        HashMap<String, String> pma = new HashMap<>();
        pma.put("VIDEO_ID", news.getFILE_ID());
        pma.put("TOKEN", SPUtil.getString(getActivity(), "Token"));
        NetUtils.getDataByJson(UrlUtils.Video, pma, new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.showLog("视频失败>>" + e.getMessage());

            }

            @Override
            public void onResponse(String s, int i) {
                try {

                    JSONObject json = new JSONObject(s);
                    String info = json.getString("STATUS");
                    // STATUS is read as a string here, and org.json's getString also turns a
                    // numeric 200 into "200". The VideoBean is parsed from the "VideoPath" member
                    // of the same reply.
                    if (info.equals("200")) {
                        VideoBean video = JSONUtil.getObject(VideoBean.class, "VideoPath", s);
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("tilte", video.getVIDEO_NAME());
                        intent.putExtra("url", video.getVIDEO_PATH());
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "" + json.getString("INFO"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }


}
