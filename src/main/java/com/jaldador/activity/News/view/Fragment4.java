/*
 * Shows the fourth news tab as a paged, pull-to-refresh list. initView wires the XRecyclerView to
 * a NewsAdapter over newsList, then flushData requests pages with TYPE 4 and the current keyword
 * through the inherited para, getDate and page counters. Responses arrive through dataCallback in
 * cdealData, which replaces newsList on page 1, appends later pages and stops whichever indicator
 * is running. Tapping an item opens a text, file or video screen by its type; tapping another part
 * of a row toggles a like through getAgree. The search box lives in HomeFragment, whose static
 * fields this class reads and resets.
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

public class Fragment4 extends JCBaseFragment {
    View view;
    private RecyclerView.LayoutManager mLayoutManager;
    private NewsAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    /**
     * isRefresh and isMore record which gesture started the pending request, so cdealData knows
     * whether to call refreshComplete or loadMoreComplete; it clears the flag it handles.
     */
    boolean isRefresh = false;
    boolean isMore = false;



    /**
     * This is the same list instance handed to NewsAdapter, so after that it is only cleared and
     * refilled in place, and each change is followed by notifyDataSetChanged.
     */
    List<NewsList> newsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_1, null);

        initView();
        return view;

    }

    public void initView() {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        newsList = new ArrayList<>();
        // Page 0 means nothing is loaded yet: flushData skips its end-of-data check at 0 and
        // increments to request page 1.
        current_page=0;

        flushData();
        // Routes each response string handed to the inherited dataCallback into cdealData.
        dataCallback=new DataCallBack() {
            @Override
            public void dealData(String s) {
                cdealData(s);
            }
        };

        mAdapter = new NewsAdapter(getActivity(), newsList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets to page 0 so flushData asks for page 1 after a two-second delay;
                // isRefresh tells cdealData to end the refresh indicator.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        current_page=0;

                        isRefresh = true;

                        flushData();
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                // Keeps current_page, so after 2.5 seconds flushData asks for the next page, or
                // shows the no-more hint once the last page has been reached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isMore = true;
                        flushData();
                    }
                }, 2500);
            }
        });
        mAdapter.setOnItemClickListener(new NewsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, NewsAdapter.ViewName viewName, int position) {

                // ITEM rows open content by type. TXT goes to TextDisplayActivity with
                // TRAIN_MANAGE_ID appended as a query parameter. FILE with file type FILE goes to
                // FileDisplayActivity with FILE_ID. FILE with file type VIDEO first fetches the
                // video path. Other types do nothing.
                if (viewName.equals(NewsAdapter.ViewName.ITEM)) {
                    String content_TYPE = newsList.get(position).getCONTENT_TYPE();
                    if (content_TYPE.equals("TXT")) {
                        Intent intent = new Intent(getActivity(), TextDisplayActivity.class);
                        intent.putExtra("url", newsList.get(position).getTXT_URL()+"?TRAIN_MANAGE_ID="+ newsList.get(position).getTRAIN_MANAGE_ID());
                        intent.putExtra("id", newsList.get(position).getTRAIN_MANAGE_ID());
                        intent.putExtra("flag", "TXT");
                        // The extra key is spelled tilte, and TextDisplayActivity reads that same
                        // spelling, so both sides must change together.
                        intent.putExtra("tilte", newsList.get(position).getTITLE());
                        startActivity(intent);
                    } else if (content_TYPE.equals("FILE")) {
                        String file_TYPE = newsList.get(position).getFILE_TYPE();
                        if (file_TYPE.equals("FILE")) {
                            Intent intent = new Intent(getActivity(), FileDisplayActivity.class);
                            intent.putExtra("url", newsList.get(position).getDETAIL_URL()+"?FILE_ID="+ newsList.get(position).getFILE_ID());
                            intent.putExtra("id", newsList.get(position).getFILE_ID());
                            intent.putExtra("flag", "FILE");
                            intent.putExtra("tilte", newsList.get(position).getTITLE());
                            startActivity(intent);

                        } else if (file_TYPE.equals("VIDEO")) {
                            getVideo(newsList.get(position));
                        }
                    }
                } else {
                    // Any other clicked view toggles a like, but only when a user id has been
                    // saved; otherwise a login prompt toast is shown.
                    if (StringUtil.isNullOrEmpty(SPUtil.getString(getActivity(), "UserId"))){
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
                    }else {
                        getAgree(position);
                    }
                }
            }
        });
    }


    /**
     * Search entry point called by HomeFragment. It does nothing when the keyword equals the one
     * already loaded. Otherwise it sets page 1 directly, without the increment flushData() uses,
     * and requests TYPE 4 filtered by the keyword, so cdealData replaces the list.
     */
    public void flushData(String searchKeyWords) {
        if (!this.searchKeyWords.equals(searchKeyWords)){
            current_page = 1;
            this.searchKeyWords=searchKeyWords;
            para.put("TYPE", "4");
            para.put("CONTENT",this.searchKeyWords);
            getDate(para);
            Log.e("fragment","fragment4sousuo");
        }

    }

    public void flushData() {
        Log.e("fragment","fragment4");
        // Stops once the last page is loaded: with total_page 3 and current_page 3, the no-more
        // footer is shown instead of requesting page 4. A current_page of 0 bypasses the check, so
        // a first load or a refresh always goes out.
        if (current_page >= total_page&& current_page != 0) {
            mRecyclerView.setNoMore(true);
            mRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了");
        } else {
            // An empty search box drops both the shared and the local keyword, so paging after the
            // user clears the box loads unfiltered results.
            if (HomeFragment.searchView.getQuery().toString().equals("")) {
                HomeFragment.lastKeyWords = "";
                searchKeyWords = "";
            }

            // Incrementing first selects the next page: 0 becomes 1 on a fresh load, and 2 becomes
            // 3 on load-more.
            current_page++;
            para.put("TYPE", "4");
            para.put("CONTENT",searchKeyWords);
            getDate(para);

        }

    }


    public void cdealData(String s) {
        try {

            // Parses the array under the list key into NewsList items. A parse failure lands in
            // the catch below, which stops both indicators and clears both flags so neither keeps
            // spinning.
            List<NewsList> list = JSONUtil.getList(NewsList.class, s, "list");



                Log.e("视频", s);

                // An empty first page clears everything shown; an empty later page keeps the
                // earlier pages. Either way it ends whichever indicator started the request.
                if (list.size() == 0) {
                    if (current_page == 1) {
                        newsList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (isMore) {
                        mRecyclerView.loadMoreComplete();
                        isMore = false;
                        Log.e("==没有更多数据了=","没有更多数据了");
                        mRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了");

                    } else if (isRefresh) {
                        mRecyclerView.refreshComplete();
                        isRefresh = false;

                    }
                } else {


                    // Page 1 replaces the list, as on a first load, refresh or new search; later
                    // pages append to it.
                    if (current_page == 1) {

                        newsList.clear();
                        newsList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();


                    } else {
                        newsList.addAll(list);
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


                }
            } catch(Exception e){
                e.printStackTrace();
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                isRefresh = false;
                isMore = false;
            }



    }


    /**
     * Toggles the like on row index. It sends the item's id and content type with the stored user
     * id and token to IsAgree. On STATUS 200 it flips IS_AGREE and adjusts AGREE_SUM locally
     * instead of reloading the list; any other status shows the server's INFO text.
     */
    public void getAgree(final int index) {


        String TRAIN_MANAGE_ID = newsList.get(index).getTRAIN_MANAGE_ID();
        String CONTENT_TYPE = newsList.get(index).getCONTENT_TYPE();

        HashMap<String, String> params = new HashMap<>();
        params.put("TRAIN_MANAGE_ID", TRAIN_MANAGE_ID);
        params.put("CONTENT_TYPE", CONTENT_TYPE);
        params.put("USER_ID", SPUtil.getString(getActivity(), "UserId"));
        params.put("TOKEN", SPUtil.getString(getActivity(), "Token"));
        Log.e("===点赞", params.toString());

        NetUtils.getDataByJson(UrlUtils.IsAgree, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("点赞失败>>" + e.getMessage());
            }


            @Override
            public void onResponse(String response, int id) {


                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    LogUtils.showLog("点赞", response);
                    int status = jsonObject.getInt("STATUS");

                    if (status == 200) {
                        // Example: IS_AGREE "0" with AGREE_SUM "5" becomes "1" and "6", and a
                        // second toggle returns to "0" and "5". AGREE_SUM is parsed as an int, so
                        // it must hold digits.
                        if (newsList.get(index).getIS_AGREE().equals("0")) {
                            int i = Integer.valueOf(newsList.get(index).getAGREE_SUM()) + 1;
                            newsList.get(index).setAGREE_SUM(String.valueOf(i));
                            newsList.get(index).setIS_AGREE("1");
                        } else {
                            int i = Integer.valueOf(newsList.get(index).getAGREE_SUM()) - 1;
                            newsList.get(index).setAGREE_SUM(String.valueOf(i));
                            newsList.get(index).setIS_AGREE("0");
                        }


                        mAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("INFO"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the playable path for a VIDEO item by its FILE_ID. When STATUS is the string "200"
     * it opens VideoActivity with the video's name and path; otherwise the server's INFO text is
     * shown as a toast.
     */
    public void getVideo(final NewsList n) {
        HashMap<String, String> params = new HashMap<>();
        params.put("VIDEO_ID", n.getFILE_ID());
        params.put("TOKEN", SPUtil.getString(getActivity(), "Token"));
        NetUtils.getDataByJson(UrlUtils.Video, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("视频失败>>" + e.getMessage());
            }


            @Override
            public void onResponse(String response, int id) {
                LogUtils.showLog("视频>>" + response.toString());


                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("STATUS").equals("200")) {
                        // The video details sit under the VideoPath key of the same response.
                        VideoBean videoBean = (VideoBean) JSONUtil.getObject(VideoBean.class, "VideoPath", response);
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("tilte", videoBean.getVIDEO_NAME());
                        intent.putExtra("url", videoBean.getVIDEO_PATH());
                        startActivity(intent);

                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("INFO"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
