/*
 * Shows the yearly report list for one trade and business, and drives filling, downloading,
 * seal-file upload and final submission of those reports. onCreate reads the ids and header text
 * from the launching Intent. initView wires the views and adapter callbacks. getDate posts to the
 * list endpoint and rebuilds the shared list, turning each server report into a report row
 * (REPORT_TYPE "1") followed by a seal-file row (REPORT_TYPE "2"). Child screens are started with
 * request code 10008, and onActivityResult reloads the list when they return RESULT_OK; a PDF
 * download reports back through mHandler. Each of the three JSON requests treats STATUS 10001 as
 * an ended session and returns to MainActivity.
 */
package com.jaldador.Services.view;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.YearFillAdapter;
import com.jaldador.Services.bean.YearFillBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年度填报
 */
public class YearFillActivity extends BaseActivity implements CustomAdapt {
    /**
     * Read once from the launching Intent in onCreate, sent as TRADE_MANAGE_ID with the list and
     * add requests, and forwarded to the history and form screens.
     */
    private String tradeId; //交易管理id
    /**
     * Read from the Intent like tradeId, sent as BUSINESS_ID with the list and add requests, and
     * forwarded to the history and form screens.
     */
    private String businessId; //业务申请合并id
    private TextView headerName,headerAddress,headerCode;
    private ByRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private YearFillAdapter mAdapter;
    /**
     * Rows shown by mAdapter: two per server report, so a position indexes rows, not reports. The
     * report at server index i sits at position 2*i and its seal row at 2*i+1.
     */
    private List<YearFillBean> list;
    private Button btnUpdate;
    private PromptDialog promptDialog; //提示框

    /**
     * Bound to the main looper so the download listener hands popup and dialog work to the UI
     * thread. A what of 111 carries the saved file path under "msg" and the share title under
     * "title"; 222 signals a failed download.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (isFinishing()) return;
            switch (msg.what){
                case 111:
                    // Fetches the list again before the share popup opens, so the rows show
                    // whatever status the server holds after the download.
                    getDate();
                    promptDialog.dismiss();
                    Bundle bundle = msg.getData();
                    String msg_1 = bundle.getString("msg");
                    String title_1 = bundle.getString("title");
                    // Only the WeChat choice shares anything; the moments and favourites choices
                    // just close the popup.
                    SharePopWindow mPopWindow = new SharePopWindow(YearFillActivity.this);
                    mPopWindow.setStrTitle("将文件分享到");
                    mPopWindow.setContentVis(true,true);
                    mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                        @Override
                        public void onNegativeClick() {
                            mPopWindow.dismiss();
                        }

                        @Override
                        public void WeChat() {
                            mPopWindow.dismiss();
                            shareToWechat(YearFillActivity.this,0, title_1, msg_1);
                        }

                        @Override
                        public void WeChatCircle() {
                            mPopWindow.dismiss();
                        }

                        @Override
                        public void WeChatFavorite() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_fill);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        // Registers this screen in the activity list kept by MyApp.
        MyApp.getInstance().addActivity(this);

        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);   //返回按钮
        TextView title = (TextView) findViewById(R.id.title);        //标题
        TextView right_text = (TextView) findViewById(R.id.right_text);    //历史查询按钮
        title.setText("报表列表");
        right_text.setText("历史查询");
        //返回
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the caller left either extra out, it stays null and goes into the request maps as a
        // null value.
        businessId = getIntent().getStringExtra("businessId");
        tradeId = getIntent().getStringExtra("tradeId");
        // initView has to run after both ids are read, because it calls getDate, which sends them.
        initView();

        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YearFillActivity.this, YearHistoryActivity.class);
                intent.putExtra("tradeId",tradeId);
                intent.putExtra("businessId",businessId);
                // The history screen gets the same header fields this screen got, read again from
                // the Intent.
                intent.putExtra("name",getIntent().getStringExtra("name"));
                intent.putExtra("code",getIntent().getStringExtra("code"));
                intent.putExtra("address",getIntent().getStringExtra("address"));
                startActivity(intent);
            }
        });


    }

    public void initView(){
        headerName = (TextView) findViewById(R.id.name);
        headerAddress = (TextView) findViewById(R.id.address);
        headerCode = (TextView) findViewById(R.id.code);
        mRecyclerView = (ByRecyclerView) findViewById(R.id.list);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //提示框
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        // The list exists before the adapter and the first fetch. getDate clears and refills this
        // same object instead of assigning a new one.
        list = new ArrayList<>();
        // getDate is called before mAdapter is assigned; its callback touches mAdapter only when
        // the response is handled.
        getDate();
        mAdapter = new YearFillAdapter(YearFillActivity.this, list);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(this, 1)
                .setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(spacesItemDecoration);
        // All rows come from a single list request, so load-more paging is turned off.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setNotFullScreenNoLoadMore();

        // A missing extra shows as the text "null" after the label, because Java string
        // concatenation prints null that way.
        String name = "填报对象 ： " + getIntent().getStringExtra("name");
        String address = "用水地址 ： " + getIntent().getStringExtra("address");
        String code = "用户号 ： " + getIntent().getStringExtra("code");
        headerName.setText(name);
        headerAddress.setText(address);
        headerCode.setText(code);


        mAdapter.setOnItemClickListener(new YearFillAdapter.OnItemClickListener() {
            @Override
            public void onFillClick(View view, int position) { //填报
                //判断是否超过开始时间、结束时间
                if(BeyondDate(list.get(position),"未到当前报表填报日期，不可填报只可查看","超过报表填报日期，不可填报只可查看","1")){
                    return;
                }
                // An empty SUB_NUM means no filled record exists yet. The server is asked to
                // create one, and the SUB_REPORT_INFO_ID it returns is passed to the form as
                // reportInfoId, with subNum "0" and edit "0".
                if(StringUtil.isNullOrEmpty(list.get(position).getSUB_NUM())){
                    Map<String,Object> map = new HashMap<>();
                    map.put("USER_ID",SPUtil.getString("UserId"));
                    map.put("TOKEN",SPUtil.getString("Token"));
                    map.put("BUSINESS_ID",businessId);
                    map.put("TRADE_MANAGE_ID",tradeId);
                    map.put("SUB_REPORT_MANAGE_ID",list.get(position).getSUB_REPORT_MANAGE_ID());
                    new OkHttpRequest.Builder().url(UrlUtils.YearReportAdd).type(1).body(map).callback(new AbsRequestCallBack<String>() {

                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            try {
                                JSONObject jsonObject = new JSONObject(response.responseBody);
                                int STATUS = jsonObject.getInt("STATUS");
                                if (STATUS == 200){
                                    String SUB_REPORT_INFO_ID = jsonObject.getString("SUB_REPORT_INFO_ID");
                                    //若SUB_NUM为空，则跳转填报界面，SUB_NUM不为空，则跳转查看
                                    //根据SUB_REPORT_MANAGE_ID跳转报表填报界面
                                    Intent intent = new Intent(YearFillActivity.this, YearFromActivity.class);
                                    intent.putExtra("title",list.get(position).getREPORT_NAME());
                                    intent.putExtra("reportId",list.get(position).getSUB_REPORT_MANAGE_ID());
                                    intent.putExtra("subNum","0");
                                    intent.putExtra("reportInfoId",SUB_REPORT_INFO_ID);
                                    intent.putExtra("tradeId",tradeId);
                                    intent.putExtra("businessId",businessId);
                                    intent.putExtra("dateYear",list.get(position).getDATE_YEAR());
                                    intent.putExtra("edit","0");
                                    // The form's result comes back through onActivityResult, which
                                    // reloads the list on RESULT_OK.
                                    startActivityForResult(intent,10008);
                                }else if(STATUS == 10001){
                                    // STATUS 10001 ends the session. Preferences and the network
                                    // cache directory are cleared, MainActivity is brought forward
                                    // with CLEAR_TOP, SINGLE_TOP and flag 0, login info is
                                    // cleared, this screen finishes, and a local broadcast with
                                    // showFlag "0" is sent.
                                    SPUtil.clear();
                                    DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                    Intent intent = new Intent(YearFillActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("flag", 0);
                                    startActivity(intent);
                                    SaveInfoHandleUtils.clearLoginInfo();
                                    finish();
                                    Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                    intent2.putExtra("showFlag", "0");
                                    LocalBroadcastManager.getInstance(YearFillActivity.this).sendBroadcast(intent2);
                                }else {
                                    // Any other STATUS shows the server's INFO text as an error.
                                    promptDialog.showError(jsonObject.getString("INFO"));
                                }

                            } catch (JSONException e) {
                                // Malformed JSON or a missing key is only printed; the user sees
                                // nothing.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            promptDialog.showError("连接失败");
                        }
                    }).build().request();
                }else { //查看
                    // Status "2" or "3" opens the form after a warning, with edit "0". Status "4"
                    // or "5" opens it after a notice, with edit "1". Any other status opens it at
                    // once, with edit "0". Here the form receives the row's own SUB_NUM.
                    if(list.get(position).getSTATUS().equals("2") || list.get(position).getSTATUS().equals("3")){  //被退回状态
                        showDialogTips(list.get(position),"0","修改后需重新下载并上传盖章文件","确定");
                    }else if(list.get(position).getSTATUS().equals("4") || list.get(position).getSTATUS().equals("5")){ //已提交状态
                        showDialogTips(list.get(position),"1","已提交，不可修改","查看");
                    }else {
                        IntentActivityInfo(list.get(position),"0");
                    }
                }
            }

            @Override
            public void onDownClick(View view, int position) { //下载
                // A download needs a status that is neither empty nor "0". For example, a row in
                // status "1" or "3" proceeds, while one in "0" only gets the fill-first prompt.
                // Seal rows copy their report's status, so they pass or fail the same way.
                if(StringUtil.isNullOrEmpty(list.get(position).getSTATUS())){
                    promptDialog.showInfo("请先填写数据");
                }else {
                    if(list.get(position).getSTATUS().equals("0")){
                        promptDialog.showInfo("请先填写数据");
                    }else {
                        // The download starts only when WeChat is available, since the finished
                        // file is offered only for WeChat sharing.
                        if(WXCheckUtils.isWeiXinAvailableFragment(YearFillActivity.this)){
                            // The PDF URL carries the report info id, the year and the stored user
                            // id and token as query parameters, joined without URL encoding.
                            String url = UrlUtils.YearReportCreate
                                    +"?SUB_REPORT_INFO_ID="+list.get(position).getSUB_REPORT_INFO_ID()
                                    +"&DATE_YEAR="+list.get(position).getDATE_YEAR();
                            url = url + "&USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + SPUtil.getString("Token");
                            promptDialog.showLoading("下载中");
                            DownloadUtil.get().downloadPdfFile(YearFillActivity.this, url, list.get(position).getREPORT_NAME(), new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(String msg) {
                                    // Runs from the download listener. The path and a title of the
                                    // report name plus ".pdf" are bundled and handed to mHandler,
                                    // so the UI work happens on the main thread.
                                    Message message = mHandler.obtainMessage();
                                    message.what = 111;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg", msg);
                                    bundle.putString("title", list.get(position).getREPORT_NAME()+".pdf");
                                    message.setData(bundle);
                                    mHandler.sendMessage(message);
                                }

                                @Override
                                public void onDownloading(int progress) {

                                }

                                @Override
                                public void onDownloadFailed() {
                                    // A bare message with what 222 is enough, because the failure
                                    // case reads no data.
                                    Message message = new Message();
                                    message.what = 222;
                                    mHandler.sendMessage(message);
                                }
                            });
                        }else{
                            Toast.makeText(YearFillActivity.this,"检查到您手机没有安装微信，请安装后使用该功能",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onSeeClick(View view, int position) { // 查看
                // Opens the form with edit "2", the same value BeyondDate uses for its view-only
                // offer, with no date or status check.
                IntentActivityInfo(list.get(position),"2");
            }

            @Override
            public void onUpdateClick(View view, int position) { //上传盖章
                //判断是否超过开始时间、结束时间
                if(BeyondDate(list.get(position),"未到当前报表填报日期，不可上传盖章文件","超过报表填报日期，不可上传盖章文件","2")){
                    return;
                }
                // Upload routing by status: empty or "0" asks for data first, and "1" asks for the
                // report to be downloaded and sealed first. "4" or "5" opens
                // YearFillUpdateActivity with edit "0", and every other status opens it with edit
                // "1". tradeCreateId is the row's SUB_REPORT_INFO_ID and from1 its current
                // SEAL_FILE.
                if(!StringUtil.isNullOrEmpty(list.get(position).getSTATUS())){
                    if(list.get(position).getSTATUS().equals("0")){
                        promptDialog.showInfo("请先填写数据");
                    }else if(list.get(position).getSTATUS().equals("1")){
                        promptDialog.showInfo("请先下载报表盖章后上传");
                    }else if(list.get(position).getSTATUS().equals("4") || list.get(position).getSTATUS().equals("5")){
                        Intent intent = new Intent(YearFillActivity.this, YearFillUpdateActivity.class);
                        intent.putExtra("title",list.get(position).getREPORT_NAME());
                        intent.putExtra("tradeCreateId",list.get(position).getSUB_REPORT_INFO_ID());
                        intent.putExtra("from1",list.get(position).getSEAL_FILE());
                        intent.putExtra("edit","0");
                        startActivityForResult(intent,10008);
                    }else {
                        Intent intent = new Intent(YearFillActivity.this, YearFillUpdateActivity.class);
                        intent.putExtra("title",list.get(position).getREPORT_NAME());
                        intent.putExtra("tradeCreateId",list.get(position).getSUB_REPORT_INFO_ID());
                        intent.putExtra("from1",list.get(position).getSEAL_FILE());
                        intent.putExtra("edit","1");
                        startActivityForResult(intent,10008);
                    }
                }else {
                    promptDialog.showInfo("请先填写数据");
                }
            }
        });


        //提交
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as the submitted flag; getDate sets it to "已提交" when the
                // last report row is in status "4" or "5".
                if(btnUpdate.getText().toString().equals("已提交")){
                    promptDialog.showInfo("已提交");
                    return;
                }
                // The submission sends STATUS "4" together with a single SUB_REPORT_INFO_ID.
                Map<String,Object> map = new HashMap<>();
                map.put("USER_ID",SPUtil.getString("UserId"));
                map.put("TOKEN",SPUtil.getString("Token"));
                map.put("STATUS","4");  //已提交状态
                // Every row, report or seal, must have a status and, when both dates are set, must
                // not be past its END_DATE. Report rows must also be in a status other than "0",
                // "1", "2", "4" and "5". The first failing row stops the loop with a message, and
                // nothing is sent.
                for(int i = 0; i<list.size(); i++){
                    //判断是否超过结束时间
                    String start_date = list.get(i).getSTART_DATE();
                    String end_date = list.get(i).getEND_DATE();
                    // Only the end date is compared, but only when both dates are present. The
                    // value is parsed as epoch milliseconds, and a non-numeric string throws
                    // NumberFormatException.
                    if(!StringUtil.isNullOrEmpty(start_date) && !StringUtil.isNullOrEmpty(end_date)){
                        long endTime = Long.parseLong(end_date);
                        if(System.currentTimeMillis() > endTime){
                            promptDialog.showInfo("已超过填报时间，不能提交");
                            return;
                        }
                    }
                    String status = list.get(i).getSTATUS();
                    if(StringUtil.isNullOrEmpty(status)){
                        promptDialog.showInfo("请先完善当前界面的填报项");
                        return;
                    }else{
                        if(list.get(i).getREPORT_TYPE().equals("1")){
                            if(status.equals("0") || status.equals("1") || status.equals("2")){ //未填报、已下载、已退回
                                promptDialog.showInfo("请先完善当前界面的填报项");
                                return;
                            }else if(status.equals("4") || status.equals("5")){ //已提交、已通过
                                promptDialog.showInfo("已提交");
                                return;
                            }else {
                                // The same key is written for each passing report row, so with
                                // several reports the request carries the id of the last one. For
                                // example, report rows in status "3" with ids A then B send
                                // SUB_REPORT_INFO_ID B.
                                map.put("SUB_REPORT_INFO_ID",list.get(i).getSUB_REPORT_INFO_ID());
                            }
                        }
                    }
                }
                // With an empty list the request would carry no SUB_REPORT_INFO_ID; getDate hides
                // the button in that case.
                promptDialog.showLoading("提交中");
                new OkHttpRequest.Builder().url(UrlUtils.YearReportUpdate).type(1).body(map).callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200){
                                promptDialog.showSuccess("提交成功");
                                //提交成功后点击按钮失效
                                btnUpdate.setText("已提交");
                                btnUpdate.setBackground(ContextCompat.getDrawable(YearFillActivity.this,R.drawable.bg_radius_gray10));
                                btnUpdate.setEnabled(false);
                                getDate();
                            }else if(STATUS == 10001){
                                promptDialog.dismiss();
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(YearFillActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent2.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(YearFillActivity.this).sendBroadcast(intent2);
                            }else {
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
                }).build().request();
            }
        });
    }

    /**
     * Fetches the report list for businessId and tradeId. On STATUS 200 it rebuilds list in place,
     * sets the submit button from the report rows and notifies the adapter. It is called from
     * initView, after a download, after a submission and when a child screen returns RESULT_OK.
     */
    public void getDate(){
        Map<String,Object> map = new HashMap<>();
        map.put("USER_ID",SPUtil.getString("UserId"));
        map.put("TOKEN",SPUtil.getString("Token"));
        map.put("BUSINESS_ID",businessId);
        map.put("TRADE_MANAGE_ID",tradeId);
        new OkHttpRequest.Builder().url(UrlUtils.YearReportList).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int STATUS = jsonObject.getInt("STATUS");
                    if (STATUS == 200){
                        // The list is cleared only on success, so an error response or a failed
                        // connection leaves the previous rows on screen.
                        list.clear();
                        // Rows are parsed from the "data" array of the same response body.
                        List<YearFillBean> interiorList = FastJsonUtils.getJsonToList(YearFillBean.class, response.responseBody, "data");


                        for(int i = 0; i<interiorList.size(); i++){
                            interiorList.get(i).setREPORT_TYPE("1"); //设置report为报表类型
                            list.add(interiorList.get(i)); //设置list

                            //设置盖章文件类型
                            YearFillBean interionBean = new YearFillBean();
                            interionBean.setSUB_REPORT_INFO_ID(interiorList.get(i).getSUB_REPORT_INFO_ID());
                            interionBean.setREPORT_NAME(interiorList.get(i).getREPORT_NAME() + "盖章文件");
                            interionBean.setSEAL_FILE(interiorList.get(i).getSEAL_FILE());
                            interionBean.setSTATUS(interiorList.get(i).getSTATUS());
                            interionBean.setREPORT_TYPE("2"); //report为盖章文件
                            interionBean.setEND_DATE(interiorList.get(i).getEND_DATE());
                            interionBean.setSTART_DATE(interiorList.get(i).getSTART_DATE());
                            list.add(interionBean);
                        }

                        //根据报表状态设置提交按钮
                        for(int i = 0; i<list.size(); i++){
                            if(list.get(i).getREPORT_TYPE().equals("1")){ //报表类型才设置

                                if(!StringUtil.isNullOrEmpty(list.get(i).getSTATUS())){ //有状态
                                    if(list.get(i).getSTATUS().equals("4") || list.get(i).getSTATUS().equals("5")){
                                        btnUpdate.setText("已提交");
                                        btnUpdate.setBackground(ContextCompat.getDrawable(YearFillActivity.this,R.drawable.bg_radius_gray10));
                                        btnUpdate.setVisibility(View.VISIBLE);
                                    }else {
                                        btnUpdate.setText("请点击提交");
                                        btnUpdate.setBackground(ContextCompat.getDrawable(YearFillActivity.this,R.drawable.bg_radius_red10));
                                        btnUpdate.setVisibility(View.VISIBLE);
                                    }
                                }else { //空状态
                                    btnUpdate.setText("请点击提交");
                                    btnUpdate.setBackground(ContextCompat.getDrawable(YearFillActivity.this,R.drawable.bg_radius_red10));
                                    btnUpdate.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        //判断报表无数据，隐藏提交
                        if(list.size() == 0){
                            btnUpdate.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else if(STATUS == 10001){
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(YearFillActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        finish();
                        Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent2.putExtra("showFlag", "0");
                        LocalBroadcastManager.getInstance(YearFillActivity.this).sendBroadcast(intent2);
                    }else {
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
        }).build().request();
    }

    /**
     * When checkVersionValid and checkAndroidNotBelowN both pass, the file is shared as the Uri
     * from WXCheckUtils.getFileUri. Otherwise the raw path string goes to the other shareFile
     * overload.
     */
    public void shareToWechat(Context context, int flag, String title, String filePath) {
        if (WXCheckUtils.checkVersionValid(context) && WXCheckUtils.checkAndroidNotBelowN()) {
            File file = new File(filePath);
            Uri uri = WXCheckUtils.getFileUri(context, file);
            WXShareUtils.shareFile(context,flag, title, uri);
        }else {
            WXShareUtils.shareFile(context,flag, title, filePath);
        }
    }


    /** true:超过开始时间、结束时间 false：在时间内*/
    private Boolean  BeyondDate(YearFillBean yearFillBean,String messageStart,String messageEnd, String typeIntent){
        String start_date = yearFillBean.getSTART_DATE();
        String end_date = yearFillBean.getEND_DATE();

        if(StringUtil.isNullOrEmpty(start_date) || StringUtil.isNullOrEmpty(end_date)){
            return false;
        }

        long flagTime = System.currentTimeMillis(); //当前时间
        long startTime = Long.parseLong(start_date); //开始时间
        long endTime = Long.parseLong(end_date); //结束时间
        if(flagTime < startTime){
            if(typeIntent.equals("2")){
                showFileDialogTips(messageStart);
            }else {
                showDialogTips(yearFillBean,"2",messageStart,"查看");
            }
            return true;
        }else if(flagTime > endTime){
            if(typeIntent.equals("2")){
                showFileDialogTips(messageEnd);
            }else {
                showDialogTips(yearFillBean,"2",messageEnd,"查看");
            }
            return true;
        }else {
            return false;
        }
    }


    /**
     * One-button notice whose buttons only dismiss it.
     */
    private void showFileDialogTips(String message){
        CommonDialog commonDialog = new CommonDialog(YearFillActivity.this);
        commonDialog.setMessage(message)
                .setSingle(true)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        commonDialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                        commonDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Confirmation whose positive button, labelled btnString, dismisses the dialog and opens the
     * form for the row with the given edit flag; the negative button only dismisses.
     */
    private void showDialogTips(YearFillBean yearFillBean, String flag,String message,String btnString){
        CommonDialog commonDialog = new CommonDialog(YearFillActivity.this);
        commonDialog.setMessage(message)
                .setPositive(btnString)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        commonDialog.dismiss();
                        //根据SUB_REPORT_MANAGE_ID跳转报表填报界面
                        IntentActivityInfo(yearFillBean,flag);
                    }

                    @Override
                    public void onNegativeClick() {
                        commonDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Opens YearFromActivity for one row, sending an empty SUB_NUM as "0" and the flag as the edit
     * extra. Request code 10008 makes the list reload when the form returns RESULT_OK.
     */
    private void IntentActivityInfo(YearFillBean yearFillBean, String flag){
        //根据SUB_REPORT_MANAGE_ID跳转报表填报界面
        Intent intent = new Intent(YearFillActivity.this, YearFromActivity.class);
        intent.putExtra("title",yearFillBean.getREPORT_NAME());
        intent.putExtra("reportId",yearFillBean.getSUB_REPORT_MANAGE_ID());
        if(StringUtil.isNullOrEmpty(yearFillBean.getSUB_NUM())){
            intent.putExtra("subNum","0");
        }else {
            intent.putExtra("subNum",yearFillBean.getSUB_NUM());
        }
        intent.putExtra("reportInfoId",yearFillBean.getSUB_REPORT_INFO_ID());
        intent.putExtra("tradeId",tradeId);
        intent.putExtra("businessId",businessId);
        intent.putExtra("dateYear",yearFillBean.getDATE_YEAR());
        intent.putExtra("edit",flag);
        startActivityForResult(intent,10008);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The form and the upload screen both use 10008, so either one returning RESULT_OK
            // reloads the list.
            case 10008:
                getDate();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back reaches the activity only when PromptDialog.onBackPressed returns true; otherwise
        // the dialog takes the press and the screen stays.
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
        // Returning 0 leaves the design size to AutoSize's global configuration.
        return 0;
    }

}
