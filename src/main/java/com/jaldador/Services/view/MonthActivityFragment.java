/*
 * Lists one year's monthly reports for the unit tied to the stored user id and token, and moves
 * each report through data entry, report generation, download-and-share and return requests.
 * initView calls getUnitInfo. Its success stores businessId and tradeId and fills the header, then
 * calls getDateInfo, so the first list request already carries the unit id. getDateInfo clears and
 * refills the shared listBean and refreshes mAdapter. A tapped row opens a menu whose actions
 * check that row's SUB_NUM, MONTHLY_CREATE_REPORT_ID and STATE before calling the request methods,
 * most of which reload the list on success. Downloads report back through mHandler on the main
 * looper, which offers sharing to WeChat through shareToWechat.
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
import com.jaldador.Services.adapter.MonthAdapter;
import com.jaldador.Services.bean.BackInfo;
import com.jaldador.Services.bean.MonthBean;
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

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs to be attached to an Activity host, because onAttach casts the context and the logout path
 * calls finish on it.
 */
public class MonthActivityFragment extends Fragment {

    private ByRecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private MonthAdapter mAdapter;
    /**
     * The one list instance handed to MonthAdapter; getDateInfo changes it in place (clear then
     * addAll) rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<MonthBean> listBean;
    /**
     * Set in onAttach and used by every dialog, Intent and toast in this class; it is null before
     * attachment.
     */
    private Activity mContext;

    private TextView headerName;
    private TextView headerAddress;
    private TextView headerCode;

    /**
     * Year shown by this page, as a decimal string such as "2024"; it is sent as DATE_YEAR only
     * through getUnitInfo and getDateInfo.
     */
    private String mTitle = "";
    /**
     * Both ids stay empty until getUnitInfo succeeds; businessId is then sent with the list,
     * generate and fill-in requests, and tradeId only goes to the fill-in screen.
     */
    private String businessId = "";
    private String tradeId = "";

    //提示框
    private PromptDialog promptDialog;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity.
        mContext = (Activity) context;
    }

    /**
     * The title is also kept in the fragment arguments, so a fragment the system recreates keeps its
     * year. An empty title makes initView fall back to the current year.
     */
    public static MonthActivityFragment getInstance(String title) {
        MonthActivityFragment smf = new MonthActivityFragment();
        smf.mTitle = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        smf.setArguments(args);
        return smf;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the year back from the arguments, so it wins over the value getInstance stored
            // directly in the field, including after the system recreates the fragment.
            mTitle = getArguments().getString("title", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_fill, null);
        initView(view);
        return view;
    }

    /**
     * Current calendar year in the device's default time zone, used to decide whether this page
     * loads data.
     */
    public int getYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /**
     * Binds the header and list views, sets up the loading dialog and adapter, starts the
     * unit-then-list load, and installs the per-row action menu.
     */
    public void initView(View view) {

        headerName = view.findViewById(R.id.name);
        headerAddress = view.findViewById(R.id.address);
        headerCode = view.findViewById(R.id.code);

        mRecyclerView = view.findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        promptDialog = new PromptDialog(mContext);

        // Prompt dialogs made by this page ignore touches, have no animation and use a transparent
        // background.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        listBean = new ArrayList<>();

        int year = getYear();

        // A non-empty title loads data only when it equals the current year; for example, with the
        // year at 2024, "2024" loads and "2023" leaves the list empty. An empty title is replaced
        // by the current year, which is then loaded.
        if (!StringUtil.isNullOrEmpty(mTitle)) {
            if (year == Integer.valueOf(mTitle)) {
                getUnitInfo(mTitle);
            }
        } else {
            mTitle = String.valueOf(year);
            getUnitInfo(mTitle);
        }

        // The adapter wraps the same listBean that getDateInfo later refills, so
        // notifyDataSetChanged is enough to show new rows.
        mAdapter = new MonthAdapter(mContext, listBean);
        mRecyclerView.setAdapter(mAdapter);
        //设置分隔线
        final SpacesItemDecoration decoration = new SpacesItemDecoration(mContext, 1)
                .setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(decoration);
        // Every row for the year arrives in one response, so paging is turned off.
        mRecyclerView.setLoadMoreEnabled(false);

        mAdapter.setOnItemClickListener(new MonthAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // These four values are read once, when the row is tapped, and every menu button
                // below decides from them, even if the list is reloaded while the menu is open.
                final String currentNum = listBean.get(position).getSUB_NUM();
                final String currentReportId = listBean.get(position).getMONTHLY_REPORT_ID();
                final String currentState = listBean.get(position).getSTATE();
                final String currentCreateId = listBean.get(position).getMONTHLY_CREATE_REPORT_ID();

                // A row whose STATE equals this fixed id gets only an info prompt and no menu.
                if(currentState.equals("47ecafdde99c40b28e8be497ba215849")) {
                    promptDialog.showInfo("报表正在审核中");
                }else {
                    final ReportDialog reportDialog = new ReportDialog(mContext);
                    reportDialog.setStr1("数据填报").setStr2("生成报表").setStr3("下载报表")
                            .setStr4("报表退回申请");
                    reportDialog.setOnClickBottomListener(new ReportDialog.OnClickBottomListener() {
                        @Override
                        public void btnOne() {
                            reportDialog.dismiss();
                            Intent intent = new Intent(mContext, MonthFromActivity.class);
                            intent.putExtra("title", listBean.get(position).getREPORT_NAME());
                            intent.putExtra("reportId", currentReportId);
                            intent.putExtra("subNum", currentNum);
                            intent.putExtra("businessId", businessId);

                            intent.putExtra("dateYear", listBean.get(position).getDATE_YEAR());
                            intent.putExtra("tradeId", tradeId);

                            // The fill-in screen gets edit "0" when no report has been generated
                            // for this row yet, and "1" once MONTHLY_CREATE_REPORT_ID is set.
                            if (TextUtils.isEmpty(currentCreateId)) {
                                intent.putExtra("edit", "0");
                            } else {
                                intent.putExtra("edit", "1");
                            }
                            startActivity(intent);
                        }

                        @Override
                        public void btnTwo() {
                            reportDialog.dismiss();
                            // SUB_NUM "0" blocks generating; after that, generating is offered
                            // only once, while MONTHLY_CREATE_REPORT_ID is still empty.
                            if(currentNum.equals("0")) {
                                promptDialog.showInfo("请先填报数据");
                            }else {
                                if (TextUtils.isEmpty(currentCreateId)) {
                                    final CommonDialog tipsDialog = new CommonDialog(mContext);
                                    tipsDialog.setMessage("生成报表后将无法进行修改，确定生成报表？");
                                    tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            tipsDialog.dismiss();
                                            // Generation runs only after the user confirms the
                                            // warning that a generated report can no longer be
                                            // changed.
                                            getCreateReport(currentNum, currentReportId, listBean.get(position).getDATE_YEAR());
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                            tipsDialog.dismiss();
                                        }
                                    }).show();
                                } else {
                                    promptDialog.showSuccess("您已生成报表");
                                }
                            }

                        }

                        @Override
                        public void btnThree() {
                            reportDialog.dismiss();
                            // Download needs both entered data and a generated report, because the
                            // download URL is built from MONTHLY_CREATE_REPORT_ID.
                            if(currentNum.equals("0")) {
                                promptDialog.showInfo("请先填报数据");
                            }else {
                                if (TextUtils.isEmpty(currentCreateId)) {
                                    promptDialog.showInfo("请先生成报表");
                                } else {
                                    shareDownUrl(listBean.get(position));
                                }
                            }
                        }

                        @Override
                        public void btnFour() {
                            reportDialog.dismiss();
                            // A return request needs a generated report. A row in the second fixed
                            // STATE first fetches the earlier review result, so the user can edit
                            // the earlier request; any other state opens a blank reason dialog for
                            // a new request.
                            if(currentNum.equals("0")) {
                                promptDialog.showInfo("请先填报数据");
                            }else {
                                if (TextUtils.isEmpty(currentCreateId)) {
                                    promptDialog.showInfo("您未生成报表，可直接修改报表");
                                } else {
                                    if (currentState.equals("bf90259e084a47e8b8ca3b0f9c82ea28")) {
                                        getBackStateInfo(listBean.get(position));
                                    } else {
                                        getDialogEdit(listBean.get(position), false, "");
                                    }
                                }
                            }
                        }

                        // This fifth button does nothing here; the menu is set up with only four
                        // labels.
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

    /**
     * When editBoolean is true, the dialog is prefilled with the previous reason. An empty entry
     * keeps the dialog open and shows a long toast. The request
     * is sent only with a non-empty reason.
     */
    public void getDialogEdit(final MonthBean monthBean, final Boolean editBoolean, String reason) {
        final EditDialog editDialog = new EditDialog(mContext);
        if (editBoolean) {
            editDialog.setReason(reason);
        }
        editDialog.setOnClickBottomListener(new EditDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String string) {
                if (!TextUtils.isEmpty(string)) {
                    editDialog.dismiss();
                    BackInfoUpdate(string, monthBean, editBoolean);
                } else {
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
     * Fetches the unit for the stored user and token, posting USER_ID and TOKEN. On status 200 it
     * reads the "unit" object, stores its ids, writes the three header lines, saves the unit, and
     * only then requests the year's list.
     */
    public void getUnitInfo(final String year) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));

        new OkHttpRequest.Builder().url(UrlUtils.UnitInfo)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int STATUS = object.getInt("STATUS");
                            if (STATUS == 200) {
                                UnitBean bean = FastJsonUtils.getJsonToBean(UnitBean.class, "unit", response.responseBody);

                                businessId = bean.getBUSINESS_ID();
                                tradeId = bean.getTRADE_MANAGE_ID();

                                String name = "填报对象 ： " + bean.getBUSINESS_NAME();
                                String address = "用水地址 ： " + bean.getADDRESS();
                                String code = "用户号 ： " + bean.getBUSINESS_CODE();

                                headerName.setText(name);
                                headerAddress.setText(address);
                                headerCode.setText(code);

                                SaveInfoHandleUtils.saveUnitInfoMore(bean);

                                // Chained here, not called from initView, because getDateInfo
                                // sends businessId, which is set only a few lines above.
                                getDateInfo(year);

                            } else if (STATUS == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                mContext.startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();

                                Intent intent3 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent3.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
                            } else {
                                promptDialog.showError(object.getString("INFO"));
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

                }).build()
                .request();
    }

    /**
     * Loads the report rows for one year and unit. An empty year returns without a request.
     */
    public void getDateInfo(String year) {
        if (StringUtil.isNullOrEmpty(year)) {
            return;
        }
        // Recreates the list only if it is null; a new instance made here would not be the one the
        // adapter holds.
        if (listBean == null) {
            listBean = new ArrayList<>();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("DATE_YEAR", year);
        params.put("BUSINESS_ID", businessId);

        new OkHttpRequest.Builder().url(UrlUtils.MonthReportList)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int STATUS = object.getInt("STATUS");
                            if (STATUS == 200) {
                                // The old rows are cleared only after a 200 response, so a failed
                                // reload keeps the current rows on screen.
                                listBean.clear();
                                List<MonthBean> beans = FastJsonUtils.getJsonToList(MonthBean.class, response.responseBody, "varList");
                                listBean.addAll(beans);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                promptDialog.showError(object.getString("INFO"));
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

                }).build()
                .request();
    }

    /**
     * Asks the server to generate the report for one row. On success it reloads that year, so the
     * row gets its MONTHLY_CREATE_REPORT_ID and the menu then allows download and return.
     */
    public void getCreateReport(String subNum, String month_report, final String year) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("BUSINESS_ID", businessId);
        params.put("SUB_NUM", subNum);
        params.put("MONTHLY_REPORT_ID", month_report);
        params.put("DATE_YEAR", year);

        new OkHttpRequest.Builder().url(UrlUtils.MonthCreateReport)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int STATUS = object.getInt("STATUS");
                            if (STATUS == 200) {
                                promptDialog.showSuccess("生成成功");
                                getDateInfo(year);
                            } else if (STATUS == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                mContext.startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();

                                Intent intent3 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent3.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
                            } else {

                                promptDialog.showError(object.getString("INFO"));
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

                }).build()
                .request();
    }

    /**
     * Sends a return request with the given reason for a generated report, always with TYPE "3"
     * and the report's file id, name and path.
     */
    public void BackInfoUpdate(String reason, final MonthBean monthBean, final Boolean editBoolean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("TYPE", "3");
        params.put("FILE_ID", monthBean.getMONTHLY_CREATE_REPORT_ID());
        params.put("FILENAME", monthBean.getREPORT_NAME());
        params.put("FILEPATH", monthBean.getREPORT_PATH());
        params.put("REASON", reason);

        String addressUrl = "";
        // editBoolean true edits an earlier request: it adds REPORT_FILE_ORDER_ID and posts to
        // BackFileEdit. Otherwise a new request goes to BackFileInfo.
        if (editBoolean) {
            params.put("REPORT_FILE_ORDER_ID", monthBean.getREPORT_FILE_ORDER_ID());

            addressUrl = UrlUtils.BackFileEdit;
        } else {
            addressUrl = UrlUtils.BackFileInfo;
        }

        new OkHttpRequest.Builder().url(addressUrl)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int STATUS = object.getInt("STATUS");
                            if (STATUS == 200) {
                                promptDialog.showSuccess(object.getString("INFO"));
                                // Reloads the year stored in the row, not mTitle, so the list
                                // matches the report that was changed.
                                getDateInfo(monthBean.getDATE_YEAR());
                            } else if (STATUS == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                mContext.startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();

                                Intent intent3 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent3.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
                            } else {

                                promptDialog.showError(object.getString("INFO"));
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

                }).build()
                .request();
    }

    /**
     * Fetches the review result of an earlier return request by REPORT_FILE_ORDER_ID and asks
     * whether to edit it again.
     */
    public void getBackStateInfo(final MonthBean monthBean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("REPORT_FILE_ORDER_ID", monthBean.getREPORT_FILE_ORDER_ID());

        new OkHttpRequest.Builder().url(UrlUtils.BackFileState)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int STATUS = object.getInt("STATUS");
                            if (STATUS == 200) {
                                // MEMO is shown as the failure reason, and REASON is the user's
                                // earlier text, which prefills the edit dialog.
                                BackInfo bean = FastJsonUtils.getJsonToBean(BackInfo.class, "data", response.responseBody);

                                String memo = bean.getMEMO();
                                final String strReason = bean.getREASON();
                                final CommonDialog tipsDialog = new CommonDialog(mContext);
                                tipsDialog.setTitle("是否重新编辑");
                                tipsDialog.setMessage("审核失败原因：" + memo);
                                tipsDialog.setPositive("是");
                                tipsDialog.setNegative("否");
                                tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        tipsDialog.dismiss();

                                        // Passing true makes the follow-up BackInfoUpdate post to
                                        // BackFileEdit with the same REPORT_FILE_ORDER_ID.
                                        getDialogEdit(monthBean, true, strReason);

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
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }

                }).build()
                .request();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused to receive key events, including the back
        // key handled below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only when promptDialog.onBackPressed returns false;
                // when it returns true the event passes on to the Activity. Other keys always pass
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (promptDialog.onBackPressed()) {
                        return false;
                    } else {
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Downloads a generated report and then offers to share it. The file name comes from the last
     * segment of REPORT_PATH.
     */
    public void shareDownUrl(MonthBean fillBean) {

        // Stops at once if WeChat is not available, before any file name work or download.
        if (!WXCheckUtils.isWeiXinAvailableFragment(mContext)) {
            Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
            return;
        }

        // USER_ID and TOKEN go in the query string because the download is a plain GET URL.
        String url = UrlUtils.DomainName + "appMonthReport/reportDownload?MONTHLY_CREATE_REPORT_ID="
                + fillBean.getMONTHLY_CREATE_REPORT_ID()
                + "&USER_ID=" + SPUtil.getString("UserId")
                + "&TOKEN=" + SPUtil.getString("Token");

        // Keeps the part after the last "/" and splits it on "-", for example
        // "files/r-2024-abc-01.xls" gives [r, 2024, abc, 01.xls].
        String[] urlSt = fillBean.getREPORT_PATH().split("\\/");
        String pathUrl = urlSt[urlSt.length - 1];
        String[] pathArr = pathUrl.split("-");

        //-修改名称
        String mapun = "";
        // Rejoins the parts with "-" and drops the part third from the end: the example has 4
        // parts, so index 1 ("2024") is dropped, giving "r-abc-01.xls". With fewer than 3 parts
        // that index is negative, so nothing is dropped.
        for (int i = 0; i < pathArr.length; i++) {
            if (i != pathArr.length - 3) {
                if (i == pathArr.length - 1) {
                    mapun = mapun + pathArr[i];
                } else {
                    mapun = mapun + pathArr[i] + "-";
                }
            }
        }
        //限制文件名称长度
        if (mapun.getBytes().length > 255) {
            pathStr = "";
            String[] pathLimitArr = mapun.split("-");
            for (int i = 0; i < pathLimitArr.length; i++) {
                if (i != 0) {
                    if (i == pathLimitArr.length - 1) {
                        pathStr = pathStr + pathLimitArr[i];
                    } else {
                        pathStr = pathStr + pathLimitArr[i] + "-";
                    }
                }
            }
        } else {
            pathStr = mapun;
        }

        // An empty name leaves no file to write, so no download is started.
        if (StringUtil.isNullOrEmpty(pathStr)) {
            return;
        }

        //下载框显示
        promptDialog.showLoading("下载中");
        // The listener does not touch views. It posts to mHandler, which runs on the main looper,
        // so the UI work happens on the main thread whichever thread calls back.
        DownloadUtil.get().downloadXlsFile(mContext, url, pathStr, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String msg) {
                Message message = mHandler.obtainMessage();
                message.what = 111;
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                // The title is read from the field pathStr when the download finishes.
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
     * Download file name computed by shareDownUrl and read again by its success callback.
     */
    public String pathStr = ""; //文件名称

    /**
     * Handles the download results: what 111 carries the saved file path ("msg") and name
     * ("title"), and what 222 means the download failed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (!isAdded()) return;
            switch (msg.what) {
                case 111:

                    // Closes the "downloading" dialog that shareDownUrl opened before the share
                    // popup is shown.
                    promptDialog.dismiss();
                    Bundle data = msg.getData();
                    final String path = data.getString("msg");
                    final String title = data.getString("title");

                    final SharePopWindow mPopWindow = new SharePopWindow(mContext);
                    mPopWindow.setStrTitle("将文件分享到");
                    mPopWindow.setContentVis(true, true);
                    mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {

                        // Only this button shares, with send type 0; the Moments and Favorites
                        // buttons only close the popup.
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
     * Chooses how the file is given to WeChat. When WXCheckUtils.checkVersionValid and
     * checkAndroidNotBelowN both return true, the file is wrapped in a Uri from getFileUri;
     * otherwise the raw path string is passed.
     */
    public void shareToWechat(Context context, int sendType, String title, String path) {
        boolean releasEvelModel = WXCheckUtils.checkVersionValid(context);

        if (releasEvelModel && WXCheckUtils.checkAndroidNotBelowN()) {
            // The empty-path check applies only to the Uri branch, because a File and Uri are
            // built from the path; the else branch passes the path unchecked.
            if (StringUtil.isNullOrEmpty(path)) {
                return;
            }
            File file = new File(path);
            Uri uri = WXCheckUtils.getFileUri(context, file);
            WXShareUtils.shareFile(context, sendType, title, uri);
        } else {
            WXShareUtils.shareFile(context, sendType, title, path);
        }
    }

}
