/*
 * Lets the user search records by meter code, pick one, and hand its business code back to the
 * calling screen. initView wires the search field, the list and the OK button, and every search
 * path ends in getDate. getDate posts the stored user id and token with the typed text. On success
 * it refills the shared list in place and resets the selection. A row tap stores the chosen code
 * in resultStr, and OK returns it under the extra "result". A reply with status 10001 instead
 * wipes the stored session and goes back to MainActivity.
 */
package com.jaldador.Mine.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Weight.FairySearchView;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Mine.adapter.AddSearchAdapter;
import com.jaldador.Mine.bean.AddSearchCodeBean;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.LogUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class AddSearchCodeActivity extends BaseActivity implements CustomAdapt {

    private FairySearchView fairySearchView;
    /**
     * The same instance backs mAdapter for the whole lifetime of the screen. getDate clears and
     * refills it rather than replacing it, and the row-click and OK handlers index into it.
     */
    private List<AddSearchCodeBean> list;
    private AddSearchAdapter mAdapter;
    private PromptDialog promptDialog;
    private RecyclerView.LayoutManager mLayoutManager;
    private ByRecyclerView mRecyclerView;
    /**
     * Empty until a row of the current results is tapped. The OK button refuses to return while
     * this is null or empty.
     */
    private String resultStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_code);
        // 主题
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("查询用户号");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fairySearchView.clearFocus();
                finish();
            }
        });
        initView();
    }

    public void initView() {
        mRecyclerView = (ByRecyclerView) findViewById(R.id.list);
        Button ok = findViewById(R.id.ok);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        fairySearchView = (FairySearchView) findViewById(R.id.search_view);
        promptDialog = new PromptDialog(this);
        // The prompt ignores touches while shown, has corner radius 3, runs its loading state for
        // 3000 ms, and uses no animation and no dimmed backdrop.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false)
                .backAlpha(0);


        list = new ArrayList<AddSearchCodeBean>();

        mAdapter = new AddSearchAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);

        //添加分割线
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, SpacesItemDecoration.VERTICAL).setNoShowDivider(0, 1)
                .setParam(R.color.backgroud, 20, 0, 0);
        mRecyclerView.addItemDecoration(decoration);

        // 禁止上拉
        mRecyclerView.setLoadMoreEnabled(false);

        // Marks the tapped row in the adapter and keeps its business code. The code stays selected
        // until getDate loads a new result set or the screen closes.
        mAdapter.setOnItemClickListener(new AddSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mAdapter.setDefSelect(position);
                resultStr = list.get(position).getBUSINESS_CODE();
            }
        });

        // The cancel button's label doubles as a two-state switch. With "搜索" and non-empty text,
        // it flips to "取消" and searches. With "取消", it empties the text, flips back and queries
        // again. For example, typing a code and tapping shows filtered rows, and tapping again
        // re-queries with an empty code.
        fairySearchView.setOnCancelClickListener(new FairySearchView.OnCancelClickListener() {
            @Override
            public void onClick() {
                if (fairySearchView.getCancelText().equals("搜索")) {
                    // An empty field in search mode does nothing, so no request is sent and the
                    // label stays "搜索".
                    if (!StringUtil.isNullOrEmpty(fairySearchView.getSearchText())) {
                        fairySearchView.setCancelText("取消");
                        getDate();
                    }
                } else {
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");
                    getDate();
                }
            }
        });

        // The clear icon behaves like cancel when a search is active, re-querying with empty text.
        // Otherwise it only empties the field and drops focus, sending no request.
        fairySearchView.setOnClearClickListener(new FairySearchView.OnClearClickListener() {
            @Override
            public void onClick(String oldContent) {
                if (fairySearchView.getCancelText().equals("取消")) {
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");
                    getDate();
                } else {
                    fairySearchView.setSearchText("");
                    fairySearchView.clearFocus();
                }
            }
        });

        // The keyboard's enter key starts a search only for non-empty text, and it also switches
        // the label to "取消" so the next tap resets.
        fairySearchView.setOnEnterClickListener(new FairySearchView.OnEnterClickListener() {
            @Override
            public void onEnterClick(String content) {
                if (!StringUtil.isNullOrEmpty(content)){
                    fairySearchView.setCancelText("取消");
                    getDate();
                }

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result list is checked before the selection, so the user sees why
                // nothing can be chosen rather than a prompt to pick a row.
                if (list.size() == 0) {
                    promptDialog.showInfo("暂无法选择");
                } else {
                    if (StringUtil.isNullOrEmpty(resultStr)) {
                        promptDialog.showInfo("请选择用户号");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("result", resultStr);
                        // The caller receives result code 3, not RESULT_OK, and must check for
                        // that value to read the "result" extra.
                        setResult(3, intent);
                        finish();
                    }
                }
            }
        });
    }

    /*----------查询用户号----------*/

    public void getDate() {

        // After a reset this is an empty string, and it is still sent as WATER_METER_CODE.
        String searchStr = fairySearchView.getSearchText();

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("WATER_METER_CODE", searchStr);


        new OkHttpRequest.Builder().url(UrlUtils.selectCode)
                .type(1)
                .body(params).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject data = new JSONObject(response.responseBody);

                    LogUtil.showLog("检索用户号》", data.toString());
                    // The reply's STATUS field selects one of three cases: 200 loads rows, 10001
                    // ends the session, and any other value shows the server's INFO text.
                    int flag = data.getInt("STATUS");
                    if (flag == 200) {
                        // The rows come from the reply's "data" field. A null result leaves the
                        // earlier rows and selection untouched.
                        List<AddSearchCodeBean> list1 = FastJsonUtils.getJsonToList(AddSearchCodeBean.class, response.responseBody, "data");

                        if (list1 != null) {
                            list.clear();
                            list.addAll(list1);
                            // Clearing the stored code here means a code from the earlier result
                            // set can never be returned after the rows change.
                            resultStr = "";
                            LogUtil.showLog("检索用户号===》", list.toString());
                            // Clears the earlier check mark and rebinds the rows.
                            mAdapter.setDefSelect(-1);
                        }

                    } else if (flag == 10001) {
                        // Ends the session in this order: stored preferences and the network cache
                        // are wiped, MainActivity is brought forward with CLEAR_TOP and SINGLE_TOP
                        // so screens above it close, login info is cleared, this screen finishes,
                        // and a local broadcast with showFlag "0" goes out.
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(AddSearchCodeActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        finish();
                        Intent broadcast = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        broadcast.putExtra("showFlag", "0");
                        LocalBroadcastManager.getInstance(AddSearchCodeActivity.this)
                                .sendBroadcast(broadcast);
                    } else {
                        promptDialog.showError(data.getString("INFO"));
                    }

                } catch (JSONException e) {
                    // A malformed body is only printed, so the list and selection keep their
                    // previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // A transport failure only shows an error prompt, and the list keeps its last
                // rows.
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fairySearchView.clearFocus();
    }

    @Override
    public void onBackPressed() {

        // Back leaves the screen only when the prompt dialog's own onBackPressed returns true.
        // Otherwise the press is consumed by the prompt.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public Resources getResources() {
        // Rescales the display metrics to a 360 dp design width before every resource lookup, so
        // sizes follow the screen width.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 360, true);
        return super.getResources();
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
