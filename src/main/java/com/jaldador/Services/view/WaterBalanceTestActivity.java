/*
 * Lists the current year's water balance test reports for one business and lets the user act on
 * each one through a per-row menu. onCreate reads the intent extras, then initView fills the
 * header and the list and calls getDateInfo, which posts the user id, token, businessId and year
 * and replaces listBean with the reply's "data" array. Each menu action is gated by the row's
 * STATUS and TYPE. It ends either in a server call (create, delete, return) or in a child screen
 * started with request code 10008, and each success path re-runs getDateInfo so listBean and the
 * adapter match the server. Sharing downloads a PDF, hands the result to mHandler on the main
 * looper and then offers a WeChat share. The create, return and delete calls treat STATUS 10001 as
 * an ended session and return to MainActivity.
 */
package com.jaldador.Services.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.jaldador.Services.adapter.WaterBalanceAdapter;
import com.jaldador.Services.bean.BackInfo;
import com.jaldador.Services.bean.WaterBalanceBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.EditDialog;
import com.jaldador.Utils.Dialog.SharePopWindow;
import com.jaldador.Utils.Dialog.WaterBalanceDialog;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 用户用水平衡测试表
 */
public class WaterBalanceTestActivity extends BaseActivity implements CustomAdapt {

    private TextView headerName, headerAddress, headerCode;
    private ByRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private WaterBalanceAdapter mAdapter;
    /**
     * Backing list handed to mAdapter by reference. getDateInfo clears and refills this same
     * instance, so it must never be reassigned after the adapter is built, and click positions
     * index it directly.
     */
    private List<WaterBalanceBean> listBean;
    private Button btnAdd;
    private PromptDialog promptDialog;
    /**
     * Read from the businessId extra in onCreate and sent as BUSINESS_ID by the list, add, create
     * and delete requests.
     */
    private String businessId = "";
    /**
     * Set by shareDownUrl to the derived download file name and read again when a download
     * succeeds, where it becomes the share title.
     */
    public String pathStr = ""; //分享的标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below, in onCreate and initView, comes from this layout, so
        // setContentView must run first.
        setContentView(R.layout.activity_water_blances);
        //设置状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,
                R.color.main));
        //添加Activity到堆栈
        MyApp.getInstance().addActivity(this);
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title)).setText(title);
        TextView right_text = findViewById(R.id.right_text);
        // INVISIBLE rather than GONE, so the hidden text still takes its place in the title bar
        // layout.
        right_text.setVisibility(View.INVISIBLE);
        right_text.setText("切换单位");
        //返回键
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // businessId must be assigned before initView, because initView calls getDateInfo, which
        // sends it as BUSINESS_ID.
        businessId = getIntent().getStringExtra("businessId");
        initView();
    }

    /**
     * Fills the header from intent extras, builds the list and its adapter, starts the first load,
     * and wires the row menu and the add button.
     */
    public void initView() {
        headerName = (TextView) findViewById(R.id.name);
        headerAddress = (TextView) findViewById(R.id.address);
        headerCode = (TextView) findViewById(R.id.code);
        mRecyclerView = findViewById(R.id.waterlist);
        btnAdd = (Button) findViewById(R.id.btn_add);
        // If an extra is missing, Java string concatenation inserts the text null after the label.
        String name = "填报对象 ： " + getIntent().getStringExtra("name");
        String address = "用水地址 ： " + getIntent().getStringExtra("address");
        String code = "用户号 ： " + getIntent().getStringExtra("code");
        headerName.setText(name);
        headerAddress.setText(address);
        headerCode.setText(code);
        //设置LayoutManger
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //提示框
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        //创建适配器，并且设置
        listBean = new ArrayList<>();
        // getDateInfo only sends the request; listBean is filled later in its callback, and the
        // mAdapter created next shares that same list and is notified there.
        getDateInfo();
        mAdapter = new WaterBalanceAdapter(this, listBean);
        mRecyclerView.setAdapter(mAdapter);
        //添加一般分割线
        SpacesItemDecoration decoration = new SpacesItemDecoration(this,
                1)
                .setParam(R.color.backgroud, 20, 0, 0);
        // Separator spacing between rows; the numbers are spacing parameters passed to the library
        // decoration.
        mRecyclerView.addItemDecoration(decoration);
        //不加载更多
        mRecyclerView.setLoadMoreEnabled(false);
        //列表子项的点击事件
        mAdapter.setOnItemClickListener(new WaterBalanceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The position comes from the adapter and indexes listBean directly, which holds
                // because both share one list.
                final String currentReportId = listBean.get(position).getSPH_REPORT_INFO_ID();
                final String currentState = listBean.get(position).getSTATUS(); //控制状态
                final String type = listBean.get(position).getTYPE(); //类别type=1 回执单 type=2 进度表
                String stateFile = listBean.get(position).getSTATE(); //报表审核中不能进行操作
                // A row whose STATE equals this fixed id is blocked before any menu is built, so
                // none of the actions below can run for it.
                if(stateFile.equals("47ecafdde99c40b28e8be497ba215849")){
                    promptDialog.showInfo("报表正在审核中");
                    return;
                }
                // A new dialog is built for each click. Its labels are set from this row's fields
                // before it is shown, and every listener dismisses it first.
                final WaterBalanceDialog waterBalanceDialog = new WaterBalanceDialog(WaterBalanceTestActivity.this);
                // Only progress rows (type 2) get a label on the delete entry; onDeleteClick still
                // checks the type again itself.
                if (type.equals("2")) {
                    waterBalanceDialog.setStr6("删除");
                }
                // The upload entry shows whether this row already has a sealed file; the same
                // SEAL_FILE check chooses flag 0 or 1 in onUpdateClick.
                if (StringUtil.isNullOrEmpty(listBean.get(position).getSEAL_FILE())) {
                    waterBalanceDialog.setStr4("上传附件（未上传）");
                } else {
                    waterBalanceDialog.setStr4("上传附件（已上传）");
                }
                waterBalanceDialog.setOnClickBottomListener(new WaterBalanceDialog.OnClickBottomListener() {
                    @Override
                    public void onFillClick() {
                        waterBalanceDialog.dismiss();
                        // Assigned in both branches below: type 1 opens the receipt form, and any
                        // other type value opens the progress form.
                        Intent intent = null;
                        if (type.equals("1")) {
                            //跳转回执单信息填写页
                            intent = new Intent(WaterBalanceTestActivity.this, WaterBalanceReceiptFromActivity.class);
                        } else {
                            //跳转进度表信息填写页
                            intent = new Intent(WaterBalanceTestActivity.this, WaterBalanceProgressFromActivity.class);
                        }
                        intent.putExtra("title", listBean.get(position).getREPORT_NAME());
                        intent.putExtra("reportId", currentReportId);
                        intent.putExtra("state", currentState);
                        // Request code 10008 makes onActivityResult reload the list when the form
                        // finishes with RESULT_OK.
                        startActivityForResult(intent, 10008);
                    }

                    @Override
                    public void onCreateClick() {
                        waterBalanceDialog.dismiss();
                        // STATUS 2 is the only state from which a report can be generated. STATUS
                        // 1 asks for data first, STATUS 3 is already generated, and any other
                        // value is refused.
                        if (currentState.equals("1")) {
                            promptDialog.showInfo("请先填报数据");
                        } else if (currentState.equals("2")) {
                            final CommonDialog tipsDialog = new CommonDialog(WaterBalanceTestActivity.this);
                            // The confirmation is needed because, per the message, a generated
                            // report can no longer be edited; only the positive button calls
                            // getCreateReport.
                            tipsDialog.setMessage("生成报表后将无法进行修改，确定生成报表？");
                            tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    tipsDialog.dismiss();
                                    //生成报表接口
                                    getCreateReport(currentReportId);
                                }

                                @Override
                                public void onNegativeClick() {
                                    tipsDialog.dismiss();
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
                        // Sharing follows the same STATUS ladder as generating, but only STATUS 3
                        // gets through, since the share downloads the generated report file.
                        if (currentState.equals("1")) {
                            promptDialog.showInfo("请先填报数据");
                        } else if (currentState.equals("2")) {
                            promptDialog.showInfo("请先生成报表");
                        } else if (currentState.equals("3")) {
                            //分享调用接口
                            WaterBalanceBean reportBean = listBean.get(position);
                            // The whole row is passed on because shareDownUrl needs the report id,
                            // its path and its name.
                            shareDownUrl(reportBean);
                        } else {
                            promptDialog.showSuccess("该状态下报表不能进行操作");
                        }
                    }

                    @Override
                    public void onUpdateClick() {
                        waterBalanceDialog.dismiss();
                        // The sealed file can only be uploaded once the report is generated, that
                        // is, for STATUS 3.
                        if (currentState.equals("1")) {
                            promptDialog.showInfo("请先填报数据");
                        } else if (currentState.equals("2")) {
                            promptDialog.showInfo("您未生成报表，不可上传盖章文件");
                        } else if (currentState.equals("3")) {
                            String seal_FILE = listBean.get(position).getSEAL_FILE();
                            String reportType = listBean.get(position).getTYPE();
                            // Flag 0 with creatId opens the upload page for a first upload. Flag 1
                            // with url passes the existing SEAL_FILE address so that file can be
                            // replaced.
                            if (StringUtil.isNullOrEmpty(seal_FILE)) {
                                //将状态传给更新页
                                Intent intent = new Intent(WaterBalanceTestActivity.this, WaterBalanceUpdateActivity.class);
                                intent.putExtra("flag", "0");
                                intent.putExtra("type", reportType);
                                intent.putExtra("creatId", currentReportId);
                                intent.putExtra("title", listBean.get(position).getREPORT_NAME());
                                startActivityForResult(intent, 10008);
                            } else {
                                //将附件地址传给更新页
                                Intent intent = new Intent(WaterBalanceTestActivity.this, WaterBalanceUpdateActivity.class);
                                intent.putExtra("flag", "1");
                                intent.putExtra("type", reportType);
                                intent.putExtra("url", seal_FILE);
                                intent.putExtra("title", listBean.get(position).getREPORT_NAME());
                                startActivityForResult(intent, 10008);
                            }
                        } else {
                            promptDialog.showSuccess("该状态下报表不能进行操作");
                        }
                    }

                    @Override
                    public void onBackClick() {
                        waterBalanceDialog.dismiss();
                        // STATUS 1 and 2 only show a hint; every other status, not just 3,
                        // continues to the return flow.
                        if (currentState.equals("1")) {
                            promptDialog.showInfo("请先填报数据");
                        } else if (currentState.equals("2")) {
                            promptDialog.showInfo("您未生成报表，可直接修改报表");
                        } else {
                            String SPH_FILE_STATUS = listBean.get(position).getSTATE();
                            // For this fixed STATE id, getBackStateDialog first fetches the
                            // earlier review result and offers to edit the old reason. For any
                            // other STATE the reason dialog opens empty.
                            if (SPH_FILE_STATUS.equals("bf90259e084a47e8b8ca3b0f9c82ea28")) {
                                getBackStateDialog(listBean.get(position));
                            } else {
                                //输入退回原因
                                getBackDialog(listBean.get(position), false, "");
                            }
                        }
                    }

                    @Override
                    public void onDeleteClick() {
                        // Deletion needs all three conditions: the row is type 2, it is the last
                        // row in listBean, and its STATUS is 1 or 2. For example, with three rows,
                        // position 2 with STATUS 2 asks for confirmation, position 1 is refused
                        // whatever its status, and a type 1 row at any position is refused.
                        waterBalanceDialog.dismiss();
                        //删除最新的进度表
                        if (type.equals("2")) {
                            //是最后一条数据
                            if (position == listBean.size() - 1) {
                                if (currentState.equals("1") || currentState.equals("2")) {
                                    final CommonDialog tipsDialog = new CommonDialog(WaterBalanceTestActivity.this);
                                    tipsDialog.setMessage("确定要删除报表吗？");
                                    tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            tipsDialog.dismiss();
                                            //删除报表接口
                                            getDeleteReport(currentReportId);
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                            tipsDialog.dismiss();
                                        }
                                    }).show();
                                } else {
                                    promptDialog.showInfo("该状态下报表不能进行删除");
                                }
                            } else {
                                promptDialog.showInfo("报表不能进行删除");
                            }
                        } else {
                            promptDialog.showInfo("回执单报表不能进行删除");
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        waterBalanceDialog.dismiss();
                    }
                }).show();

            }
        });
        //添加进度报表
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断回执单是否已存在
                boolean flag = false;
                // Scans for a receipt row (TYPE 1) and stops at the first match. The result
                // decides which of the two rule sets below applies.
                for (int i = 0; i < listBean.size(); i++) {
                    if (listBean.get(i).getTYPE().equals("1")) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    // With a receipt present, a list holding only that receipt may always add,
                    // whatever the receipt's STATUS. Example: [receipt, STATUS 1] leads to
                    // getAddReport.
                    if (listBean.size() == 1) {
                        //调用添加进度报表
                        getAddReport();
                    } else if (listBean.size() > 1) {
                        // Otherwise the newest row, the last one in listBean, must have STATUS 3.
                        // Example: [receipt, progress STATUS 2] is refused, while [receipt,
                        // progress STATUS 3] adds.
                        int index = listBean.size() - 1;
                        //最新一条状态为3时，可以添加报表
                        String state = listBean.get(index).getSTATUS();
                        if (state.equals("3")) {
                            //调用添加进度报表
                            getAddReport();
                        } else {
                            promptDialog.showInfo("该状态不能进行添加操作");
                        }
                    } else {
                        promptDialog.showInfo("该状态不能进行添加操作");
                    }
                } else {
                    // Without a receipt, the same newest-row STATUS 3 rule applies, and an empty
                    // list may always add.
                    if (listBean.size() > 0) {
                        int index = listBean.size() - 1;
                        //最新一条状态为3时，可以添加报表
                        String state = listBean.get(index).getSTATUS();
                        if (state.equals("3")) {
                            getAddReport();
                        } else {
                            promptDialog.showInfo("该状态不能进行添加操作");
                        }
                    } else {
                        getAddReport();
                    }
                }
            }
        });
    }

    //获取用水平衡表列表的接口
    public void getDateInfo() {
        // Makes sure the list exists even if this runs before initView has assigned it, since the
        // callback below writes into it.
        if (listBean == null) {
            listBean = new ArrayList<>();
        }
        // DATE_YEAR is read from the device calendar at call time through getYear, so only the
        // current year's reports are requested.
        String standardYear = String.valueOf(getYear());
        HashMap mapStr = new HashMap<>();
        // All requests in this class authenticate with USER_ID and TOKEN read from SPUtil at call
        // time.
        mapStr.put("USER_ID", SPUtil.getString("UserId"));
        mapStr.put("TOKEN", SPUtil.getString("Token"));
        mapStr.put("BUSINESS_ID", businessId);
        mapStr.put("DATE_YEAR", standardYear);
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.SphListReport)
                .type(1)
                .body(mapStr)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            // getInt throws if STATUS is missing. The catch below logs it and
                            // shows an error prompt.
                            int stateCode = object.getInt("STATUS");
                            // Any other STATUS shows the server's INFO text, and the rows already
                            // on screen are kept.
                            if (stateCode == 200) {
                                //添加数据
                                listBean.clear();
                                // Parses the "data" array from the full response body into beans.
                                List<WaterBalanceBean> cityBeans = FastJsonUtils.getJsonToList(WaterBalanceBean.class, response.responseBody, "data");
                                listBean.addAll(cityBeans);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // getString also throws if INFO is missing, and that goes to the
                                // same catch.
                                String info = object.getString("INFO");
                                promptDialog.showError(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("数据异常");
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

    //添加报表接口
    public void getAddReport() {
        // Sends the same four fields as getDateInfo to the add endpoint. On success it reloads the
        // whole list instead of inserting a row, so the new report's id and status come from the
        // server.
        if (listBean == null) {
            listBean = new ArrayList<>();
        }
        String standardYear = String.valueOf(getYear());
        HashMap mapStr = new HashMap<>();
        mapStr.put("USER_ID", SPUtil.getString("UserId"));
        mapStr.put("TOKEN", SPUtil.getString("Token"));
        mapStr.put("BUSINESS_ID", businessId);
        mapStr.put("DATE_YEAR", standardYear);
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.SphAddReport)
                .type(1)
                .body(mapStr)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int stateCode = object.getInt("STATUS");
                            if (stateCode == 200) {
                                //刷新数据
                                getDateInfo();
                            } else {
                                String info = object.getString("INFO");
                                promptDialog.showError(info);
                            }
                        } catch (JSONException e) {
                            // A malformed reply here is only printed; unlike getDateInfo, no
                            // prompt is shown.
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


    //生成报表
    public void getCreateReport(String manageId) {
        //获取年份
        String standardYear = String.valueOf(getYear());
        // manageId is the row's SPH_REPORT_INFO_ID. Besides the common fields, this sends
        // BUSINESS_ID and the current DATE_YEAR.
        HashMap mapStr = new HashMap<>();
        mapStr.put("USER_ID", SPUtil.getString("UserId"));
        mapStr.put("TOKEN", SPUtil.getString("Token"));
        mapStr.put("BUSINESS_ID", businessId);
        mapStr.put("SPH_REPORT_INFO_ID", manageId);
        mapStr.put("DATE_YEAR", standardYear);
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.SphCreateReport)
                .type(1)
                .body(mapStr)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int stateCode = object.getInt("STATUS");
                            if (stateCode == 200) {
                                // After a successful generation the list is reloaded, so the row's
                                // STATUS moves on and the share and upload actions open up.
                                promptDialog.showSuccess("生成成功");
                                getDateInfo();
                            } else if (stateCode == 10001) {
                                //token
                                SPUtil.clear();
                                //清除缓存的文件
                                String dir = NetUtils.getInstance().getCacheDir();
                                // STATUS 10001 ends the session. Stored preferences are cleared,
                                // the network cache directory is emptied, MainActivity is started,
                                // saved login info is cleared, this screen finishes and a local
                                // broadcast is sent.
                                DeleteFileUtil.clearFile(dir);
                                Intent intent = new Intent(WaterBalanceTestActivity.this, MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP removes the activities above an
                                // existing MainActivity and delivers the intent to that instance
                                // instead of creating a new one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                // Local broadcast carrying showFlag 0, sent after finish so that
                                // receivers registered elsewhere in the app learn of the logout.
                                Intent mIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                mIntent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(WaterBalanceTestActivity.this).sendBroadcast(mIntent);
                            } else {
                                String info = object.getString("INFO");
                                promptDialog.showError(info);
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


    //分享，下载报表信息
    public void shareDownUrl(WaterBalanceBean fillBean) {
        // WeChat must be installed before anything is downloaded; otherwise a long toast is shown
        // and nothing else happens.
        if (!WXCheckUtils.isWeiXinAvailableFragment(WaterBalanceTestActivity.this)) {
            Toast.makeText(WaterBalanceTestActivity.this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
            return;
        }
        // The download URL carries the report id, user id and token as query parameters, joined by
        // plain string concatenation.
        String url = UrlUtils.SphDownReport + "?" + "SPH_REPORT_INFO_ID=" + fillBean.getSPH_REPORT_INFO_ID() + "&" + "USER_ID=" + SPUtil.getString("UserId")
                + "&" + "TOKEN=" + SPUtil.getString("Token");
        String filePath = fillBean.getREPORT_PATH();
        if (!StringUtil.isNullOrEmpty(filePath)) {
            // Takes the last segment after a slash as the file name; for example "a/b/report.xlsx"
            // gives "report.xlsx".
            String[] fname = filePath.split("\\/");
            String str = fname[fname.length - 1].trim(); //获取到文件名
            // .xlsx is tested before .xls because ".xls" is contained in ".xlsx": report.xlsx
            // becomes report.pdf, whereas the reverse order would give report.pdfx. A name with
            // neither extension is kept as it is.
            if (str.contains(".xlsx")) {
                pathStr = str.replace(".xlsx", ".pdf");
            } else if (str.contains(".xls")) {
                pathStr = str.replace(".xls", ".pdf");
            } else {
                pathStr = str;
            }
        } else {
            // With no stored path, the report's display name is used unchanged as the file name.
            pathStr = fillBean.getREPORT_NAME();
        }
        // With no usable name the method returns silently, before the loading prompt is shown.
        if (StringUtil.isNullOrEmpty(pathStr)) {
            return;
        }
        promptDialog.showLoading("下载中");
        DownloadUtil.get()
                .downloadPdfFile(WaterBalanceTestActivity.this, url,
                        pathStr, new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(String path) {
                                // Results are posted to mHandler, which is bound to the main
                                // looper, so the dialogs are built on the UI thread whatever
                                // thread the listener runs on. what 111 carries the saved path
                                // under "msg" and the title under "title".
                                Message message = mHandler.obtainMessage();
                                message.what = 111;
                                Bundle bundle = new Bundle();
                                bundle.putString("msg", path);
                                // pathStr is read here at success time, not captured when the
                                // download started.
                                bundle.putString("title", pathStr);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onDownloading(int progress) {
                            }

                            @Override
                            public void onDownloadFailed() {
                                // A failure carries no data; what 222 alone is enough for the
                                // handler.
                                Message message = new Message();
                                message.what = 222;
                                mHandler.sendMessage(message);
                            }
                        });
    }


    //下载结果处理
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Handles the two download outcomes: 111 closes the loading prompt and opens the share
        // popup, 222 reports the failure, and any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (isFinishing()) return;
            switch (msg.what) {
                //下载成功，弹出分享框
                case 111:
                    promptDialog.dismiss();
                    Bundle bundle = msg.getData();
                    // The path and title are made final so the popup's listeners can use them
                    // after this method returns.
                    final String path = bundle.getString("msg");
                    final String title = bundle.getString("title");
                    final SharePopWindow mPopWindow = new SharePopWindow(WaterBalanceTestActivity.this);
                    mPopWindow.setStrTitle("将文件分享到");
                    mPopWindow.setContentVis(true, true);
                    mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                        @Override
                        public void WeChat() {
                            mPopWindow.dismiss();
                            // Scene 0 is passed to shareToWechat with the downloaded file path and
                            // the derived title.
                            shareToWechat(WaterBalanceTestActivity.this, 0, title, path);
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
                //下载失败
                case 222:
                    promptDialog.showInfo("下载失败");
                    break;
                default:
                    break;
            }
        }
    };


    //退回弹框
    public void getBackDialog(final WaterBalanceBean fillBean, Boolean booleanFlag, String str) {
        //自定义放入原因的dialog
        final EditDialog editDialog = new EditDialog(WaterBalanceTestActivity.this);
        // When booleanFlag is true, the dialog is pre-filled with str, the reason returned by
        // getBackStateDialog; when it is false, str is ignored and the field starts empty.
        if (booleanFlag) {
            editDialog.setReason(str);
        }
        editDialog.setOnClickBottomListener(new EditDialog.OnClickBottomListener() {
            // Empty input keeps the dialog open and shows a toast; only a non-empty reason
            // dismisses it and goes to BackInfoUpdate.
            @Override
            public void onPositiveClick(String str) {
                //调用接口
                if (!TextUtils.isEmpty(str)) {
                    editDialog.dismiss();
                    BackInfoUpdate(str, fillBean);
                } else {
                    Toast.makeText(WaterBalanceTestActivity.this, "请输入退回原因", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNegativeClick() {
                editDialog.dismiss();
            }
        }).show();
    }


    //退回有状态的
    public void getBackStateDialog(final WaterBalanceBean backBean) {
        // Fetches the earlier return record by REPORT_FILE_ORDER_ID before any reason dialog
        // opens, so the user sees why review failed.
        HashMap mapStr = new HashMap<>();
        mapStr.put("USER_ID", SPUtil.getString("UserId"));
        mapStr.put("TOKEN", SPUtil.getString("Token"));
        mapStr.put("REPORT_FILE_ORDER_ID", backBean.getREPORT_FILE_ORDER_ID());
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.BackFileState)
                .type(1)
                .body(mapStr)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int statusCode = object.getInt("STATUS");
                            if (statusCode == 200) {
                                // Parses the "data" object of the reply. MEMO is shown as the
                                // failure reason, and REASON is kept to pre-fill the edit dialog
                                // if the user chooses to edit again.
                                BackInfo backInfo = FastJsonUtils.getJsonToBean(BackInfo.class, "data", response.responseBody);
                                String backMemo = backInfo.getMEMO();
                                final String backReason = backInfo.getREASON();
                                //配置并提示框
                                final CommonDialog tipsDialog = new CommonDialog(WaterBalanceTestActivity.this);
                                tipsDialog.setTitle("是否重新编辑");
                                tipsDialog.setMessage("审核失败原因：" + backMemo);
                                tipsDialog.setPositive("是");
                                tipsDialog.setNegative("否");
                                tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        tipsDialog.dismiss();
                                        // Reopens the reason dialog in pre-filled mode with the
                                        // earlier reason.
                                        getBackDialog(backBean, true, backReason);
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        tipsDialog.dismiss();
                                    }
                                }).show();
                            } else {
                                String info = object.getString("INFO");
                                promptDialog.showError(info);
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


    //提交退回原因
    public void BackInfoUpdate(String inputStr, WaterBalanceBean backBean) {
        // Submits the typed return reason for one report, identified by its report id, its order
        // id and its name as FILENAME.
        HashMap mapStr = new HashMap<>();
        mapStr.put("USER_ID", SPUtil.getString("UserId"));
        mapStr.put("TOKEN", SPUtil.getString("Token"));
        mapStr.put("SPH_REPORT_INFO_ID", backBean.getSPH_REPORT_INFO_ID());
        // A null or empty order id is sent as an empty string, so the REPORT_FILE_ORDER_ID
        // parameter is always present.
        if (StringUtil.isNullOrEmpty(backBean.getREPORT_FILE_ORDER_ID())) {
            mapStr.put("REPORT_FILE_ORDER_ID", "");
        } else {
            mapStr.put("REPORT_FILE_ORDER_ID", backBean.getREPORT_FILE_ORDER_ID());
        }
        mapStr.put("FILENAME", backBean.getREPORT_NAME());
        mapStr.put("REASON", inputStr);
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.SphBackReport)
                .type(1)
                .body(mapStr)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int statusCode = object.getInt("STATUS");
                            if (statusCode == 200) {
                                // On success the server's own INFO text is shown, and the list
                                // reloads to show the returned state.
                                String info = object.getString("INFO");
                                promptDialog.showSuccess(info);
                                getDateInfo();
                            } else if (statusCode == 10001) {
                                //token
                                SPUtil.clear();
                                //清除缓存的文件
                                String dir = NetUtils.getInstance().getCacheDir();
                                DeleteFileUtil.clearFile(dir);
                                Intent intent = new Intent(WaterBalanceTestActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent mIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                mIntent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(WaterBalanceTestActivity.this).sendBroadcast(mIntent);
                            } else {
                                String info = object.getString("INFO");
                                promptDialog.showError(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike several other calls, a malformed reply here also shows an
                            // error prompt.
                            promptDialog.showError("数据异常");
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


    //删除最新的报表信息
    public void getDeleteReport(String manageId) {
        // Deletes one report by its id within this business. The menu only reaches this for the
        // last type 2 row with STATUS 1 or 2.
        HashMap mapStr = new HashMap<>();
        mapStr.put("USER_ID", SPUtil.getString("UserId"));
        mapStr.put("TOKEN", SPUtil.getString("Token"));
        mapStr.put("BUSINESS_ID", businessId);
        mapStr.put("SPH_REPORT_INFO_ID", manageId);
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.SphDeleteReport)
                .type(1)
                .body(mapStr)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int stateCode = object.getInt("STATUS");
                            if (stateCode == 200) {
                                // The list reloads after deletion, so the previous row becomes the
                                // last one and the add and delete rules are checked against it.
                                promptDialog.showSuccess("删除成功");
                                getDateInfo();
                            } else if (stateCode == 10001) {
                                //token
                                SPUtil.clear();
                                //清除缓存的文件
                                String dir = NetUtils.getInstance().getCacheDir();
                                DeleteFileUtil.clearFile(dir);
                                Intent intent = new Intent(WaterBalanceTestActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent mIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                mIntent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(WaterBalanceTestActivity.this).sendBroadcast(mIntent);
                            } else {
                                String info = object.getString("INFO");
                                promptDialog.showError(info);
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

    //分享微信
    public void shareToWechat(Context context, int scene, String title, String path) {
        // When both checks pass, the path is wrapped as a File and converted to a Uri by
        // getFileUri; otherwise the raw path string is passed to the same share call.
        if (WXCheckUtils.checkVersionValid(context) && WXCheckUtils.checkAndroidNotBelowN()) {
            // An empty path ends the share silently, but this check is made only in the Uri
            // branch.
            if (StringUtil.isNullOrEmpty(path)) {
                return;
            }
            //Android 7.0及以上使用文件Uri
            File fileStr = new File(path);
            WXShareUtils.shareFile(context, scene, title, WXCheckUtils.getFileUri(context, fileStr));
        } else {
            WXShareUtils.shareFile(context, scene, title, path);
        }
    }

    //根据当前日期获取年份
    public int getYear() {
        // Calendar.getInstance uses the device's default time zone, so the year follows the local
        // clock.
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    //添加成功后，刷新数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. Every child screen here is started with 10008, so any of them
        // returning OK triggers getDateInfo.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10008:
                    getDateInfo();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling, which closes the screen, runs only when
        // promptDialog.onBackPressed returns true; otherwise the press goes no further.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Part of the CustomAdapt contract: returning true bases this screen's size adaptation on
     * width.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }
}
