/*
 * Shows the units the server matches for a code and name passed in the starting intent, lets the
 * user pick one, and binds the account to that unit. getDate fills listBean, and the adapter
 * displays that same list. An item tap records the chosen unit's id, name and code in fields, and
 * the add button sends them through BingInfo, which on success finishes with RESULT_OK for the
 * caller. A token-expiry status from the list request clears local login data and returns to
 * MainActivity.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.MatchesResultAdapter;
import com.jaldador.Services.bean.UnitMatchesBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 单位匹配结果
 *
 */
public class UnitMatchResultActivity extends BaseActivity implements CustomAdapt {
    private ByRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MatchesResultAdapter mAdapter;
    private PromptDialog promptDialog;
    private LinearLayout add;
    /**
     * Shared by the adapter and the request callback: getDate's reply replaces its contents, and
     * item taps read from it by position.
     */
    private List<UnitMatchesBean> listBean;
    /**
     * Id of the tapped unit. It stays null until an item is tapped, and the add button checks it
     * before binding.
     */
    private String UnitId;
    /**
     * Name and code of the tapped unit, sent together with UnitId when binding; both are
     * overwritten on every tap.
     */
    private String nameStr = "";
    private String codeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches_result);
        //这个方法是设置根布局的参数
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        MyApp.getInstance().addActivity(this);//添加到管理类
        LinearLayout back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("单位匹配结果");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();

    }

    public void initView() {
        mRecyclerView = findViewById(R.id.recycler);
        add = findViewById(R.id.add);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // One prompt dialog serves every success, error and info message on this screen.
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        listBean = new ArrayList<>();
        // Runs the same match query the previous screen ran, using the code and name it put in the
        // intent; rows appear once the callback fills listBean.
        getDate(getIntent().getStringExtra("businessCode"), getIntent().getStringExtra("businessName"));

        // The adapter holds the same list instance that getDate's callback fills, so
        // notifyDataSetChanged there is enough to show the reply.
        mAdapter = new MatchesResultAdapter(listBean);
        mRecyclerView.setAdapter(mAdapter);

        // 添加间距
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, 1)
                .setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(decoration);

        // The match list arrives in one reply, so paging is turned off.
        mRecyclerView.setLoadMoreEnabled(false);

        mAdapter.setOnItemListener(new MatchesResultAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position) {
                // 需要局部刷新时，使用adapter.notifyItemChanged(position)
                mAdapter.setDefSelect(position);

                // The selection is only remembered here; nothing is sent until the add button is
                // pressed.
                UnitId = listBean.get(position).getBUSINESS_ID();
                nameStr = listBean.get(position).getBUSINESS_NAME();
                codeStr = listBean.get(position).getBUSINESS_CODE();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: pressing add before tapping any row leaves UnitId null, so only the
                // "select a unit first" prompt appears and no request is sent.
                if (!StringUtil.isNullOrEmpty(UnitId)) {
                    BingInfo(nameStr, codeStr, UnitId);
                } else {
                    promptDialog.showInfo("请先选择单位");
                }
            }
        });
    }

    /**
     * Posts the user id, token, code and name to the match endpoint and handles the reply
     * according to its STATUS field.
     */
    public void getDate(String businessCode, String businessName) {
        HashMap params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("BUSINESS_CODE", businessCode);
        params.put("BUSINESS_NAME", businessName);

        new OkHttpRequest.Builder().url(UrlUtils.UnitMatches).type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(com.jaldador.Utils.BaseNet.response.Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int STATUS = object.getInt("STATUS");
                            if (STATUS == 200) {
                                // Clearing before addAll makes a repeated call replace the rows
                                // instead of appending; the list parsed from the reply's data
                                // array becomes the whole list.
                                listBean.clear();
                                List newsBeans = FastJsonUtils.getJsonToList(UnitMatchesBean.class, response.responseBody, "data");

                                listBean.addAll(newsBeans);
                                mAdapter.notifyDataSetChanged();
                            }else if (STATUS == 10001) {//Token过期重新登录
                                // Status 10001 means the token has expired: preferences, the
                                // network cache directory and saved login info are cleared, the
                                // login screen is brought forward with flag 0, this screen closes,
                                // and a local broadcast carrying showFlag 0 is sent.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent=new Intent(UnitMatchResultActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag",0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent2.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(UnitMatchResultActivity.this).sendBroadcast(intent2);
                            } else {
                                // Any other status shows the server's INFO text and leaves the
                                // current rows in place.
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON or lacks STATUS is only logged; the
                            // screen stays as it is.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Network failures get no message of their own here.
                        super.onFailure(e);
                    }
                }).build().request();
    }

    /**
     * Binds the account to the chosen unit by posting its id, name and code with the user's id and
     * token.
     */
    private void BingInfo(String nameStr, String codeStr,String idStr) {

        HashMap params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("BUSINESS_CODE", codeStr);
        params.put("BUSINESS_NAME", nameStr);
        params.put("BUSINESS_ID",idStr);

        new OkHttpRequest.Builder().url(UrlUtils.UnitMatchesBing).type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            // RESULT_OK is set before finish so that UnitMatchesAddActivity, which
                            // started this screen with request code 1003, also closes with
                            // RESULT_OK.
                            if (object.getInt("STATUS") == 200) {
                                promptDialog.showSuccess("绑定成功");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // On failure the screen stays open so another unit can be picked.
                                promptDialog.showError(object.getString("INFO"));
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

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the prompt dialog's onBackPressed returns true;
        // otherwise the dialog consumes the press.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public float getSizeInDp() {
        // With AndroidAutoSize, a size of 0 defers to the app-wide design size, and isBaseOnWidth
        // below makes scaling follow the width.
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
