/*
 * Shows a paged, pull-to-refresh news list under an auto-playing poster banner, and opens text,
 * file or video items or toggles likes when rows are tapped. initView builds the list and header,
 * then flushData asks the inherited getDate for the next page using the shared para map,
 * current_page and searchKeyWords. The JSON passed to dataCallback goes to cdealData, which
 * replaces or extends strings according to current_page. isRefresh and isMore record which gesture
 * is in flight so cdealData can close the matching spinner. getPhoto, getAgree and getVideo each
 * send their own NetUtils request and act in its callback.
 */
package com.jaldador.activity.News.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jaldador.R;
import com.jaldador.activity.News.adapter.NewsAdapter;
import com.jaldador.activity.News.bean.NewsList;
import com.jaldador.activity.News.bean.VideoBean;
import com.jaldador.activity.News.utils.JCBaseFragment;
import com.jaldador.activity.News.utils.MyLoader;
import com.jaldador.activity.News.view.listenter.DataCallBack;
import com.jaldador.utils.LinearDividerDecoration;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.StringUtil;
import com.jaldador.utils.UrlUtils;
import com.jaldador.utils.http.JSONUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment1 extends JCBaseFragment {

    private Banner banner;
    /**
     * Parallel lists filled by getPhoto: index i of imageArray, imageTitle and imageUrl belongs to
     * the same poster, and the banner click handler relies on that alignment.
     */
    private List<String> imageArray;
    private List<String> imageTitle;
    private List<String> imageUrl;//图片链接
    private LinearLayout contentno;
    private XRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private NewsAdapter mAdapter;
    View view;
    /**
     * Set just before a delayed refresh calls flushData; cdealData reads it to call
     * refreshComplete and then clears it.
     */
    boolean isRefresh = false;
    /**
     * Set before a load-more request; cdealData uses it to call loadMoreComplete and clears it,
     * also when parsing fails.
     */
    boolean isMore = false;
   /**
    * Rows handed to NewsAdapter; cdealData clears or appends to this same list and then notifies
    * the adapter, and the click handlers index into it by position.
    */
   List<NewsList> strings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initView finds every child view through this field, so it
        // must be set before initView runs.
        view = inflater.inflate(R.layout.fragment_1, null);

        initView();

        return view;
    }

    public void initView() {
        contentno = (LinearLayout) view.findViewById(R.id.nocontent);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.list);
        View headers = LayoutInflater.from(getActivity()).inflate(R.layout.header, null);
        banner = (Banner) headers.findViewById(R.id.banner);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        strings = new ArrayList<NewsList>();

        //刷新数据
        current_page = 0;
        // With current_page at 0 the end-of-list check in flushData is bypassed, so this first
        // call always requests page 1.
        flushData();
        // Routes each JSON string given to dataCallback into cdealData, which uses current_page to
        // decide whether to replace or append rows.
        dataCallback = new DataCallBack() {
            @Override
            public void dealData(String jsonStr) {
                cdealData(jsonStr);
            }
        };

        mAdapter = new NewsAdapter(getActivity(), strings);
         mRecyclerView.setAdapter(mAdapter);
        // The banner sits in a header view, so it scrolls with the list as its first entry.
        mRecyclerView.addHeaderView(headers);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(1));
        getPhoto();

        //设置刷新和加载更多的监听
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 0 lets flushData skip the no-more check and increment back
                        // to page 1, so the refresh reloads from the first page and cdealData
                        // replaces the list.
                        current_page = 0;
                        isRefresh = true;
                        flushData();

                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                //加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // current_page is left as is; flushData advances it by one, for example
                        // from 2 to 3, unless it already equals or exceeds total_page.
                        isMore = true;
                        flushData();

                    }
                }, 2500);
            }

        });
        //点击监听
        mAdapter.setOnItemClickListener(new NewsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, NewsAdapter.ViewName name, int position) {
                // ITEM means the row body was tapped; any other view name is treated as the like
                // control.
                if (name.equals(NewsAdapter.ViewName.ITEM)) {
                    String state = strings.get(position).getCONTENT_TYPE();
                    //文本
                    if (state.equals("TXT")) {
                        Intent intent = new Intent(getActivity(), TextDisplayActivity.class);
                        // The detail URL is TXT_URL with the record's TRAIN_MANAGE_ID appended as
                        // a query parameter; the receiving activity must read the extras under
                        // these exact keys, including the spelling tilte.
                        intent.putExtra("url", strings.get(position).getTXT_URL() + "?TRAIN_MANAGE_ID=" + strings.get(position).getTRAIN_MANAGE_ID());
                        intent.putExtra("id", strings.get(position).getTRAIN_MANAGE_ID());
                        intent.putExtra("flag", "TXT");
                        intent.putExtra("tilte", strings.get(position).getTITLE());

                        startActivity(intent);
                        //附件
                    } else if (state.equals("FILE")) {
                        Intent intent = new Intent(getActivity(), FileDisplayActivity.class);
                        String type = strings.get(position).getFILE_TYPE();
                        //FILE 文件
                        if (type.equals("FILE")) {
                             intent.putExtra("url", strings.get(position).getDETAIL_URL() + "?FILE_ID=" + strings.get(position).getFILE_ID());
                            intent.putExtra("id", strings.get(position).getFILE_ID());
                            intent.putExtra("flag", "FILE");
                            intent.putExtra("tilte", strings.get(position).getTITLE());
                            startActivity(intent);
                            //VIDEO 视频
                        } else if (type.equals("VIDEO")) {
                            getVideo(strings.get(position));
                        }
                    }
                } else {
                    // Liking needs a stored UserId; without one the user is asked to log in and no
                    // request is sent.
                    if (StringUtil.isNullOrEmpty(SPUtil.getString(getActivity(), "UserId"))) {
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
                    } else {
                        //点赞
                        getAgree(position);
                    }


                }
            }
        });


    }

    /*
    * 按关键字搜索
    * */
    public void flushData(String s) {
        // A search only restarts when the keyword changes; repeating the same keyword sends
        // nothing. current_page is set to 1 directly rather than incremented, so cdealData treats
        // the result as a first page and replaces the list.
        if (!searchKeyWords.equals(s)) {
            current_page = 1;
            searchKeyWords = s;
            para.put("TYPE", "1");
            para.put("CONTENT", searchKeyWords);
            getDate(para);
            Log.e("fragment", "fragment1" + "suosou");

        }

    }

    /*
    * 刷新数据
    * */
    public void flushData() {
        Log.e("fragment", "fragment1" + current_page + "===" + total_page);
        // End-of-list test: with total_page 3, a load-more while current_page is 3 shows the
        // no-more footer and sends no request, while current_page 0 always goes on to a fetch.
        if (current_page >= total_page && current_page != 0) {
            mRecyclerView.setNoMore(true);
            mRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了");

        } else {
            // An empty search box in HomeFragment clears both keyword holders, so the page request
            // asks for unfiltered content.
            if (HomeFragment.searchView.getQuery().toString().equals("")) {
                HomeFragment.lastKeyWords = "";
                searchKeyWords = "";
            }
            // Incremented before the request, so cdealData sees the number of the page that was
            // asked for.
            current_page++;
            para.put("TYPE", "1");
            para.put("CONTENT", searchKeyWords);
            getDate(para);

        }
    }

    /*
    * 获取海报
    * */
    public void getPhoto() {
        // Each call starts from empty lists, so posters from an earlier load are not mixed in.
        imageArray = new ArrayList<String>();
        imageTitle = new ArrayList<String>();
        imageUrl = new ArrayList<String>();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("TYPE", "1");
        NetUtils.getDataByJson(UrlUtils.Swtposter, param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("海报失败>>" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.showLog("海报", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("STATUS") == 200) {
                        JSONArray jsonArray = jsonObject.optJSONArray("PosterList");
                        // Each PosterList entry adds one item to each of the three lists. If an
                        // entry lacks one of the keys, getString throws, the items added so far
                        // stay in the lists and banner.start is skipped.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject message = (JSONObject) jsonArray.get(i);
                            imageArray.add(message.getString("FILE_PATH"));
                            imageTitle.add(message.getString("BILL_TITLE"));
                            imageUrl.add(message.getString("TXT_URL"));
                        }
                        LogUtils.showLog("海报", imageArray.toString());

                        //2.设置样式：
                        banner.setBannerStyle(4);
                        //3.设置图片加载器
                        banner.setImageLoader(new MyLoader());
                        //4.设置图片集合
                        banner.setImages(imageArray);
                        //5.设置banner动画效果
                        banner.setBannerAnimation(Transformer.DepthPage);
                        //6.设置标题集合（当banner样式有显示title时）
                        banner.setBannerTitles(imageTitle);
                        //7.设置自动轮播
                        banner.isAutoPlay(true);
                        // Posters advance every 3000 ms while auto-play is on.
                        banner.setDelayTime(3000);
                        banner.setIndicatorGravity(7);
                        //banner设置方法全部调用完毕时最后调用
                        banner.start();

                    } else {
                        // Any STATUS other than 200 shows the server's INFO text.
                        Toast.makeText(getActivity(), jsonObject.getString("INFO"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Registered at once, before the response arrives; it reads the lists at click time, so it
        // sees whatever the response callback has added by then.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getActivity(), BannerActivity.class);
                intent.putExtra("title", imageTitle.get(position).toString());
                intent.putExtra("url", imageUrl.get(position).toString());
                startActivity(intent);
            }
        });
    }

    /*
    * Fragment处理数据
    * */
    public void cdealData( String jsonStr) {
        try {
            // Parses the list array of the response into NewsList rows; a parse failure lands in
            // the catch below.
            List<NewsList> requestList = JSONUtil.<NewsList>getList(NewsList.class, jsonStr, "list");
            Log.e("fragment", requestList.size() + "==");
            // There are three cases: an empty result (the list is cleared only on page 1), a first
            // page (replace) and a later page (append). For example, an empty page 3 keeps pages 1
            // and 2 on screen and only stops the load-more spinner.
            if (requestList.size() == 0) {
                if (current_page == 1) {
                    strings.clear();
                }
                mAdapter.notifyDataSetChanged();
                if (isMore) {
                    mRecyclerView.loadMoreComplete();
                    isMore = false;
                    Log.e("==没有更多数据了=", "没有更多数据了");
                    mRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了");
                } else if (isRefresh) {
                    mRecyclerView.refreshComplete();
                    isRefresh = false;
                }

            } else if (current_page == 1) {
                // Page 1 replaces everything, which covers the first load, a pull-to-refresh and a
                // new search from flushData(String).
                strings.clear();
                strings.addAll(requestList);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.refreshComplete();
                mRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了");
            } else {
                // Later pages are appended after the rows already shown.
                strings.addAll(requestList);
                mAdapter.notifyDataSetChanged();
                if (isMore) {
                    mRecyclerView.loadMoreComplete();
                    isMore = false;
                    Log.e("==没有更多数据了=", "没有更多数据了");
                    mRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了");
                } else if (isRefresh) {
                    mRecyclerView.refreshComplete();
                    isRefresh = false;
                }
            }

            Log.e("fragment1", jsonStr + "==" + requestList.size());


        } catch (Exception ex) {
            ex.printStackTrace();
            // Spinners are closed on failure too, so the header or footer does not keep spinning.
            if (isMore) {
                mRecyclerView.loadMoreComplete();
                isMore = false;
            }
            if (isRefresh) {
                mRecyclerView.refreshComplete();
                isRefresh = false;
            }
        }
    }
    /**
     * Toggles the like state of the row at position once the server accepts it; the local count
     * changes only on STATUS 200.
     */
    public void getAgree(final int position){
        // The row object is captured now, so the reply updates this object even if strings is
        // refilled in the meantime.
        final NewsList item = strings.get(position);
        String ID= strings.get(position).getTRAIN_MANAGE_ID();
        String type=strings.get(position).getCONTENT_TYPE();
        HashMap<String,String>param=new HashMap<String, String>();
        param.put("TRAIN_MANAGE_ID",ID);
        param.put("CONTENT_TYPE",type);
        // The request carries the stored user id and token alongside the row's id and content
        // type.
        param.put("USER_ID",SPUtil.getString(getActivity(),"UserId"));
        param.put("TOKEN", SPUtil.getString(getActivity(), "Token"));
        Log.e("===点赞",param.toString());
        NetUtils.getDataByJson(UrlUtils.IsAgree, param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("点赞失败>>" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    LogUtils.showLog("点赞",response);
                    if (jsonObject.getInt("STATUS")==200){
                       int state=0;
                        // IS_AGREE "0" means not yet liked: for example, AGREE_SUM "5" becomes "6"
                        // and IS_AGREE becomes "1". Any other value subtracts one and sets "0".
                        if (item.getIS_AGREE().equals("0")){
                            state=Integer.valueOf(item.getAGREE_SUM())+1;
                            item.setAGREE_SUM(String.valueOf(state));
                            item.setIS_AGREE("1");
                        }else {
                            state=Integer.valueOf(item.getAGREE_SUM())-1;
                            item.setAGREE_SUM(String.valueOf(state));
                            item.setIS_AGREE("0");
                        }

                        mAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(getActivity(),jsonObject.getString("INFO"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Fetches the playable address for a video row and opens VideoActivity with it.
     */
    public void getVideo(final NewsList item) {
        HashMap<String, String> param = new HashMap<String, String>();
        // The row's FILE_ID is sent as VIDEO_ID.
        param.put("VIDEO_ID", item.getFILE_ID());
        param.put("TOKEN", SPUtil.getString(getActivity(), "Token"));

        NetUtils.getDataByJson(UrlUtils.Video, param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("视频失败>>" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // STATUS is compared here as the text "200", while the other requests read it
                    // with getInt.
                    if (jsonObject.getString("STATUS").equals("200")) {
                        // VideoBean is built from the VideoPath part of the response; its name and
                        // path become the tilte and url extras.
                        VideoBean bean = JSONUtil.<VideoBean>getObject(VideoBean.class, "VideoPath", response);
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("tilte", bean.getVIDEO_NAME());
                        intent.putExtra("url", bean.getVIDEO_PATH());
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
