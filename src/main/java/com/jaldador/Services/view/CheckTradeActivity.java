/*
 * Shows the industry list in a four-column grid and opens CheckWaterFillActivity for the tapped
 * entry, passing that entry's QUOTA_CENSUS_INDUSTRY_ID as "tradeId". onCreate sets up the title
 * bar and then calls initView, which builds the grid, fires getDate and wires the adapter. getDate
 * posts the stored UserId and Token, and on STATUS 200 it appends the "varList" entries to
 * listBean, the list the adapter was built with. STATUS 10001 logs the user out and returns to the
 * login screen, any other status shows the server's INFO, and network failures show a fixed
 * message in promptDialog.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.TradeCheckAdapter;
import com.jaldador.Services.bean.CheckTradeBean;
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

public class CheckTradeActivity extends BaseActivity implements CustomAdapt {
    private ByRecyclerView mRecyclerView;
    private TradeCheckAdapter mAdapter;
    /**
     * Rows behind the grid. Only getDate's success branch fills it, and the click handler reads it
     * by adapter position.
     */
    private List<CheckTradeBean> listBean;
    private GridLayoutManager gridLayoutManager;
    /**
     * Shared prompt for every message on this screen. It is built in initView, so onBackPressed
     * relies on initView having run first.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        TextView more = findViewById(R.id.right_text);
        title.setText("行业列表");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        mRecyclerView = findViewById(R.id.list);
        // Four cells per row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        listBean = new ArrayList<>();
        //获取数据然后添加到界面
        getDate();

        // mAdapter is assigned only after the request has been sent, yet the success branch calls
        // mAdapter.notifyDataSetChanged, so no response may be delivered before this line runs.
        mAdapter = new TradeCheckAdapter(this, listBean);
        mRecyclerView.setAdapter(mAdapter);
        //使用封装好的“GridSpaceItemDecoration”类给item添加分割距离
        GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(30, true)
                .setNoShowSpace(0, 0);
        mRecyclerView.addItemDecoration(decoration);
        // getDate sends no paging parameters and loads the list in one request, so there is
        // nothing more to load.
        mRecyclerView.setLoadMoreEnabled(false);
        mAdapter.setOnItemClickListener(new TradeCheckAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CheckTradeActivity.this, CheckWaterFillActivity.class);
                // The position indexes listBean directly: tapping the third cell sends the id of
                // listBean.get(2).
                intent.putExtra("tradeId", listBean.get(position).getQUOTA_CENSUS_INDUSTRY_ID());
                startActivity(intent);
            }
        });

    }

    /**
     * 获取行业列表
     */
    public void getDate() {
        // The request body holds only the two values read from SPUtil under "UserId" and "Token".
        Map<String, String> map = new HashMap<>();
        String strUid = SPUtil.getString("UserId");
        String strToken = SPUtil.getString("Token");
        map.put("USER_ID", strUid);
        map.put("TOKEN", strToken);
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url(UrlUtils.CheckTradeList)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                // The "varList" array of the same body is parsed into rows and
                                // appended, not swapped in, so calling getDate a second time would
                                // add the rows again.
                                List<CheckTradeBean> sbean= FastJsonUtils.getJsonToList(CheckTradeBean.class,response.responseBody,"varList");
                                listBean.addAll(sbean);
                                mAdapter.notifyDataSetChanged();
                            } else if (status == 10001) {
                                //账户异常（token过期、账号密码修改、账号被删除等。其它地方出现同样的情况，跟此处方法统一
                                SPUtil.clear();
                                // Deletes the files under NetUtils' cache directory as part of the
                                // logout.
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent login = new Intent(CheckTradeActivity.this, MainActivity.class);
                                // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already
                                // in the task and removes the activities above it, rather than
                                // stacking a new login screen on top.
                                login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                login.putExtra("flag", 0);
                                startActivity(login);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(CheckTradeActivity.this).sendBroadcast(intent);
                            } else {
                                // getString throws if INFO is absent, which falls into the catch
                                // below and shows the generic message instead.
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON or a missing STATUS is logged and an error message
                            // is shown. The grid stays empty.
                            e.printStackTrace();
                            promptDialog.showError("数据异常");
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // listBean is left as it was, so the grid keeps whatever it already
                        // showed.
                        promptDialog.showError("连接失败");
                    }

                }).build().request();

    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when promptDialog.onBackPressed() returns true; otherwise
        // this press goes no further.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        // AndroidAutoSize reads these two CustomAdapt overrides to scale this screen by width.
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

}
