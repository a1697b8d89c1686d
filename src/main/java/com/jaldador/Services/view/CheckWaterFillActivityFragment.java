/*
 * Shows, for one year, a header with the unit's details and a list of census reports, and lets the
 * user act on each report through a five-button dialog. The year comes in through getInstance, and
 * initView starts loading only when that year is blank or equals the current calendar year.
 * Loading is chained: getUnitInfo fills the header and stores businessId, then calls getDateInfo,
 * which refills listBean, the list the adapter also holds. Generating a report or sending a return
 * request posts to the server and then reloads the list through getDateInfo. A download posts its
 * result to mHandler, which offers a WeChat share, and a 10001 status from three of the requests
 * signs the user out.
 */
package com.jaldador.Services.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.jaldador.Services.adapter.CheckFillAdapter;
import com.jaldador.Services.bean.BackInfo;
import com.jaldador.Services.bean.CheckFillBean;
import com.jaldador.Services.bean.UnitBean;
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

public class CheckWaterFillActivityFragment extends Fragment{

    /**
     * Set in onAttach and used for dialogs, toasts, intents, getIntent and finish, so the host
     * must be an Activity and the fragment must be attached before onCreateView runs.
     */
    private Activity mContext;
    private ByRecyclerView mRecyclerView;
    private CheckFillAdapter mAdapter;
    /**
     * The same list instance is passed to CheckFillAdapter, so later loads change it in place with
     * clear and addAll; assigning a new list here after the adapter exists would leave the adapter
     * showing the old rows.
     */
    private List<CheckFillBean> listBean;
    private PromptDialog promptDialog;
    private LinearLayoutManager layoutManager;

    /**
     * Filled with labelled text only after getUnitInfo succeeds; until then they keep whatever the
     * layout gives them.
     */
    private TextView headerName,headerAddress,headerCode;
    /**
     * Holds the clicked row's REPORT_INFO summary for the form screen; btnOne resets it on every
     * click so one row's summary never reaches another row's form.
     */
    private String tipsStr = "";
    /**
     * The year this tab shows, as a string; initView compares it to the current year with
     * Integer.valueOf and sends it as DATE_YEAR.
     */
    private String mTitle = "";
    /**
     * Read from the host activity's "tradeId" extra; it is sent as the industry id in the list
     * request and forwarded to the form screen, and it is null if the extra is absent.
     */
    private String tradeId="";
    /**
     * Empty until getUnitInfo succeeds; getDateInfo and getCreateReport send it as BUSINESS_ID,
     * and btnOne forwards it to the form screen.
     */
    private String businessId = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes the host Activity available for getIntent and finish; a host that is not
        // an Activity fails here with a ClassCastException.
        this.mContext = (Activity) context;
    }

    public static CheckWaterFillActivityFragment getInstance(String title){
        // mTitle is also set directly on the new instance, so the field already holds the year
        // before onCreate reads the arguments back.
        CheckWaterFillActivityFragment sf = new CheckWaterFillActivityFragment();
        // The year is also kept in the arguments Bundle, so an instance recreated by the system
        // through the no-argument constructor restores the same title in onCreate.
        sf.mTitle = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        sf.setArguments(args);

        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without getInstance; mTitle then
        // stays empty and initView falls back to the current year.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against a
        // container here; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_fill, null);
        // Read before initView, because the list request that initView can start sends tradeId as
        // the industry id.
        tradeId = mContext.getIntent().getStringExtra("tradeId");
        initView(view);
        return view;
    }

    /**
     * Taken from a Calendar in the default time zone, so the year can differ from the server's
     * year around the turn of the year.
     */
    public int getYear() {
        Calendar instance = Calendar.getInstance();
        return instance.get(Calendar.YEAR);
    }

    public void initView(View view) {
        headerName = view.findViewById(R.id.name);
        headerAddress = view.findViewById(R.id.address);
        headerCode = view.findViewById(R.id.code);
        
        mRecyclerView = (ByRecyclerView) view.findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        promptDialog = new PromptDialog(mContext);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        // Created before the adapter below so both hold the same list; the loaders only ever
        // change this instance.
        listBean = new ArrayList<>();
        // Trace, with Y as the current calendar year: a title equal to Y loads the unit and its
        // list; a title for any other year loads nothing and the list stays empty; an empty title
        // becomes Y and then loads.
        int year = getYear();
        if (!StringUtil.isNullOrEmpty(mTitle)){
            if (year == Integer.valueOf(mTitle)){
                getUnitInfo(mTitle);
            }
        }else {
            mTitle = String.valueOf(year);
            getUnitInfo(mTitle);
        }

        mAdapter = new CheckFillAdapter(mContext, listBean);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(mContext, 1)
                .setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(spacesItemDecoration);

        // The whole list comes back in one request, so paging is switched off.
        mRecyclerView.setLoadMoreEnabled(false);
        mAdapter.setOnItemClickListener(new CheckFillAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's ids and state are read once at click time and are final, so all five
                // dialog callbacks below can use them.
                final String currentNum = listBean.get(position).getQUOTA_CENSUS_REPORT_INFO_ID();
                final String currentReportId = listBean.get(position).getQUOTA_CENSUS_REPORT_ID();
                final String currentState = listBean.get(position).getSTATE();
                final String currentCreateId = listBean.get(position).getQUOTA_CENSUS_CREATE_ID();
                // A row whose state equals this constant only shows the under-review message, and
                // no action dialog opens for it.
                if (currentState.equals("47ecafdde99c40b28e8be497ba215849")){
                    promptDialog.showInfo("报表正在审核中");
                    return;
                }

                // The fourth button's label tells whether a seal file already exists, using the
                // same SEAL_FILE test that btnFour uses to choose between upload and edit.
                String sealTip;
                if (StringUtil.isNullOrEmpty(listBean.get(position).getSEAL_FILE())){
                    sealTip = "提交盖章文件(未上传)";
                }else {
                    sealTip = "提交盖章文件(已上传)";
                }
                ReportDialog reportDialog = new ReportDialog(mContext);
                // The five labels match, in order, the actions of btnOne to btnFive: fill data,
                // generate report, download report, seal file, return request.
                reportDialog.setStr1("数据填报").setStr2("生成报表").setStr3("下载报表")
                        .setStr4(sealTip).setStr5("报表退回申请");
                reportDialog.setOnClickBottomListener(new ReportDialog.OnClickBottomListener() {
                    @Override
                    public void btnOne() {

                        // Filling data has no preconditions: the form opens whether or not data
                        // exists or a report has been generated.
                        reportDialog.dismiss();
                        tipsStr = "";
                        if (!StringUtil.isNullOrEmpty(listBean.get(position).getREPORT_INFO())){
                            tipsStr =  listBean.get(position).getREPORT_INFO();
                        }

                        //数据填报
                        Intent intent = new Intent(mContext, CheckWaterFillFromActivity.class);
                        intent.putExtra("title",listBean.get(position).getREPORT_NAME());
                        intent.putExtra("reportId",currentReportId);
                        intent.putExtra("tradeId",tradeId);//企业所属行业
                        intent.putExtra("businessId",businessId);//企业Id
                        intent.putExtra("infoId",currentNum);
                        intent.putExtra("tipsStr",tipsStr);//报表摘要
                        intent.putExtra("dateYear",listBean.get(position).getDATE_YEAR());//填报年份
                        // An empty create id means no report has been generated yet, so the form
                        // opens in create mode "0"; otherwise it opens in edit mode "1".
                        if (TextUtils.isEmpty(currentCreateId)){//未生成报表
                            intent.putExtra("edit","0");//创建
                        }else {//已生成报表
                            intent.putExtra("edit","1");//编辑
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void btnTwo() {
                        reportDialog.dismiss();
                        // The other four buttons share two gates: an info id of "0" means no data
                        // has been filled yet, and an empty create id means no report has been
                        // generated yet.
                        if (currentNum.equals("0")){
                            promptDialog.showInfo("请先填报数据");
                        }else if (TextUtils.isEmpty(currentCreateId)){
                            //询问是否生成
                            CommonDialog tipsDialog = new CommonDialog(mContext);
                            // The confirmation warns that the report can no longer be changed
                            // after it is generated; only the positive button goes on to call
                            // getCreateReport.
                            tipsDialog.setMessage("生成报表后将无法进行修改，确定生成报表？");
                            tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    tipsDialog.dismiss();
                                    //生成报表
                                    getCreateReport(currentNum,currentReportId,listBean.get(position).getDATE_YEAR());
                                }

                                @Override
                                public void onNegativeClick() {
                                    tipsDialog.dismiss();
                                }
                            }).show();
                        }else {
                            //已生成报表
                            promptDialog.showSuccess("您已生成报表");
                        }
                    }

                    @Override
                    public void btnThree() {
                        reportDialog.dismiss();
                        // Download is allowed only once data exists and a report has been
                        // generated; otherwise an info message says which step is missing.
                        if (currentNum.equals("0")){
                            promptDialog.showInfo("请先填报数据");
                        }else if (TextUtils.isEmpty(currentCreateId)){
                            promptDialog.showInfo("请先生成报表");
                        }else {
                            //已生成报表
                            shareDownUrl(listBean.get(position));
                        }
                    }

                    @Override
                    public void btnFour() {
                        reportDialog.dismiss();
                        if (currentNum.equals("0")){
                            promptDialog.showInfo("请先填报数据");
                        }else {
                            if (TextUtils.isEmpty(currentCreateId)){//未生成报表
                                promptDialog.showInfo("您未生成报表，不可上传盖章文件");
                            }else {//已生成报表
                                // With no seal file, CheckUpdatePhotoActivity opens with flag "0"
                                // and the create id so a new file can be uploaded; with a file, it
                                // opens with flag "1" and the existing file's URL.
                                if (StringUtil.isNullOrEmpty(listBean.get(position).getSEAL_FILE())){
                                    Intent intent = new Intent(mContext, CheckUpdatePhotoActivity.class);
                                    intent.putExtra("flag","0");
                                    intent.putExtra("title",listBean.get(position).getREPORT_NAME());
                                    intent.putExtra("createId",currentCreateId);
                                    startActivity(intent);
                                }else {
                                    //编辑盖章文件
                                    Intent intent = new Intent(mContext, CheckUpdatePhotoActivity.class);
                                    intent.putExtra("flag","1");
                                    intent.putExtra("title",listBean.get(position).getREPORT_NAME());
                                    intent.putExtra("url",listBean.get(position).getSEAL_FILE());
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void btnFive() {
                        reportDialog.dismiss();
                        if (currentNum.equals("0")){
                            promptDialog.showInfo("请先填报数据");
                        }else {
                            if (TextUtils.isEmpty(currentCreateId)){//未生成报表
                                promptDialog.showInfo("您未生成报表，可直接修改报表");
                            }else {//已生成报表
                                // For a rejected report, getBackStateInfo first fetches the
                                // earlier request and offers to edit it; for any other state, an
                                // empty reason dialog opens and a new request is sent.
                                if (currentState.equals("bf90259e084a47e8b8ca3b0f9c82ea28")){//报表已驳回
                                    getBackStateInfo(listBean.get(position));
                                }else {//原因编辑
                                    getDialogEdit(listBean.get(position),false,"");
                                }
                            }
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        reportDialog.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * editBoolean true pre-fills the previous reason and later makes BackInfoUpdate send to
     * BackFileEdit with the order id; false starts a fresh request sent to BackFileInfo.
     */
    public void getDialogEdit(final CheckFillBean editBean,
                              final Boolean editBoolean,
                              String reason){
        EditDialog editDialog = new EditDialog(mContext);
        if (editBoolean){
            editDialog.setReason(reason);
        }
        editDialog.setOnClickBottomListener(new EditDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String str) {
                // An empty reason keeps the dialog open and shows a toast, so BackInfoUpdate never
                // receives an empty REASON.
                if (!TextUtils.isEmpty(str)){
                    editDialog.dismiss();
                    BackInfoUpdate(str,editBean,editBoolean);//报表退回申请
                }else {
                    Toast.makeText(mContext,"请输入退回原因",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNegativeClick() {
                editDialog.dismiss();
            }
        }).show();
    }

    /**
     * 根据接口获取信息 头部要修改(地址等)
     */
    public void getUnitInfo(final String year) {
        // Every request in this class sends the stored UserId and Token; the server's STATUS in
        // the reply decides what happens next.
        Map<String, String> parms = new HashMap<>();
        parms.put("USER_ID", SPUtil.getString("UserId"));
        parms.put("TOKEN", SPUtil.getString("Token"));

        new OkHttpRequest.Builder().url(UrlUtils.UnitInfo)
                .type(1)
                .body(parms)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int status = object.getInt("STATUS");
                            if (status == 200) {
                                // The "unit" object is parsed first and businessId is stored
                                // before getDateInfo runs, because the list request sends
                                // BUSINESS_ID.
                                UnitBean unitBean = FastJsonUtils.getJsonToBean(UnitBean.class, "unit", response.responseBody);
                                businessId = unitBean.getBUSINESS_ID();
                                String strName = "填报对象 ： "+ unitBean.getBUSINESS_NAME();
                                String strAdress = "用水地址 ： " + unitBean.getADDRESS();
                                String strCode = "用户号 ： " +unitBean.getBUSINESS_CODE();
                                headerName.setText(strName);
                                headerAddress.setText(strAdress);
                                headerCode.setText(strCode);
                                // The list loads only after a successful unit lookup, so an error
                                // status or a failed connection leaves both the header and the
                                // list empty.
                                getDateInfo(year);
                            } else if (status == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent1 = new Intent(mContext, MainActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent1.putExtra("flag",0);
                                mContext.startActivity(intent1);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();
                                Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else {
                                promptDialog.showError(object.getString("INFO"));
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

    /**
     * Called by getUnitInfo at startup and, after a successful change, by getCreateReport and
     * BackInfoUpdate, with the year the change concerns.
     */
    public void getDateInfo(String year) {
        // An empty year returns before any request, leaving the current rows on screen.
        if (StringUtil.isNullOrEmpty(year)){
            return;
        }
        // listBean is normally set already by initView; this only guards against a call made
        // before that.
        if (listBean == null){
            listBean = new ArrayList<>();
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("USER_ID", SPUtil.getString("UserId"));
        parms.put("TOKEN", SPUtil.getString("Token"));
        parms.put("DATE_YEAR",year);
        parms.put("BUSINESS_ID",businessId);
        parms.put("QUOTA_CENSUS_INDUSTRY_ID", tradeId);//公司所属行业
        new OkHttpRequest.Builder().url(UrlUtils.CheckCensusList).type(1)
                .body(parms)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int status = object.getInt("STATUS");
                            // There is no 10001 branch here, so an expired login lands in the else
                            // branch and shows the server's INFO text.
                            if (status == 200) {
                                // The list is cleared only on a 200 reply, so an error or a failed
                                // connection keeps the rows already shown.
                                listBean.clear();
                                List<CheckFillBean> list = FastJsonUtils.getJsonToList(CheckFillBean.class, response.responseBody, "varList");
                                listBean.addAll(list);
                                // A full notify is used because the whole list is replaced, not a
                                // few rows.
                                mAdapter.notifyDataSetChanged();
                            } else {
                                promptDialog.showError(object.getString("INFO"));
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

    /**
     * 报表生成
     */
    public void getCreateReport(String infoid, final String reportId, final String dateYear) {
        // Sends the row's info id and year together with businessId; a 10001 reply signs the user
        // out as in getUnitInfo.
        Map<String, String> parms = new HashMap<>();
        parms.put("USER_ID", SPUtil.getString("UserId"));
        parms.put("TOKEN", SPUtil.getString("Token"));
        parms.put("BUSINESS_ID",businessId);//企业id
        parms.put("QUOTA_CENSUS_REPORT_INFO_ID",infoid);//表Id
        parms.put("DATE_YEAR",dateYear);//填报年份

        new OkHttpRequest.Builder().url(UrlUtils.CheckCreateReport).type(1)
                .body(parms)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int status = object.getInt("STATUS");
                            if (status == 200) {
                                promptDialog.showSuccess("生成成功");
                                // Reloads with the row's own year, not mTitle, so the refresh
                                // matches the report that was just generated.
                                getDateInfo(dateYear);
                            } else if (status == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent1 = new Intent(mContext, MainActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent1.putExtra("flag",0);
                                mContext.startActivity(intent1);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();
                                Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else {
                                promptDialog.showError(object.getString("INFO"));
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

    /**
     * 用水单位退回报表申请
     */
    public void BackInfoUpdate(String content,final CheckFillBean bean,Boolean boo) {
        // Posts a return request of type "6" for a generated report, naming it by create id,
        // report name and server path, with the user's reason.
        Map<String, String> parms = new HashMap<>();
        parms.put("USER_ID", SPUtil.getString("UserId"));
        parms.put("TOKEN", SPUtil.getString("Token"));
        parms.put("TYPE","6");//表格填报退回文件类型
        parms.put("FILE_ID",bean.getQUOTA_CENSUS_CREATE_ID());
        parms.put("FILENAME",bean.getREPORT_NAME());
        parms.put("FILEPATH",bean.getREPORT_PATH());
        parms.put("REASON",content);//退回意见
        String url;
        // With boo true, the earlier request's order id is added and the edit endpoint is used;
        // otherwise a new request goes to BackFileInfo.
        if (boo){
            parms.put("REPORT_FILE_ORDER_ID",bean.getREPORT_FILE_ORDER_ID());
            url = UrlUtils.BackFileEdit;
        }else {
            url = UrlUtils.BackFileInfo;
        }

        new OkHttpRequest.Builder().url(url).type(1)
                .body(parms)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int status = object.getInt("STATUS");
                            if (status == 200) {
                                promptDialog.showSuccess(object.getString("INFO"));
                                // Reloads the list for the bean's year so the row's new state and
                                // order id show up.
                                getDateInfo(bean.getDATE_YEAR());
                            } else if (status == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent1 = new Intent(mContext, MainActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent1.putExtra("flag",0);
                                mContext.startActivity(intent1);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();
                                Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else {
                                promptDialog.showError(object.getString("INFO"));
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

    /**
     * 用水单位退回报表状态
     */
    public void getBackStateInfo(final CheckFillBean bean) {
        // Looks up an earlier return request by its order id; MEMO is shown as the reason it
        // failed review, and REASON pre-fills the edit dialog.
        Map<String, String> parms = new HashMap<>();
        parms.put("USER_ID", SPUtil.getString("UserId"));
        parms.put("TOKEN", SPUtil.getString("Token"));
        parms.put("REPORT_FILE_ORDER_ID",bean.getREPORT_FILE_ORDER_ID());
        new OkHttpRequest.Builder().url(UrlUtils.BackFileState).type(1)
                .body(parms)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int status = object.getInt("STATUS");
                            // Like getDateInfo, this has no 10001 branch: any status other than
                            // 200 shows the server's INFO text.
                            if (status == 200) {
                                BackInfo backInfo = FastJsonUtils.getJsonToBean(BackInfo.class, "data", response.responseBody);
                                String memo = backInfo.getMEMO();
                                final String strReason = backInfo.getREASON();
                                CommonDialog tipsDialog = new CommonDialog(mContext);
                                tipsDialog.setTitle("是否重新编辑");
                                tipsDialog.setMessage("审核失败原因："+memo);
                                tipsDialog.setPositive("是");
                                tipsDialog.setNegative("否");
                                tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        tipsDialog.dismiss();
                                        //原因编辑
                                        getDialogEdit(bean, true, strReason);
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        tipsDialog.dismiss();
                                    }
                                }).show();
                            } else {
                                promptDialog.showError(object.getString("INFO"));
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

    /**
     * 设置返回键监听
     */
    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and hold focus, or it never receives the key events that
        // the listener below checks.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Set again on every resume; a view keeps a single key listener, so the new one replaces
        // the old.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only when promptDialog.onBackPressed() returns false;
                // in every other case, and for other keys, the event goes on to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!promptDialog.onBackPressed()) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Bound to the main looper, so download callbacks from any thread reach this handler, and so
     * the UI, as messages: 111 carries the saved path and title, 222 reports failure.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (!isAdded()) return;
            switch (msg.what) {
                case 111:
                    // Closes the loading dialog that shareDownUrl opened before the download
                    // started.
                    promptDialog.dismiss();
                    Bundle data = msg.getData();
                    final String path = data.getString("msg");
                    final String title = data.getString("title");
                    // 下载完成后弹出分享窗口
                    final SharePopWindow mPopWindow = new SharePopWindow(mContext);
                    mPopWindow.setStrTitle("将文件分享到");
                    // Of the share targets, only the WeChat chat button calls shareToWechat; the
                    // favorites and moments callbacks just close the window.
                    mPopWindow.setContentVis(true,true);
                    mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                        @Override
                        public void onNegativeClick() {//取消分享
                            mPopWindow.dismiss();
                        }

                        @Override
                        public void WeChat() {
                            mPopWindow.dismiss();
                            // Type 0 is passed straight to WXShareUtils.shareFile as the share
                            // target for a WeChat chat.
                            shareToWechat(mContext,0,title,path);
                        }

                        @Override
                        public void WeChatFavorite() {
                            mPopWindow.dismiss();
                        }

                        @Override
                        public void WeChatCircle() {
                            mPopWindow.dismiss();
                        }
                    }).show();
                    break;
                case 222:
                    // On failure the loading dialog is not dismissed here; only the info message
                    // is shown.
                    promptDialog.showInfo("下载失败");
                    break;
            }
        }
    };

    /**
     * Built by shareDownUrl and read again inside the download's success callback as the share
     * title, so it holds the name of the latest download started when that callback runs.
     */
    public String pathStr = "";
    /**
     * 报表下载
     */
    public void shareDownUrl(CheckFillBean bean) {

        // Sharing to WeChat is the only thing done with the file, so the download does not start
        // without WeChat.
        if (!WXCheckUtils.isWeiXinAvailableFragment(mContext)) {
            Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
            return;
        }

        // The download URL carries the create id, user id and token as query parameters.
        String strUrl = UrlUtils.DomainName + "appQuotaCensus/reportDownload?QUOTA_CENSUS_CREATE_ID="
                + bean.getQUOTA_CENSUS_CREATE_ID() +"&USER_ID="+ SPUtil.getString("UserId") +"&TOKEN="+ SPUtil.getString("Token");

        //根据服务器路径截取文件名
        String[] strings = bean.getREPORT_PATH().split("\\/");
        String path = strings[strings.length-1];

        // The length is counted in bytes, not characters, so a name of multi-byte characters
        // passes the 255 limit sooner.
        if (path.getBytes().length>255){
            // 文件名过长时去掉第一段
            pathStr = "";
            // Drops the first hyphen-separated part and joins the rest with hyphens again:
            // "x-y-z.xls" becomes "y-z.xls". A name with no hyphen gives one part, which is
            // skipped, so pathStr ends up empty.
            String[] split = path.split("-");
            for (int i=0;i<split.length;i++){
                if (i == 0){//不做处理
                }else if (i == (split.length-1)){
                    pathStr+=split[i];
                }else {
                    pathStr+=split[i]+"-";
                }
            }
        }else {
            pathStr = path;
        }

        // An empty name (an empty server path, or a long name without hyphens) returns before the
        // loading dialog opens and no download starts.
        if (StringUtil.isNullOrEmpty(pathStr)){
            return;
        }

        promptDialog.showLoading("下载中");
        // The listener does nothing with the UI itself; it only posts messages to mHandler, which
        // handles them on the main thread.
        DownloadUtil.get().downloadXlsFile(mContext, strUrl, pathStr, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                Message message = mHandler.obtainMessage();
                message.what = 111;
                Bundle bundle = new Bundle();
                bundle.putString("msg", path);
                // The share title is read from pathStr when the callback runs, as noted at its
                // declaration.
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

    /**
     * Shares the file at path to WeChat with the given type and title, choosing how to pass the
     * file by the two WXCheckUtils checks.
     */
    public void shareToWechat(Context content,int type,String title,String path){

        // When both checks pass, the file goes out as a URI from WXCheckUtils.getFileUri;
        // otherwise the bare path string is passed.
        if (WXCheckUtils.checkVersionValid(content) && WXCheckUtils.checkAndroidNotBelowN()) {
            // The empty-path return exists only in this branch; the other branch passes the path
            // on whatever it holds.
            if (StringUtil.isNullOrEmpty(path)){
                return;
            }
            WXShareUtils.shareFile(content, type, title, WXCheckUtils.getFileUri(content, new File(path)));
        } else {
            WXShareUtils.shareFile(content, type, title, path);
        }
    }

}
