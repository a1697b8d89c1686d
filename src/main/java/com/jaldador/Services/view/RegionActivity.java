/*
 * Shows one unpaged list of regions fetched from the server and lets the user open a region to see
 * its units. onCreate sets up the status bar and title, then calls initView, which builds the list
 * and calls getDate once. getDate's callback appends to listBean, the same list object handed to
 * RegionInfoAdapter, and then notifies the adapter. Tapping a row starts ReviewActivity with that
 * row's WATER_AREA_MANAGE_ID. A reply with status 10001 wipes the saved session and returns to
 * MainActivity.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.RegionInfoAdapter;
import com.jaldador.Services.bean.RegionInfoBean;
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

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionActivity extends BaseActivity implements CustomAdapt {

    private ByRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private PromptDialog promptDialog;
    private RegionInfoAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; only getDate's success callback adds to it, and nothing
     * in this class removes entries.
     */
    private List<RegionInfoBean> listBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        //返回
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("节水监管");
        // The title-bar arrow just finishes the screen; the hardware back key goes through
        // onBackPressed below instead.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        mRecyclerView = findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //初始化toast
        promptDialog = new PromptDialog(this);
        //设置自定义属性
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        // listBean is created before getDate so the reply has a list to append to, and this same
        // instance is then given to the adapter that the callback notifies.
        listBean = new ArrayList<>();
        getDate();
        mAdapter = new RegionInfoAdapter(this, listBean);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(this, 1)
                .setParam(R.color.line, 1, 10, 10);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Load-more is off because getDate fetches the whole region list in one request, with no
        // page parameter.
        mRecyclerView.setLoadMoreEnabled(false);
        mAdapter.setOnItemClickListener(new RegionInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(RegionActivity.this, ReviewActivity.class);
                // ReviewActivity reads this extra in onCreate and sends it as ADDRESS_CITY_ID when
                // it requests its unit list.
                intent.putExtra("waterAreaId",listBean.get(position).getWATER_AREA_MANAGE_ID());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the stored user id and token to the region endpoint and branches on STATUS: 200
     * appends the AddressCityList entries, 10001 logs the user out, and any other code shows the
     * server's INFO text in the prompt dialog.
     */
    public void getDate() {
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.WaterRegulationRegion)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                List<RegionInfoBean> list = FastJsonUtils.getJsonToList(RegionInfoBean.class, response.responseBody,"AddressCityList");
                                // Appends rather than replaces; getDate runs once per screen, from
                                // initView, so the list starts empty.
                                listBean.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            } else if (status == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(RegionActivity.this, MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the
                                // task and removes every activity above it, rather than stacking a
                                // new copy on top.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                // Notifies receivers registered for this action through the app's
                                // LocalBroadcastManager, with showFlag "0"; calling finish() above
                                // does not stop this code from running.
                                Intent intentBrot = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intentBrot.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(RegionActivity.this).sendBroadcast(intentBrot);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
    public void onBackPressed() {
        //当PromptDialog不显示的时候，可以finish页面。当PromptDialog正在显示的时候，优先关闭PromptDialog
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * With isBaseOnWidth true, AndroidAutoSize scales this screen by width, and returning 0 makes
     * it use the app's global design size.
     */
    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
