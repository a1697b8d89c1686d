/*
 * Shows the user's points balance and a paged two-column grid of items that can be exchanged for
 * points, loaded ten at a time from UrlUtils.PointList. initView builds the grid with a header
 * that holds the balance, requests page 1, and wires pull-to-refresh, load-more and item clicks.
 * executeSubmitFormData posts the user id, token and page number, and its callback fills the list
 * and the balance. The page field is shared by these paths: refresh and a return from the detail
 * screen reset it to 1, load-more raises it, and a failed load-more lowers it again. A status of
 * 10001 in any response clears stored login data and sends the user to MainActivity.
 */
package com.jaldador.Mine.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.Mine.adapter.PointAdapter;
import com.jaldador.Mine.bean.PointList;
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
import me.jingbin.library.decoration.GridSpaceItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/*积分兑换*/
public class PointActivity extends BaseActivity implements CustomAdapt {
    private ByRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Backing list shared with mAdapter; responses change it in place and then notify the adapter,
     * so it must not be reassigned.
     */
    private List<PointList> list;
    private PointAdapter mAdapter;
    private PromptDialog promptDialog;
    /**
     * Page count from the last successful response; load-more stops once page passes it.
     */
    private int total_page;
    /**
     * Highest page requested so far; each response compares its own page against it to decide
     * whether its items are still wanted.
     */
    private int page;
    private TextView totalText;
    private View header;
    private String flagStr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout title_back = findViewById(R.id.title_back);
        TextView title =  findViewById(R.id.title);
        TextView right_text =  findViewById(R.id.right_text);
        title.setText("积分兑换");
        right_text.setText("历史兑换");
        flagStr = getIntent().getStringExtra("flagStr");
        // Returns RESULT_OK, the same as the system back path in onBackPressed.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
        //初始化
        initView();
        //设置跳转监听事件
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exchange history with no request code, so returning from it triggers
                // no reload.
                Intent i = new Intent(PointActivity.this,PointHistoryActivity.class);
                startActivity(i);
            }
        });
    }

    //初始化控件
    public void initView(){
        mRecyclerView = findViewById(R.id.list);
        // The header is inflated with no parent, and totalText inside it is updated by every
        // successful response.
        header = LayoutInflater.from(this).inflate(R.layout.header_point, null);
        totalText = header.findViewById(R.id.point);
        mLayoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //空数组实例化
        list = new ArrayList<>();
        //实例化加载进度框
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        //获取当前第几页
        page = 1;
        //执行请求网络
        executeSubmitFormData(page);
        //设置适配器
        mAdapter = new PointAdapter(PointActivity.this,list);
        // The adapter gets the same list instance that the callbacks change, which is why later
        // loads only call notifyDataSetChanged.
        mRecyclerView.setAdapter(mAdapter);
        //设置header
        mRecyclerView.addHeaderView(header);
        //设置分割线
        //用的是GridLayoutManager
        GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(25, true).setNoShowSpace(2, 1);
        mRecyclerView.addItemDecoration(decoration);
        //开启加载更多
        mRecyclerView.setLoadMoreEnabled(true);
        //不满一屏时不触发加载更多
        mRecyclerView.setNotFullScreenNoLoadMore();
        //设置加载更多监听事件
        mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Waits 300 ms before deciding, then increments page before comparing. With
                // total_page 3 and page 3, the next pull makes page 4, finds 4 > 3 and ends
                // load-more; page stays at 4 until a refresh resets it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;//自增，作为请求页数
                        if (page<=total_page){
                            //请求网络
                            executeSubmitFormData(page);
                        }else {
                            //上拉加载完成
                            mRecyclerView.loadMoreComplete();
                            //全部加载完毕
                            mRecyclerView.loadMoreEnd();
                        }
                    }
                }, 300);
            }
        });
        //设置刷新监听事件
        mRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 also makes any later-page response still in flight fail the
                // p <= page test, so its stale items are not appended after the refresh.
                page = 1;
                executeSubmitFormData(page);
                // The refresh spinner is stopped right after the request is issued, not when its
                // response arrives.
                mRecyclerView.setRefreshing(false);
            }
        }, 100);
        //RecyclerView的Item点击事件
        mAdapter.setOnItemClickListener(new PointAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //添加图片链接
                ArrayList<String> imageArray = new ArrayList<>();
                // Only non-empty image URLs are collected, so urlArray holds zero to three
                // entries, in the order one, two, three.
                if (!TextUtils.isEmpty(list.get(position).getWARES_IMG_ONE())){
                    imageArray.add(list.get(position).getWARES_IMG_ONE());
                }
                if (!TextUtils.isEmpty(list.get(position).getWARES_IMG_TWO())){
                    imageArray.add(list.get(position).getWARES_IMG_TWO());
                }
                if (!TextUtils.isEmpty(list.get(position).getWARES_IMG_THREE())){
                    imageArray.add(list.get(position).getWARES_IMG_THREE());
                }
                //跳转到详情页面
                Intent i = new Intent(PointActivity.this, PointDetailActivity.class);
                i.putExtra("title",list.get(position).getWARES_NAME());
                i.putExtra("allNum",list.get(position).getALL_SUM());
                i.putExtra("useNum",list.get(position).getUSE_SUM());
                i.putExtra("price",list.get(position).getWARES_PRICE());
                i.putExtra("detail",list.get(position).getWARES_INFO());
                i.putExtra("id",list.get(position).getWARES_MANAGE_ID());
                i.putStringArrayListExtra("urlArray",imageArray);
                // Request code 1003 is matched in onActivityResult, which reloads page 1 when the
                // detail screen returns RESULT_OK.
                startActivityForResult(i,1003);
            }
        });
    }

    /**
     * Posts one page request. The callback captures p, so each response is judged against the page
     * it was made for, not the current value of page. The callback changes views and the shared
     * list directly.
     */
    public void executeSubmitFormData(final int p){
        //创建一个Map集合用于添加请求的参数
        Map<String, String> params = new HashMap<>();
        //传入用户ID
        params.put("USER_ID", SPUtil.getString("UserId"));
        //传入用户token
        params.put("TOKEN", SPUtil.getString("Token"));
        //每页条数
        params.put("showCount","10");
        //当前页
        params.put("currentPage",p+"");

        OkHttpRequest build = new OkHttpRequest.Builder()
                .url(UrlUtils.PointList)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject resultJson = new JSONObject(response.responseBody);
                            int status = resultJson.getInt("STATUS");
                            if (status == 200){
                                JSONObject pageJson = resultJson.getJSONObject("page");
                                // total_page and the balance are updated on every 200 response,
                                // even when flagStr leaves the list unchanged.
                                total_page = pageJson.getInt("totalPage");
                                //积分信息
                                String score = resultJson.getString("USER_SCORE");
                                totalText.setText(score); //积分兑换值填入

                                // The list is only filled when the launching Intent's flagStr
                                // extra equals "1" and no refresh has since reset page below the
                                // response's page. Otherwise a response updates just the score and
                                // page count. equals is called on the extra directly, so callers
                                // must supply it.
                                if (flagStr.equals("1") && p <= page){//积分兑换
                                    // Items are read from the varList array of the same response
                                    // body.
                                    List<PointList> varList = FastJsonUtils.getJsonToList(PointList.class, response.responseBody, "varList");
                                    // This tests the page the request was made for, so page 1
                                    // (first load, refresh, return from details) replaces the list
                                    // and later pages append.
                                    if (p == 1) {
                                        list.clear();
                                        list.addAll(varList);
                                    } else {
                                        list.addAll(varList);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }else if (status == 10001){
                                // Status 10001 wipes preferences and the network cache, opens
                                // MainActivity with flag 0 above a cleared stack, clears login
                                // info, finishes this screen and broadcasts showFlag "0".
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                //跳转到登录界面
                                Intent i = new Intent(PointActivity.this, MainActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                i.putExtra("flag",0);
                                startActivity(i);
                                //清除信息
                                SaveInfoHandleUtils.clearLoginInfo();
                                //结束当前界面
                                finish();
                                //发送通知
                                Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(PointActivity.this).sendBroadcast(intent);
                            }else {
                                // Any other status shows the server's INFO text.
                                promptDialog.showError(resultJson.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // A body that cannot be parsed is only logged; execution still falls
                            // through to the load-more completion below.
                            e.printStackTrace();
                        }
                        // Only pages above 1 come from load-more, so only they need the footer's
                        // loading state cleared.
                        if (p > 1) {
                            mRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Undoing the increment lets the next load-more ask for the same page
                        // again. The p == page guard stops an old failure from lowering a page
                        // already moved by a refresh or a later load. Example: page 3 fails while
                        // page is 3, so page becomes 2 and the next pull requests page 3 again.
                        if (p > 1 && p == page) {
                            page--;
                        }
                        if (p > 1) {
                            mRecyclerView.loadMoreComplete();
                        }
                        promptDialog.showError("连接失败");
                    }
                })
                .build();
        build.request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PointDetailActivity returns RESULT_OK after a successful exchange and on system back,
        // but not from its title back button. Only the first two cases reload page 1 and the
        // balance.
        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            page = 1;
            executeSubmitFormData(page);
        }
    }

    @Override
    public void onBackPressed() {
        //加载框未拦截返回键时才返回
        if (promptDialog.onBackPressed()) {
            //返回上一个界面
            Intent i = new Intent();
            // Reports RESULT_OK to the caller, matching the title back button.
            setResult(Activity.RESULT_OK, i);
            super.onBackPressed();
        }
    }


    @Override
    public float getSizeInDp() {
        // Sizing here follows screen width; returning 0 lets AutoSize use its app-wide design
        // size.
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
