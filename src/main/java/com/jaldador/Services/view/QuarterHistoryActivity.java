/*
 * Shows the report history for one business and trade, with a header built from the name, address
 * and code intent extras. getDate posts the user id, token, business id and trade id to the
 * history endpoint. For each returned report, its success callback adds two rows to the shared
 * list: the report itself, then a companion row for its sealed file. The adapter wraps that same
 * list. Item clicks use each row's REPORT_TYPE to open either the report form or the sealed-file
 * view. A STATUS of 10001 clears the stored login data and returns to MainActivity.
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
import com.jaldador.Services.adapter.QuarterHistoryAdapter;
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

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returning 0 from getSizeInDp while isBaseOnWidth is true makes the CustomAdapt sizing
 * width-based.
 */
public class QuarterHistoryActivity extends BaseActivity implements CustomAdapt {

    private ByRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The same list object is handed to the adapter, so rows added by the callback show up after
     * notifyDataSetChanged without passing a new list.
     */
    private List<HistoryShowBean> list;
    private PromptDialog promptDialog;
    private QuarterHistoryAdapter mAdapter;

    private TextView headerName,headerAddress,headerCode;

    /**
     * Both come from the launching intent. They are sent as request params, and businessId is
     * forwarded when a report row is opened.
     */
    private String businessId,tradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_history);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this,
                ContextCompat.getColor(this, R.color.main));

        MyApp.getInstance().addActivity(this);

        LinearLayout titleBack = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("历史查询");
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These must be read before initView, because initView calls getDate, which puts both
        // values into the request.
        businessId = getIntent().getStringExtra("businessId");
        tradeId = getIntent().getStringExtra("tradeId");
        initView();
    }

    public void initView() {

        headerName = findViewById(R.id.name);
        headerAddress = findViewById(R.id.address);
        headerCode = findViewById(R.id.code);

        mRecyclerView = findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) mLayoutManager).setReverseLayout(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        // Created before getDate and before the adapter, so the success callback and the adapter
        // both work on this one instance.
        list = new ArrayList<>();

        // Only sends the request; rows are filled in later by the success callback, which clears
        // and rebuilds list.
        getDate();
        mAdapter = new QuarterHistoryAdapter(this, list);

        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, SpacesItemDecoration.VERTICAL)
                .setParam(R.color.backgroud,20,0,0);
        mRecyclerView.addItemDecoration(decoration);
        // Load-more is off because the whole history comes back in one response with no paging.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setNotFullScreenNoLoadMore();

        // Plain string concatenation, so a missing extra shows as the text "null" after the label.
        String name = "填报对象 ： "+getIntent().getStringExtra("name");
        String address = "用水地址 ： "+getIntent().getStringExtra("address");
        String code = "用户号 ： "+getIntent().getStringExtra("code");
        headerName.setText(name);
        headerAddress.setText(address);
        headerCode.setText(code);

        mAdapter.setOnItemClickListener(new QuarterHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows come in pairs from getDate. With two reports, positions 0 and 2 carry "1"
                // and open QuarterFromActivity, while positions 1 and 3 carry "2" and open
                // QuarterFillUpdateActivity.
                if(list.get(position).getREPORT_TYPE().equals("1")){
                    Intent intent = new Intent(QuarterHistoryActivity.this, QuarterFromActivity.class);
                    intent.putExtra("title", list.get(position).getREPORT_NAME());
                    intent.putExtra("reportId", list.get(position).getSUB_REPORT_MANAGE_ID());
                    intent.putExtra("subNum",list.get(position).getSUB_NUM());
                    intent.putExtra("reportInfoId", list.get(position).getSUB_REPORT_INFO_ID());
                    intent.putExtra("tradeId",list.get(position).getTRADE_MANAGE_ID());
                    intent.putExtra("businessId", businessId);
                    intent.putExtra("dateYear", list.get(position).getDATE_YEAR());
                    // "1" here and "0" in the sealed-file branch tell the target screen which mode
                    // to open in.
                    intent.putExtra("edit", "1");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(QuarterHistoryActivity.this, QuarterFillUpdateActivity.class);
                    intent.putExtra("title", list.get(position).getREPORT_NAME());
                    // The companion row copied SUB_REPORT_INFO_ID from its report, so both rows of
                    // a pair point at the same report record.
                    intent.putExtra("tradeCreateId", list.get(position).getSUB_REPORT_INFO_ID());
                    intent.putExtra("from1", list.get(position).getSEAL_FILE());
                    intent.putExtra("edit", "0");
                    intent.putExtra("type", "7");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Builds the request params and sends the request; all UI updates happen in the callback.
     */
    public void getDate() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("BUSINESS_ID",businessId);
        params.put("TRADE_MANAGE_ID",tradeId);

        OkHttpRequest request = new OkHttpRequest.Builder().url(UrlUtils.QuotaReportHistory)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> msg) {
                        super.onSuccess(msg);
                        try {
                            // If the body is not JSON or has no STATUS, the JSONException is
                            // caught below and only printed, so the list stays as it was and no
                            // error is shown.
                            JSONObject obj = new JSONObject(msg.responseBody);
                            int statue = obj.getInt("STATUS");
                            if (statue == 200) {
                                // Clearing first means a repeated call replaces the rows instead
                                // of appending a second copy of each pair.
                                list.clear();
                                List<HistoryShowBean> listBean = FastJsonUtils.getJsonToList(HistoryShowBean.class, msg.responseBody, "reportList");
                                // each report is followed by an extra entry for its sealed file
                                for (int i = 0 ; i < listBean.size() ; i++){
                                    // The companion row below copies fields after these
                                    // overwrites. It therefore also gets STATUS "4". Moving
                                    // these lines after the copy changes what the companion row
                                    // carries.
                                    listBean.get(i).setREPORT_TYPE("1");
                                    listBean.get(i).setSTATUS("4");
                                    list.add(listBean.get(i));
                                    HistoryShowBean bean = new HistoryShowBean();
                                    bean.setSUB_REPORT_INFO_ID(listBean.get(i).getSUB_REPORT_INFO_ID());
                                    // The companion title is the report name with a suffix, so
                                    // each sealed-file row is labelled after its parent report.
                                    bean.setREPORT_NAME(listBean.get(i).getREPORT_NAME()+"盖章文件");
                                    bean.setSEAL_FILE(listBean.get(i).getSEAL_FILE());
                                    bean.setSTATUS(listBean.get(i).getSTATUS());
                                    // BUTTON_NAME and SEAL_FILE are copied so the companion row
                                    // can show the same button and open the parent's sealed file.
                                    bean.setBUTTON_NAME(listBean.get(i).getBUTTON_NAME());
                                    bean.setREPORT_TYPE("2");
                                    list.add(bean);
                                }
                                mAdapter.notifyDataSetChanged();
                            }else if (statue == 10001){
                                // Session handling: clear the preferences and the network cache,
                                // open MainActivity on top of a cleared stack with flag 0, clear
                                // the login info, finish this screen, then broadcast showFlag "0".
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());

                                Intent it = new Intent(QuarterHistoryActivity.this, MainActivity.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                it.putExtra("flag",0);
                                QuarterHistoryActivity.this.startActivity(it);

                                SaveInfoHandleUtils.clearLoginInfo();
                                QuarterHistoryActivity.this.finish();

                                Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent2.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(QuarterHistoryActivity.this).sendBroadcast(intent2);
                            } else {
                                // Any other STATUS shows the server's INFO text and leaves the
                                // list untouched.
                                promptDialog.showError(obj.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        // A network failure shows a fixed error message; the list keeps whatever
                        // it held before.
                        promptDialog.showError("连接失败");
                    }
                })
                .build();
        request.request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen depends on the prompt dialog's onBackPressed returning true;
        // otherwise the back press stops at the dialog.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
