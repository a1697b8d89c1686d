/*
 * Shows an account header (name, address and code from intent extras) above a list of yearly
 * receipt entries for that business code. getDate posts the stored user id, token and businessCode
 * to UrlUtils.YearWaterReceipt. It refills the shared list in place, so the adapter, which holds
 * the same list, shows the new rows after notifyDataSetChanged. Tapping a row opens
 * WaterIndexReceiptInfoActivity for request 10008, and a RESULT_OK return reloads the list. Status
 * 10001 clears the stored session and cache, returns to MainActivity and broadcasts a UI change.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.WaterIndexReceiptAdapter;
import com.jaldador.Services.bean.WaterIndexReceiptBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterIndexReceiptActivity extends BaseActivity implements CustomAdapt {

    private ByRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private WaterIndexReceiptAdapter mAdapter;

    private TextView headerName;
    private TextView headerAddress;
    private TextView headerCode;
    private PromptDialog promptDialog;
    /**
     * The adapter and the request callback share this one instance; it is only cleared and
     * refilled, never reassigned, so the adapter keeps seeing the current data.
     */
    private List<WaterIndexReceiptBean> list;

    /**
     * Taken from the "code" extra and sent with every list request; the same extra also fills the
     * header's user-number line.
     */
    private String businessCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_index_receipt);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main));
        MyApp.getInstance().addActivity(this);

        LinearLayout headBackLayout = findViewById(R.id.title_back);
        TextView headTitle = findViewById(R.id.title);
        TextView rightText = findViewById(R.id.right_text);

        String mIntentTitle = getIntent().getStringExtra("title");
        headTitle.setText(mIntentTitle);
        rightText.setVisibility(View.INVISIBLE);

        //顶部导航条，返回上一级
        headBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be set before initView, because initView calls getDate, which reads businessCode.
        businessCode = getIntent().getStringExtra("code");
        initView();
    }

    public void initView(){
        headerName = findViewById(R.id.name);
        headerAddress = findViewById(R.id.address);
        headerCode = findViewById(R.id.code);
        mRecyclerView = findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        // The list exists before getDate and before the adapter is built, so the callback and the
        // adapter work on the same object; the success callback also relies on mAdapter, which is
        // assigned just below.
        list = new ArrayList<>();
        getDate();
        mAdapter = new WaterIndexReceiptAdapter(this,list);
        mRecyclerView.setAdapter(mAdapter);

        SpacesItemDecoration decoration = new SpacesItemDecoration(this, 1).setParam(R.color.backgroud, 20,
                0f, 0f);
        mRecyclerView.addItemDecoration(decoration);
        // Load-more is off because one request returns the whole list.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setNotFullScreenNoLoadMore();

        String headerNameTitle = "用户名 ： " + getIntent().getStringExtra("name");
        String headerAddressTitle = "用水地址 ： " + getIntent().getStringExtra("address");
        String headerCodeTitle = "用户号 ： " + getIntent().getStringExtra("code");
        headerName.setText(headerNameTitle);
        headerAddress.setText(headerAddressTitle);
        headerCode.setText(headerCodeTitle);

        mAdapter.setOnItemClickListener(new WaterIndexReceiptAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(WaterIndexReceiptActivity.this, WaterIndexReceiptInfoActivity.class);
                // Each row passes its name, id, year and is_receive value (under the key
                // "statue"), plus the business code, to the detail screen.
                intent.putExtra("title",list.get(position).getName());
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("year",list.get(position).getYear());
                intent.putExtra("statue",list.get(position).getIs_receive());
                intent.putExtra("code",businessCode);
                // Request code 10008 is matched in onActivityResult to reload the list after the
                // detail screen returns.
                startActivityForResult(intent,10008);
            }
        });

    }

    //检索回执单列表
    public void getDate(){
        HashMap params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("businessCode",businessCode);

        new OkHttpRequest.Builder().url(UrlUtils.YearWaterReceipt)
                .type(0)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200){
                                // Clearing and then adding keeps the adapter's list instance; for
                                // example, a reply with 3 entries leaves exactly those 3 rows,
                                // with none kept from the last load.
                                list.clear();
                                List<WaterIndexReceiptBean> listNew = FastJsonUtils.getJsonToList(WaterIndexReceiptBean.class, response.responseBody, "data");
                                list.addAll(listNew);
                                mAdapter.notifyDataSetChanged();
                            }else if (status == 10001){
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(WaterIndexReceiptActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//关闭主页面之上的页面
                                intent.putExtra("flag",0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                //发送广播 告诉主页面修改UI
                                Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent1.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(WaterIndexReceiptActivity.this).sendBroadcast(intent1);
                            }else {
                                // Any other status shows the server's INFO text and leaves the
                                // current list unchanged.
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged; no message is shown and the list
                            // keeps its previous rows.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Network failures leave the list as it was and only show "连接失败".
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 10008){//详情页返回后刷新列表
            // Reloads only when the detail screen for request 10008 returns RESULT_OK; a plain
            // back press keeps the current rows.
            getDate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //若返回true代表可以直接执行finish，
        //若返回为false代表promptDialog内部拦截了此次返回事件，已处理
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public float getSizeInDp() {
        // Returning 0 with isBaseOnWidth true lets AndroidAutoSize use its global design width for
        // this screen.
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
