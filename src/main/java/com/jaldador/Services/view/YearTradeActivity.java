/*
 * Lists trades in a four-column grid loaded once from the server, and decides whether the user may
 * open the yearly fill screen for the trade they tap. Tapping the trade whose id matches the
 * launching intent's tradeId goes straight to YearFillActivity. Any other trade first calls the
 * report-check endpoint, and the FLAG in its reply chooses between opening YearFillActivity and
 * showing a dialog that refers to the main trade. The intent extras businessId, tradeName, name,
 * code and address are read at tap time and forwarded. Both requests treat STATUS 200 as success
 * and show INFO for unknown codes, but they handle 10001 differently.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jaldador.Login.view.LoginActivity;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.TradeAdapter;
import com.jaldador.Services.bean.TradeBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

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

public class YearTradeActivity extends BaseActivity implements CustomAdapt {
    private ByRecyclerView mRecyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Shared with TradeAdapter by reference. getDate appends to it and notifies the adapter, and
     * the click handler reads trade ids from it by position.
     */
    private List<TradeBean> listBean;
    private TradeAdapter mAdapter;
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
        mRecyclerView = (ByRecyclerView) findViewById(R.id
                .list);
        // Four trades per row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        listBean = new ArrayList<>();
        getDate();
        mAdapter = new TradeAdapter(this, listBean);
        mRecyclerView.setAdapter(mAdapter);

        GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(30, true).setNoShowSpace(0, 0);
        mRecyclerView.addItemDecoration(decoration);
        // Paging is turned off because the full trade list arrives in one response.
        mRecyclerView.setLoadMoreEnabled(false);

        mAdapter.setOnItemClickListener(new TradeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped trade's id drives the permission check in getStatue.
                getStatue(listBean.get(position).getTRADE_MANAGE_ID());
            }
        });
    }

    /**
     * Posts only the user id and token to the trade-list endpoint. On STATUS 200 it appends the
     * "tradeList" array to listBean.
     */
    public void getDate() {
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder().
                url(UrlUtils.QuotaTradeList).
                type(1).
                body(params).
                callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                List<TradeBean> list = FastJsonUtils.getJsonToList(TradeBean.class, response.responseBody,
                                        "tradeList");
                                // Rows are appended without clearing. This is correct because
                                // initView calls getDate once; a second call would show every
                                // trade twice.
                                listBean.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            } else if (status == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent1 = new Intent(YearTradeActivity.this, MainActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                                        .FLAG_ACTIVITY_SINGLE_TOP);
                                intent1.putExtra("flag", 0);
                                startActivity(intent1);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                //发送的数据
                                intent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(YearTradeActivity.this).
                                        sendBroadcast(intent);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        promptDialog.showError("连接失败");
                    }

                }).build().request();
    }

    /**
     * Chooses between a direct jump and a server check for the tapped trade id. The intent extras
     * are read here, on each tap, and captured by the callback, so the values forwarded are always
     * those of the launching intent.
     */
    public void getStatue(String tradeId) {
        String businessId = getIntent().getStringExtra("businessId");
        String tradeName = getIntent().getStringExtra("tradeName");
        String name = getIntent().getStringExtra("name");
        String code = getIntent().getStringExtra("code");
        String address = getIntent().getStringExtra("address");
        // The intent's own trade needs no server check and opens the fill screen immediately, with
        // no request sent.
        if (getIntent().getStringExtra("tradeId").equals(tradeId)) {
            Intent intent = new Intent(YearTradeActivity.this, YearFillActivity.class);
            intent.putExtra("tradeId", tradeId);
            intent.putExtra("businessId", businessId);
            intent.putExtra("name", name);
            intent.putExtra("code", code);
            intent.putExtra("address", address);
            startActivity(intent);
            return;
        }
        // Only the business id is sent, not the tapped trade id. The check's answer is therefore
        // the same for every trade other than the intent's tradeId.
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("BUSINESS_ID", businessId);
        new OkHttpRequest.Builder().
                url(UrlUtils.YearReportCheck).
                type(1).
                body(params).
                callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                // getString returns the text form of the value, so both a JSON
                                // boolean true and the string "true" match. Any other value shows
                                // the main-trade dialog instead.
                                if (jsonObject.getString("FLAG").equals("true")) {
                                    Intent intent = new Intent(YearTradeActivity.this, YearFillActivity.class);
                                    intent.putExtra("tradeId", tradeId);
                                    intent.putExtra("businessId", businessId);
                                    intent.putExtra("name", name);
                                    intent.putExtra("code", code);
                                    intent.putExtra("address", address);
                                    startActivity(intent);
                                } else {
                                    showDialog(tradeName);
                                }
                            } else if (status == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                SaveInfoHandleUtils.clearLoginInfo();
                                Intent intent1 = new Intent(YearTradeActivity.this, LoginActivity.class);
                                intent1.putExtra("dialog", true);
                                startActivity(intent1);
                                Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                //发送的数据
                                intent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(YearTradeActivity.this).
                                        sendBroadcast(intent);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        promptDialog.showError("连接失败");
                    }

                }).build().request();
    }

    /**
     * Shows a single-button dialog whose only button is the negative "关闭" button, and both click
     * callbacks just dismiss it. When StringUtil.isNullOrEmpty(tradeName) is true, the message
     * omits the trade name. Otherwise the name is inserted into the first sentence, telling the
     * user which main trade to fill first.
     */
    public void showDialog(String tradeName) {
        if (StringUtil.isNullOrEmpty(tradeName)) {
            CommonDialog dialog = new CommonDialog(YearTradeActivity.this);
            dialog.setMessage("主用水行业确认有误，请联系业务员修改。主用水行业填报完毕可选择其他用水类别补充填报")
                    .setSingle(true).setNegative("关闭").setOnClickBottomListener(new CommonDialog
                    .OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick() {
                    dialog.dismiss();
                }
            }).show();
        } else {
            CommonDialog dialog = new CommonDialog(YearTradeActivity.this);
            dialog.setMessage("请选择你单位主要行业分类（" + tradeName + "行业）进行填报，" +
                    "如主用水行业确认有误，请联系业务员修改。主用水行业填报完毕可选择其他用水类别补充填报")
                    .setSingle(true).setNegative("关闭").setOnClickBottomListener(new CommonDialog
                    .OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick() {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the prompt dialog's back handling returns true. Otherwise
        // the dialog consumes the press.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
