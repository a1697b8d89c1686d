/*
 * Shows a yearly list of water-regulation report entries for one business and lets the user fill,
 * generate, download-and-share or request the return of each report. initView reads the business,
 * trade and header values from the host activity's intent, binds the shared listBean to the
 * adapter, and loads rows through getDate when this tab's year is the current one. Each row click
 * opens a four-action dialog, and each action is gated by the row's SUB_NUM,
 * WATER_REGULATION_CREATE_ID and STATE. The network methods post the stored user id and token;
 * after a successful change they call getDate again for the row's year, and in all but
 * getBackStateInfo status 10001 logs the user out. A finished download is passed through mHandler
 * to the main looper, which opens the share popup.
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
import com.jaldador.Services.adapter.WaterRegulationdapter;
import com.jaldador.Services.bean.BackInfo;
import com.jaldador.Services.bean.WaterRegulationBean;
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
 * One year's tab of report rows; the year arrives as the "title" argument and is kept in mTitle.
 */
public class WaterRegulationFragment extends Fragment {
    /**
     * Set in onAttach by casting the context, so the host must be an Activity or the cast throws
     * ClassCastException; its intent also supplies businessId, tradeId and the header texts.
     */
    private Activity mContext;
    private TextView headerName, headerAddress, headerCode;
    private LinearLayoutManager layoutManager;
    private ByRecyclerView mRecyclerView;
    private PromptDialog promptDialog;
    /**
     * The same list instance is handed to the adapter, so getDate refills it in place with clear
     * and addAll instead of replacing it; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<WaterRegulationBean> listBean;
    private WaterRegulationdapter mAdapter;
    /**
     * Year of this tab as a string; empty means the current year, filled in by initView.
     */
    private String mTitle = "";
    /**
     * Read from the host intent in initView and sent with every list, create and download request;
     * it stays "" until initView runs.
     */
    private String businessId = "";
    private String tradeId = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = (Activity) context;
    }

    /**
     * Factory for a tab of one year, for example getInstance("2024").
     */
    public static WaterRegulationFragment getInstance(String title) {
        WaterRegulationFragment sf = new WaterRegulationFragment();
        // Setting the field directly covers the time before onCreate; the Bundle copy is what
        // survives the fragment being recreated by the system.
        sf.mTitle = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores mTitle from the arguments, with "" when the key is absent, which initView later
        // treats as the current year.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fill, null);
        initView(view);
        return view;
    }

    /**
     * Current calendar year in the device's default time zone, compared with mTitle to decide
     * whether to load on start.
     */
    public int getYear() {
        Calendar date = Calendar.getInstance();
        return date.get(Calendar.YEAR);
    }
    /**
     * Binds the header and list views, loads the rows for the current year only, and installs the
     * row-click dialog that drives every report action.
     */
    public void initView(View view) {
        headerName = (TextView) view.findViewById(R.id.name);
        headerAddress = (TextView) view.findViewById(R.id.address);
        headerCode = (TextView) view.findViewById(R.id.code);
        mRecyclerView = (ByRecyclerView) view.findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        promptDialog = new PromptDialog(mContext);
        // Loading prompts block touches, and their loading state is set to 3000 ms.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        listBean=new ArrayList<>();
        // These extras may be null when the host intent lacks them; the header strings then show
        // the text "null" after their labels.
        businessId = mContext.getIntent().getStringExtra("businessId");
        tradeId = mContext.getIntent().getStringExtra("tradeId");
        String name = "填报对象 ： " + mContext.getIntent().getStringExtra("name");
        String address = "用水地址 ： " + mContext.getIntent().getStringExtra("address");
        String code = "用户号 ： " + mContext.getIntent().getStringExtra("code");
        headerName.setText(name);
        headerAddress.setText(address);
        headerCode.setText(code);
        // Only the tab whose year equals the current year loads at creation; a tab titled with any
        // other year starts empty, and an empty title becomes the current year and loads.
        int currentYear = getYear();
        if (!StringUtil.isNullOrEmpty(mTitle)) {
            if (currentYear == Integer.valueOf(mTitle)) {
                getDate(mTitle);
            }
        } else {
            mTitle = String.valueOf(currentYear);
            getDate(mTitle);
        }

        // getDate's success callback calls mAdapter.notifyDataSetChanged, so a response needs the
        // adapter assigned here, and the adapter must wrap listBean itself.
        mAdapter = new WaterRegulationdapter(mContext, listBean);
        mRecyclerView.setAdapter(mAdapter);
        // Item spacing of 20 in the background colour; paging is switched off just below because
        // getDate returns a whole year at once.
        SpacesItemDecoration decoration = new SpacesItemDecoration(mContext, 1).setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLoadMoreEnabled(false);
        mAdapter.setOnItemClickListener(new WaterRegulationdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // Values are captured at click time; later reloads may replace the rows, while the
                // dialog callbacks still use these copies alongside listBean.get(position).
                final String currentNum = listBean.get(position).getSUB_NUM();
                final String currentReportId = listBean.get(position).getWATER_REGULATION_ID();
                final String currentState = listBean.get(position).getSTATE();
                final String currentCreatId = listBean.get(position).getWATER_REGULATION_CREATE_ID();
                // A row in this fixed state blocks all actions and only shows an "under review"
                // notice.
                if (currentState.equals("47ecafdde99c40b28e8be497ba215849")) {
                    promptDialog.showInfo("报表正在审核中");
                    return;
                }
                // Buttons one to four map to fill data, generate report, download report and
                // request a report return.
                final ReportDialog reportDialog = new ReportDialog(mContext);
                reportDialog.setStr1("数据填报").setStr2("生成报表").setStr3("下载报表").setStr4("报表退回申请");
                reportDialog.setOnClickBottomListener(new ReportDialog.OnClickBottomListener() {
                    @Override
                    public void btnOne() {
                        reportDialog.dismiss();
                        // Opens the entry form for this row; "edit" is "0" when no report has been
                        // generated yet, because WATER_REGULATION_CREATE_ID is empty, and "1"
                        // otherwise.
                        Intent intent = new Intent(mContext, WaterRegulationFromActivity.class);
                        intent.putExtra("title", listBean.get(position).getREGULATION_NAME());
                        intent.putExtra("reportId", currentReportId);
                        intent.putExtra("subNum", currentNum);
                        intent.putExtra("businessId", businessId);
                        intent.putExtra("tradeId", tradeId);
                        intent.putExtra("dateYear", listBean.get(position).getDATE_YEAR());
                        if (TextUtils.isEmpty(currentCreatId)){
                            intent.putExtra("edit","0");
                        }else {
                            intent.putExtra("edit","1");
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void btnTwo() {
                        reportDialog.dismiss();
                        // SUB_NUM equal to "0" means nothing has been filled in, so generation is
                        // refused with a prompt.
                        if (currentNum.equals("0")) {
                            promptDialog.showInfo("请先填报数据");
                        } else {
                            // An empty create id means no report exists yet: generation asks for
                            // confirmation first, since the report cannot be changed afterwards; a
                            // present id only shows a notice that the report is already generated.
                            if (TextUtils.isEmpty(currentCreatId)) {
                                final CommonDialog tipsDialog = new CommonDialog(mContext);
                                tipsDialog.setMessage("生成报表后将无法进行修改，确定生成报表？");
                                tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        tipsDialog.dismiss();
                                        // The row's year goes along so the list for that same year
                                        // is reloaded after a successful generation.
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
                        // Download requires both filled data, meaning SUB_NUM is not "0", and a
                        // generated report, meaning the create id is non-empty, checked in that
                        // order.
                        if (currentNum.equals("0")) {
                            promptDialog.showInfo("请先填报数据");
                        } else {
                            if (TextUtils.isEmpty(currentCreatId)) {
                                promptDialog.showInfo("请先生成报表");
                            } else {
                                shareDownUrl(listBean.get(position));
                            }
                        }
                    }

                    @Override
                    public void btnFour() {
                        reportDialog.dismiss();
                        // A return request needs filled data and a generated report; without a
                        // report the user is told to edit the entry directly instead.
                        if (currentNum.equals("0")) {
                            promptDialog.showInfo("请先填报数据");
                        } else {
                            if (!TextUtils.isEmpty(currentCreatId)) {
                                // In this fixed state the previous return result is fetched first,
                                // so the user sees the reviewer's memo before editing the earlier
                                // reason; any other state opens an empty reason dialog.
                                if (currentState.equals("bf90259e084a47e8b8ca3b0f9c82ea28")) {
                                    getBackStateInfo(listBean.get(position));
                                } else {
                                    getDialogEdit(listBean.get(position), false, "");
                                }
                            } else {
                                promptDialog.showInfo("您未生成报表，可直接修改报表");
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
        });
    }

    /**
     * Asks for a return reason and sends it; editBoolean true pre-fills the previous reason and
     * later switches BackInfoUpdate to the edit endpoint, false starts a new request.
     */
    private void getDialogEdit(final WaterRegulationBean monthBean, final Boolean editBoolean, String reason) {
        final EditDialog editDialog = new EditDialog(mContext);
        if (editBoolean) {
            editDialog.setReason(reason);
        }
        editDialog.setOnClickBottomListener(new EditDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String reason) {
                // An empty reason keeps the dialog open and asks for one.
                if (!TextUtils.isEmpty(reason)) {
                    // Closing only after a non-empty reason means a blank submit keeps the dialog
                    // open while a toast asks for a reason.
                    editDialog.dismiss();
                    BackInfoUpdate(reason, monthBean, editBoolean);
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
     * Loads all report rows of one year for businessId and replaces listBean with them; a null or
     * empty year returns without a request.
     */
    public void getDate(String year) {
        if (StringUtil.isNullOrEmpty(year)) {
            return;
        }
        // Recreates the list only if it is null, which would no longer be the instance the adapter
        // holds.
        if (listBean == null) {
            listBean = new ArrayList<>();
        }
        // Request body: stored UserId and Token from SPUtil, the year as DATE_YEAR and businessId
        // as BUSINESS_ID.
        HashMap<String, Object> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("DATE_YEAR", year);
        map.put("BUSINESS_ID", businessId);
        new OkHttpRequest.Builder().url(UrlUtils.WaterRegulationList).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject json = new JSONObject(response.responseBody);
                    int status = json.getInt("STATUS");
                    // The list is cleared only on status 200, so an error status or a parse
                    // failure keeps the rows already shown.
                    if (status == 200) {
                        listBean.clear();
                        // Rows are parsed from the "varList" array of the same response body.
                        List<WaterRegulationBean> varListBean = FastJsonUtils.getJsonToList(WaterRegulationBean.class,
                                response.responseBody, "varList");
                        listBean.addAll(varListBean);
                        mAdapter.notifyDataSetChanged();
                    } else if (status == 10001) {
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag", 0);
                        mContext.startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        mContext.finish();
                        Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent1.putExtra("showFlag", "0");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                    } else {
                        // Any other status shows the server's INFO text as an error.
                        promptDialog.showError(json.getString("INFO"));
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing STATUS key lands here and is only logged, with
                    // no message to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // Transport failures show a generic connection-failed error and leave the list
                // unchanged.
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    /**
     * Asks the server to generate the report for one row; manageId is the row's
     * WATER_REGULATION_ID, and year is used both in the request and for the reload.
     */
    private void getCreateReport(String num, String manageId, final String year) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("BUSINESS_ID", businessId);
        map.put("SUB_NUM", num);
        map.put("WATER_REGULATION_ID", manageId);
        map.put("DATE_YEAR", year);
        new OkHttpRequest.Builder().url(UrlUtils.WaterRegulationCreate).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject json = new JSONObject(response.responseBody);
                    int status = json.getInt("STATUS");
                    if (status == 200) {
                        promptDialog.showSuccess("生成成功");
                        // Reloading refreshes WATER_REGULATION_CREATE_ID for the row, which turns
                        // on download and return requests in the action dialog.
                        getDate(year);
                    } else if (status == 10001) {
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag", 0);
                        mContext.startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        mContext.finish();
                        Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent1.putExtra("showFlag", "0");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                    } else {
                        promptDialog.showError(json.getString("INFO"));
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
     * Sends a return request with reason str for a generated report, identified by its create id,
     * name and REPORT_PATH, under TYPE "4".
     */
    private void BackInfoUpdate(String str, WaterRegulationBean monthBean, final Boolean editBoolean) {
        String url;
        HashMap<String, Object> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("TYPE", "4");
        map.put("FILE_ID", monthBean.getWATER_REGULATION_CREATE_ID());
        map.put("FILENAME", monthBean.getREGULATION_NAME());
        map.put("FILEPATH", monthBean.getREPORT_PATH());
        map.put("REASON", str);
        // Editing an earlier request also sends its REPORT_FILE_ORDER_ID and posts to
        // BackFileEdit; a new request posts to BackFileInfo without it.
        if (editBoolean) {
            map.put("REPORT_FILE_ORDER_ID", monthBean.getREPORT_FILE_ORDER_ID());
            url = UrlUtils.BackFileEdit;
        } else {
            url = UrlUtils.BackFileInfo;
        }
        new OkHttpRequest.Builder().url(url).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject json = new JSONObject(response.responseBody);
                    int status = json.getInt("STATUS");
                    // On success the server's INFO is shown and the row's year is reloaded so the
                    // row's STATE updates.
                    if (status == 200) {
                        promptDialog.showSuccess(json.getString("INFO"));
                        getDate(monthBean.getDATE_YEAR());
                    } else if (status == 10001) {
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag", 0);
                        mContext.startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        mContext.finish();
                        Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent1.putExtra("showFlag", "0");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                    } else {
                        promptDialog.showError(json.getString("INFO"));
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
     * Fetches the reviewer's outcome for an earlier return request by REPORT_FILE_ORDER_ID and
     * offers to re-edit it.
     */
    private void getBackStateInfo(final WaterRegulationBean fillWaterBean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("REPORT_FILE_ORDER_ID", fillWaterBean.getREPORT_FILE_ORDER_ID());
        new OkHttpRequest.Builder().url(UrlUtils.BackFileState).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject json = new JSONObject(response.responseBody);
                    int status = json.getInt("STATUS");
                    // Reads a BackInfo from the "data" object; MEMO is shown as the failure
                    // reason, and REASON pre-fills the edit dialog if the user chooses to re-edit.
                    if (status == 200) {
                        BackInfo backInfo = FastJsonUtils.getJsonToBean(BackInfo.class, "data",
                                response.responseBody);
                        String strMEMO = backInfo.getMEMO();
                        final String strReason = backInfo.getREASON();
                        final CommonDialog tipsDialog = new CommonDialog(mContext);
                        tipsDialog.setTitle("是否重新编辑");
                        tipsDialog.setMessage("审核失败原因：" + strMEMO);
                        tipsDialog.setPositive("是");
                        tipsDialog.setNegative("否");
                        tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                tipsDialog.dismiss();
                                getDialogEdit(fillWaterBean, true, strReason);
                            }

                            @Override
                            public void onNegativeClick() {
                                tipsDialog.dismiss();
                            }
                        }).show();
                    } else {
                        // Unlike the other requests, every non-200 status here, 10001 included,
                        // only shows INFO.
                        promptDialog.showError(json.getString("INFO"));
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
     * Focus is taken each time the fragment resumes so the view's key listener receives the back
     * key.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key is passed on only when promptDialog.onBackPressed() returns
                    // true; otherwise it is consumed and ignored.
                    if (promptDialog.onBackPressed()) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Bound to the main looper so the download callbacks, whatever thread they run on, touch views
     * only on the UI thread; 111 carries a finished file and 222 a failure, as sent from
     * shareDownUrl.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (!isAdded()) return;
            switch (msg.what) {
                case 111:
                    promptDialog.dismiss();
                    Bundle bundle = msg.getData();
                    final String path = bundle.getString("msg");
                    final String title = bundle.getString("title");
                    // The popup's title comes from pathStr, passed as "title", and path is the
                    // local file path reported by DownloadUtil.
                    final SharePopWindow mPopWindow = new SharePopWindow(mContext);
                    mPopWindow.setStrTitle("将文件分享到");
                    mPopWindow.setContentVis(true, true);
                    mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                        @Override
                        public void WeChat() {
                            mPopWindow.dismiss();
                            // Only this option shares the file, with flag 0; the other options
                            // just close the popup.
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
                // The failure case replaces the loading prompt with a download-failed notice.
                case 222:
                    promptDialog.showInfo("下载失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Local file name computed by shareDownUrl, also used as the share title when the download
     * succeeds.
     */
    public String pathStr = "";

    /**
     * Downloads a generated report to a name derived from its REPORT_PATH and, once done, offers
     * to share it; it does nothing without the chat app installed.
     */
    public void shareDownUrl(final WaterRegulationBean fillBean) {
        if (!WXCheckUtils.isWeiXinAvailableFragment(mContext)) {
            Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
            return;
        }
        // Download URL carrying the create id and the stored user id and token as query
        // parameters.
        String url = UrlUtils.DomainName + "appWaterRegulation/reportDownload?WATER_REGULATION_CREATE_ID=" + fillBean.getWATER_REGULATION_CREATE_ID() + "&USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + SPUtil.getString("Token");
        // Takes the last "/"-separated segment of REPORT_PATH as the file name.
        String[] split = fillBean.getREPORT_PATH().split("\\/");
        String fileName = split[split.length - 1];
        // Example: "a-b-c-d-e.xls" splits into five parts; j equal to 2 skips "c", giving
        // "a-b-d-e.xls". With fewer than three parts the skipped index is negative, so every part
        // is kept.
        String[] split1 = fileName.split("-");
        // Rebuild the file name without its third-from-last "-" segment
        String name = "";
        for (int j = 0; j < split1.length; j++) {
            if (j == split1.length - 3) {
                continue;
            }
            if (j == split1.length - 1) {
                name = name + split1[j];
            } else {
                name = name + split1[j] + "-";
            }
        }
        // Names longer than 255 bytes also drop their first segment
        if (name.getBytes().length > 255) {
            // Example: an over-long "a-b-d-e.xls" becomes "b-d-e.xls"; the byte count uses the
            // platform default charset, so multi-byte characters count more than once.
            pathStr = "";
            String[] split2 = name.split("-");
            for (int j = 0; j < split2.length; j++) {
                if (j == 0) {
                    continue;
                }
                if (j == split2.length - 1) {
                    pathStr = pathStr + split2[j];
                } else {
                    pathStr = pathStr + split2[j] + "-";
                }
            }
        } else {
            pathStr = name;
        }

        // A name that ends up empty stops here without showing a loading prompt or downloading.
        if (StringUtil.isNullOrEmpty(pathStr)) {
            return;
        }
        // This loading prompt stays until handler message 111 dismisses it or message 222 replaces
        // it.
        promptDialog.showLoading("下载中");
        DownloadUtil.get().downloadXlsFile(mContext, url, pathStr, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadSuccess(String str) {
                // Results are passed to mHandler rather than touching views inside the download
                // callback.
                Message message = mHandler.obtainMessage();
                message.what = 111;
                Bundle bundle = new Bundle();
                bundle.putString("msg", str);
                // pathStr is read when the download finishes, not when it starts.
                bundle.putString("title", pathStr);
                message.setData(bundle);
                mHandler.sendMessage(message);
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
     * Shares a local file with the chat app; flag is passed unchanged to WXShareUtils.shareFile.
     */
    public void shareToWechat(Context context, int flag, String title, String path) {
        // When both checks pass, the file is shared as a Uri from WXCheckUtils.getFileUri;
        // otherwise the raw path string is passed, and the empty-path check applies only to the
        // Uri branch.
        if (WXCheckUtils.checkVersionValid(context) && WXCheckUtils.checkAndroidNotBelowN()) {
            if (StringUtil.isNullOrEmpty(path)) {
                return;
            }
            Uri uri = WXCheckUtils.getFileUri(context, new File(path));
            WXShareUtils.shareFile(context, flag, title, uri);
        } else {
            WXShareUtils.shareFile(context, flag, title, path);
        }
    }
}
