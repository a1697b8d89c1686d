/*
 * Lists industries in a four-column grid and, when one is tapped, decides through two chained
 * server requests whether the user may fill it in. getDate loads the list into listBean, which the
 * adapter shares, then refreshes the adapter. A tap calls getUnitInfo, which reads the user's
 * unit. If the unit has a trade ID, getStatue checks that trade's status and either opens
 * FillActivity with the tapped trade ID or shows a dialog naming the unit's main trade. Every
 * request posts the stored user ID and token, and STATUS 10001 clears login state and routes to a
 * login or main screen.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.jaldador.Login.view.LoginActivity;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.TradeAdapter;
import com.jaldador.Services.bean.TradeBean;
import com.jaldador.Services.bean.UnitBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.GridSpaceItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeActivity extends BaseActivity implements CustomAdapt {

    private TradeAdapter mAdapter;
    private GridLayoutManager gridLayoutManager;
    private ByRecyclerView mRecyclerView;
    /**
     * listBean is the same list object handed to TradeAdapter, so appending to it and notifying
     * the adapter is how results reach the grid. promptDialog is shared by all requests and by
     * onBackPressed. It is created in initView, so it must exist before any callback or back
     * press.
     */
    private List<TradeBean> listBean;private PromptDialog promptDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        TextView right_text = (TextView) findViewById(R.id.right_text);
        title.setText("行业列表");
        right_text.setText("操作手册");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TradeActivity.this.finish();
            }
        });
        // 点击进入pdf阅读页面
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TradeActivity.this, DownUrlActivity.class);
                // The manual is shown through DownUrlActivity, whose inputs are the "url" and
                // "title" extras.
                intent.putExtra("url","http://files.example/pdf/pdf.html?file=http://files.example:8071/uploadFiles/app/file/202103/20210322czsc.pdf");
                intent.putExtra("title","操作手册");
                startActivity(intent);
            }
        });
        initView();

    }

    /**
     * Tells the autosize library to scale by screen width rather than height.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

    /**
     * 按设备宽度(dp)适配屏幕密度
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, including during setContentView, so this activity always
        // reads densities converted against a 360dp-wide design.
        Resources resources = super.getResources();
        AutoSizeCompat.autoConvertDensity(resources, 360f, true);
        return resources;
    }

    public void  initView() {
        mRecyclerView = (ByRecyclerView) findViewById(R.id.list);
        // Four cells per row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        listBean = new ArrayList<>();
        // onSuccess calls mAdapter, which is assigned just below, so the adapter must be set
        // before the response is delivered.
        getDate();
        mAdapter = new TradeAdapter(this,listBean);
        mRecyclerView.setAdapter(mAdapter);
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(30, true).setNoShowSpace(0, 0);
        mRecyclerView.addItemDecoration(gridSpaceItemDecoration);
        // Load-more is off because the whole list comes from a single request.
        mRecyclerView.setLoadMoreEnabled(false);
        mAdapter.setOnItemClickListener(new TradeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap that OnClickUtil judges too quick only shows a hint and sends no request.
                if (!OnClickUtil.isFastDoubleClick()) {//防止重复点击
                    getUnitInfo(listBean.get(position).getTRADE_MANAGE_ID());
                }else{
                    promptDialog.showInfo("不要重复点击");
                }
            }
        });
    }
    /**
     * On STATUS 200 the "tradeList" array is appended to listBean. Nothing clears the list first,
     * so each call adds its results after the existing entries.
     */
    public void getDate() {
        Map map = new HashMap();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.TradeList)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int I_STATUS= jsonObject.getInt("STATUS");
                            if (I_STATUS==200){
                                List<TradeBean> list = FastJsonUtils.getJsonToList(TradeBean.class, response.responseBody, "tradeList");
                                listBean.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }else if (I_STATUS==10001){//登录过期
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(TradeActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag",0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent broadcastIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                broadcastIntent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(TradeActivity.this).sendBroadcast(broadcastIntent);
                            }else{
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
                })
                .build()
                .request();
    }

    /**
     * tradeid is the tapped trade. It is only carried through to getStatue as the trade to fill.
     */
    public void getUnitInfo(String tradeid) {
        Map map = new HashMap();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitInfo)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int I_STATUS= jsonObject.getInt("STATUS");
                            if (I_STATUS==200){
                                UnitBean object = FastJsonUtils.getJsonToBean(UnitBean.class, "unit", response.responseBody);
                                // A unit without a trade ID gets the generic dialog (empty name),
                                // and no status request is made.
                                if (StringUtil.isNullOrEmpty(object.getTRADE_MANAGE_ID())) {
                                    showDialog("");
                                }else {
                                    getStatue(object.getBUSINESS_ID(),tradeid,object.getTRADE_MANAGE_ID(), object.getTRADE_MANAGE_NAME());
                                }
                            }else if (I_STATUS==10001){//登录过期
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                SaveInfoHandleUtils.clearLoginInfo();
                                Intent intent = new Intent(TradeActivity.this, LoginActivity.class);
                                intent.putExtra("dialog",true);
                                startActivity(intent);
                                Intent broadcastIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                broadcastIntent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(TradeActivity.this).sendBroadcast(broadcastIntent);
                            }else{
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
                })
                .build()
                .request();
    }

    /**
     * Asks for the status of the unit's own trade (hadTradeId), not the tapped one. Non-empty data
     * opens FillActivity for the tapped trade whatever it is. Empty data opens it only when the
     * tapped and unit trade IDs match, and otherwise shows the dialog naming the unit's trade.
     * Example: with unit trade A and tapped trade B, empty data shows a dialog naming A, while
     * non-empty data opens FillActivity with tradeId B.
     */
    public void getStatue(String BUSINESS_ID ,String shouldTradeId, String hadTradeId, String hadTradeName) {
        Map map = new HashMap();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("BUSINESS_ID", BUSINESS_ID);
        map.put("TRADE_MANAGE_ID", hadTradeId);
        new OkHttpRequest.Builder()
                .url(UrlUtils.TradeStatue)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int I_STATUS= jsonObject.getInt("STATUS");
                            if (I_STATUS==200){
                                String data = jsonObject.getString("data");
                                // Both null or empty text and the literal "{}" count as no data.
                                if (StringUtil.isNullOrEmpty(data) || data.equals("{}")) {
                                    // 如果数据为空，选择的行业与当前行业匹配，进行填报，不匹配提示
                                    if (hadTradeId.equals(shouldTradeId)) {
                                        Intent intent = new Intent(TradeActivity.this, FillActivity.class);
                                        intent.putExtra("tradeId", shouldTradeId);
                                        startActivity(intent);
                                    } else {
                                        showDialog(hadTradeName);
                                    }
                                }else {
                                    Intent intent = new Intent(TradeActivity.this, FillActivity.class);
                                    intent.putExtra("tradeId", shouldTradeId);
                                    startActivity(intent);
                                }
                            }else if (I_STATUS==10001){//登录过期
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                SaveInfoHandleUtils.clearLoginInfo();
                                Intent intent = new Intent(TradeActivity.this, LoginActivity.class);
                                intent.putExtra("dialog",true);
                                startActivity(intent);
                                Intent broadcastIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                broadcastIntent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(TradeActivity.this).sendBroadcast(broadcastIntent);
                            }else{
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
                })
                .build()
                .request();
    }

    /**
     * 弹窗显示
     */
    public void showDialog(String name) {
        // A null or empty name yields the fixed message without a trade name; otherwise the name
        // is inserted into the message. Both variants are single-button dialogs, and either button
        // callback just dismisses.
        if(StringUtil.isNullOrEmpty(name)){
            final CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage("主用水行业确认有误，请联系业务员修改。主用水行业填报完毕可选择其他用水类别补充填报")
                    .setSingle(true).setNegative("关闭").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    commonDialog.dismiss();
                }

                @Override
                public void onNegativeClick() {
                    commonDialog.dismiss();
                }
            }).show();
        }else {
            final CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage("请选择你单位主要行业分类（" + name + "行业）进行填报，如主用水行业确认有误，请联系业务员修改。主用水行业填报完毕可选择其他用水类别补充填报")
                    .setSingle(true).setNegative("关闭").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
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
    }

    @Override
    public void onBackPressed() {
        // Only when the prompt dialog's own back handling returns true does the activity process
        // the press, so a showing prompt can absorb it.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when write-storage permission is granted. Each time this activity is
        // destroyed, it clears the picture library's cache and then removes PDF and XLS files
        // under the download path from DownloadUtil.
        boolean writePerssion = PermissionChecker.isCheckWriteExternalStorage(this);
        if (writePerssion) {
            PictureFileUtils.deleteAllCacheDirFile(this);
            String file = DownloadUtil.getDownFile(this);
            DeleteFileUtil.deletePdfAndXlsFile(file);
        }
    }
}
