/*
 * Login form that checks both fields are filled, posts the username and password, and on a STATUS
 * of "200" stores the returned user details and token in preferences before opening MainActivity.
 * The request callback owns the loading dialog: onBefore shows it, and onError or onResponse
 * dismisses it. Register and forgot-password links each start their own activity.
 */
package com.jaldador.activity.Login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldador.R;
import com.jaldador.activity.Login.bean.User;
import com.jaldador.base.JCBaseFormActivity;
import com.jaldador.utils.LoadingDialog;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.StatusBarUtil;
import com.jaldador.utils.StringUtil;
import com.jaldador.utils.UrlUtils;
import com.jaldador.utils.http.JSONUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ReLoginActivity extends JCBaseFormActivity {

    Button login;
    LinearLayout register;
    TextView forgot;
    EditText name, password;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.main));
        // Registers this screen with the MyApp instance.
        MyApp.getInstance().addActivity(this);
        initView();
    }

    public void initView() {
        login = findViewById(R.id.blogin);
        register = findViewById(R.id.register);
        forgot = findViewById(R.id.lforgot);
        name = findViewById(R.id.lname);
        password = findViewById(R.id.lpassword);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must hold text before a request is sent. Otherwise only a toast is
                // shown.
                if (StringUtil.isNullOrEmpty(name.getText().toString())||StringUtil.isNullOrEmpty(password.getText().toString())){
                    Toast.makeText(ReLoginActivity.this,"账号或密码不能为空",Toast.LENGTH_LONG).show();
                }else {
                    executeSubmitFormData();
                }

            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReLoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReLoginActivity.this, FindPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void executeSubmitFormData() {

        final String u_name = name.getText().toString();
        final String u_pw = password.getText().toString();
        Map<String, String> child = new HashMap<>();

        child.put("USERNAME", u_name);
        child.put("PASSWORD", u_pw);

        // The two form values are sent as USERNAME and PASSWORD through NetUtils.getDataByJson.
        NetUtils.getDataByJson(UrlUtils.Login, child,
                new StringCallback() {


                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The dialog is created on the first attempt and reused on later attempts
                        // in the same activity.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(ReLoginActivity.this);
                        }
                        loadingDialog.show();
                        loadingDialog.setLoadingText("登录中");
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.showLog("登录失败>>" + e.getMessage());
                        Toast.makeText(ReLoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // the response carries the session token, so it is not logged
                        LogUtils.showLog("登录成功");
                        try {
                            JSONObject obj = new JSONObject(s);
                            // STATUS is compared as the string "200". Any other value shows the
                            // server's INFO message, and the user stays on this screen.
                            if (obj.getString("STATUS").equals("200")) {
                                // User details are read from the "USER" object and the token from
                                // the top-level "TOKEN" field.
                                User user = JSONUtil.getObject(User.class, "USER", s);
                                String token = obj.getString("TOKEN");
                                SPUtil.putString(ReLoginActivity.this, "Upw", u_pw);
                                SPUtil.putString(ReLoginActivity.this, "Uname", u_name);
                                SPUtil.putString(ReLoginActivity.this, "Count", user.getPHONE());
                                SPUtil.putString(ReLoginActivity.this, "Name", user.getNAME());
                                SPUtil.putString(ReLoginActivity.this, "Token", token);
                                SPUtil.putString(ReLoginActivity.this, "UserId", user.getUSER_ID());
                                // "isLogin" is stored together with the credentials, user fields
                                // and token, and "isFirst" is set to false at the same time.
                                SPUtil.putBoolean(ReLoginActivity.this, "isLogin", true);
                                SPUtil.putBoolean(ReLoginActivity.this, "isFirst", false);

                                Intent intent = new Intent(ReLoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing removes the login screen, so back from MainActivity
                                // does not return here.
                                finish();
                            }else{
                                Toast.makeText(ReLoginActivity.this, obj.getString("INFO"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // finally closes the loading dialog on every path, including a JSON
                            // parse failure.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                    }
                });

    }

    @Override
    public void onBackPressed() {
        // finish runs after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean checkFormData() {
        // Always returns false.
        return false;
    }
}
