/*
 * Shows one year's water-balance reports for the logged-in unit and lets the user fill in,
 * generate, share, upload a sealed file for, return, delete and add reports. initView decides
 * whether to load anything. getUnitInfo fills the header and stores businessId, then chains into
 * getDateInfo, which refills listBean, the list the adapter also holds. Tapping an item opens a
 * WaterBalanceDialog whose buttons branch on the item's STATUS ("1", "2", "3") and TYPE. Each
 * server action that succeeds calls getDateInfo again for the same year, so the list reflects the
 * server. Sharing downloads a file first, then passes the result through mHandler (message 111 or
 * 222) to a share popup that calls shareInfo.
 */
package com.jaldador.Services.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.WaterBalanceAdapter;
import com.jaldador.Services.bean.BackInfo;
import com.jaldador.Services.bean.UnitBean;
import com.jaldador.Services.bean.WaterBalanceBean;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.EditDialog;
import com.jaldador.Utils.Dialog.SharePopWindow;
import com.jaldador.Utils.Dialog.WaterBalanceDialog;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.LogUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.wxapi.WXCheckUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterBalanceTestActivityFragment extends Fragment {

    /**
     * Year shown by this page, as text. getInstance sets it; if it is null or empty, initView
     * replaces it with next year. btnAdd later passes it to getAddReport.
     */
    private String mTitle = "";
    private TextView headerName, headerAddress, headerCode;
    private Button btnAdd;
    private ByRecyclerView mRecyclerView;
    /**
     * Host screen, cached by casting in onAttach, so the host must be an Activity or the cast
     * throws ClassCastException. It builds dialogs, starts screens and is finished when the server
     * returns 10001.
     */
    private Activity mContext;
    /**
     * Stays empty until getUnitInfo succeeds. The list, add, create and delete requests all send
     * it as BUSINESS_ID.
     */
    private String businessId = "";
    private WaterBalanceAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The same list object is passed to WaterBalanceAdapter in initView. getDateInfo therefore
     * changes it in place with clear/addAll, so the adapter keeps seeing the current rows.
     */
    private List<WaterBalanceBean> listBean;
    /**
     * File name worked out by shareDownUrl. The download callback reads it back as the share
     * title.
     */
    public String pathStr = "";
    /**
     * Built and configured once in initView. Every info, success, error and loading prompt on this
     * page goes through it.
     */
    private PromptDialog promptDialog;

    @Override
    public void onAttach(Context context) {
        // Calls the superclass first, then keeps the context. Every later use of mContext assumes
        // this ran before onCreateView.
        super.onAttach(context);
        mContext = (Activity) context;
    }

    /**
     * Sets mTitle on the new instance before it is attached. A null or empty title makes initView
     * load next year; any other title is compared with next year as a number.
     */
    public static WaterBalanceTestActivityFragment getInstance(String title) {
        WaterBalanceTestActivityFragment waterBalanceFragment = new WaterBalanceTestActivityFragment();
        waterBalanceFragment.mTitle = title;
        return waterBalanceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView wires every view, listener and request before the view is returned, so the
        // first server call can start while the fragment is still creating its view.
        View view = inflater.inflate(R.layout.activity_water_blance, null);
        initView(view);
        return view;
    }

    /**
     * Current calendar year from the device clock in the default time zone. initView adds one to
     * it.
     */
    public int getYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Finds the header and list views, creates listBean and the adapter, and decides whether to
     * load data. It also registers the item-tap dialog and the add-button rules. Only the loading
     * branch calls the server.
     */
    public void initView(View view) {
        headerName = (TextView) view.findViewById(R.id.name);
        headerAddress = (TextView) view.findViewById(R.id.address);
        headerCode = (TextView) view.findViewById(R.id.code);
        mRecyclerView = view.findViewById(R.id.waterlist);
        btnAdd = view.findViewById(R.id.btn_add);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        promptDialog = new PromptDialog(mContext);
        // Builder settings made here apply to every later prompt shown through promptDialog.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        // Created before the adapter, because the adapter receives this exact instance.
        listBean = new ArrayList<>();
        // Example: if the device year is 2024, mYear is 2025.
        int mYear = getYear() + 1;
        // Empty title: use next year, as "2025", and load it. Otherwise load only when the title
        // equals next year. Any other year keeps an empty list, blank headers and an empty
        // businessId, because getUnitInfo never runs.
        if (StringUtil.isNullOrEmpty(mTitle)) {
            //获取单位信息
            mTitle = String.valueOf(mYear);
            getUnitInfo(mTitle);
        } else {
            if (mYear == Integer.valueOf(mTitle)) {
                //获取单位信息
                getUnitInfo(mTitle);
            }
        }
        mAdapter = new WaterBalanceAdapter(mContext, listBean);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(mContext, 1)
                .setNoShowDivider(0, 1).setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(decoration);
        // The list arrives whole in one getDateInfo response, so paging is turned off.
        mRecyclerView.setLoadMoreEnabled(false);
        mAdapter.setOnItemClickListener(new WaterBalanceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Id, status and type are captured once, when the item is tapped. Later lines
                // inside the dialog callbacks read listBean.get(position) again when the button is
                // pressed.
                String currentReportId = listBean.get(position).getSPH_REPORT_INFO_ID();
                String currentState = listBean.get(position).getSTATUS();
                String type = listBean.get(position).getTYPE();
                // An item whose STATE equals this fixed id only gets the "report under review"
                // prompt. No action dialog opens for it.
                if (listBean.get(position).getSTATE().equals("47ecafdde99c40b28e8be497ba215849")) {
                    promptDialog.showInfo("报表正在审核中");
                } else {
                    WaterBalanceDialog waterBalanceDialog = new WaterBalanceDialog(mContext);
                    // Only items of TYPE "2" get a label for the delete button (str6).
                    // onDeleteClick also does nothing for other types.
                    if (type.equals("2")) {
                        waterBalanceDialog.setStr6("删除");
                    }
                    // The attachment button text shows whether SEAL_FILE holds a value: not
                    // uploaded when it is null or empty, uploaded otherwise.
                    if (StringUtil.isNullOrEmpty(listBean.get(position).getSEAL_FILE())) {
                        waterBalanceDialog.setStr4("上传附件（未上传）");
                    } else {
                        waterBalanceDialog.setStr4("上传附件（已上传）");
                    }
                    waterBalanceDialog.setOnClickBottomListener(new WaterBalanceDialog.OnClickBottomListener() {
                        @Override
                        public void onFillClick() {
                            waterBalanceDialog.dismiss();
                            if (type.equals("1")) {
                                Intent intent = new Intent(mContext, WaterBalanceReceiptFromActivity.class);
                                intent.putExtra("title", listBean.get(position).getREPORT_NAME());
                                intent.putExtra("reportId", currentReportId);
                                intent.putExtra("state", currentState);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, WaterBalanceProgressFromActivity.class);
                                intent.putExtra("title", listBean.get(position).getREPORT_NAME());
                                intent.putExtra("reportId", currentReportId);
                                intent.putExtra("state", currentState);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onCreateClick() {
                            waterBalanceDialog.dismiss();
                            if (currentState.equals("1")) {
                                promptDialog.showInfo("请先填报数据");
                            } else if (currentState.equals("2")) {
                                //提示框是否确定生成报表
                                CommonDialog tipsDalog = new CommonDialog(mContext);
                                tipsDalog.setMessage("生成报表后将无法进行修改，确定生成报表？");
                                tipsDalog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        tipsDalog.dismiss();
                                        // DATE_YEAR comes from the item, not from mTitle, so the
                                        // reload after generation uses the item's own year.
                                        getCreateReport(currentReportId, listBean.get(position).getDATE_YEAR());
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        tipsDalog.dismiss();
                                    }
                                }).show();
                            } else if (currentState.equals("3")) {
                                promptDialog.showSuccess("您已生成报表");
                            } else {
                                promptDialog.showSuccess("该状态下报表不能进行操作");
                            }
                        }

                        @Override
                        public void onShareClick() {
                            waterBalanceDialog.dismiss();
                            if (currentState.equals("1")) {
                                promptDialog.showInfo("请先填报数据");
                            } else if (currentState.equals("2")) {
                                promptDialog.showInfo("请先生成报表");
                            } else if (currentState.equals("3")) {
                                shareDownUrl(listBean.get(position));
                            } else {
                                promptDialog.showSuccess("该状态下报表不能进行操作");
                            }
                        }

                        @Override
                        public void onUpdateClick() {
                            waterBalanceDialog.dismiss();
                            if (currentState.equals("1")) {
                                promptDialog.showInfo("请先填报数据");
                            } else if (currentState.equals("2")) {
                                promptDialog.showInfo("您未生成报表，不可上传盖章文件");
                            } else if (currentState.equals("3")) {
                                String seal_FILE = listBean.get(position).getSEAL_FILE();
                                String type = listBean.get(position).getTYPE();
                                if (StringUtil.isNullOrEmpty(seal_FILE)) {
                                    Intent intent = new Intent(mContext, WaterBalanceUpdateActivity.class);
                                    intent.putExtra("flag", "0");
                                    intent.putExtra("type", type);
                                    intent.putExtra("creatId", currentReportId);
                                    intent.putExtra("title", listBean.get(position).getREPORT_NAME());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, WaterBalanceUpdateActivity.class);
                                    intent.putExtra("flag", "1");
                                    intent.putExtra("type", type);
                                    intent.putExtra("url", seal_FILE);
                                    intent.putExtra("title", listBean.get(position).getREPORT_NAME());
                                    startActivity(intent);
                                }
                            } else {
                                promptDialog.showSuccess("该状态下报表不能进行操作");
                            }
                        }

                        @Override
                        public void onBackClick() {
                            waterBalanceDialog.dismiss();
                            if (currentState.equals("1")) {
                                promptDialog.showInfo("请先填报数据");
                            } else if (currentState.equals("2")) {
                                promptDialog.showInfo("您未生成报表，可直接修改报表");
                            } else {
                                if (listBean.get(position).getSTATE().equals("bf90259e084a47e8b8ca3b0f9c82ea28")) {
                                    getBackStateDialog(listBean.get(position));
                                } else {
                                    getBackDialog(listBean.get(position), false, "");
                                }
                            }
                        }

                        @Override
                        public void onDeleteClick() {
                            waterBalanceDialog.dismiss();
                            if (type.equals("2")) {
                                if (position == listBean.size() - 1) {//只有最后一项可进行删除
                                    if (currentState.equals("1") || currentState.equals("2")) {
                                        CommonDialog tipsDalog = new CommonDialog(mContext);
                                        tipsDalog.setMessage("确定要删除报表吗？");
                                        tipsDalog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                tipsDalog.dismiss();
                                                // The year is passed only so getDeleteReport can
                                                // reload that year's list afterwards.
                                                getDeleteReport(currentReportId, listBean.get(position).getDATE_YEAR());
                                            }

                                            @Override
                                            public void onNegativeClick() {
                                                tipsDalog.dismiss();
                                            }
                                        }).show();
                                    } else {
                                        promptDialog.showInfo("该状态下报表不能进行删除");
                                    }
                                } else {
                                    promptDialog.showInfo("报表不能进行删除");
                                }
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            waterBalanceDialog.dismiss();
                        }
                    }).show();
                }
            }
        });
        // Add rules by list size. Exactly one row: add straight away. More than one: the last row
        // must be TYPE "2" with STATUS "3". An empty list is refused. Example: [type 1, type 2
        // status 3] allows adding; [type 1, type 2 status 2] is refused.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listBean.size() == 1) {
                    // Adds under mTitle, the page's year, not under any item's DATE_YEAR.
                    getAddReport(mTitle);
                } else if (listBean.size() > 1) {
                    int lastIndex = listBean.size() - 1;
                    if (listBean.get(lastIndex).getTYPE().equals("2")) {
                        if (listBean.get(lastIndex).getSTATUS().equals("3")) {
                            getAddReport(mTitle);
                        } else {
                            promptDialog.showInfo("该状态不能进行添加操作");
                        }
                    } else {
                        promptDialog.showInfo("该状态不能进行添加操作");
                    }
                } else {
                    promptDialog.showInfo("该状态不能进行添加操作");
                }
            }
        });
    }

    /**
     * Posts the stored user id and token to the unit-info endpoint. Only a 200 response fills the
     * header and starts the list load for the given year. A JSONException is only printed, and the
     * user sees nothing.
     */
    public void getUnitInfo(final String year) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("USER_ID", SPUtil.getString("UserId"));
        param.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder().url(UrlUtils.UnitInfo)
                .type(1).body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                // Reads the "unit" object of the response into a UnitBean. Its
                                // BUSINESS_ID must be stored before getDateInfo below, because
                                // that request sends businessId.
                                UnitBean unitBean = FastJsonUtils.getJsonToBean(UnitBean.class, "unit", response.responseBody);
                                businessId = unitBean.getBUSINESS_ID();
                                String name = "填报对象 ： " + unitBean.getBUSINESS_NAME();
                                String address = "用水地址 ： " + unitBean.getADDRESS();
                                String code = "用户号 ： " + unitBean.getBUSINESS_CODE();
                                headerName.setText(name);
                                headerAddress.setText(address);
                                headerCode.setText(code);

                                // Keeps the unit details through SaveInfoHandleUtils for other
                                // screens, then chains the list request, so list and header load
                                // in that order.
                                SaveInfoHandleUtils.saveUnitInfo(unitBean);
                                //获取列表
                                getDateInfo(year);
                            } else if (STATUS == 10001) {
                                // Status 10001 clears stored preferences and the network cache
                                // directory, then opens MainActivity with CLEAR_TOP|SINGLE_TOP and
                                // flag 0. It clears login info, finishes the host, and broadcasts
                                // MESSAGE_RECEIVED_ACTION with showFlag "0". getCreateReport,
                                // BackInfoUpdate and getDeleteReport repeat this same sequence.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                mContext.startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();
                                Intent it = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                it.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            } else {
                                // Any status other than 200 or 10001 shows the server's INFO text
                                // as an error.
                                String INFO = jsonObject.getString("INFO");
                                promptDialog.showError(INFO);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Network failure shows a generic connection error. businessId and the
                        // list keep their previous values.
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * Fetches the reports of one year for businessId. An empty year returns before any request.
     * The null check recreates listBean only if it was never set.
     */
    public void getDateInfo(String dateyear) {
        if (StringUtil.isNullOrEmpty(dateyear)) {
            return;
        }
        if (listBean == null) {
            listBean = new ArrayList<>();
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("USER_ID", SPUtil.getString("UserId"));
        param.put("TOKEN", SPUtil.getString("Token"));
        param.put("BUSINESS_ID", businessId);
        param.put("DATE_YEAR", dateyear);
        new OkHttpRequest.Builder().url(UrlUtils.SphListReport)
                .type(1).body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                // Clear then addAll replaces the rows inside the same list the
                                // adapter holds. notifyDataSetChanged then redraws every row.
                                listBean.clear();
                                List<WaterBalanceBean> listData = FastJsonUtils.getJsonToList(WaterBalanceBean.class, response.responseBody, "data");
                                listBean.addAll(listData);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Here every status other than 200, including 10001, only shows
                                // INFO. This request does not log the user out.
                                String INFO = jsonObject.getString("INFO");
                                promptDialog.showError(INFO);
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
     * Asks the server to add a report for the year. On 200 it reloads that year with getDateInfo,
     * so the new row appears without being inserted locally. An empty year sends nothing.
     */
    public void getAddReport(final String dateYear) {
        if (StringUtil.isNullOrEmpty(dateYear)) {
            return;
        }
        if (listBean == null) {
            listBean = new ArrayList<>();
        }
        Map<String, String> param = new HashMap<>();
        param.put("USER_ID", SPUtil.getString("UserId"));
        param.put("TOKEN", SPUtil.getString("Token"));
        param.put("BUSINESS_ID", businessId);
        param.put("DATE_YEAR", dateYear);
        // Debug log of the two values that decide which unit and year get the new report.
        LogUtil.showLog("----", "BUSINESS_ID=" + businessId + ", DATE_YEAR=" + dateYear);
        new OkHttpRequest.Builder().url(UrlUtils.SphAddReport)
                .type(1).body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                getDateInfo(dateYear);
                            } else {
                                String INFO = jsonObject.getString("INFO");
                                promptDialog.showError(INFO);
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
     * Sends businessId, the report id and its year to the generate endpoint. On 200 it shows
     * success and reloads that year, so the row's status changes to whatever the server now
     * returns.
     */
    public void getCreateReport(final String manageId, final String dateYear) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("USER_ID", SPUtil.getString("UserId"));
        param.put("TOKEN", SPUtil.getString("Token"));
        param.put("BUSINESS_ID", businessId);
        param.put("SPH_REPORT_INFO_ID", manageId);
        param.put("DATE_YEAR", dateYear);
        new OkHttpRequest.Builder().url(UrlUtils.SphCreateReport)
                .type(1).body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                promptDialog.showSuccess("生成成功");
                                getDateInfo(dateYear);
                            } else if (STATUS == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                mContext.startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();
                                Intent it = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                it.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            } else {
                                String INFO = jsonObject.getString("INFO");
                                promptDialog.showError(INFO);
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

    //下载报表并分享
    public void shareDownUrl(WaterBalanceBean fillBean) {
        // The WeChat check runs before any download. Without WeChat the user gets a long toast and
        // nothing is fetched.
        if (!WXCheckUtils.isWeiXinAvailableFragment(mContext)) {
            Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
            return;
        }
        // The download URL carries the report id, user id and token as query parameters on
        // SphDownReport.
        String shareUrl = UrlUtils.SphDownReport + "?SPH_REPORT_INFO_ID=" + fillBean.getSPH_REPORT_INFO_ID()
                + "&USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + SPUtil.getString("Token");
        // The file name is the last "/" segment of REPORT_PATH, trimmed. ".xlsx" is tested before
        // ".xls" because "x.xlsx" also contains ".xls", which would give "x.pdfx". Example:
        // "a/b/report.xlsx" becomes "report.pdf". With no path, REPORT_NAME is used as is.
        String REPORT_PATH = fillBean.getREPORT_PATH();
        if (!StringUtil.isNullOrEmpty(REPORT_PATH)) {
            String[] split = REPORT_PATH.split("\\/");
            String name = split[split.length - 1].trim();
            if (name.contains(".xlsx")) {
                pathStr = name.replace(".xlsx", ".pdf");
            } else if (name.contains(".xls")) {
                pathStr = name.replace(".xls", ".pdf");
            } else {
                pathStr = name;
            }
        } else {
            pathStr = fillBean.getREPORT_NAME();
        }
        // No usable name means a silent return, before the loading prompt appears.
        if (StringUtil.isNullOrEmpty(pathStr)) {
            return;
        }
        // The loading prompt stays up until mHandler handles 111, which dismisses it, or 222,
        // which shows a failure prompt.
        promptDialog.showLoading("下载中");
        File path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Download results are not handled in the listener. They are posted as messages to
        // mHandler, which builds the popup inside handleMessage.
        DownloadUtil.get().downloadPdfFile(mContext, shareUrl, pathStr, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                Message msg = mHandler.obtainMessage();//获得Message对象，这样做避免了重新创建Message，有利于节省和利用内存
                // Message 111 carries the saved file path under "msg" and the name under "title".
                // pathStr is read when the download ends, not when it started.
                msg.what = 111;//设置msg对象的what值，也就是消息标记
                Bundle bundle = new Bundle();
                bundle.putString("msg", filePath);
                bundle.putString("title", pathStr);
                msg.setData(bundle);
                mHandler.sendMessage(msg);//使用Handler的sendMessage方法发送Message对象
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                Message msg = new Message();
                // Message 222 carries no data. The handler only shows the download-failed prompt.
                msg.what = 222;//设置msg对象的what值，也就是消息标记
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Dialog for the reason a report is returned. When editBoolean is true it is prefilled with
     * the reason given. An empty entry only shows a toast and leaves the dialog open. Text that is
     * not empty closes it and goes to BackInfoUpdate.
     */
    public void getBackDialog(final WaterBalanceBean editBean, Boolean editBoolean, String reason) {
        EditDialog editDialog = new EditDialog(mContext);
        if (editBoolean) {
            editDialog.setReason(reason);
        }
        editDialog.setOnClickBottomListener(new EditDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    editDialog.dismiss();
                    BackInfoUpdate(msg, editBean);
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
     * Looks up the earlier return record by REPORT_FILE_ORDER_ID. On 200 it shows the server's
     * MEMO as the failure reason. "Yes" reopens getBackDialog prefilled with the stored REASON;
     * "No" just closes.
     */
    public void getBackStateDialog(final WaterBalanceBean stateBean) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("USER_ID", SPUtil.getString("UserId"));
        param.put("TOKEN", SPUtil.getString("Token"));
        param.put("REPORT_FILE_ORDER_ID", stateBean.getREPORT_FILE_ORDER_ID());
        new OkHttpRequest.Builder().url(UrlUtils.BackFileState).type(1).body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                // Reads the "data" object into a BackInfo. MEMO is shown now, and
                                // REASON is kept for the prefilled dialog.
                                BackInfo backInfo = FastJsonUtils.getJsonToBean(BackInfo.class, "data", response.responseBody);
                                String memo = backInfo.getMEMO();
                                String strReason = backInfo.getREASON();

                                CommonDialog tipsDalog = new CommonDialog(mContext);
                                tipsDalog.setTitle("是否重新编辑");
                                tipsDalog.setMessage("审核失败原因：" + memo);
                                tipsDalog.setPositive("是");
                                tipsDalog.setNegative("否");
                                tipsDalog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        tipsDalog.dismiss();
                                        getBackDialog(stateBean, true, strReason);
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        tipsDalog.dismiss();
                                    }
                                }).show();

                            } else {
                                // Unlike the other writes, a 10001 status here only shows INFO.
                                String INFO = jsonObject.getString("INFO");
                                promptDialog.showError(INFO);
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
     * Sends the return request for one report with the reason typed in. On 200 it shows the
     * server's INFO as success and reloads the report's own DATE_YEAR.
     */
    public void BackInfoUpdate(String reason, WaterBalanceBean backBean) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("USER_ID", SPUtil.getString("UserId"));
        param.put("TOKEN", SPUtil.getString("Token"));
        param.put("SPH_REPORT_INFO_ID", backBean.getSPH_REPORT_INFO_ID());
        // A null or empty order id is sent as "", so the key is still present in the request body.
        if (StringUtil.isNullOrEmpty(backBean.getREPORT_FILE_ORDER_ID())) {
            param.put("REPORT_FILE_ORDER_ID", "");
        } else {
            param.put("REPORT_FILE_ORDER_ID", backBean.getREPORT_FILE_ORDER_ID());
        }
        param.put("FILENAME", backBean.getREPORT_NAME());
        param.put("REASON", reason);
        new OkHttpRequest.Builder().url(UrlUtils.SphBackReport)
                .type(1).body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                String INFO = jsonObject.getString("INFO");
                                promptDialog.showSuccess(INFO);
                                getDateInfo(backBean.getDATE_YEAR());
                            } else if (STATUS == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                mContext.startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();
                                Intent it = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                it.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            } else {
                                String INFO = jsonObject.getString("INFO");
                                promptDialog.showError(INFO);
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
     * Deletes one report of businessId. years is not sent; it is used only to reload that year's
     * list after a 200 response.
     */
    public void getDeleteReport(final String infoId, final String years) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("USER_ID", SPUtil.getString("UserId"));
        param.put("TOKEN", SPUtil.getString("Token"));
        param.put("BUSINESS_ID", businessId);
        param.put("SPH_REPORT_INFO_ID", infoId);
        new OkHttpRequest.Builder().url(UrlUtils.SphDeleteReport)
                .type(1).body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                // The list is not edited locally. The deleted row disappears only
                                // when getDateInfo returns.
                                promptDialog.showSuccess("删除成功");
                                getDateInfo(years);
                            } else if (STATUS == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                mContext.startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                mContext.finish();
                                Intent it = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                it.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            } else {
                                String INFO = jsonObject.getString("INFO");
                                promptDialog.showError(INFO);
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
     * Turns download messages into UI. 111 closes the loading prompt and opens the share popup
     * with the file path and title. 222 shows a failure prompt. Any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (!isAdded()) return;
            switch (msg.what) {
                case 111:
                    promptDialog.dismiss();
                    Bundle data = msg.getData();
                    String path = data.getString("msg");
                    String title = data.getString("title");
                    // The popup offers three WeChat targets. Each one closes the popup, then calls
                    // shareInfo with the same file and title, changing only the platform name.
                    SharePopWindow mpopwindow = new SharePopWindow(mContext);
                    mpopwindow.setStrTitle("将报表下载链接分享到");
                    mpopwindow.setContentVis(true, true);
                    mpopwindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                        @Override
                        public void WeChat() {
                            mpopwindow.dismiss();
                            shareInfo(Wechat.Name, path, title);
                        }

                        @Override
                        public void WeChatCircle() {
                            mpopwindow.dismiss();
                            shareInfo(WechatMoments.Name, path, title);
                        }

                        @Override
                        public void WeChatFavorite() {
                            mpopwindow.dismiss();
                            shareInfo(WechatFavorite.Name, path, title);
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
     * Shares one local file, with its title, to the named JShare platform. Success has no handler.
     * Errors and cancels only show a prompt.
     */
    public void shareInfo(String shareName, String filePath, String title) {
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(7);//文件分享
        shareParams.setFilePath(filePath);//设置单个文件分享路径
        shareParams.setTitle(title);

        JShareInterface.share(shareName, shareParams, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                try {
                    promptDialog.showError("分享失败");
                    // Only error code 40010 re-initialises JShare with a WeChat config on the
                    // application context. The failed share is not retried here.
                    if (errorCode == 40010) {
                        PlatformConfig config = new PlatformConfig();
                        config.setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
                        JShareInterface.init(mContext.getApplicationContext(), config);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onCancel(Platform platform, int action) {
                // The empty catch blocks swallow any exception thrown while showing these prompts,
                // so the share callback returns normally.
                try {
                    promptDialog.showInfo("取消分享");
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on every resume so the root view receives key events while the page
        // is in front.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // For the back key the listener returns the opposite of
                // promptDialog.onBackPressed(): true there gives false here, and false there gives
                // true here. Every other key returns false and is passed on unchanged.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (promptDialog.onBackPressed()) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });
    }
}
