/*
 * Lets the user enter a unit's code and name, asks the server for matching units, and branches on
 * the number of matches. Several matches open UnitMatchResultActivity for picking, and a single
 * match offers a bind dialog. A successful bind, here or on the result screen, closes this screen
 * with RESULT_OK. The countNum field counts failed match replies; after three failures the button
 * stops matching and instead fetches a contact list, then offers to dial the entry named "窗口电话"
 * once the call permission is granted.
 */
package com.jaldador.Services.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.chaychan.viewlib.PowerfulEditText;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.jaldador.R;
import com.jaldador.Services.bean.PhoneBean;
import com.jaldador.Services.bean.UnitMatchesBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.CustomDialog;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单位匹配
 */

public class UnitMatchesAddActivity extends FragmentActivity implements CustomAdapt {
    /**
     * Inputs for the user number (sent as the code) and the user name; both are trimmed and must
     * be non-empty before any request is made.
     */
    private PowerfulEditText userCode;
    private PowerfulEditText userName;
    private Button btnMatches;
    private PromptDialog promptDialog;
    /**
     * Counts match replies whose STATUS is not 200. Once it exceeds 2, the match button fetches
     * the contact list instead; it resets to 0 on a successful match or when the contact list
     * arrives.
     */
    private int countNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches_add);
        //这个方法是设置根布局的参数
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        MyApp.getInstance().addActivity(this);//添加到管理类

        LinearLayout back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("单位匹配");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();

    }

    public void initView() {

        userCode = findViewById(R.id.a_code);
        userName = findViewById(R.id.a_name);
        btnMatches = findViewById(R.id.b_matches);

        // One prompt dialog serves the validation, error and success messages on this screen.
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        btnMatches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means a field that holds only spaces counts as empty.
                String codeStr = userCode.getText().toString().trim();
                String nameStr = userName.getText().toString().trim();


                if (StringUtil.isNullOrEmpty(codeStr)) {
                    promptDialog.showError("请填写用户号");
                    return;
                }

                if (StringUtil.isNullOrEmpty(nameStr)) {
                    promptDialog.showError("请填写用户名");
                    return;
                }
                // 多次匹配失败后改为提示联系窗口电话
                if (countNum > 2) {
                    // Trace: three failed replies raise countNum to 3, so the fourth tap with both
                    // fields filled comes here and sends no match request. Network failures and
                    // unparseable replies do not raise the count.
                    getPhoneList();
                    return;
                }
                // When isFastDoubleClick reports a repeated tap, no request is sent and a toast
                // asks the user not to tap again.
                if (!OnClickUtil.isFastDoubleClick()) {

                    // These are the same parameters as UnitMatchResultActivity.getDate, so both
                    // screens run the same query.
                    HashMap params = new HashMap<>();
                    params.put("USER_ID", SPUtil.getString("UserId"));
                    params.put("TOKEN", SPUtil.getString("Token"));
                    params.put("BUSINESS_CODE", codeStr);
                    params.put("BUSINESS_NAME", nameStr);

                    new OkHttpRequest.Builder().url(UrlUtils.UnitMatches).type(1)
                            .body(params)
                            .callback(new AbsRequestCallBack<String>() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);
                                    try {
                                        JSONObject object = new JSONObject(response.responseBody);
                                        int STATUS = object.getInt("STATUS");
                                        if (STATUS == 200) {
                                            // A successful reply clears the failure count even
                                            // when it holds no units.
                                            countNum = 0;
                                            //根据不同结果进入不同页面
                                            List newsBeans = FastJsonUtils.getJsonToList(UnitMatchesBean.class, response.responseBody, "data");
                                            // With more than one match, the result list screen
                                            // runs the same query again from the code and name
                                            // passed here; its result comes back through
                                            // onActivityResult.
                                            if (newsBeans.size() > 1) {
                                                Intent intent = new Intent(UnitMatchesAddActivity.this, UnitMatchResultActivity.class);
                                                intent.putExtra("businessCode", codeStr);
                                                intent.putExtra("businessName", nameStr);
                                                // Request code 1003 is the one onActivityResult
                                                // checks for.
                                                startActivityForResult(intent, 1003);
                                            } else if (!newsBeans.isEmpty()) {
                                                //提示匹配到了单位
                                                String nameStr = ((UnitMatchesBean) newsBeans.get(0)).getBUSINESS_NAME();
                                                // These locals shadow the typed code and name, so
                                                // the dialog and the bind request use the unit's
                                                // name, code and id as the server returned them.
                                                String codeStr = ((UnitMatchesBean) newsBeans.get(0)).getBUSINESS_CODE();
                                                String idStr = ((UnitMatchesBean) newsBeans.get(0)).getBUSINESS_ID();

                                                // With exactly one match, the user confirms in a
                                                // dialog that shows name(code), and the negative
                                                // button only closes it. An empty data array matches
                                                // neither branch, so nothing is shown.
                                                CommonDialog commonDialog = new CommonDialog(UnitMatchesAddActivity.this);
                                                commonDialog.setTitle("匹配结果")
                                                        .setMessage(nameStr + "(" + codeStr + ")")
                                                        .setPositive("绑定")
                                                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                                            @Override
                                                            public void onPositiveClick() {
                                                                commonDialog.dismiss();
                                                                BingInfo(nameStr, codeStr, idStr);
                                                            }

                                                            @Override
                                                            public void onNegativeClick() {
                                                                commonDialog.dismiss();
                                                            }
                                                        }).show();
                                            }
                                        } else {
                                            // Any non-200 status counts toward the switch to the
                                            // contact list and shows the server's INFO text.
                                            countNum = countNum + 1;
                                            promptDialog.showError(object.getString("INFO"));
                                        }

                                    } catch (JSONException e) {
                                        // Unparseable replies are only logged and leave countNum
                                        // unchanged.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    // No message is shown on network failure here.
                                    super.onFailure(e);
                                }
                            }).build().request();
                } else {
                    Toast.makeText(UnitMatchesAddActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same bind request as UnitMatchResultActivity.BingInfo; success finishes this screen with
     * RESULT_OK for its caller.
     */
    private void BingInfo(String nameStr, String codeStr, String idStr) {
        HashMap params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("BUSINESS_CODE", codeStr);
        params.put("BUSINESS_NAME", nameStr);
        params.put("BUSINESS_ID", idStr);

        new OkHttpRequest.Builder().url(UrlUtils.UnitMatchesBing).type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            if (object.getInt("STATUS") == 200) {
                                promptDialog.showSuccess("绑定成功");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);

                                finish();
                            } else {
                                // On failure the screen stays open with the inputs kept for
                                // another attempt.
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

    /**
     * Fetches contact entries and, once call permission is granted, offers to dial the entry named
     * "窗口电话". It is reached only through the countNum check in the match button.
     */
    private void getPhoneList() {
        HashMap params = new HashMap<>();
        params.put("BUSINESS_ID", "");
        new OkHttpRequest.Builder().url(UrlUtils.PhoneList).type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int STATUS = object.getInt("STATUS");

                            if (STATUS == 200) {
                                // Entries are read from the reply's PhoneList array.
                                List<PhoneBean> downLoad = FastJsonUtils.getJsonToList(PhoneBean.class, response.responseBody, "PhoneList");
                                if (downLoad != null) {
                                    // The counter resets as soon as the list arrives and before
                                    // the permission answer, so the next tap runs a normal match
                                    // whatever the user decides.
                                    countNum = 0;
                                    /**
                                     * 拨打电话处理
                                     */
                                    PermissionX.init(UnitMatchesAddActivity.this)
                                            .permissions(Manifest.permission.CALL_PHONE)
                                            .onExplainRequestReason(new ExplainReasonCallback() {
                                                // Called when the permission was denied but may
                                                // still be requested; the dialog explains why
                                                // calling is needed.
                                                @Override
                                                public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                                                    scope.showRequestReasonDialog(new CustomDialog(UnitMatchesAddActivity.this,
                                                            "便于您使用该功能，请您同意拨打电话权限申请",
                                                            deniedList));
                                                }
                                            })
                                            .onForwardToSettings(new ForwardToSettingsCallback() {
                                                // Called when the permission can no longer be
                                                // requested in the app; the dialog points the user
                                                // to the system settings.
                                                @Override
                                                public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                                                    scope.showForwardToSettingsDialog(new CustomDialog(UnitMatchesAddActivity.this,
                                                            "您需要去应用程序设置当中手动开启拨打电话权限",
                                                            deniedList));
                                                }
                                            })
                                            .request(new RequestCallback() {
                                                @Override
                                                public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                                                    // The list is searched only when the permission has
                                                    // been granted.
                                                    if (allGranted) { //allGranted=true表示所有权限都授权了
                                                        for (int i = 0; i < downLoad.size(); i++) {
                                                            // The first entry named "窗口电话" ends the scan through
                                                            // break whether or not its number is empty. No later
                                                            // entry is tried, and if no entry matches, nothing
                                                            // is shown.
                                                            if (downLoad.get(i).getCONTACT_NAME().equals("窗口电话")) {
                                                                String phoneStr = downLoad.get(i).getCONTACT_PHONE();
                                                                if (!StringUtil.isNullOrEmpty(phoneStr)) {
                                                                    String phoneMsg = "多次未匹配到单位，请联系窗口电话：" + phoneStr;
                                                                    CommonDialog commonDialog = new CommonDialog(UnitMatchesAddActivity.this);
                                                                    commonDialog.setMessage(phoneMsg)
                                                                            .setPositive("拨打")
                                                                            .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                                                                @Override
                                                                                public void onPositiveClick() {
                                                                                    commonDialog.dismiss();
                                                                                    // ACTION_DIAL opens the system dialer with the
                                                                                    // number filled in and leaves placing the call to
                                                                                    // the user.
                                                                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                                                                    intent.setData(Uri.parse("tel:" + phoneStr));
                                                                                    //开启系统拨号器
                                                                                    startActivity(intent);
                                                                                }

                                                                                @Override
                                                                                public void onNegativeClick() {
                                                                                    commonDialog.dismiss();
                                                                                }
                                                                            }).show();
                                                                }
                                                                break;
                                                            }
                                                        }

                                                    } else {
                                                        // On denial a toast is shown; countNum is already 0,
                                                        // so the next tap runs a match again.
                                                        Toast.makeText(UnitMatchesAddActivity.this, "您拒绝了拨打电话权限", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                }

                            } else {
                                // A non-200 reply shows a generic error and leaves countNum as it
                                // was, so the next tap asks for the list again.
                                promptDialog.showError("获取出错");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Unlike the match request, a network failure here shows a message.
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A unit bound on the result screen is handed on to the unit list, which reloads.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            // The data returned by the result screen is passed on unchanged.
            setResult(RESULT_OK, data);
            finish();
        }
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
        // With AndroidAutoSize, a size of 0 defers to the app-wide design size, scaled by width as
        // isBaseOnWidth selects.
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
