/*
 * Shows the unit match conditions as one unpaged list, loaded from the unit matches endpoint with
 * only the stored user id and token. getDate replaces listBean, the list the adapter draws, with
 * the reply's "data" array. Tapping a row opens the detail screen for that row's business id, and
 * the add button opens the add screen. Both use request code 1003, so a RESULT_OK from either
 * reloads the whole list. A session-expired status clears login data and returns to the login
 * screen.
 */
package com.jaldador.Services.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.MatchesAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单位匹配条件设置
 */
public class UnitMatchActivity extends BaseActivity  implements CustomAdapt {
    private ByRecyclerView mRecyclerView;
    private MatchesAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The one list shared with MatchesAdapter. getDate clears and refills it in place, so the
     * adapter never needs a new list.
     */
    private List<UnitMatchesBean> listBean;
    private LinearLayout add;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches_list);

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back=(LinearLayout)findViewById(R.id.title_back);
        TextView title=(TextView)findViewById(R.id.title);
        title.setText("单位匹配");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView(){
        mRecyclerView = findViewById(R.id.recycler);
        add = findViewById(R.id.add);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        listBean=new ArrayList<UnitMatchesBean>();
        // The request starts before the adapter is attached. The callback updates listBean and
        // calls notifyDataSetChanged on mAdapter.
        getDate();
        mAdapter = new MatchesAdapter(this,listBean);
        mRecyclerView.setAdapter(mAdapter);

        SpacesItemDecoration decoration = new SpacesItemDecoration(this, LinearLayoutManager.VERTICAL)
                .setParam(R.color.backgroud,20,0f,0f);
        mRecyclerView.addItemDecoration(decoration);
        // Every row arrives in one reply, so paging is turned off.
        mRecyclerView.setLoadMoreEnabled(false);
        mAdapter.setOnItemClickListener(new MatchesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                String businessId=listBean.get(postion).getBUSINESS_ID();

                Intent intent = new Intent(UnitMatchActivity.this, UnitMatchesInfoActivity.class);
                intent.putExtra("businessId",businessId);
                // flag and title are not used here. They are copied from this screen's own intent
                // to the detail screen, and are null if this screen received none.
                intent.putExtra("flag",getIntent().getStringExtra("flag"));
                intent.putExtra("title",getIntent().getStringExtra("title"));
                startActivityForResult(intent,1003);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnitMatchActivity.this, UnitMatchesAddActivity.class);
                // Shares code 1003 with the detail screen, so saving from either one reloads the
                // list.
                startActivityForResult(intent,1003);
            }
        });
    }

    /**
     * 获取列表
     */
    public void getDate(){
        // No page, size or keyword is sent, and no loading dialog is shown while the request runs.
        Map<String,String> maps=new HashMap<>();
        maps.put("USER_ID", SPUtil.getString("UserId"));
        maps.put("TOKEN", SPUtil.getString("Token"));
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url(UrlUtils.UnitMatchesList)
                .type(1)
                .body(maps)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object=new JSONObject(response.responseBody);
                            int status=object.getInt("STATUS");
                            if (status == 200) {
                               // Each successful reply replaces the list rather than appending to
                               // it.
                               listBean.clear();
                                List<UnitMatchesBean> l = FastJsonUtils.getJsonToList(UnitMatchesBean.class,response.responseBody,"data");
                                listBean.addAll(l);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                // 10001 ends the session. It clears preferences, the network cache
                                // and login info, opens MainActivity with CLEAR_TOP|SINGLE_TOP and
                                // flag 0, finishes this screen, and broadcasts showFlag "0".
                                if(status==10001){
                                    SPUtil.clear();
                                    DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                    Intent intent =new Intent(UnitMatchActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("flag",0);
                                    startActivity(intent);
                                    SaveInfoHandleUtils.clearLoginInfo();
                                    finish();
                                    Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                    intent2.putExtra("showFlag", "0");
                                    LocalBroadcastManager.getInstance(UnitMatchActivity.this).sendBroadcast(intent2);
                                }else {
                                    promptDialog.showError(object.getString("INFO"));
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged. The list keeps its previous rows and
                            // nothing is shown to the user.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        // A failed connection also leaves the list as it was, with no message
                        // shown.
                        super.onFailure(e);
                    }
                }).build().request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK for code 1003, whether from the add screen or the detail screen, reloads
        // the full list.
        if(resultCode==Activity.RESULT_OK && requestCode==1003){
            getDate();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the dialog's onBackPressed returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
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
