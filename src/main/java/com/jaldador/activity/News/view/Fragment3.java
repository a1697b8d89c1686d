/*
 * Shows a pull-to-refresh, paged list of news rows of type 3 and lets the user open, like or play
 * a row. initView sets up the list, loads the first page and wires the refresh, load-more and
 * click listeners. Both flushData methods put TYPE and CONTENT into the inherited para map and
 * pass it to getDate. The reply comes back through dataCallback into cdealData, which uses the
 * inherited current_page to choose between replacing and appending. getAgree updates a liked row
 * in place, and getVideo resolves a play path before opening the player.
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

public class Fragment3 extends JCBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_1, null);
        // initView finds the list inside view, so it must follow the inflation.
        initView();

        return view;
    }

    /**
     * The inflated root, kept so initView can look up the list in it.
     */
    View view;
    private XRecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * The rows shown by NewsAdapter and indexed by click positions. It is only cleared and
     * refilled, never swapped for another list.
     */
    List<NewsList> strings;
    /**
     * Set by the refresh and load-more listeners and cleared in cdealData once the matching
     * spinner is stopped.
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
        // A page of 0 makes flushData skip its no-more check and request page 1.
        current_page = 0;
        flushData();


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
                // After 2000 ms the page goes back to 0, so flushData asks for page 1 and the
                // reply replaces all rows.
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
                // After 2500 ms the next page is requested without resetting current_page. For
                // example, page 2 follows page 1, and the reply is appended.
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
                // Taps on the ITEM view open the row. Any other view name toggles agree, and only
                // when a UserId is stored; otherwise the user is asked to log in.
                if (name.equals(NewsAdapter.ViewName.ITEM)) {
                    String CONTENT_TYPE = strings.get(p).getCONTENT_TYPE();
                    // TXT rows open TextDisplayActivity with TXT_URL plus "?TRAIN_MANAGE_ID=" and
                    // the row id. Row types other than TXT and FILE are ignored.
                    if (CONTENT_TYPE.equals("TXT")) {
                        Intent intent = new Intent(getActivity(), TextDisplayActivity.class);
                        intent.putExtra("url", strings.get(p).getTXT_URL()+"?TRAIN_MANAGE_ID="+strings.get(p).getTRAIN_MANAGE_ID());
                        intent.putExtra("id", strings.get(p).getTRAIN_MANAGE_ID());
                        intent.putExtra("flag", "TXT");
                        intent.putExtra("tilte", strings.get(p).getTITLE());
                        startActivity(intent);
                    } else if (CONTENT_TYPE.equals("FILE")) {
                        String FILE_TYPE = strings.get(p).getFILE_TYPE();
                        // FILE rows open FileDisplayActivity with DETAIL_URL plus "?FILE_ID=" and
                        // the file id. VIDEO rows go through getVideo first, and other FILE_TYPE
                        // values are ignored.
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
     * Searches only when the keyword changes, so the same keyword twice sends one request. Setting
     * current_page to 1 directly makes cdealData treat the result as a first page and replace the
     * rows.
     */
    public void flushData(String s) {

        if (!searchKeyWords.equals(s)) {
            current_page = 1;
            searchKeyWords=s;
            para.put("TYPE", "3");

            para.put("CONTENT", searchKeyWords);
            getDate(para);
            Log.e("fragment", "fragment3sousuo");
        }

    }


    /**
     * Requests the next page unless current_page has reached total_page. For example, with
     * total_page 2, current_page 2 shows the no-more footer and sends nothing, while current_page
     * 1 becomes 2 and is requested. A page of 0 always passes the check.
     */
    public void flushData() {
        Log.e("fragment", "fragment3");

        if (current_page >= total_page&&current_page != 0) {
            mRecyclerView.setNoMore(true);
            mRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了");
        } else {
            // An empty search box clears both kept keywords, so the request covers all rows of
            // type 3.
            if (HomeFragment.searchView.getQuery().toString().equals("")) {
                HomeFragment.lastKeyWords = "";
                 searchKeyWords = "";
            }
            // Stepped before the request so cdealData sees the page just asked for.
            current_page++;
            para.put("TYPE", "3");

            para.put("CONTENT", searchKeyWords);
            getDate(para);
        }
    }

    /**
     * Parses the "list" array into NewsList rows. Page 1 replaces the rows and later pages append
     * to them.
     */
    public void cdealData(String json) {
        try {

            List<NewsList> list = JSONUtil.getList(NewsList.class, json, "list");
            // An empty first page clears the rows; only the spinner whose flag is set is completed.
            if (list.size()==0){
                if (current_page == 1) {
                    strings.clear();
                }
                mAdapter.notifyDataSetChanged();
                if (isMore) {
                    mRecyclerView.loadMoreComplete();
                    isMore = false;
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
            // A failure while parsing or updating is only printed, and the spinners and flags keep
            // their state.
            e.printStackTrace();
        }

    }

    /**
     * Toggles agree for row po on the server and, on STATUS 200, updates that row locally without
     * reloading. The row is taken when the request is sent.
     */
    public void getAgree(final int po) {
        // The row object is taken now, and the reply handler changes this object.
        final NewsList item = strings.get(po);
        String TRAIN_MANAGE_ID = strings.get(po).getTRAIN_MANAGE_ID();
        String CONTENT_TYPE = strings.get(po).getCONTENT_TYPE();
        HashMap<String, String> map = new HashMap<>();
        map.put("TRAIN_MANAGE_ID", TRAIN_MANAGE_ID);
        map.put("CONTENT_TYPE", CONTENT_TYPE);
        // The user id and token come from stored preferences.
        map.put("USER_ID", SPUtil.getString(getActivity(), "UserId"));
        map.put("TOKEN", SPUtil.getString(getActivity(), "Token"));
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
                    if (status == 200) {
                        // For example, IS_AGREE "0" with AGREE_SUM "3" becomes "1" and "4". Any
                        // other IS_AGREE value is treated as agreed and decremented, so "1" with
                        // "4" becomes "0" and "3".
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
                        // The list is redrawn so the new count shows without reloading.
                        mAdapter.notifyDataSetChanged();


                    } else {

                        // A non-200 status shows the server's INFO message. A reply missing STATUS
                        // or INFO raises JSONException, which is only printed.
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
     * Asks the server for a VIDEO row's play path, sending its FILE_ID as VIDEO_ID with the stored
     * token. VideoActivity opens only when the reply reports success.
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
                    // STATUS is compared as the string "200", which getString also produces for a
                    // numeric value. The video name and path come from the "VideoPath" member.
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
