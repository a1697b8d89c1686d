/*
 * Lists the selectable trades in a four-column grid. getDate fills the grid from the trade-list
 * endpoint. Tapping a trade calls getStatue with that trade's id. When the id equals the tradeId
 * extra, QuarterFillActivity opens at once. For any other trade, a check request for the business
 * runs first, and its FLAG decides between opening the form and showing showDialog with the
 * tradeName extra. The title's right text opens a manual page in DownUrlActivity. STATUS 10001 is
 * handled differently in the two requests: getDate returns to MainActivity and finishes, while
 * getStatue opens LoginActivity with dialog set to true.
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

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.GridSpaceItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returning 0 from getSizeInDp while isBaseOnWidth is true makes the CustomAdapt sizing
 * width-based.
 */
public class QuaterTradeActivity extends BaseActivity implements CustomAdapt {

    private ByRecyclerView mRecyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Shared by the adapter and the getDate callback; it holds trades in the order the server
     * returned them.
     */
    private List<TradeBean> listBean;
    private PromptDialog promptDialog;

    private TradeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this,
                ContextCompat.getColor(this, R.color.main));

        MyApp.getInstance().addActivity(this);


        LinearLayout titleBack = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        // The right-hand title text doubles as a button for the operation manual.
        TextView rightText = findViewById(R.id.right_text);
        title.setText("行业列表");
        rightText.setText("操作手册");
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed manual address and the title to DownUrlActivity for display.
                Intent intent = new Intent(QuaterTradeActivity.this, DownUrlActivity.class);
                intent.putExtra("url", "http://www.manual-host.example/pdf/pdf.html?file=http://www.manual-host.example:8071/uploadFiles/app/file/202103/20210322czsc.pdf");
                intent.putExtra("title", "操作手册");
                startActivity(intent);

            }
        });

        initView();
    }

    public void initView() {
        mRecyclerView = findViewById(R.id.list);
        // Four columns, so trade n sits in row n / 4 and column n % 4; the tenth trade (index 9)
        // lands in row 2, column 1.
        gridLayoutManager=new GridLayoutManager(this,4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        listBean = new ArrayList<>();

        // The list instance exists before this call, so the callback can add to it; the adapter
        // below wraps the same list.
        getDate();

        mAdapter = new TradeAdapter(this,listBean);

        mRecyclerView.setAdapter(mAdapter);

        GridSpaceItemDecoration decoration =
                new GridSpaceItemDecoration(30, true)
                .setNoShowSpace(0,0);
        mRecyclerView.addItemDecoration(decoration);
        // Load-more is off because the trade list arrives in a single response.
        mRecyclerView.setLoadMoreEnabled(false);

        mAdapter.setOnItemClickListener(new TradeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the tapped trade's id is passed; everything else getStatue needs comes from
                // this activity's intent extras.
                getStatue(listBean.get(position).getTRADE_MANAGE_ID());
            }
        });

    }

    /**
     * Sends only the user id and token; the trade list does not depend on the business.
     */
    public void getDate() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));

        OkHttpRequest request = new OkHttpRequest.Builder().url(UrlUtils.QuotaTradeList)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> msg) {
                        super.onSuccess(msg);
                        try {
                            JSONObject obj = new JSONObject(msg.responseBody);
                            int statue = obj.getInt("STATUS");

                            if (statue == 200) {
                                List<TradeBean> listBeans = FastJsonUtils.getJsonToList(TradeBean.class, msg.responseBody, "tradeList");
                                // Appends without clearing. getDate runs once per onCreate here,
                                // so the list is not doubled.
                                listBean.addAll(listBeans);
                                mAdapter.notifyDataSetChanged();
                            }else if (statue == 10001){
                                // Same session handling as the history screen: clear the stores,
                                // return to MainActivity on a cleared stack, finish, then
                                // broadcast showFlag "0".
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());

                                Intent it = new Intent(QuaterTradeActivity.this, MainActivity.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                it.putExtra("flag",0);
                                QuaterTradeActivity.this.startActivity(it);

                                SaveInfoHandleUtils.clearLoginInfo();
                                QuaterTradeActivity.this.finish();

                                Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent2.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(QuaterTradeActivity.this).sendBroadcast(intent2);
                            } else {
                                promptDialog.showError(obj.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        promptDialog.showError("连接失败");
                    }
                })
                .build();
        request.request();
    }

    /**
     * Re-reads the launch extras on each tap, so the values it forwards always match the intent
     * that opened this screen.
     */
    public void getStatue(String optionsTradeId) {
        String businessId = getIntent().getStringExtra("businessId");
        String backTradeName = getIntent().getStringExtra("tradeName");
        String backName = getIntent().getStringExtra("name");
        String backCode = getIntent().getStringExtra("code");
        String backAddress = getIntent().getStringExtra("address");
        String tradeId = getIntent().getStringExtra("tradeId");
        // Precondition: the tradeId extra must be present, because equals is called on it. With a
        // tradeId extra of "5", tapping trade "5" opens the form directly, while tapping "7" goes
        // through the server check.
        if(tradeId.equals(optionsTradeId)){
            Intent intent = new Intent(QuaterTradeActivity.this, QuarterFillActivity.class);
            intent.putExtra("tradeId",optionsTradeId);
            intent.putExtra("businessId", businessId);
            intent.putExtra("name",backName);
            intent.putExtra("code",backCode);
            intent.putExtra("address",backAddress);
            startActivity(intent);
        }else {
            // The check sends only the user, token and business; the tapped trade id is not sent
            // and is used only when opening the form.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("USER_ID", SPUtil.getString("UserId"));
            params.put("TOKEN", SPUtil.getString("Token"));
            params.put("BUSINESS_ID", businessId);


            OkHttpRequest request = new OkHttpRequest.Builder().url(UrlUtils.QuotaReportCheck)
                    .type(1)
                    .body(params)
                    .callback(new AbsRequestCallBack<String>() {
                        @Override
                        public void onSuccess(Response<String> msg) {
                            super.onSuccess(msg);
                            try {
                                JSONObject obj = new JSONObject(msg.responseBody);
                                int statue = obj.getInt("STATUS");
                                if (statue == 200) {
                                    // FLAG must read as the text "true"; any other value falls
                                    // through to the dialog.
                                    if (obj.getString("FLAG").equals("true")) {
                                        Intent intent = new Intent(QuaterTradeActivity.this, QuarterFillActivity.class);
                                        intent.putExtra("tradeId",optionsTradeId);
                                        intent.putExtra("businessId", businessId);
                                        intent.putExtra("name",backName);
                                        intent.putExtra("code",backCode);
                                        intent.putExtra("address",backAddress);
                                        startActivity(intent);
                                    } else {
                                        // The dialog names the trade from the tradeName extra, not
                                        // the tapped one, steering the user back to that trade.
                                        showDialog(backTradeName);
                                    }
                                }else if (statue == 10001){
                                    // Unlike getDate's branch, this clears the login info before
                                    // navigating, opens LoginActivity with dialog true, and does
                                    // not finish this activity.
                                    SPUtil.clear();
                                    DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                    SaveInfoHandleUtils.clearLoginInfo();

                                    Intent intent = new Intent(QuaterTradeActivity.this, LoginActivity.class);
                                    intent.putExtra("dialog",true);
                                    startActivity(intent);

                                    Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                    intent2.putExtra("showFlag","0");
                                    LocalBroadcastManager.getInstance(QuaterTradeActivity.this).sendBroadcast(intent2);
                                } else {
                                    // Other STATUS values show the server's INFO; a JSON error is
                                    // only printed, so the tap does nothing visible.
                                    promptDialog.showError(obj.getString("INFO"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                            promptDialog.showError("连接失败");
                        }
                    })
                    .build();
            request.request();
        }


    }

    /**
     * Picks one of two messages: without a trade name it gives only the contact and
     * supplementary-filling notes, and with one it first asks the user to report under that trade.
     * Both dialogs are single-button and only close.
     */
    public void showDialog(String message){
        // Both null and empty names take the generic message, so the text never shows an empty or
        // "null" trade in the brackets.
        if(StringUtil.isNullOrEmpty(message)){
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage("主用水行业确认有误，请联系业务员修改。" +
                    "主用水行业填报完毕可选择其他用水类别补充填报")
                    .setSingle(true)
                    .setNegative("关闭")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // Both callbacks just dismiss, so whichever one the dialog fires,
                            // nothing else happens.
                            commonDialog.dismiss();
                        }
                        @Override
                        public void onNegativeClick() {
                            commonDialog.dismiss();
                        }
                    }).show();
        }else {
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage("请选择你单位主要行业分类（"+message+"行业）进行填报，" +
                    "如主用水行业确认有误，请联系业务员修改。" +
                    "主用水行业填报完毕可选择其他用水类别补充填报")
                    .setSingle(true)
                    .setNegative("关闭")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            commonDialog.dismiss();
                        }
                        @Override
                        public void onNegativeClick() {
                            commonDialog.dismiss();
                        }
                    }).show();
        }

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
