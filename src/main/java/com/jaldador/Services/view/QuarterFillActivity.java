/*
 * Shows the list of quarterly reports for one business and trade, and takes each report through
 * filling in, uploading the sealed file, PDF download and sharing, and batch submission. getDate
 * fetches the reports, turns each one into a report row plus a seal-file row in the shared list,
 * and sets the submit button to match. The adapter click callbacks check the fill window and the
 * row status, then either call the server or open QuarterFromActivity or QuarterFillUpdateActivity
 * with request code 10008. A RESULT_OK from either screen triggers getDate again. Download results
 * reach the UI through mHandler on the main looper, and any server reply with STATUS 10001 clears
 * the stored session and returns to MainActivity.
 */
package com.jaldador.Services.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.QuarterFillAdapter;
import com.jaldador.Services.bean.QuarterFillBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.SharePopWindow;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.wxapi.WXCheckUtils;
import com.jaldador.wxapi.WXShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 季报使用
 */

public class QuarterFillActivity extends BaseActivity implements CustomAdapt {


    /**
     * The list view. initView turns load-more off because getDate returns every row in a single
     * reply.
     */
    private ByRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private QuarterFillAdapter mAdapter;
    private TextView headerAddress;
    private TextView headerCode;
    private TextView headerName;
    private Button btnUpdate;
    /**
     * Rows shown by mAdapter, two per server report: a REPORT_TYPE "1" report row followed by its
     * REPORT_TYPE "2" seal-file row. Every click callback reads this list by adapter position, so
     * it must stay in step with what the adapter shows.
     */
    private List<QuarterFillBean> list;
    /**
     * The one overlay used for every loading, info and error message on this screen. It is built
     * in initView before the first request so that request's callbacks can already use it.
     */
    private PromptDialog promptDialog;

    /**
     * Both ids come from the intent extras and are null when an extra is missing. They are sent as
     * BUSINESS_ID and TRADE_MANAGE_ID with the list and create requests, and they are passed on to
     * every child screen.
     */
    private String businessId;
    private String tradeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_fill);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout backLayout = findViewById(R.id.title_back);
        TextView strTitle = findViewById(R.id.title);
        TextView strRightTitle = findViewById(R.id.right_text);
        strTitle.setText("报表列表");
        strRightTitle.setText("历史查询");

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These must be read before initView, because initView calls getDate and that first
        // request sends both ids.
        businessId = getIntent().getStringExtra("businessId");
        tradeId = getIntent().getStringExtra("tradeId");

        initView();

        // The history screen receives the same ids and header extras that this screen was started
        // with.
        strRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接跳转
                Intent intent = new Intent(QuarterFillActivity.this, QuarterHistoryActivity.class);
                intent.putExtra("tradeId",tradeId);
                intent.putExtra("businessId",businessId);
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("code", getIntent().getStringExtra("code"));
                intent.putExtra("address", getIntent().getStringExtra("address"));
                startActivity(intent);
            }
        });

    }

    /**
     * Binds the views, creates the list and adapter, starts the first load, fills the header and
     * installs every click handler. onCreate calls it once.
     */
    public void initView() {
        headerName = findViewById(R.id.name);
        headerAddress = findViewById(R.id.address);
        headerCode = findViewById(R.id.code);
        mRecyclerView = findViewById(R.id.list);
        btnUpdate = findViewById(R.id.btn_update);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false)
                .round(3).loadingDuration(3000).withAnim(false).backAlpha(0x00);

        // The list must exist before getDate runs and before the adapter is built with it. getDate
        // later refills this same object with clear and add and never replaces it.
        list=new ArrayList<>();
        //设置数据
        getDate();
        mAdapter=new QuarterFillAdapter(QuarterFillActivity.this,list);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(QuarterFillActivity.this, 1)
                .setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setNotFullScreenNoLoadMore();

        // The header text is built from extras. A missing extra shows up as the text "null" after
        // the label, because Java string concatenation turns null into "null".
        String tbdx = "填报对象 ： " + getIntent().getStringExtra("name");
        String yshdz = "用水地址 ： " + getIntent().getStringExtra("address");
        String yhh = "用户号 ： " + getIntent().getStringExtra("code");
        headerName.setText(tbdx);
        headerAddress.setText(yshdz);
        headerCode.setText(yhh);

        // Each callback gets the adapter position and reads its row from list.
        mAdapter.setOnItemClickListener(new QuarterFillAdapter.OnItemClickListener() {
            @Override
            public void onFillClick(View view, final int position) {
                // BeyondDate shows its own dialog and returns true when the current time is
                // outside the row's fill window. With type "1" that dialog can still open the
                // report with edit "2".
                if(!BeyondDate(list.get(position),"未到当前报表填报日期，不可填报只可查看","超过报表填报日期，不可填报只可查看","1")){
                    // Without a SUB_NUM the report has no server record yet. On STATUS 200 the
                    // form opens on the SUB_REPORT_INFO_ID the server returns, with subNum "0" and
                    // edit "0".
                    if(StringUtil.isNullOrEmpty(list.get(position).getSUB_NUM())){
                        //如果上报编号为空，那么进行上报创建接口调用
                        Map<String, String> postParams = new HashMap<>();
                        postParams.put("USER_ID", SPUtil.getString("UserId"));
                        postParams.put("TOKEN", SPUtil.getString("Token"));
                        postParams.put("BUSINESS_ID",businessId);
                        postParams.put("TRADE_MANAGE_ID",tradeId);
                        postParams.put("SUB_REPORT_MANAGE_ID",list.get(position).getSUB_REPORT_MANAGE_ID());

                        OkHttpRequest request = new OkHttpRequest.Builder()
                                .url(UrlUtils.QuotaReportAdd)
                                .type(1)
                                .body(postParams)
                                .callback(new AbsRequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        super.onSuccess(response);
                                        try {
                                            JSONObject result = new JSONObject(response.responseBody);
                                            int status = result.getInt("STATUS");
                                            if (status == 200) {

                                                String subReportInfoId = result.getString("SUB_REPORT_INFO_ID");
                                                Intent intent = new Intent(QuarterFillActivity.this, QuarterFromActivity.class);
                                                intent.putExtra("title", list.get(position).getREPORT_NAME());
                                                intent.putExtra("reportId", list.get(position).getSUB_REPORT_MANAGE_ID());
                                                intent.putExtra("subNum", "0");
                                                intent.putExtra("reportInfoId", subReportInfoId);
                                                intent.putExtra("tradeId", tradeId);
                                                intent.putExtra("businessId",businessId);
                                                intent.putExtra("dateYear",list.get(position).getDATE_YEAR());
                                                intent.putExtra("edit", "0");
                                                // 10008 is the request code that onActivityResult
                                                // checks. A RESULT_OK reloads the list, so the newly
                                                // created record shows up with its status.
                                                startActivityForResult(intent, 10008);
                                            } else if (status == 10001) {
                                                SPUtil.clear();//清空sp内容
                                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());// 清除缓存
                                                Intent intent = new Intent(QuarterFillActivity.this, MainActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                intent.putExtra("flag", 0);
                                                startActivity(intent);
                                                SaveInfoHandleUtils.clearLoginInfo();
                                                finish();
                                                Intent showLoginOut = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                                showLoginOut.putExtra("showFlag", "0");
                                                LocalBroadcastManager.getInstance(QuarterFillActivity.this).sendBroadcast(showLoginOut);
                                            } else {
                                                promptDialog.showError(result.getString("INFO"));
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
                                })
                                .build();
                        request.request();
                    }else{
                        //正常的业务逻辑
                        if(list.get(position).getSTATUS().equals("2")||list.get(position).getSTATUS().equals("3")){
                            showDialogTips(list.get(position), "0","修改后需重新下载并上传盖章文件","确定");
                        }else if(list.get(position).getSTATUS().equals("4")||list.get(position).getSTATUS().equals("5")){
                            showDialogTips(list.get(position), "1","已提交，不可修改","查看");
                        }else{
                            IntentActivityInfo(list.get(position), "0");
                        }

                    }
                }
            }

            // This passes type "2" to BeyondDate, so outside the window the user only sees a
            // single-button message and cannot open anything.
            @Override
            public void onUpdateClick(View view, int position) {
                //进行盖章文件上传相关操作
                if(!BeyondDate(list.get(position),"未到当前报表填报日期，不可上传盖章文件","超过报表填报日期，不可上传盖章文件","2")){

                    //判断当前的盖章文件状态
                    if(!StringUtil.isNullOrEmpty(list.get(position).getSTATUS())){
                        if(list.get(position).getSTATUS().equals("0")){
                            promptDialog.showInfo("请先填写数据");
                        }else  if(list.get(position).getSTATUS().equals("1")){
                            promptDialog.showInfo("请先下载报表盖章后上传");
                        }else  if(list.get(position).getSTATUS().equals("4")||list.get(position).getSTATUS().equals("5")){
                            //进行跳转
                            Intent intent = new Intent(QuarterFillActivity.this, QuarterFillUpdateActivity.class);
                            intent.putExtra("title", list.get(position).getREPORT_NAME());
                            // SUB_REPORT_INFO_ID and SEAL_FILE are copied onto seal rows in
                            // getDate, so these extras are filled from either row type.
                            intent.putExtra("tradeCreateId", list.get(position).getSUB_REPORT_INFO_ID());
                            intent.putExtra("from1", list.get(position).getSEAL_FILE());
                            intent.putExtra("edit", "0");
                            intent.putExtra("type",list.get(position).getTYPE());
                            startActivityForResult(intent, 10008);

                        }else{
                            //进行跳转
                            Intent intent = new Intent(QuarterFillActivity.this, QuarterFillUpdateActivity.class);
                            intent.putExtra("title", list.get(position).getREPORT_NAME());
                            intent.putExtra("tradeCreateId", list.get(position).getSUB_REPORT_INFO_ID());
                            intent.putExtra("from1", list.get(position).getSEAL_FILE());
                            intent.putExtra("edit", "1");
                            intent.putExtra("type",list.get(position).getTYPE());
                            startActivityForResult(intent, 10008);
                        }

                    }else{
                        promptDialog.showInfo("请先填写数据");
                    }
                }
            }

            // There is no fill-window check here, unlike the fill and upload clicks. An empty
            // status or "0" stops at a prompt.
            @Override
            public void onDownClick(View view, final int position) {
                //下载报表并分享到微信

                if(StringUtil.isNullOrEmpty(list.get(position).getSTATUS())){
                    promptDialog.showInfo("请先填写数据");
                }else{
                    if(!list.get(position).getSTATUS().equals("0")){
                        // The download ends in a WeChat share popup, so the app's presence is
                        // checked before anything is fetched.
                        if(!WXCheckUtils.isWeiXinAvailableFragment(QuarterFillActivity.this)){
                            Toast.makeText(QuarterFillActivity.this,"检查到您手机没有安装微信，请安装后使用该功能",Toast.LENGTH_LONG).show();
                            return;
                        }
                        //直接创建报表接口
                        String pdfUrl = UrlUtils.QuotaReportCreate+"?SUB_REPORT_INFO_ID="+list.get(position).getSUB_REPORT_INFO_ID()+"&DATE_YEAR="+list.get(position).getDATE_YEAR()+"&USER_ID="+SPUtil.getString("UserId")+"&TOKEN="+SPUtil.getString("Token");
                        promptDialog.showLoading("下载中");
                        // The file is saved under the row's REPORT_NAME. The results go through
                        // mHandler, which runs on the main looper, so handleMessage touches the UI
                        // on the main thread no matter which thread calls these listener methods.
                        DownloadUtil.get().downloadPdfFile(QuarterFillActivity.this, pdfUrl,  list.get(position).getREPORT_NAME(), new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(String msg) {
                                Message message = mHandler.obtainMessage();
                                message.what = 111;
                                Bundle bundle = new Bundle();
                                bundle.putString("msg", msg);
                                // "msg" carries the saved file path and "title" carries the share
                                // title with ".pdf" appended. handleMessage reads both keys back.
                                bundle.putString("title",list.get(position).getREPORT_NAME()+".pdf");
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onDownloading(int progress) {

                            }

                            @Override
                            public void onDownloadFailed() {
                                Message message = new Message();
                                // A 222 message carries no data, and handleMessage only shows the
                                // failure prompt for it.
                                message.what = 222;
                                mHandler.sendMessage(message);
                            }
                        });
                    }else{
                        promptDialog.showInfo("请先填写数据");
                    }
                }
            }

            @Override
            public void onSeeClick(View view, int position) {
                // Opens the form with edit "2" without checking the date window or the status.
                IntentActivityInfo(list.get(position), "2");

            }
        });
        // Batch submit: checks every row, then sends one QuotaReportUpdate request listing a
        // target status for each report row.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //批量提交接口调用
                if(btnUpdate.getText().toString().equals("已提交")){
                    promptDialog.showInfo("已提交");
                    return;
                }
                Map<String, String> postParams = new HashMap<>();
                postParams.put("USER_ID", SPUtil.getString("UserId"));
                postParams.put("TOKEN", SPUtil.getString("Token"));
                JSONArray jsonArray = new JSONArray();
                // The loop checks every row of both types and returns on the first problem, before
                // any request goes out, so a single bad row blocks the whole batch. Only END_DATE
                // is compared here, as epoch milliseconds like in BeyondDate, so a row before its
                // start date does not block submission.
                for(int i=0;i<list.size();i++){
                    String startDate = list.get(i).getSTART_DATE();
                    String endDate = list.get(i).getEND_DATE();
                    if(!StringUtil.isNullOrEmpty(startDate)&&!StringUtil.isNullOrEmpty(endDate)){
                        long l = System.currentTimeMillis();
                        if(l>Long.parseLong(endDate)){
                            promptDialog.showInfo("已超过填报时间，不能提交");
                            return;
                        }
                    }
                    String status = list.get(i).getSTATUS();
                    if(StringUtil.isNullOrEmpty(status)){
                        promptDialog.showInfo("请先完善当前界面的填报项");
                        return;
                    }
                    //不为一类的数据就不给
                    if(list.get(i).getREPORT_TYPE().equals("1")){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if(status.equals("0")||status.equals("1")||status.equals("2")){
                               promptDialog.showInfo("请先完善当前界面的填报项");
                               return;
                            }else if(status.equals("4")||status.equals("5")){
                                jsonObject.put("STATUS","5");
                                jsonObject.put("SUB_REPORT_INFO_ID",list.get(i).getSUB_REPORT_INFO_ID());
                                jsonArray.put(jsonObject);
                            }else{
                                jsonObject.put("STATUS","4");
                                jsonObject.put("SUB_REPORT_INFO_ID",list.get(i).getSUB_REPORT_INFO_ID());
                                jsonArray.put(jsonObject);
                            }
                        } catch (JSONException e) {
                            // A failure while building the JSON is rethrown unchecked, which ends
                            // the click handler.
                            throw new RuntimeException(e);
                        }

                    }
                }
                // The whole array is sent as JSON text in a single form field.
                postParams.put("reportList", jsonArray.toString());
                promptDialog.showLoading("提交中");
                OkHttpRequest request = new OkHttpRequest.Builder()
                        .url(UrlUtils.QuotaReportUpdate)
                        .type(1)
                        .body(postParams)
                        .callback(new AbsRequestCallBack<String>() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                try {
                                    JSONObject result = new JSONObject(response.responseBody);
                                    int status = result.getInt("STATUS");
                                    // On success the button turns gray and is disabled, then
                                    // getDate recomputes its text and background from the fresh
                                    // statuses.
                                    if (status == 200) {
                                        promptDialog.showSuccess("提交成功");
                                        btnUpdate.setText("已提交");
                                        btnUpdate.setBackground(ContextCompat.getDrawable(QuarterFillActivity.this, R.drawable.bg_radius_gray10));
                                        btnUpdate.setEnabled(false);
                                        getDate();
                                    } else if (status == 10001) {
                                        promptDialog.dismiss();
                                        SPUtil.clear();//清空sp内容
                                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());// 清除缓存
                                        Intent intent = new Intent(QuarterFillActivity.this, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.putExtra("flag", 0);
                                        startActivity(intent);
                                        SaveInfoHandleUtils.clearLoginInfo();
                                        finish();
                                        Intent showLoginOut = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                        showLoginOut.putExtra("showFlag", "0");
                                        LocalBroadcastManager.getInstance(QuarterFillActivity.this).sendBroadcast(showLoginOut);
                                    } else {
                                        promptDialog.showError(result.getString("INFO"));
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
                        })
                        .build();
                request.request();

            }
        });



    }

    /**
     * Carries download results from DownloadUtil's listener to the UI: what 111 holds the file
     * path and title in its data bundle, and what 222 reports a failure.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (isFinishing()) return;
            switch (msg.what) {
                case 111:
                    //下载成功，刷新数据
                    getDate();
                    promptDialog.dismiss();
                    Bundle bundle = msg.getData();
                    final String path = bundle.getString("msg");
                    final String title = bundle.getString("title");
                    //微信分享
                    final SharePopWindow mPopWindow = new SharePopWindow(QuarterFillActivity.this);
                    mPopWindow.setStrTitle("将文件分享到");
                    mPopWindow.setContentVis(true, true);
                    mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                        @Override
                        public void WeChat() {
                            mPopWindow.dismiss();
                            // Shares the downloaded file with flag 0, using the ".pdf" title and
                            // the saved path.
                            shareToWechat(QuarterFillActivity.this, 0, title, path);

                        }

                        @Override
                        public void WeChatCircle() {
                            mPopWindow.dismiss();

                        }

                        @Override
                        public void WeChatFavorite() {
                            mPopWindow.dismiss();


                        }

                        @Override
                        public void onNegativeClick() {
                            mPopWindow.dismiss();
                        }
                    }).show();
                    break;
                case 222:
                    promptDialog.showInfo("下载失败");
                    break;
            }

        }
    };
    /**
     * Loads all reports for businessId and tradeId, rebuilds list and sets the submit button. The
     * list is cleared only on STATUS 200, so on an error reply or a network failure the old rows
     * stay on screen.
     */
    public void getDate() {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("USER_ID", SPUtil.getString("UserId"));
        postParams.put("TOKEN", SPUtil.getString("Token"));
        postParams.put("BUSINESS_ID",businessId);
        postParams.put("TRADE_MANAGE_ID",tradeId);
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.QuotaReportList)
                .type(1)
                .body(postParams)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject result = new JSONObject(response.responseBody);
                            int status = result.getInt("STATUS");
                            if (status == 200) {
                               list.clear();
                                // Parses the "data" array of the reply into beans.
                                List<QuarterFillBean> beans = FastJsonUtils.getJsonToList(QuarterFillBean.class, response.responseBody, "data");
                                for(int i = 0; i< beans.size(); i++){
                                    //一类
                                    beans.get(i).setREPORT_TYPE("1");
                                    list.add(beans.get(i));
                                    //二类
                                    String s = beans.get(i).getREPORT_NAME()+"盖章文件";
                                    // The seal row copies only the id, the seal file, the status,
                                    // both dates and TYPE, and gets the name with "盖章文件" appended,
                                    // so report "A" gives seal row "A盖章文件". It has no SUB_NUM,
                                    // SUB_REPORT_MANAGE_ID or DATE_YEAR. Two beans therefore give
                                    // four rows, with the report rows at positions 0 and 2.
                                    QuarterFillBean house = new QuarterFillBean();
                                    house.setSUB_REPORT_INFO_ID(beans.get(i).getSUB_REPORT_INFO_ID());
                                    house.setREPORT_NAME(s);
                                    house.setSEAL_FILE(beans.get(i).getSEAL_FILE());
                                    house.setSTATUS(beans.get(i).getSTATUS());
                                    house.setREPORT_TYPE("2");
                                    house.setEND_DATE(beans.get(i).getEND_DATE());
                                    house.setSTART_DATE(beans.get(i).getSTART_DATE());
                                    house.setTYPE(beans.get(i).getTYPE());
                                    list.add(house);
                                }
                                // Only report rows decide the button. Each one with status "4" or
                                // "5" sets it to gray "已提交". The first one without such a status
                                // sets it to red "请点击提交" and stops the loop. Example: statuses "5"
                                // then "3" end in red, so gray remains only when every report row
                                // is "4" or "5".
                                for(int i=0;i<list.size();i++){
                                    //一类报表有未提交的，就显示待提交
                                    if(list.get(i).getREPORT_TYPE().equals("1")){
                                        if(StringUtil.isNullOrEmpty(list.get(i).getSTATUS())){
                                            btnUpdate.setText("请点击提交");
                                            btnUpdate.setBackground(ContextCompat.getDrawable(QuarterFillActivity.this, R.drawable.bg_radius_red10));
                                            btnUpdate.setVisibility(View.VISIBLE);
                                            break;
                                        }else{
                                            if(list.get(i).getSTATUS().equals("4")||list.get(i).getSTATUS().equals("5")){
                                                btnUpdate.setText("已提交");
                                                btnUpdate.setBackground(ContextCompat.getDrawable(QuarterFillActivity.this, R.drawable.bg_radius_gray10));
                                                btnUpdate.setVisibility(View.VISIBLE);
                                            }else {
                                                btnUpdate.setText("请点击提交");
                                                btnUpdate.setBackground(ContextCompat.getDrawable(QuarterFillActivity.this, R.drawable.bg_radius_red10));
                                                btnUpdate.setVisibility(View.VISIBLE);
                                                break;
                                            }

                                        }
                                    }

                                }
                                // A non-empty list always starts with a report row, so the loop
                                // has already made the button visible; only an empty result hides
                                // it.
                                if(list.size()==0){
                                    btnUpdate.setVisibility(View.GONE);
                                }

                                // The adapter is notified after the list is fully rebuilt, so it
                                // never sees half of a report and seal pair.
                                mAdapter.notifyDataSetChanged();
                            } else if (status == 10001) {
                                SPUtil.clear();//清空sp内容
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());// 清除缓存
                                Intent intent = new Intent(QuarterFillActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent showLoginOut = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                showLoginOut.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(QuarterFillActivity.this).sendBroadcast(showLoginOut);
                            } else {
                                promptDialog.showError(result.getString("INFO"));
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
                })
                .build();
        request.request();

    }



    public void shareToWechat(Context context, int flag, String title, String filePath) {
        boolean isNougat = WXCheckUtils.checkVersionValid(context) && WXCheckUtils.checkAndroidNotBelowN();
        if (isNougat) {
            Uri contentUri = WXCheckUtils.getFileUri(context, new File(filePath));
            WXShareUtils.shareFile(context, flag, title, contentUri);
        } else {
            WXShareUtils.shareFile(context, flag, title, filePath);
        }
    }


    /**
     * Returns true, after showing a message, when the current time is before START_DATE (str1) or
     * after END_DATE (str2). Both dates are epoch-millisecond strings. If either one is empty the
     * row counts as open and false is returned, and a non-numeric value makes parseLong throw.
     * Type "2" shows a plain message; any other type shows a dialog that can open the report with
     * edit "2". Example: start 1000, end 2000, now 2500 shows str2 and returns true.
     */
    private Boolean BeyondDate(QuarterFillBean bean,String str1,String str2,String type){
        String startDate = bean.getSTART_DATE();
        String endDate = bean.getEND_DATE();
        if(!StringUtil.isNullOrEmpty(startDate)&&!StringUtil.isNullOrEmpty(endDate)){
            long l = System.currentTimeMillis();
            long start =  Long.parseLong(startDate);
            long end =  Long.parseLong(endDate);
            if(l<start){
               //未到填报日期
                if(type.equals("2")){
                    showFileDialogTips(str1);
                }else{
                    showDialogTips(bean, "2",str1,"查看");
                }
                return true;
            }
            if(l>end){
                //超过填报时间
                if(type.equals("2")){
                    showFileDialogTips(str2);
                }else{
                    showDialogTips(bean, "2",str2,"查看");
                }
                return true;
            }

        }
        return false;
    }


    /**
     * A single-button message; both buttons only close it.
     */
    private void showFileDialogTips(String msg) {
        final  CommonDialog commonDialog = new CommonDialog(QuarterFillActivity.this);
        commonDialog.setMessage(msg).setSingle(true).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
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

    /**
     * A confirm dialog whose positive button, labelled single, opens the report form with the
     * given edit type. The negative button only closes the dialog.
     */
    private void showDialogTips(final QuarterFillBean bean, final String type, String msg, String single) {
        final  CommonDialog commonDialog = new CommonDialog(QuarterFillActivity.this);
        commonDialog.setMessage(msg).setPositive(single).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                commonDialog.dismiss();
                IntentActivityInfo(bean, type);

            }

            @Override
            public void onNegativeClick() {
                commonDialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both QuarterFromActivity and QuarterFillUpdateActivity are started with 10008, so an OK
        // result from either one reloads the rows.
        if (resultCode == Activity.RESULT_OK && requestCode == 10008) {
           getDate();
        }
    }

    /**
     * Opens the report form for a row. The edit value comes from the caller: "0", "1" or "2" in
     * this screen. An empty SUB_NUM is sent as "0", and the screen's own tradeId and businessId go
     * along with it.
     */
    private void IntentActivityInfo(QuarterFillBean bean, String type) {
        Intent intent = new Intent(QuarterFillActivity.this, QuarterFromActivity.class);
        intent.putExtra("title", bean.getREPORT_NAME());
        intent.putExtra("reportId", bean.getSUB_REPORT_MANAGE_ID());
        if (StringUtil.isNullOrEmpty(bean.getSUB_NUM())) {
            intent.putExtra("subNum", "0");
        } else {
            intent.putExtra("subNum", bean.getSUB_NUM());
        }

        intent.putExtra("reportInfoId", bean.getSUB_REPORT_INFO_ID());
        intent.putExtra("tradeId", tradeId);
        intent.putExtra("businessId",businessId);
        intent.putExtra("dateYear",bean.getDATE_YEAR());
        intent.putExtra("edit", type);
        startActivityForResult(intent, 10008);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when the prompt dialog's onBackPressed returns true, so a
        // visible prompt can take the key press instead.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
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
}
