/*
 * Shows the signed-in account's stored number and name and offers three actions: changing the
 * password, cancelling the account and signing out. The password option hands over to
 * ModifyPasswordActivity, and the cancel option opens LogoutActivity with the account number.
 * Sign-out asks for confirmation in a CommonDialog before getExit posts the request. A successful
 * sign-out clears stored preferences, the network cache and login info, returns to MainActivity
 * and sends a local broadcast, the same steps ModifyPasswordActivity runs after a password change.
 */
package com.jaldador.Mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity {
    private TextView id, name;
    private Button exit;
    private LinearLayout modify,logout;
    private PromptDialog promptDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("个人信息");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//结束当前的activity的生命周器
            }

        });
        initView();//初始化视图
    }

    public void initView(){
        id = findViewById(R.id.p_id);
        name = findViewById(R.id.p_name);
        modify = findViewById(R.id.password);
        logout = findViewById(R.id.logout);
        exit = findViewById(R.id.exit);
        // Account number and name are read once here from values saved in SPUtil, so changes made
        // while this screen is open are not shown.
        id.setText(SPUtil.getString("Count"));
        name.setText(SPUtil.getString("Name"));
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonInfoActivity.this,ModifyPasswordActivity.class);
                startActivity(intent);
                // This screen finishes after starting the password screen, so pressing back there
                // does not return here.
                finish();
            }
        });
        //注销账户
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the password option, this screen stays open underneath, and the stored
                // account number is passed as the accountNumber extra.
                Intent intent = new Intent(PersonInfoActivity.this,LogoutActivity.class);
                intent.putExtra("accountNumber",SPUtil.getString("Count"));
                startActivity(intent);
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出登录
                CommonDialog commonDialog = new CommonDialog(PersonInfoActivity.this);
                // The dialog is dismissed on either button, and getExit runs only on the positive
                // one.
                commonDialog.setMessage("您确定要退出登录吗?")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                commonDialog.dismiss();
                                //退出登录调用
                                getExit();
                            }

                            @Override
                            public void onNegativeClick() {
                                commonDialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    //退出登录
    public void getExit() {
        Map<String, String> SignOut = new HashMap<>();
        // Only the stored user id is sent, posted with request type 1 to UrlUtils.SignOut.
        SignOut.put("USER_ID", SPUtil.getString("UserId"));
        new OkHttpRequest.Builder().url(UrlUtils.SignOut).type(1).body(SignOut)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int result = object.getInt("STATUS");
                            // Local sign-out happens only after the server returns STATUS 200. Any
                            // other status shows INFO and leaves the stored login in place.
                            if(result == 200) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent mainIntent = new Intent(PersonInfoActivity.this, MainActivity.class);
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mainIntent.putExtra("flag",0);
                                startActivity(mainIntent);// 启动MainActivity
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(PersonInfoActivity.this).sendBroadcast(intent);
                            }else{
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A connection failure leaves the stored login untouched and keeps this
                        // screen open.
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    // 重写返回监听事件
    @Override
    public void onBackPressed() {
        // As in ModifyPasswordActivity, the activity closes on back only when the prompt dialog's
        // onBackPressed returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
