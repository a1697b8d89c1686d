/*
 * Shows one year's water-use reports for the logged-in user's unit, and drives each report through
 * data entry, generation, download-and-share and return requests. initView first requests the unit
 * profile, which fills the three header lines and stores businessId. Only after that succeeds is
 * the report list requested, so every later request reuses that id. Clicking a row opens an action
 * menu whose choices either open the entry screen or post to the server, and each successful post
 * reloads the list for that report's year. Downloads report back through mHandler, which opens the
 * share panel on the main thread.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.WaterReportAdapter;
import com.jaldador.Services.bean.BackInfo;
import com.jaldador.Services.bean.UnitBean;
import com.jaldador.Services.bean.WaterReportBean;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.EditDialog;
import com.jaldador.Utils.Dialog.ReportDialog;
import com.jaldador.Utils.Dialog.SharePopWindow;
import com.jaldador.Utils.Push.LocalBroadcastManager;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterReportFragment extends Fragment {
    private LinearLayoutManager layoutManager;
    private TextView headerName,headerAddress,headerCode;
    private ByRecyclerView mRecyclerView;
    private WaterReportAdapter mAdapter;
    /**
     * Rows shown by mAdapter, which is built on this same instance, so refreshes clear and refill
     * it rather than assign a new list.
     */
    private List<WaterReportBean> listBean;
    /**
     * Host activity, used to build dialogs and intents and finished when the server answers with
     * status 10001.
     */
    private Activity mContext;
    /**
     * Year the screen is for, as text. When not empty it must parse as an integer, because
     * initView compares it with Integer.valueOf, which throws NumberFormatException otherwise.
     */
    private String mTitle = "";
    /**
     * Stays empty until getUnitInfo succeeds. It is then sent as BUSINESS_ID by the list and
     * generate requests and passed to the entry screen, so a row opened before the unit reply
     * arrives carries an empty id.
     */
    private String businessId = "";
    /**
     * Single prompt used for every info, success, error and loading message on this screen; the
     * back-key listener in onResume also consults it.
     */
    private PromptDialog promptDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the fragment is hosted by an Activity.
        mContext = (Activity) context;
    }

    public static WaterReportFragment getInstance(String title) {
        // The title is stored both on the field and in the arguments bundle: the field is for
        // immediate use, while the bundle is what onCreate reads back when the system recreates
        // the fragment.
        WaterReportFragment sf = new WaterReportFragment();
        sf.mTitle = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The default "" keeps mTitle non-null when the key is missing, and initView then
            // treats it as the current year.
            mTitle = getArguments().getString("title", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout attributes are not turned into layout
        // params at inflation time.
        View view = inflater.inflate(R.layout.fragment_fill,null);
        initView(view);
        return view;
    }

    public int getYear(){
        // Reads the current year from the device clock in its default time zone, so which tab
        // loads data changes with the device date.
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR);
    }

    public void initView(View view){
        headerName = (TextView) view.findViewById(R.id.name);
        headerAddress = (TextView) view.findViewById(R.id.address);
        headerCode= (TextView) view.findViewById(R.id.code);
        mRecyclerView = (ByRecyclerView) view.findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        promptDialog = new PromptDialog(mContext);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        listBean = new ArrayList<>();
        // Decides whether to load anything. An empty title becomes the current year and loads; a
        // title equal to the current year loads; any other year sends no request, so its header
        // and list stay blank.
        int year = getYear();
        if(StringUtil.isNullOrEmpty(mTitle)){
            mTitle = String.valueOf(year);
            getUnitInfo(mTitle);
        }else{
            if (year==Integer.valueOf(mTitle)){
                getUnitInfo(mTitle);
            }
        }
        mAdapter = new WaterReportAdapter(mContext, listBean);
        mRecyclerView.setAdapter(mAdapter);
        //设置间隔
        SpacesItemDecoration decoration=new SpacesItemDecoration(mContext,1);
        decoration.setParam(R.color.backgroud,20,0,0);
        mRecyclerView.addItemDecoration(decoration);
        //取消加载更多功能
        mRecyclerView.setLoadMoreEnabled(false);


        mAdapter.setOnItemClickListener(new WaterReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Row values are read from listBean at click time using the position
                // WaterReportAdapter passes in, and the menu callbacks below read the same
                // position again when they run.
                final String currentNum = listBean.get(position).getSUB_NUM();// 当前填报个数
                final String currentReportId = listBean.get(position).getWATER_USE_ID();//当前报表的id
                final String currentState = listBean.get(position).getSTATE();
                final String currentCreateId= listBean.get(position).getWATER_USE_CREATE_ID();//当前报表的生成id
                // 审核中
                if(currentState.equals("47ecafdde99c40b28e8be497ba215849")){
                    promptDialog.showInfo("报表正在审核中");
                }else{
                    final ReportDialog reportDialog = new ReportDialog(mContext);
                    // The four labels map in order to btnOne (fill in data), btnTwo (generate),
                    // btnThree (download) and btnFour (request a return). btnFive gets no label
                    // and does nothing.
                    reportDialog.setStr1("数据填报").setStr2("生成报表").setStr3("下载报表").setStr4("报表退回申请").setOnClickBottomListener(new ReportDialog.OnClickBottomListener() {
                        @Override
                        public void btnOne() {
                            reportDialog.dismiss();
                            // Opens the entry screen whatever the fill count or generation state.
                            // The edit extra set below is the only thing that tells the screen
                            // whether a create id exists.
                            Intent intent = new Intent(mContext, WaterReportFromActivity.class);
                            intent.putExtra("title",listBean.get(position).getREPORT_NAME());
                            intent.putExtra("reportId", currentReportId);
                            intent.putExtra("subNum", currentNum);
                            intent.putExtra("businessId", businessId);
                            intent.putExtra("dateYear", listBean.get(position).getDATE_YEAR());
                            if (android.text.TextUtils.isEmpty(currentCreateId)){
                                intent.putExtra("edit", "0");// 未生成报表
                            }else{
                                intent.putExtra("edit", "1");// 已生成报表
                            }
                            startActivity(intent);
                        }

                        @Override
                        public void btnTwo() {
                            reportDialog.dismiss();
                            // The fill count is compared as the text "0", so generate, download
                            // and return are all refused for a report with no entries.
                            if(currentNum.equals("0")){
                                promptDialog.showInfo("请先填报数据");
                            }else{
                                // 没有生成id，也即未生成报表
                                if (android.text.TextUtils.isEmpty(currentCreateId)){
                                    final CommonDialog tipsDialog = new CommonDialog(mContext);
                                    // Generation is confirmed first because the message warns that
                                    // the report can no longer be edited afterwards. Only the
                                    // positive button calls getCreateReport, with this row's
                                    // count, report id and year.
                                    tipsDialog.setMessage("生成报表后将无法进行修改，确定生成报表？");
                                    tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            tipsDialog.dismiss();
                                            getCreateReport(currentNum, currentReportId,listBean.get(position).getDATE_YEAR());
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                            tipsDialog.dismiss();
                                        }
                                    }).show();
                                }else{
                                    // A row that already has a create id gets this prompt instead
                                    // of a second generate request.
                                    promptDialog.showSuccess("您已生成报表");
                                }
                            }
                        }

                        @Override
                        public void btnThree() {
                            reportDialog.dismiss();
                            if(currentNum.equals("0")){
                                promptDialog.showInfo("请先填报数据");
                            }else{
                                // 没有生成id，不能下载
                                if (android.text.TextUtils.isEmpty(currentCreateId)){
                                    promptDialog.showInfo("请先生成报表");
                                }else{// 有生成id
                                    // Download needs both a non-zero count and a create id,
                                    // because the download URL is built from WATER_USE_CREATE_ID.
                                    shareDownUrl(listBean.get(position));
                                }
                            }
                        }

                        @Override
                        public void btnFour() {
                            reportDialog.dismiss();
                            if(currentNum.equals("0")){
                                promptDialog.showInfo("请先填报数据");
                            }else{
                                // 没有生成id，可直接修改
                                if (android.text.TextUtils.isEmpty(currentCreateId)){
                                    promptDialog.showInfo("您未生成报表，可直接修改报表");
                                }else{
                                    // 有生成id
                                    if(currentState.equals("bf90259e084a47e8b8ca3b0f9c82ea28")){
                                        // 审核失败申请后能退回
                                        //申请退回获取最近一条审核记录
                                        getBackStateInfo(listBean.get(position));
                                    }else{
                                        //其他状态直接填写退回原因
                                        getDialogEdit(listBean.get(position),false,"");
                                    }
                                }
                            }
                        }
                        @Override
                        public void btnFive() {

                        }

                        @Override
                        public void onNegativeClick() {
                            reportDialog.dismiss();
                        }
                    }).show();
                }
            }
        });
    }

    //申请退回的弹窗编辑
    public void getDialogEdit(final WaterReportBean monthBean, final Boolean editBoolean, String reason){
        // In edit mode the dialog is pre-filled with the earlier reason. Empty input keeps the
        // dialog open with a toast, so only a non-empty reason is passed on, together with the
        // same mode flag.
        final EditDialog editDialog = new EditDialog(mContext);
        if(editBoolean){
            editDialog.setReason(reason);
        }
        editDialog.setOnClickBottomListener(new EditDialog.OnClickBottomListener(){
            @Override
            public void onPositiveClick(String string) {
                if(!TextUtils.isEmpty(string)){
                    editDialog.dismiss();
                    BackInfoUpdate(string,monthBean,editBoolean);
                }else{
                    Toast.makeText(mContext, "请输入退回原因", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNegativeClick() {
                editDialog.dismiss();
            }
        }).show();
    }

    //获取单位的信息页面
    public void getUnitInfo(String year) {
        // Sends only the stored user id and token. The year is not sent here; it is handed on to
        // getDateInfo once the profile arrives, which makes the two requests run in order.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("USER_ID", SPUtil.getString("UserId"));
        paramsMap.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitInfo).type(0x01)
                .body(paramsMap).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int result = jsonObject.getInt("STATUS");
                    if (result == 200) {
                        // The unit is read from the "unit" key of the same body. businessId must
                        // be stored before the getDateInfo call below, which sends it.
                        UnitBean unitBean = FastJsonUtils.getJsonToBean(UnitBean.class, "unit", response.responseBody);
                        businessId = unitBean.getBUSINESS_ID();//UNIT_ID-属于哪个单位的主键ID
                        String name = "填报对象 ： "+ unitBean.getBUSINESS_NAME();
                        String address = "用水地址 ： "+ unitBean.getADDRESS();
                        String code = "用户号 ： "+ unitBean.getBUSINESS_CODE();
                        headerName.setText(name);
                        headerAddress.setText(address);
                        headerCode.setText(code);
                        getDateInfo(year);
                    } else if(result == 10001){
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag",0);
                        mContext.startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        mContext.finish();
                        Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent2.putExtra("showFlag","0");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
                    } else {
                        // Any other status shows the server's INFO text. A missing INFO key or a
                        // malformed body throws JSONException, which is only printed, leaving the
                        // screen unchanged.
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // A network failure only shows a prompt; nothing is retried, and the header and
                // list keep what they showed before.
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    //填报和报表数据联系表(获取报表列表)
    public void getDateInfo(String year) {
        // An empty year returns without a request. listBean is normally created by initView, so
        // the null check only matters for calls made before that.
        if(StringUtil.isNullOrEmpty(year))return;
        if (listBean == null) {
            listBean = new ArrayList<>();
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("USER_ID", SPUtil.getString("UserId"));
        paramsMap.put("TOKEN", SPUtil.getString("Token"));
        paramsMap.put("DATE_YEAR",year);
        paramsMap.put("BUSINESS_ID", businessId);
        new OkHttpRequest.Builder()
                .url(UrlUtils.WaterReportList).type(0x01)
                .body(paramsMap).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int result = jsonObject.getInt("STATUS");
                    if (result == 200) {
                        listBean.clear();
                        // Rows come from the "varList" array. clear and addAll keep the instance
                        // the adapter holds, so notifyDataSetChanged redraws without a new
                        // adapter. Status 10001 has no special branch here and shows as an error
                        // with INFO.
                        List<WaterReportBean> wp = FastJsonUtils.getJsonToList(WaterReportBean.class,response.responseBody,"varList");
                        listBean.addAll(wp);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        promptDialog.showError(jsonObject.getString("INFO"));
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
        }).build().request();
    }

    //填报和报表数据联系表(生成报表)
    public void getCreateReport(String num,String manageId,final String year) {
        // Asks the server to generate the report for this row: SUB_NUM carries the fill count as
        // text and WATER_USE_ID the report id. year is final because the success callback reloads
        // that year's list.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("USER_ID", SPUtil.getString("UserId"));
        paramsMap.put("TOKEN", SPUtil.getString("Token"));
        paramsMap.put("BUSINESS_ID", businessId);
        paramsMap.put("SUB_NUM",num);
        paramsMap.put("WATER_USE_ID",manageId);
        paramsMap.put("DATE_YEAR",year);
        new OkHttpRequest.Builder()
                .url(UrlUtils.WaterReportCreate).type(0x01)
                .body(paramsMap).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int result = jsonObject.getInt("STATUS");
                    if (result == 200) {
                        // The reload refreshes each row's create id and state, which the menu
                        // reads on its next click.
                        promptDialog.showSuccess("生成成功");
                        // 如果生成报表成功,刷新数据
                        getDateInfo(year);
                    } else if(result == 10001){
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag",0);
                        mContext.startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        mContext.finish();
                        Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent2.putExtra("showFlag","0");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
                    } else {
                        promptDialog.showError(jsonObject.getString("INFO"));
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
        }).build().request();
    }

    //填报和报表数据联系表(申请退回)
    public void BackInfoUpdate(String reason,final WaterReportBean monthBean,Boolean editBoolean) {
        // TYPE is "5" for both return endpoints. FILE_ID, FILENAME and FILEPATH describe the
        // generated file taken from the row.
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("USER_ID", SPUtil.getString("UserId"));
        paramsMap.put("TOKEN", SPUtil.getString("Token"));
        paramsMap.put("TYPE", "5");
        paramsMap.put("FILE_ID",monthBean.getWATER_USE_CREATE_ID());
        paramsMap.put("FILENAME", monthBean.getREPORT_NAME());
        paramsMap.put("FILEPATH", monthBean.getREPORT_PATH());
        paramsMap.put("REASON", reason);
        String backInfoUrl = UrlUtils.BackFileInfo;
        // Edit mode switches the endpoint to BackFileEdit and adds the earlier record's
        // REPORT_FILE_ORDER_ID; otherwise the post goes to BackFileInfo without it.
        if(editBoolean){
            paramsMap.put("REPORT_FILE_ORDER_ID", monthBean.getREPORT_FILE_ORDER_ID());
            backInfoUrl = UrlUtils.BackFileEdit;
        }

        new OkHttpRequest.Builder()
                .url(backInfoUrl).type(0x01)
                .body(paramsMap).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int result = jsonObject.getInt("STATUS");
                    if (result == 200) {
                        promptDialog.showSuccess(jsonObject.getString("INFO"));
                        // Success shows the server's own INFO text and reloads the row's year
                        // rather than mTitle.
                        getDateInfo(monthBean.getDATE_YEAR());
                    } else if(result == 10001){
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag",0);
                        mContext.startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        mContext.finish();
                        Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent2.putExtra("showFlag","0");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
                    } else {
                        promptDialog.showError(jsonObject.getString("INFO"));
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
        }).build().request();
    }

    //填报和报表数据联系表(申请退回-审核未通过时，获取失败原因和退回原因)
    public void getBackStateInfo(final WaterReportBean monthBean) {
        // Only the order id identifies the record. The reply's "data" object supplies MEMO, shown
        // as the failure reason, and REASON, used to pre-fill the edit dialog if the user answers
        // yes.
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("USER_ID", SPUtil.getString("UserId"));
        paramsMap.put("TOKEN", SPUtil.getString("Token"));
        paramsMap.put("REPORT_FILE_ORDER_ID", monthBean.getREPORT_FILE_ORDER_ID());
        new OkHttpRequest.Builder()
                .url(UrlUtils.BackFileState).type(0x01)
                .body(paramsMap).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int result = jsonObject.getInt("STATUS");
                    if (result == 200) {
                        BackInfo backInfo = FastJsonUtils.getJsonToBean(BackInfo.class,"data",response.responseBody);
                        final String memo  = backInfo.getMEMO();
                        final String strReason  = backInfo.getREASON();
                        final CommonDialog tipsDialog = new CommonDialog(mContext);
                        tipsDialog.setTitle("是否重新编辑");
                        tipsDialog.setMessage("审核失败原因："+ memo);
                        tipsDialog.setPositive("是");
                        tipsDialog.setNegative("否");
                        tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                tipsDialog.dismiss();
                                getDialogEdit(monthBean,true,strReason);
                            }


                            @Override
                            public void onNegativeClick() {
                                tipsDialog.dismiss();
                            }
                        }).show();
                    } else {
                        promptDialog.showError(jsonObject.getString("INFO"));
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
        }).build().request();
    }

    //监听返回键
    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused for its key listener to receive keys; focus
        // and listener are set again on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Returning true consumes the key. A back press returns false, letting it pass on,
                // when promptDialog.onBackPressed() reports true, and is consumed otherwise. Other
                // keys are never consumed.
                boolean flag = false;
                if( keyCode== KeyEvent.KEYCODE_BACK){
                    if(promptDialog.onBackPressed()){
                        return false;
                    }else{
                        flag = true;
                    }
                }
                return flag;
            }
        });
    }

    /**
     * Bound to the main looper so the share popup and prompts are built on the UI thread whatever
     * thread the download listener calls from. Message 111 carries the saved file path and display
     * name; 222 marks a failed download.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (!isAdded()) return;
            switch (msg.what) {
                case 111:
                    promptDialog.dismiss();
                    Bundle data = msg.getData();
                    final String path = data.getString("msg");
                    final String title = data.getString("title");
                    // Of the popup's options only WeChat shares, using scene 0 with the file name
                    // as title; WeChatCircle and WeChatFavorite just close the popup.
                    final SharePopWindow mPopWindow = new SharePopWindow(mContext);
                    mPopWindow.setStrTitle("将文件分享到");
                    mPopWindow.setContentVis(true, true);
                    mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                        @Override
                        public void WeChat() {
                            mPopWindow.dismiss();
                            shareToWechat(mContext, 0, title, path);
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
     * Name of the file being downloaded. It is a field so the download callback can read it later,
     * which means it holds whatever the latest shareDownUrl call set.
     */
    public String pathStr = "";
    //下载报表文件，下载成功后分享
    public void shareDownUrl(WaterReportBean fillBean){
        // Without WeChat the download is skipped entirely, since the file's only use here is to be
        // shared there.
        boolean isWeChatInstalled = WXCheckUtils.isWeiXinAvailableFragment(mContext);
        if(!isWeChatInstalled){
            Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
            return;
        }

        // The file is fetched by create id. REPORT_PATH is used only to build the saved file name
        // below.
        String url = UrlUtils.DomainName + "appWaterUse/reportDownload?"+
                "WATER_USE_CREATE_ID="+ fillBean.getWATER_USE_CREATE_ID() +
                "&USER_ID="+ SPUtil.getString("UserId") +
                "&TOKEN="+ SPUtil.getString("Token");

        String pathString = fillBean.getREPORT_PATH();
        String[] pathSplit = pathString.split("\\/");
        String title = pathSplit[pathSplit.length-1];
        // Example: a name "A-B-C-D.xls" splits into four parts. Index 1 (length minus 3) is
        // dropped and the rest are rejoined with "-", giving "A-C-D.xls". With fewer than three
        // parts the index is negative, so nothing is dropped; with exactly three, the first part
        // goes.
        String[] titleSplit = title.split("-");
        String resultStr = "";
        // 去掉文件名中倒数第三段
        for(int i=0;i<titleSplit.length;i++){
            if(i != (titleSplit.length-3)){
                if(i == (titleSplit.length-1)){
                    resultStr = resultStr + titleSplit[i];
                }else{
                    resultStr = resultStr + titleSplit[i] +"-";
                }
            }
        }
        // getBytes uses the platform default charset, UTF-8 on Android, so the limit counts
        // encoded bytes rather than characters. Above 255 bytes the first part is dropped once,
        // e.g. "A-C-D.xls" becomes "C-D.xls", and the shorter name is not measured again.
        byte[] tmpByte = resultStr.getBytes();
        int strLen = tmpByte.length;
        // 文件名过长时去掉第一段
        if(strLen > 255){
            String[] split1 = resultStr.split("-");
            pathStr = "";
            for(int i=0;i< split1.length;i++){
                if(i != 0){
                    if(i == (split1.length-1)){
                        pathStr = pathStr + split1[i];
                    }else{
                        pathStr = pathStr + split1[i] +"-";
                    }
                }
            }
        }else{
            pathStr = resultStr;
        }

        // An empty name stops here, before the loading prompt appears or any download starts.
        if(StringUtil.isNullOrEmpty(pathStr))return;
        promptDialog.showLoading("下载中");
        // The listener only posts messages to mHandler and never touches views itself; progress
        // updates are ignored.
        DownloadUtil.get().downloadXlsFile(mContext, url, pathStr, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // obtainMessage takes a pooled Message already targeted at mHandler. The failure
                // branch below builds one with new; both are delivered the same way by
                // sendMessage.
                Message message = mHandler.obtainMessage();
                message.what = 111;
                Bundle bundle = new Bundle();
                bundle.putString("msg", path);
                bundle.putString("title", pathStr);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                Message message = new Message();
                message.what = 222;
                mHandler.sendMessage(message);
            }
        });
    }

    //微信分享本地文件
    public void shareToWechat(Context context, int scene, String title, String localUrl) {
        // Both checks must pass for the file to be shared as the content Uri from getFileUri;
        // otherwise the raw path string is passed. An empty path is rejected only on the first
        // branch.
        boolean isLegal = WXCheckUtils.checkVersionValid(context);
        boolean highVersion = WXCheckUtils.checkAndroidNotBelowN();

        if (isLegal && highVersion) {
            if(StringUtil.isNullOrEmpty(localUrl))return;

            File file = new File(localUrl);
            Uri fileUriNew = WXCheckUtils.getFileUri(context, file);
            WXShareUtils.shareFile(context, scene, title, fileUriNew);
        } else {
            WXShareUtils.shareFile(context, scene, title, localUrl);
        }
    }
}
