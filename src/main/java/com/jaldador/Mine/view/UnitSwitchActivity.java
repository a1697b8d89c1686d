/*
 * Shows the units tied to the logged-in user and lets them switch to one. initView builds the list
 * and calls getDate, which fetches the units into listBean, the same list the adapter displays.
 * Tapping a row stores its BUSINESS_ID in UnitId. The OK button then calls getUpdate, which posts
 * the switch and on success returns RESULT_OK to the caller and closes. If either request's reply
 * has status 10001 in getDate, saved preferences and the network cache are wiped, the app returns
 * to MainActivity and a local broadcast is sent.
 */
package com.jaldador.Mine.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldador.Login.bean.User;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Mine.adapter.UnitSwitchAdapter;
import com.jaldador.Mine.bean.UnitSwitchBean;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;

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
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className UnitSwitchActivity
 * @classPath com.jaldador.Mine.view.UnitSwitchActivity
 * @description 切换单位
 *
 */
public class UnitSwitchActivity extends BaseActivity implements CustomAdapt {

    private ByRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private Button bok;
    /**
     * Shares listBean with this screen, so list changes show once the adapter is notified.
     */
    private UnitSwitchAdapter mAdapter;//适配器
    /**
     * Filled only by appending server results in getDate and read by position in the item
     * listener, so positions match the adapter's rows.
     */
    private List<UnitSwitchBean> listBean;
    //提示控件
    private PromptDialog promptDialog;
    /**
     * Stays empty until a row is tapped; the OK handler only sends a switch request when this is
     * non-empty.
     */
    private String UnitId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_switch);
        //沉侵式
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView tv_title = findViewById(R.id.title);
        tv_title.setText("切换单位");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        bok = findViewById(R.id.ok);
        mRecyclerView = findViewById(R.id.recycler);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        listBean = new ArrayList<>();
        // The request is asynchronous, and its success callback appends to listBean and notifies
        // mAdapter rather than replacing either.
        getDate();
        //获取当前的单位ID
        String UnitIds = getIntent().getStringExtra("bussinessID");
        mAdapter = new UnitSwitchAdapter(this, listBean, UnitIds);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(this, SpacesItemDecoration.VERTICAL).
                setNoShowDivider(0, 1).
                setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(spacesItemDecoration);
        mRecyclerView.setLoadMoreEnabled(false);

        mAdapter.setOnItemListener(new UnitSwitchAdapter.OnItemListener() {
            @Override
            public void onClick(View v, int pos) {
                // Marks the tapped row as selected in the adapter and remembers its ID for the OK
                // button; tapping another row overwrites both.
                mAdapter.setDefSelect(pos);
                UnitId = listBean.get(pos).getBUSINESS_ID();
            }
        });
        bok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that OnClickUtil flags as a fast repeat get a toast and send nothing.
                if (!OnClickUtil.isFastDoubleClick()) {
                    if (!TextUtils.isEmpty(UnitId)) {
                        getUpdate();
                    } else {
                        // With nothing selected the message depends on the list size: one unit
                        // says it is already the current unit, two or more asks the user to
                        // choose, zero asks them to add unit certification first.
                        if (listBean.size() != 0) {
                            if (listBean.size() == 1) {
                                promptDialog.showInfo("已是当前单位");
                            } else {
                                promptDialog.showInfo("请选择切换单位");
                            }
                        } else {
                            promptDialog.showInfo("请先添加单位认证");
                        }
                    }
                } else {
                    Toast.makeText(UnitSwitchActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //请求数据
    public void getDate() {
        Map<String, String> params = new HashMap<>();
        // USER_ID and TOKEN come from saved preferences; both requests send the same pair.
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.GetUnitList)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                // Reads the "businessList" array of the reply into beans; only
                                // status 200 reaches here.
                                List<UnitSwitchBean> list = FastJsonUtils.getJsonToList(UnitSwitchBean.class, response.responseBody, "businessList");
                                listBean.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            } else if (status == 10001) {
                                //登录失效，清除登录信息并返回登录页
                                SPUtil.clear();
                                // Clears the network layer's cache directory after the
                                // preferences, so no stale responses remain.
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(UnitSwitchActivity.this, MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the
                                // front and finishes the activities above it instead of stacking a
                                // new copy.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                // Receivers registered for this action get showFlag "0" through
                                // the app's local broadcast manager.
                                Intent intentFall = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intentFall.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(UnitSwitchActivity.this).sendBroadcast(intentFall);
                            } else {
                                // Any other status shows the server's INFO text; a reply missing
                                // STATUS or INFO lands in the catch below.
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                }).build().request();
    }

    //切换单位
    public void getUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        // The ID chosen in the list; getUpdate is only called when it is non-empty.
        params.put("BUSINESS_ID", UnitId);
        // The loading dialog stays up until one of the callbacks replaces it with a success or
        // error message.
        promptDialog.showLoading("切换中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitSwitch)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                User user = FastJsonUtils.getJsonToBean(User.class, "user", response.responseBody);
                                promptDialog.showSuccess("切换成功");
                                Intent intent = new Intent();
                                // The result intent carries no extras; the caller learns only that
                                // the switch succeeded.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply shows the generic failure text, the same as a
                            // network failure below.
                            promptDialog.showError("切换失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("切换失败");
                    }
                }).build().request();
    }

    @Override
    public Resources getResources() {
        // Runs on every call, including the getResources call in onCreate, so sizes are converted
        // against a 360-wide design base before any resource is read.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 360, true);
        return super.getResources();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when promptDialog.onBackPressed returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    public boolean isBaseOnWidth() {
        // Tells AutoSize to scale by screen width, matching the width-based call in getResources.
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }
}
