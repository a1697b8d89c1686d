/*
 * Shows the list of water-area regions returned by the UnitRegionInfo endpoint and opens
 * UnitManageActivity for either one region or all of them. onCreate sets up the title bar and
 * calls initView, which builds the list and the prompt dialog and then fires getDate. The response
 * callback appends into listBean, the same list handed to RegionInfoAdapter, so the list, adapter
 * and "all" row share that one state. A status of 10001 clears stored data and returns to
 * MainActivity instead of showing the list.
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
import com.jaldador.Services.adapter.RegionInfoAdapter;
import com.jaldador.Services.bean.RegionInfoBean;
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

public class UnitRegionActivity extends BaseActivity implements CustomAdapt {

    //控件
    private ByRecyclerView mRecyclerView;
    /**
     * Vertical, non-reversed layout for the region list.
     */
    private LinearLayoutManager mLayoutManager;

    //适配器
    private RegionInfoAdapter mAdapter;


    /**
     * Shows server or connection errors; it also decides whether a back press may close the
     * screen.
     */
    private PromptDialog promptDialog;

    //本地数据
    private List<RegionInfoBean> listBean;

    //全部
    private LinearLayout allLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);

        LinearLayout Back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("单位管理");
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initView();
    }

    public void initView() {
        allLinear = findViewById(R.id.all);
        mRecyclerView = (ByRecyclerView) findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //设置
        promptDialog = new PromptDialog(this);
        // The dialog cannot be dismissed by touch and has a fully transparent backdrop.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        //网络请求数据
        listBean = new ArrayList<>();
        // The callback in getDate notifies mAdapter, which is only assigned below, so it relies on
        // the response arriving after initView finishes.
        getDate();

        // The adapter is given listBean itself, so later addAll calls show up after
        // notifyDataSetChanged.
        mAdapter = new RegionInfoAdapter(this, listBean);
        mRecyclerView.setAdapter(mAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, 1).setParam(R.color.line, 1, 10, 10);
        mRecyclerView.addItemDecoration(decoration);
        // The whole region list comes from one request, so there is no next page to load.
        mRecyclerView.setLoadMoreEnabled(false);
        mAdapter.setOnItemClickListener(new RegionInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(UnitRegionActivity.this,UnitManageActivity.class);
                // A single region's ID is sent under the same "waterAreaId" key that the "all" row
                // fills with a comma-joined list.
                intent.putExtra("waterAreaId",listBean.get(position).getWATER_AREA_MANAGE_ID());
                startActivity(intent);
            }
        });
        allLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins every region ID with commas and no trailing comma. For IDs 3, 7 and 9 the
                // string becomes "3,7,9".
                String allregionId="";
                for(int i=0;i<listBean.size();i++){
                    if(i==listBean.size()-1){
                        allregionId=allregionId+listBean.get(i).getWATER_AREA_MANAGE_ID();
                    }else {
                        allregionId=allregionId+listBean.get(i).getWATER_AREA_MANAGE_ID()+",";
                    }

                }
                // With an empty list the string stays empty and no screen is opened.
                if(!StringUtil.isNullOrEmpty(allregionId)){
                    Intent intent=new Intent(UnitRegionActivity.this,UnitManageActivity.class);
                    intent.putExtra("waterAreaId",allregionId);
                    startActivity(intent);
                }
            }
        });
    }


    //获取数据
    public void getDate() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The user ID and token are read from shared preferences and sent as the request body.
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitRegionInfo)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            // The body is read as JSON to get STATUS before the list is parsed, so
                            // a missing STATUS lands in the catch below.
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                // Maps the "AddressCityList" array into RegionInfoBean items.
                                List<RegionInfoBean> regionList = FastJsonUtils.getJsonToList(RegionInfoBean.class, response.responseBody, "AddressCityList");
                                // Items are appended, not replaced, so calling getDate again would
                                // add duplicate regions.
                                listBean.addAll(regionList);
                                mAdapter.notifyDataSetChanged();
                                // The "all" row stays hidden until at least one region exists.
                                if(listBean.size()>0){
                                    allLinear.setVisibility(View.VISIBLE);
                                }
                            } else if (status == 10001) {
                                // Clears preferences, the network cache directory and the saved
                                // login info, then opens MainActivity with flag 0. It finishes
                                // this screen and broadcasts showFlag "0".
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(UnitRegionActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent1.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(UnitRegionActivity.this).sendBroadcast(intent1);
                            } else {
                                // Any other status shows the server's INFO text.
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("连接失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }

    @Override
    public float getSizeInDp() {
        // Together with isBaseOnWidth returning true, AutoSize scales this screen by its width.
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The back press is passed on only when the prompt dialog reports true. Otherwise the
        // dialog keeps the press.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
