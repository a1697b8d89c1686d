/*
 * Shows one year's list of reports for the trade whose id the host activity passes in, and runs
 * the actions a user can take on each report. The view first requests the unit's details; only
 * when that succeeds does it request the report list, because the list request needs the
 * businessId taken from the unit reply. Tapping a row opens a five-action dialog: fill in data,
 * generate the report, download and share the file, upload sealed files, or request a return. Each
 * action checks the row's SUB_NUM, TRADE_CREATE_REPORT_ID and STATE before it calls the server or
 * starts another screen, and each successful change reloads the list. A STATUS of 10001 from the
 * unit, generate or return requests ends the session and sends the user back to MainActivity.
 */
package com.jaldador.Services.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;

import com.google.gson.Gson;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.FillAdapter;
import com.jaldador.Services.bean.BackInfo;
import com.jaldador.Services.bean.FillBean;
import com.jaldador.Services.bean.QuestionOneBean;
import com.jaldador.Services.bean.TipsBean;
import com.jaldador.Services.bean.UnitBean;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.Dialog.ReportDialog;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.EditDialog;
import com.jaldador.Utils.Dialog.SharePopWindow;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.JsonToBeanUtils;
import com.jaldador.Utils.ToolUtil.LogUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.wxapi.WXCheckUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FillActivityFragment extends Fragment {

    /**
     * Set in onAttach and used throughout as the Context for dialogs, intents and requests, and as
     * the Activity to finish when the session ends.
     */
    private Activity mContext;
    /**
     * Year string that selects which reports are listed, for example "2024". initView replaces an
     * empty value with the current year.
     */
    private String mTitle="";
    private TextView headerName,headerAddress,headerCode;
    private ByRecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private FillAdapter mAdapter;
    private List<FillBean> listBean;
    /**
     * tradeId comes from the host activity's intent in onCreateView. businessId stays empty until
     * getUnitInfo succeeds, so any request sent before that carries an empty BUSINESS_ID.
     */
    private String tradeId="",businessId="";
    private PromptDialog promptDialog;
    /**
     * Guide texts parsed from shuoming.json. btnOne searches them for the entry that matches both
     * the trade and the report.
     */
    private TipsBean operaGuideBean;
    /**
     * Guide text picked by the last btnOne lookup. AutoInfo passes it on as well, so it keeps the
     * value of the most recent lookup.
     */
    private String tipsStr = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException here.
        mContext = (Activity) context;
    }

    /**
     * The title is stored in the arguments Bundle, so a fragment the system re-creates keeps it.
     * An empty title is treated by initView as the current year.
     */
    public static FillActivityFragment getInstance(String title) {
        FillActivityFragment sf = new FillActivityFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        sf.setArguments(args);
        // onCreate reads the title back from the arguments, so this direct assignment only matters
        // before onCreate runs.
        sf.mTitle = title;
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the key is missing, the title defaults to "" and initView then uses the current
            // year.
            mTitle = getArguments().getString("title", "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fill, null);
        Gson gson = new Gson();
        // If the JSON is null or empty, Gson returns null, and btnOne then skips the guide lookup
        // and leaves tipsStr empty.
        String jsonOpera = JsonToBeanUtils.getOriginalFundData(mContext, "shuoming.json");
        operaGuideBean = gson.fromJson(jsonOpera, TipsBean.class);
        // Read before initView because getUnitInfo, started from initView, chains into
        // getDateInfo, and that request sends TRADE_MANAGE_ID.
        tradeId=mContext.getIntent().getStringExtra("tradeId");
        initView(view);
        return view;
    }

    /**
     * Year from the device's default calendar, for example 2024. initView compares it with the
     * title.
     */
    public int getYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public void initView(View view) {
        headerName=view.findViewById(R.id.name);
        headerAddress=view.findViewById(R.id.address);
        headerCode=view.findViewById(R.id.code);
        mRecyclerView = view.findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        promptDialog = new PromptDialog(mContext);
        // Loading prompts block touches and auto-close after 3000 ms. showInfo, showError and
        // showSuccess reuse the same dialog.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        listBean=new ArrayList<>();
        int year = getYear();
        if (!StringUtil.isNullOrEmpty(mTitle)) {
            // The title must be numeric or Integer.valueOf throws NumberFormatException. A title
            // for any other year, such as "2023" when the current year is 2024, loads nothing, so
            // the list stays empty.
            if (year == Integer.valueOf(mTitle)) {
                getUnitInfo(mTitle);
            }
        }
        else{
            mTitle=String.valueOf(year);
            getUnitInfo(mTitle);
        }
        // The adapter shares the listBean instance, so getDateInfo's clear and addAll followed by
        // notifyDataSetChanged refresh the rows in place.
        mAdapter = new FillAdapter(mContext, listBean);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(mContext, LinearLayoutManager.VERTICAL).
                setNoShowDivider(0, 1).setParam(R.color.backgroud, 20, 0f, 0f);
        mRecyclerView.addItemDecoration(decoration);

        mRecyclerView.setLoadMoreEnabled(false);
        mAdapter.setOnItemClickListener(new FillAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // Row values are read once per tap, and every dialog button below uses these
                // copies.
                String currentNum=listBean.get(position).getSUB_NUM();
                String currentReportId=listBean.get(position).getSUB_REPORT_MANAGE_ID();
                String currentState=listBean.get(position).getSTATE();
                String currentCreatId=listBean.get(position).getTRADE_CREATE_REPORT_ID();
                // Rows in this one state only get an info prompt and no action dialog.
                if(currentState.equals("47ecafdde99c40b28e8be497ba215849")){
                    promptDialog.showInfo("报表正在审核中");
                }else{
                    ReportDialog checkFillDialog = new ReportDialog(mContext);
                    checkFillDialog.setStr1("数据填报").setStr2("提交信息(生成报表)").setStr3("转发下载链接").setStr4("报告盖章文件").setStr5("报表退回申请");
                    checkFillDialog.setOnClickBottomListener(new ReportDialog.OnClickBottomListener() {
                        @Override
                        public void btnOne() {
                            checkFillDialog.dismiss();
                            // Reset so that a trade and report with no matching guide entry pass
                            // an empty string instead of an earlier match.
                            tipsStr = "";
                            if (operaGuideBean != null) {
                                for (int i = 0; i < operaGuideBean.getList().size(); i++) {
                                    String tradeId = operaGuideBean.getList().get(i).getTRADE_MANAGE_ID();
                                    String reportId = operaGuideBean.getList().get(i).getSUB_REPORT_MANAGE_ID();
                                    // The loop's local tradeId shadows the field, so the field is
                                    // named explicitly. The first entry that matches both ids
                                    // wins.
                                    if (FillActivityFragment.this.tradeId.equals(tradeId) && currentReportId.equals(reportId)) {
                                        tipsStr = operaGuideBean.getList().get(i).getText();
                                        break;
                                    }
                                }
                            }
                            Intent intent1 = new Intent(mContext, FillFromActivity.class);
                            intent1.putExtra("title",listBean.get(position).getREPORT_NAME());
                            intent1.putExtra("reportId",currentReportId);
                            intent1.putExtra("subNum",currentNum);
                            // The loop's local variable is out of scope here, so this is the
                            // fragment's tradeId field.
                            intent1.putExtra("tradeId",tradeId);
                            intent1.putExtra("businessId",businessId);
                            intent1.putExtra("tipsStr",tipsStr);
                            intent1.putExtra("dateYear",listBean.get(position).getDATE_YEAR());
                            intent1.putExtra("autoflag",false);
                            // "0" when no report has been generated yet (no
                            // TRADE_CREATE_REPORT_ID), otherwise "1".
                            if(TextUtils.isEmpty(currentCreatId)){
                                intent1.putExtra("edit","0");
                            }else{
                                intent1.putExtra("edit","1");
                            }
                            startActivity(intent1);

                        }

                        @Override
                        public void btnTwo() {
                            checkFillDialog.dismiss();
                            // A SUB_NUM of "0" means nothing has been filled in, so generating is
                            // refused. btnThree, btnFour and btnFive use the same check.
                            if(currentNum.equals("0")){
                                promptDialog.showInfo("请先填报数据");
                            }else {
                                // A report is generated only once. The confirmation warns that it
                                // cannot be changed afterwards, and a row that already has a
                                // TRADE_CREATE_REPORT_ID only gets a success notice.
                                if(TextUtils.isEmpty(currentCreatId)){
                                    CommonDialog tipsDalog = new CommonDialog(mContext);
                                    tipsDalog.setMessage("生成报表后将无法进行修改，确定生成报表？");
                                    tipsDalog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            tipsDalog.dismiss();
                                            // The row's DATE_YEAR goes with the request, and
                                            // getCreateReport reloads the list for that year
                                            // afterwards.
                                            getCreateReport(currentNum,currentReportId,listBean.get(position).getDATE_YEAR());
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                            tipsDalog.dismiss();
                                        }
                                    }).show();
                                }else{
                                    promptDialog.showSuccess("您已生成报表");
                                }

                            }
                        }

                        @Override
                        public void btnThree() {
                            checkFillDialog.dismiss();
                            if(currentNum.equals("0")){
                                promptDialog.showInfo("请先填报数据");
                            }else {
                                // Sharing needs a generated report, because the download URL is
                                // built from TRADE_CREATE_REPORT_ID.
                                if(TextUtils.isEmpty(currentCreatId)){
                                    promptDialog.showInfo("请先生成报表");
                                }else{
                                    shareDownUrl(listBean.get(position));
                                }

                            }
                        }

                        @Override
                        public void btnFour() {
                            checkFillDialog.dismiss();
                            if(currentNum.equals("0")){
                                promptDialog.showInfo("请先填报数据");
                            }else {
                                if(TextUtils.isEmpty(currentCreatId)){
                                    promptDialog.showInfo("您未生成报表，不可上传盖章文件");
                                }else{
                                    // The sealed file, the other file and forms 3 to 5 are passed
                                    // to the upload screen with flag "1", together with the
                                    // generated report's id.
                                    String seal_FILE = listBean.get(position).getSEAL_FILE();
                                    String other_FILE = listBean.get(position).getOTHER_FILE();
                                    Intent intent1 = new Intent(mContext, FillUpdateActivity.class);
                                    intent1.putExtra("flag","1");
                                    intent1.putExtra("title",listBean.get(position).getREPORT_NAME());
                                    intent1.putExtra("tradeCreatId",currentCreatId);
                                    intent1.putExtra("from1",seal_FILE);
                                    intent1.putExtra("from2",other_FILE);
                                    intent1.putExtra("from3",listBean.get(position).getFORM_3());
                                    intent1.putExtra("from4",listBean.get(position).getFORM_4());
                                    intent1.putExtra("from5",listBean.get(position).getFORM_5());
                                    startActivity(intent1);
                                }

                            }
                        }

                        @Override
                        public void btnFive() {
                            checkFillDialog.dismiss();
                            if(currentNum.equals("0")){
                                promptDialog.showInfo("请先填报数据");
                            }else {
                                // Without a generated report there is nothing to return, so the
                                // method returns before any request.
                                if(TextUtils.isEmpty(currentCreatId)){
                                    promptDialog.showInfo("您未生成报表，可直接修改报表");
                                    return;
                                }
                                // For rows in this state, the stored review result is fetched
                                // first so that the earlier reason can be edited. Any other state
                                // opens a blank reason dialog for a new return request.
                                if(currentState.equals("bf90259e084a47e8b8ca3b0f9c82ea28")){
                                    //驳回
                                    getBackStatuInfo(listBean.get(position));
                                }else{
                                    getDialogEdit(listBean.get(position),false,"");
                                }
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            checkFillDialog.dismiss();
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Posts InfoLoad with TYPE "1" for fillBean's report, then opens the fill form for startBean
     * with autoflag true and the loaded list as autoInfo. The request uses fillBean's
     * SUB_REPORT_MANAGE_ID, SUB_NUM and DATE_YEAR, while the form's title, ids, year and edit flag
     * all come from startBean.
     */
    public void AutoInfo(FillBean fillBean, FillBean startBean) {
        HashMap map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("BUSINESS_ID", businessId);
        map.put("SUB_REPORT_MANAGE_ID", fillBean.getSUB_REPORT_MANAGE_ID());
        map.put("TRADE_MANAGE_ID", tradeId);
        map.put("SUB_NUM", fillBean.getSUB_NUM());
        map.put("TYPE", "1");
        map.put("DATE_YEAR", fillBean.getDATE_YEAR());

        // The loading prompt is closed only on STATUS 200. Any other outcome replaces it with an
        // error prompt.
        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder().url(UrlUtils.InfoLoad)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> data) {
                        super.onSuccess(data);
                        List<QuestionOneBean> reportAllLists;
                        try {
                            JSONObject jsonObject = new JSONObject(data.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                // The list is read from the reply's "reportAllList" key.
                                reportAllLists = FastJsonUtils.getJsonToList(QuestionOneBean.class, data.responseBody, "reportAllList");
                                promptDialog.dismiss();
                                Intent intent1 = new Intent(mContext, FillFromActivity.class);
                                intent1.putExtra("title",startBean.getREPORT_NAME());
                                intent1.putExtra("reportId",startBean.getSUB_REPORT_MANAGE_ID());
                                intent1.putExtra("subNum",startBean.getSUB_NUM());
                                intent1.putExtra("tradeId",tradeId);
                                intent1.putExtra("businessId",businessId);
                                intent1.putExtra("tipsStr",tipsStr);
                                intent1.putExtra("dateYear",startBean.getDATE_YEAR());
                                intent1.putExtra("autoflag",true);
                                // The cast requires the list returned by
                                // FastJsonUtils.getJsonToList to be Serializable. If it is not, a
                                // ClassCastException is thrown before the form opens.
                                intent1.putExtra("autoInfo",(Serializable) reportAllLists);
                                // Same rule as btnOne: "0" when startBean has no generated report,
                                // otherwise "1".
                                if(TextUtils.isEmpty(startBean.getTRADE_CREATE_REPORT_ID())){
                                    intent1.putExtra("edit","0");
                                }else{
                                    intent1.putExtra("edit","1");
                                }
                                startActivity(intent1);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("加载失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * Asks for a return reason. With editFlag true the dialog is pre-filled with the earlier
     * reason, and BackInfoUpdate later sends an edit instead of a new request.
     */
    public void getDialogEdit(FillBean fillBean, Boolean editFlag,String reason) {
        EditDialog editDialog = new EditDialog(mContext);
        if(editFlag){
            editDialog.setReason(reason);
        }
        editDialog.setOnClickBottomListener(new EditDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String str) {
                // Empty input keeps the dialog open and shows a toast. Only a non-empty reason
                // closes it and is sent.
                if(!TextUtils.isEmpty(str)){
                    editDialog.dismiss();
                    BackInfoUpdate(str,fillBean,editFlag);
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

    /**
     * Fetches the user's unit and fills the three header lines. The year argument is used only for
     * the getDateInfo call made after success.
     */
    public void getUnitInfo(String year) {
        HashMap map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder().url(UrlUtils.UnitInfo)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> data) {
                        super.onSuccess(data);
                        UnitBean unitBean;
                        try {
                            JSONObject jsonObject = new JSONObject(data.responseBody);
                            int status=jsonObject.getInt("STATUS");
                            if (status== 200) {
                                unitBean = FastJsonUtils.getJsonToBean(UnitBean.class, "unit", data.responseBody);
                                // Must be set before getDateInfo below, because that request and
                                // every later action request send BUSINESS_ID.
                                businessId=unitBean.getBUSINESS_ID();
                                String nameTxt="填报对象 ： "+unitBean.getBUSINESS_NAME();
                                String addressTxt="用水地址 ： "+unitBean.getADDRESS();
                                String codeTxt="用户号 ： "+unitBean.getBUSINESS_CODE();
                                headerName.setText(nameTxt);
                                headerCode.setText(codeTxt);
                                headerAddress.setText(addressTxt);
                                // Stores the unit details through SaveInfoHandleUtils for other
                                // screens to read.
                                SaveInfoHandleUtils.saveUnitInfoMore(unitBean);
                                getDateInfo(year);
                            } else if (status== 10001) {
                                // Ends the session: clears preferences and the network cache
                                // directory, opens MainActivity on top of a cleared back stack,
                                // finishes this activity, and sends a local broadcast with
                                // showFlag "0".
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                //10001，重新登录
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("flag",0);
                                // MainActivity is started before finish(), so the task never has
                                // an empty back stack while the activity closes.
                                mContext.startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();
                                Intent localIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                localIntent.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged here, so the header keeps its
                            // earlier text and no list request follows.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * Loads the report rows for one year. An empty year returns at once without a request.
     */
    public void getDateInfo(String year) {
        if(StringUtil.isNullOrEmpty(year)){
            return;
        }
        // Recreates the list if it is null. Note that a new list would not be the one the adapter
        // already holds.
        if(listBean==null){
            listBean=new ArrayList<>();
        }
        HashMap map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("DATE_YEAR", year);
        // Sends whatever businessId holds at call time, which is empty before getUnitInfo
        // succeeds.
        map.put("BUSINESS_ID", businessId);
        map.put("TRADE_MANAGE_ID", tradeId);
        new OkHttpRequest.Builder().url(UrlUtils.DingerList)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> data) {
                        super.onSuccess(data);
                        List<FillBean> lists;
                        try {
                            JSONObject jsonObject = new JSONObject(data.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            LogUtil.showLog("==>>>",jsonObject.toString());
                            if (status == 200) {
                                // The old rows are cleared only on STATUS 200, so on any other
                                // status the rows loaded earlier stay on screen. A 10001 status
                                // here takes the error branch and shows INFO.
                                listBean.clear();
                                // Rows are read from the reply's "reportList" key.
                                lists = FastJsonUtils.getJsonToList(FillBean.class, data.responseBody, "reportList");
                                listBean.addAll(lists);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("加载失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * Asks the server to generate the report for one row, identified by trade, business, SUB_NUM,
     * report id and year.
     */
    public void getCreateReport(String subNum,String reportManageId,String dateYear) {
        HashMap map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("TRADE_MANAGE_ID", tradeId);
        map.put("BUSINESS_ID", businessId);
        map.put("SUB_NUM", subNum);
        map.put("SUB_REPORT_MANAGE_ID", reportManageId);
        map.put("DATE_YEAR", dateYear);
        new OkHttpRequest.Builder().url(UrlUtils.QuotaReport)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> data) {
                        super.onSuccess(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.responseBody);
                            int status=jsonObject.getInt("STATUS");
                            if (status== 200) {
                                promptDialog.showSuccess("生成成功");
                                // The list is reloaded so the row gets its new
                                // TRADE_CREATE_REPORT_ID, which unlocks share, upload and return
                                // in the action dialog.
                                getDateInfo(dateYear);
                            } else if (status== 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                //10001，重新登录
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("flag",0);
                                mContext.startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();
                                Intent localIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                localIntent.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    //退回申请/修改
    public void BackInfoUpdate(String str,FillBean fillBean,Boolean editFlag) {
        // The server finds the generated file by FILE_ID, FILENAME and FILEPATH, all taken from
        // the row. REASON is the text typed into the edit dialog.
        HashMap map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("TYPE", "1");
        map.put("FILE_ID", fillBean.getTRADE_CREATE_REPORT_ID());
        map.put("FILENAME", fillBean.getREPORT_NAME());
        map.put("FILEPATH", fillBean.getREPORT_PATH());
        map.put("REASON", str);
        String url=UrlUtils.BackFileInfo;
        // An edit also sends the existing REPORT_FILE_ORDER_ID and goes to BackFileEdit. A new
        // return request goes to BackFileInfo without that id.
        if(editFlag){
            map.put("REPORT_FILE_ORDER_ID", fillBean.getREPORT_FILE_ORDER_ID());
            url=UrlUtils.BackFileEdit;
        }
        new OkHttpRequest.Builder().url(url)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> data) {
                        super.onSuccess(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                promptDialog.showSuccess(jsonObject.getString("INFO"));
                                // The list is reloaded for the row's year so its STATE reflects
                                // the request.
                                getDateInfo(fillBean.getDATE_YEAR());
                            } else if (status== 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                //10001，重新登录
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("flag",0);
                                mContext.startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();
                                Intent localIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                localIntent.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * Loads the stored review result for a rejected row's return order. MEMO is shown as the
     * failure reason, and REASON, the text first submitted, is offered again for editing.
     */
    public void getBackStatuInfo(FillBean fillBean) {
        HashMap map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("REPORT_FILE_ORDER_ID", fillBean.getREPORT_FILE_ORDER_ID());

        new OkHttpRequest.Builder().url(UrlUtils.BackFileState)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> data) {
                        super.onSuccess(data);
                        BackInfo backInfo;
                        try {
                            JSONObject jsonObject = new JSONObject(data.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                backInfo = FastJsonUtils.getJsonToBean(BackInfo.class, "data", data.responseBody);
                                String memo=backInfo.getMEMO();
                                String strReason=backInfo.getREASON();
                                CommonDialog tipsDalog = new CommonDialog(mContext);
                                tipsDalog.setTitle("是否重新编辑");
                                tipsDalog.setMessage("审核失败原因："+memo);
                                tipsDalog.setPositive("是");
                                tipsDalog.setNegative("否");
                                tipsDalog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        tipsDalog.dismiss();
                                        // editFlag true makes BackInfoUpdate send an edit of the
                                        // existing order with the earlier reason pre-filled.
                                        getDialogEdit(fillBean,true,strReason);
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        tipsDalog.dismiss();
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
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * The key listener is attached on every resume and only fires while the fragment's root view
     * has focus, which is why focus is requested first.
     */
    @Override
    public void onResume() {
        super.onResume();

        //捕捉后退事件
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key is consumed unless the prompt dialog's onBackPressed returns
                    // true, in which case the event passes on. Both key-down and key-up events
                    // reach this check.
                    if(promptDialog.onBackPressed()){
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Name of the file being downloaded. The download success callback reads this field when it
     * fires, so it carries the name set by the most recent call.
     */
    public String pathStr="";
    public void shareDownUrl(FillBean fillBean) {
        // Without WeChat installed, only a toast is shown, because every share target below is a
        // WeChat platform.
        if (!WXCheckUtils.isWeiXinAvailableFragment(mContext)) {
            Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
        } else {
            // The download link carries the generated report id plus the stored user id and token
            // as query parameters.
            String url= UrlUtils.DomainName+"appReport/reportDownload?TRADE_CREATE_REPORT_ID="+fillBean.getTRADE_CREATE_REPORT_ID()+"&USER_ID="
                    +SPUtil.getString("UserId")+"&TOKEN="+SPUtil.getString("Token");
            String[] strPath=fillBean.getREPORT_PATH().split("\\/");
            // Takes the last "/" segment of REPORT_PATH and splits it on "-". For example
            // "a/b/x-y-z-w.xls" gives ["x","y","z","w.xls"], the loop skips index 1 and builds
            // "x-z-w.xls". A name with fewer than three segments has nothing skipped.
            String[] strPath1=strPath[strPath.length-1].split("-");
            // file name without its third-to-last "-" segment
            String fileName="";
            for(int i=0;i<strPath1.length;i++){
                if(i!=strPath1.length-3){
                    if(i==strPath1.length-1){
                        fileName+=strPath1[i];
                    }else{
                        fileName+=strPath1[i]+"-";
                    }
                }
            }

            // The byte length uses the platform default charset. In the example, "x-z-w.xls"
            // longer than 255 bytes would become "z-w.xls".
            if(fileName.getBytes().length>255){
                // too long for a file name: drop the first segment as well
                String[] segments=fileName.split("-");
                pathStr="";
                for(int i=0;i<segments.length;i++){
                    if(i!=0){
                        if(i==segments.length-1){
                            pathStr+=segments[i];
                        }else{
                            pathStr+=segments[i]+"-";
                        }
                    }
                }
            }else{
                pathStr=fileName;
            }

            // A long name made of one segment leaves pathStr empty after the second pass, so the
            // method returns with no download and no prompt.
            if(StringUtil.isNullOrEmpty(pathStr)){
                return;
            }
            promptDialog.showLoading("下载中");
            DownloadUtil.get().downloadXlsFile(mContext,url,pathStr, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    // Download callbacks go through mHandler, so the loading prompt and the share
                    // window are handled on the handler's thread.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 111;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", path);
                    bundle.putString("title", pathStr);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed() {
                    // Code 222 only carries the failure. Code 111 above carries the saved path
                    // under "msg" and the file name under "title".
                    Message msg = new Message();
                    msg.what = 222;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * handles code 111 (share a downloaded file) and code 222 (show a download failure).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (!isAdded()) return;
            switch (msg.what) {
                case 111:
                    // Closes the "downloading" prompt before the share window opens.
                    promptDialog.dismiss();
                    Bundle bundle = msg.getData();
                    final String path=bundle.getString("msg");
                    final String title=bundle.getString("title");

                    final SharePopWindow mpopwindow = new SharePopWindow(mContext);
                    mpopwindow.setStrTitle("将报表下载链接分享到");
                    // Each of the three WeChat targets shares the same downloaded file, with the
                    // file name as its title.
                    mpopwindow.setContentVis(true,true);
                    mpopwindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                        @Override
                        public void WeChat() {
                            mpopwindow.dismiss();
                            shareInfo(Wechat.Name,path,title);
                        }

                        @Override
                        public void WeChatCircle() {
                            mpopwindow.dismiss();
                            shareInfo(WechatMoments.Name,path,title);
                        }

                        @Override
                        public void WeChatFavorite() {
                            mpopwindow.dismiss();
                            shareInfo(WechatFavorite.Name,path,title);
                        }

                        @Override
                        public void onNegativeClick() {
                            mpopwindow.dismiss();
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
     * Shares a local file to the named JShare platform using share type 7, with the file path and
     * title. Completion is ignored; errors and cancels only show a prompt.
     */
    public void shareInfo(String str,String path,String title){
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(7);
        shareParams.setFilePath(path);
        shareParams.setTitle(title);

        JShareInterface.share(str, shareParams, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, int errorCode, Throwable throwable) {
                try {
                    promptDialog.showError("分享失败");
                    // Besides the failure prompt, error code 40010 re-initializes JShare with a
                    // WeChat platform config on the application context.
                    if(errorCode==40010){
                        PlatformConfig platformConfig = new PlatformConfig();
                        platformConfig.setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
                        JShareInterface.init(mContext.getApplicationContext(), platformConfig);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                try {
                    promptDialog.showInfo("取消分享");
                }catch (Exception e){

                }
            }
        });
    }
}
