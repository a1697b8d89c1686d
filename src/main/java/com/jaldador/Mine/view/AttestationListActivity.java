/*
 * Lists the user's unit certification records and lets the user open one for editing, add one, or
 * delete one. initView builds the list and its handlers and calls getDate, which posts the stored
 * user id and token and refills listBean from the reply's AuthList array. The edit and add screens
 * both start with request code 1003. onActivityResult reloads the list when either one returns
 * RESULT_OK. Deletion passes through a status check, a confirmation dialog and getDel, which
 * removes the row only after the server answers with status 200.
 */
package com.jaldador.Mine.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.Mine.adapter.AttestionAdapter;
import com.jaldador.Mine.bean.AtteationListBean;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.LogUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;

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

public class AttestationListActivity extends BaseActivity implements CustomAdapt{

    private AttestionAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ByRecyclerView mRecyclerView;
    private LinearLayout add;
    private PromptDialog promptDialog;
    /**
     * Filled in place and never reassigned, so the adapter built from this same instance stays in
     * step after each clear and refill. The delete, row-click and add handlers all index into it.
     */
    private List<AtteationListBean> listBean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attestation_list);
        // 主题
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("单位认证列表");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        mRecyclerView = (ByRecyclerView) findViewById(R.id.recycler);
        add = (LinearLayout) findViewById(R.id.add);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);//列表
        mRecyclerView.setLayoutManager(mLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false)
                .backAlpha(0);


        listBean = new ArrayList<AtteationListBean>();
        // getDate only mutates listBean, which the adapter below is given as its data, and the
        // reply handler calls mAdapter.notifyDataSetChanged.
        getDate();

        mAdapter = new AttestionAdapter(this, listBean);
        mRecyclerView.setAdapter(mAdapter);

        //添加分割线
        SpacesItemDecoration decoration = new SpacesItemDecoration(this, SpacesItemDecoration.VERTICAL).setNoShowDivider(0, 1)
                .setParam(R.color.backgroud, 1, 0, 0);

        mRecyclerView.addItemDecoration(decoration);

        // 禁止上拉加载
        mRecyclerView.setLoadMoreEnabled(false);
        // Together with the line above, this keeps the list from offering a load-more footer. The
        // server returns the whole list in one reply.
        mRecyclerView.setNotFullScreenNoLoadMore();

        mAdapter.setOnDelListener(new AttestionAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {

                    // The position from the swipe callback is checked against the current list
                    // size before any lookup, so a stale position does nothing.
                    if (pos >= 0 && pos < listBean.size()) {

                        // Records whose status id matches either of two fixed ids only get an info
                        // prompt and cannot be deleted. Any other status goes on to a confirmation
                        // dialog.
                        if (listBean.get(pos).getUSER_IDEN_STATUS_ID().equals("438d9e5ab48044d5b28e22805d133fed")){
                            promptDialog.showInfo("审核通过不能删除");
                        }else if (listBean.get(pos).getUSER_IDEN_STATUS_ID().equals("47ecafdde99c40b28e8be497ba215849")){
                            promptDialog.showInfo("审核中不能删除");
                        }else {
                        final CommonDialog commonDialog = new CommonDialog(AttestationListActivity.this);
                        commonDialog.setMessage("确认删除单位认证吗？").setOnClickBottomListener(
                                new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        commonDialog.dismiss();
                                        // The record id is read at confirm time, and getDel reads
                                        // the status id for the same position.
                                        getDel(pos,listBean.get(pos).getUSER_IDEN_INFO_ID());
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        commonDialog.dismiss();
                                    }
                                }).show();
                    }
                }

            }
        });
        // Passes every field of the tapped record to the edit screen. Request code 1003 makes a
        // RESULT_OK return reload the list.
        mAdapter.setOnItemClickListener(new AttestionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AttestationListActivity.this,AttestationEditActivity.class);
                intent.putExtra("stateId",listBean.get(position).getUSER_IDEN_STATUS_ID());
                intent.putExtra("show",listBean.get(position).getRES_INFO());
                intent.putExtra("id",listBean.get(position).getUSER_IDEN_INFO_ID());
                intent.putExtra("name",listBean.get(position).getUSER_NAME());
                intent.putExtra("phone",listBean.get(position).getUSER_PHONE());
                intent.putExtra("unit",listBean.get(position).getBUSINESS_NAME());
                intent.putExtra("code",listBean.get(position).getBUSINESS_CODE());
                intent.putExtra("address",listBean.get(position).getADDRESS());
                intent.putExtra("Area",listBean.get(position).getWATER_AREA_NAME());
                intent.putExtra("AreaId",listBean.get(position).getWATER_AREA_MANAGE_ID());
                intent.putExtra("socialCode",listBean.get(position).getTYSHXY_CODE());
                intent.putExtra("path",listBean.get(position).getFILE_PATH());
                startActivityForResult(intent,1003);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the list holds exactly one record and its status id equals this fixed id,
                // the add button opens that record in the edit screen. In every other case,
                // including an empty list, it opens the add screen. Either path uses request code
                // 1003.
                if (listBean.size() == 1 && listBean.get(0).getUSER_IDEN_STATUS_ID().equals("aa851ac69fac4f6e8e10388c3cfade17")){
                    Intent intent = new Intent(AttestationListActivity.this,AttestationEditActivity.class);
                    intent.putExtra("stateId",listBean.get(0).getUSER_IDEN_STATUS_ID());
                    intent.putExtra("show",listBean.get(0).getRES_INFO());
                    intent.putExtra("id",listBean.get(0).getUSER_IDEN_INFO_ID());
                    intent.putExtra("name",listBean.get(0).getUSER_NAME());
                    intent.putExtra("phone",listBean.get(0).getUSER_PHONE());
                    intent.putExtra("unit",listBean.get(0).getBUSINESS_NAME());
                    intent.putExtra("code",listBean.get(0).getBUSINESS_CODE());
                    intent.putExtra("address",listBean.get(0).getADDRESS());
                    intent.putExtra("Area",listBean.get(0).getWATER_AREA_NAME());
                    intent.putExtra("AreaId",listBean.get(0).getWATER_AREA_MANAGE_ID());
                    intent.putExtra("socialCode",listBean.get(0).getTYSHXY_CODE());
                    intent.putExtra("path",listBean.get(0).getFILE_PATH());
                    startActivityForResult(intent,1003);
                }else {
                    Intent intent = new Intent(AttestationListActivity.this,AddAttestationActivity.class);
                    startActivityForResult(intent,1003);
                }
            }
        });
    }




    /**********
     * 单位认证查询列表
     ***********/
    public void getDate() {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));


        new OkHttpRequest.Builder().url(UrlUtils.AppAuthList)
                .type(1)
                .body(params).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject data = new JSONObject(response.responseBody);

                    // A non-200 reply other than 10001 shows the server's INFO text. A JSON error
                    // is only printed, and a transport failure shows nothing beyond the base
                    // callback.
                    LogUtil.showLog("=999="+ data.toString());
                    int flag = data.getInt("STATUS");
                    if (flag == 200) {

                        // Existing rows are cleared only after a 200 reply, so a failed reload
                        // keeps the old list on screen.
                        listBean.clear();

                        // Rows are parsed from the reply's "AuthList" field and appended to the
                        // shared list.
                        List<AtteationListBean> msgList = FastJsonUtils.getJsonToList(AtteationListBean.class, response.responseBody, "AuthList");
                        listBean.addAll(msgList);
                        mAdapter.notifyDataSetChanged();
                    } else if (flag == 10001) {
                        // Same session teardown as on the search screen: preferences and network
                        // cache are wiped, MainActivity is brought forward over this screen, login
                        // info is cleared, this screen finishes, and a broadcast with showFlag "0"
                        // is sent.
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(AttestationListActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        finish();
                        Intent broadcast = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        broadcast.putExtra("showFlag", "0");
                        LocalBroadcastManager.getInstance(AttestationListActivity.this)
                                .sendBroadcast(broadcast);
                    } else {
                        promptDialog.showError(data.getString("INFO"));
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

    /**********
     * 单位认证删除
     ***********/

    public void getDel(final int postion, String id) {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        // The server receives both the record id and its current status id alongside the user's id
        // and token.
        params.put("USER_IDEN_ID", id);
        // The record is captured before the request because getDate may clear and refill listBean
        // while the delete is in flight. The index is looked up again in the reply, and a record
        // no longer found is not removed.
        final AtteationListBean target = listBean.get(postion);
        params.put("USER_IDEN_STATUS_ID", listBean.get(postion).getUSER_IDEN_STATUS_ID());


        new OkHttpRequest.Builder().url(UrlUtils.AppAuthDel)
                .type(1)
                .body(params).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject data = new JSONObject(response.responseBody);

                    int flag = data.getInt("STATUS");
                    if (flag == 200) {
                        // The row is removed at the current index of the record sent for deletion.
                        // notifyDataSetChanged then rebinds the rows after it, whose positions
                        // have shifted.
                        int index = listBean.indexOf(target);
                        if (index >= 0) {
                            listBean.remove(index);
                            mAdapter.notifyItemRemoved(index);
                            mAdapter.notifyDataSetChanged();
                        }
                        // The success prompt is shown even when the record was no longer in the
                        // list to remove.
                        promptDialog.showSuccess("删除成功");
                    } else {
                        promptDialog.showError(data.getString("INFO"));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the edit and add screens use request code 1003, so a successful return from either
        // refetches the whole list rather than patching a row.
        if (resultCode == RESULT_OK && requestCode == 1003) {
            getDate();
        }
    }

    @Override
    public Resources getResources() {
        // Rescales the display metrics to a 360 dp design width on every resource lookup. The
        // status bar color read in onCreate also passes through this.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 360, true);
        return super.getResources();
    }

    @Override
    public void onBackPressed() {
        // Back is passed on only when the prompt dialog's onBackPressed returns true. Otherwise
        // the prompt consumes the press.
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
        // Returning true makes the adaptation follow the screen width rather than its height.
        return true;
    }


}
