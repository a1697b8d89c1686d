/*
 * Shows one year's reports for the logged-in user's unit and opens the form screen for a chosen
 * report. Loading is a two-step chain. getUnitInfo posts the stored user id and token, fills the
 * three header views from the returned unit and stores businessId. It then calls getDataInfo,
 * which posts the year with that businessId and refills listBean with the returned reports. A
 * status of 10001 from the unit request logs the user out and returns to MainActivity.
 */
package com.jaldador.Services.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.BuildAdapter;
import com.jaldador.Services.bean.BuildingBean;
import com.jaldador.Services.bean.UnitBean;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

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

public class BuildingActivityFragment extends Fragment {

    /**
     * Set by a cast in onAttach, so the host must be an Activity; the logout branch finishes it.
     */
    private Activity mContext;
    private String mTitle = "";
    private TextView headerName, headerAddress, headerCode;
    private PromptDialog promptDialog;

    private ByRecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private BuildAdapter mAdapter;
    /**
     * Created in initView and handed to BuildAdapter. getDataInfo clears and refills it in place,
     * and the item click handler reads rows from it by position.
     */
    private List<BuildingBean> listBean;
    /**
     * Stays empty until the unit request succeeds; getDataInfo sends whatever value it holds at
     * that moment.
     */
    private String businessId = "";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = (Activity) context;
    }

    /**
     * Factory used by BuildingActivity for each tab, with title set to a year from String.valueOf.
     */
    public static BuildingActivityFragment getInstance(String title) {
        BuildingActivityFragment fragment = new BuildingActivityFragment();
        // The year is kept in the arguments bundle as well as in the field. An instance built
        // through the default constructor without arguments keeps the empty title, which initView
        // treats as the current year.
        fragment.mTitle = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is read back from the arguments because the framework keeps them when it
        // re-creates the fragment, while a field set only in getInstance would start empty again.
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

    public int getYear() {
        Calendar currentTime = Calendar.getInstance();
        return currentTime.get(Calendar.YEAR);
    }

    public void initView(View view) {

        headerName = (TextView) view.findViewById(R.id.name);
        headerAddress = (TextView) view.findViewById(R.id.address);
        headerCode = (TextView) view.findViewById(R.id.code);

        mRecyclerView = (ByRecyclerView) view.findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // One dialog per fragment serves both the error messages and the prompt shown when the
        // first report is still missing.
        promptDialog = new PromptDialog(mContext);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false)
                .backAlpha(0);

        listBean = new ArrayList<>();

        //只有当前年份的页面在创建时加载数据
        int year = getYear();
        // Only the page for the current year fetches at creation; in 2024 the pages titled 2023
        // and 2025 stay empty until their tab is selected. mTitle must parse as an integer, or
        // Integer.valueOf throws NumberFormatException.
        if (!StringUtil.isNullOrEmpty(mTitle)) {
            if (year == Integer.valueOf(mTitle)) {
                getUnitInfo(mTitle);
            }
        } else {
            mTitle = String.valueOf(year);
            getUnitInfo(mTitle);
        }

        mAdapter = new BuildAdapter(mContext, listBean);
        mRecyclerView.setAdapter(mAdapter);

        SpacesItemDecoration decoration = new SpacesItemDecoration(mContext, 1);
        decoration.setNoShowDivider(0, 1).setParam((R.color.backgroud), 20, 0, 0);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLoadMoreEnabled(false);

        mAdapter.setOnItemClickListener(new BuildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The first row is the base report and opens with reportIdinfoBefore set to "0".
                // Every other row passes the first row's info id instead, so the base report must
                // exist first.
                if (position == 0) {
                    String reportId = listBean.get(position).getJzsg_report_id();
                    String reportName = listBean.get(position).getReport_name();
                    String tips = listBean.get(position).getReport_info();
                    Intent intent = new Intent(mContext, BuildingFromActivity.class);
                    intent.putExtra("title", reportName);
                    intent.putExtra("reportId", reportId);
                    intent.putExtra("reportIdinfo", listBean.get(position).getJzsg_report_info_id());
                    intent.putExtra("reportIdinfoBefore", "0");
                    // Sends mTitle, the year that getDataInfo set last.
                    intent.putExtra("year", mTitle);
                    intent.putExtra("tipsStr", tips);
                    startActivity(intent);
                } else {
                    //其他报表需要先填报第一项
                    String reportIdBefore = listBean.get(0).getJzsg_report_info_id();
                    // When the base row's info id is empty, no form opens and the prompt names
                    // that row.
                    if (StringUtil.isNullOrEmpty(reportIdBefore)) {
                        promptDialog.showInfo("请先填报" + listBean.get(0).getReport_name());
                    } else {
                        String reportId = listBean.get(position).getJzsg_report_id();
                        String reportName = listBean.get(position).getReport_name();
                        String tips = listBean.get(position).getReport_info();
                        Intent intent = new Intent(mContext, BuildingFromActivity.class);
                        intent.putExtra("title", reportName);
                        intent.putExtra("reportId", reportId);
                        intent.putExtra("reportIdinfo", listBean.get(position).getJzsg_report_info_id());
                        intent.putExtra("reportIdinfoBefore", reportIdBefore);
                        intent.putExtra("year", mTitle);
                        intent.putExtra("tipsStr", tips);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /*********************
     * * 获取用水用户工程信息
     ****************/
    public void getUnitInfo(final String date_year) {
        // Only the user id and token are sent. date_year is not used in this request and is handed
        // on to getDataInfo once the unit is known.
        Map map = new HashMap();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));

        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitInfo)//请求地址
                .type(1)//请求类型
                .body(map)//请求数据
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            // The body is parsed twice: once here for STATUS and INFO, and once
                            // through FastJsonUtils for the object under "unit".
                            JSONObject object = new JSONObject(response.responseBody);
                            int code = object.getInt("STATUS");
                            if (code == 200) {//获取成功并且解析
                                UnitBean unitBean = FastJsonUtils.getJsonToBean(UnitBean.class, "unit", response.responseBody);
                                businessId = unitBean.getBUSINESS_ID();
                                String businessName = "填报对象 ： " + unitBean.getBUSINESS_NAME();
                                String address = "用水地址 ： " + unitBean.getADDRESS();
                                String businessCode = "用户号 ： " + unitBean.getBUSINESS_CODE();
                                headerName.setText(businessName);
                                headerAddress.setText(address);
                                headerCode.setText(businessCode);
                                SaveInfoHandleUtils.saveUnitInfoMore(unitBean);
                                // Chained here rather than started in parallel, because the report
                                // request needs the businessId set a few lines above.
                                getDataInfo(date_year);
                            } else if (code == 10001) {//重新登陆的标记
                                // Logout order: wipe preferences and the network cache, open
                                // MainActivity, clear the login info, finish the host and
                                // broadcast showFlag "0".
                                SPUtil.clear();//退出清空数据
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(mContext, MainActivity.class);
                                // If MainActivity is already in the task, the activities above it
                                // are closed and the existing instance receives this intent.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                mContext.startActivity(intent);
                                //清除登录信息
                                SaveInfoHandleUtils.clearLoginInfo();
                                //结束当前Activity
                                mContext.finish();
                                //广播通知登录信息已清除
                                Intent intentBroadCast = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intentBroadCast.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadCast);
                            } else {
                                // Any other status shows the server's INFO text. A body lacking
                                // STATUS or INFO falls into the JSONException catch, which only
                                // prints the stack trace.
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A network failure shows a fixed message and leaves the header and list
                        // as they were.
                        promptDialog.showError("连接失败");
                    }
                })
                .build().request();
    }

    /*********************
     * * 获取用水用户详细数据
     ****************/
    public void getDataInfo(final String date_year) {
        // An empty year returns before any request, so the list keeps its previous rows and mTitle
        // is unchanged.
        if (StringUtil.isNullOrEmpty(date_year)) {
            return;
        }

        if (listBean == null) {
            listBean = new ArrayList<>();
        }
        // Set before the request is sent, so mTitle changes even if the request later fails.
        this.mTitle = date_year;

        Map map = new HashMap();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("date_year", date_year);
        map.put("business_id", businessId);

        new OkHttpRequest.Builder()
                .url(UrlUtils.JzsgReport)//请求地址
                .type(1)//请求类型
                .body(map)//请求数据
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int code = object.getInt("STATUS");
                            if (code == 200) {//获取成功并且解析
                                // The list is cleared only on a 200 reply, right before the new
                                // rows are added, so a failed or non-200 reply leaves the previous
                                // year's rows in place.
                                listBean.clear();
                                List<BuildingBean> buildingBeanList = FastJsonUtils.getJsonToList(BuildingBean.class, response.responseBody, "data");
                                listBean.addAll(buildingBeanList);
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
                }).build().request();
    }


    //监听系统回调返回按钮事件
    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus on every resume so that its key listener receives the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns false when promptDialog reports it handled the press, which lets the
                // event continue. Otherwise it returns true and consumes the back key in this
                // view.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    boolean show_back = promptDialog.onBackPressed();
                    if (show_back == true) {//有正在显示的对话框
                        return false;
                    } else {
                        //处理返回键
                        return true;
                    }
                } else {
                    return false;
                }

            }
        });
    }

}
