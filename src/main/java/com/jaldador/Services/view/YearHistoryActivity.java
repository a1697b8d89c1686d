/*
 * Shows the yearly-report history for one business and trade, loaded from the server once when the
 * screen is created. The launching intent supplies businessId and tradeId, which the request
 * sends, and name, address and code for the header. getDate fills the list shared with
 * YearHistoryAdapter and turns each returned record into two rows: the report itself and its
 * seal-file row. Tapping a row opens YearFromActivity for a report row or YearFillUpdateActivity
 * for a seal-file row. A STATUS of 10001 clears the stored login data and returns to MainActivity.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.YearHistoryAdapter;
import com.jaldador.Services.bean.HistoryShowBean;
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
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class YearHistoryActivity extends BaseActivity implements CustomAdapt {

    private TextView headerName, headerAddress, headerCode;

    /**
     * Backing list shared with YearHistoryAdapter by reference. getDate clears and refills this
     * same object and then notifies the adapter, so the field must not be reassigned after the
     * adapter is built.
     */
    private List<HistoryShowBean> list;

    private ByRecyclerView mRecyclerView;
    private YearHistoryAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private PromptDialog promptDialog;

    /**
     * Read from the launching intent in onCreate. getDate sends both as request parameters, and
     * the click handler forwards businessId to YearFromActivity.
     */
    private String businessId, tradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_history);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);

        TextView title = findViewById(R.id.title);
        title.setText("历史查询");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These must be assigned before initView runs, because initView calls getDate, which
        // copies them into the request body at once.
        businessId = getIntent().getStringExtra("businessId");
        tradeId = getIntent().getStringExtra("tradeId");
        initView();
    }

    public void initView() {
        headerName = findViewById(R.id.name);
        headerAddress = findViewById(R.id.address);
        headerCode = findViewById(R.id.code);
        mRecyclerView = (ByRecyclerView) findViewById(R.id
                .list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        list = new ArrayList<>();
        getDate();
        // The adapter receives the same list instance that the success callback clears and
        // refills.
        mAdapter = new YearHistoryAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);

        SpacesItemDecoration decoration = new SpacesItemDecoration
                (this, 1)
                .setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(decoration);

        // Paging is turned off because the whole history comes back in a single response.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setNotFullScreenNoLoadMore();
        // Each header line is a fixed label followed by the extra. A missing extra is concatenated
        // as the text "null".
        String name = "填报对象 ： " + getIntent().getStringExtra("name");
        String address = "用水地址 ： " + getIntent().getStringExtra("address");
        String code = "用户号 ： " + getIntent().getStringExtra("code");
        headerName.setText(name);
        headerAddress.setText(address);
        headerCode.setText(code);
        mAdapter.setOnItemClickListener(new YearHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // REPORT_TYPE was set by getDate, not taken from the server. "1" marks a report
                // row, which opens YearFromActivity in edit mode "1" with the report identifiers.
                // Every other row is a seal-file row, which opens YearFillUpdateActivity in mode
                // "0" with SEAL_FILE passed as from1. Example: with records A and B the list is
                // [A, A seal, B, B seal], so position 3 opens B's seal file.
                if (list.get(position).getREPORT_TYPE().equals("1")) {
                    Intent intent = new Intent(YearHistoryActivity.this, YearFromActivity.class);
                    intent.putExtra("title", list.get(position).getREPORT_NAME());
                    intent.putExtra("reportId", list.get(position).getSUB_REPORT_MANAGE_ID());
                    intent.putExtra("subNum", list.get(position).getSUB_NUM());
                    intent.putExtra("reportInfoId", list.get(position).getSUB_REPORT_INFO_ID());
                    intent.putExtra("tradeId", list.get(position).getTRADE_MANAGE_ID());
                    intent.putExtra("businessId", businessId);
                    intent.putExtra("dateYear", list.get(position).getDATE_YEAR());
                    intent.putExtra("edit", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(YearHistoryActivity.this, YearFillUpdateActivity.class);
                    intent.putExtra("title", list.get(position).getREPORT_NAME());
                    intent.putExtra("tradeCreateId", list.get(position).getSUB_REPORT_INFO_ID());
                    intent.putExtra("from1", list.get(position).getSEAL_FILE());
                    intent.putExtra("edit", "0");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Posts the user id, token, business id and trade id to the history endpoint. The callback
     * rebuilds the list and refreshes the adapter, or handles the status codes as described below.
     */
    public void getDate() {
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("BUSINESS_ID", businessId);
        params.put("TRADE_MANAGE_ID", tradeId);
        new OkHttpRequest.Builder().
                url(UrlUtils.YearReportHistory).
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
                                // Clearing first means a repeated successful call replaces the
                                // rows instead of adding to them.
                                list.clear();
                                List<HistoryShowBean> list1 = FastJsonUtils.getJsonToList(HistoryShowBean.class, response.responseBody,
                                        "data");
                                // Each record is added as a type "1" row, overwriting any
                                // REPORT_TYPE the server sent. It is followed by a synthetic type
                                // "2" row that copies the id, seal file, status and button name
                                // and appends a suffix to the name. Three records therefore
                                // produce six rows.
                                for (int i = 0; i < list1.size(); i++) {
                                    list1.get(i).setREPORT_TYPE("1");
                                    list.add(list1.get(i));
                                    HistoryShowBean bean = new HistoryShowBean();
                                    bean.setSUB_REPORT_INFO_ID(list1.get(i).getSUB_REPORT_INFO_ID());
                                    bean.setREPORT_NAME(list1.get(i).getREPORT_NAME() + "盖章文件");
                                    bean.setSEAL_FILE(list1.get(i).getSEAL_FILE());
                                    bean.setSTATUS(list1.get(i).getSTATUS());
                                    bean.setBUTTON_NAME(list1.get(i).getBUTTON_NAME());
                                    bean.setREPORT_TYPE("2");
                                    list.add(bean);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else if (status == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent1 = new Intent(YearHistoryActivity.this, MainActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                                        .FLAG_ACTIVITY_SINGLE_TOP);
                                intent1.putExtra("flag", 0);
                                startActivity(intent1);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                //发送的数据
                                intent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(YearHistoryActivity.this).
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
                        // Transport failures show a fixed error message and leave the list
                        // unchanged.
                        promptDialog.showError("连接失败");
                    }

                }).build().request();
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the prompt dialog's own back handling returns true.
        // Otherwise the press is consumed by the dialog.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
