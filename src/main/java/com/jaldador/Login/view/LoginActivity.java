/*
 * Signs a user in with a phone number and password, and links to registration and password reset.
 * The login button validates both fields, drops fast repeated taps, then posts them with the JPush
 * registration id and the device and app version. On STATUS 200 it saves the returned USER and
 * TOKEN with the typed credentials, closes the screen and broadcasts whether the user has
 * messages. Errors show in promptDialog, and an intent extra dialog=true shows an expired-login
 * notice when the screen opens.
 */
package com.jaldador.Login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.Login.bean.User;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.APKUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.MyTextWatch;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/*
登录类
 */
public class LoginActivity extends BaseActivity {
    private Button login;
    private LinearLayout register;
    private TextView forgotTV;
    private PowerfulEditText name;
    private PowerfulEditText password;
    private PromptDialog promptDialog;

    /**
     * 设置透明状态栏
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // With fitsSystemWindows set to false, the root layout extends under the translucent
        // status bar, unlike the password reset screen.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        MyApp.getInstance().addActivity(this);
        initView();
    }

    /*
     * UI控件初始化
     */
    public void initView() {
        login = findViewById(R.id.blogin);
        register = findViewById(R.id.register);
        forgotTV = findViewById(R.id.lforgot);

        name = findViewById(R.id.lname);
        password = findViewById(R.id.lpassword);

        promptDialog= new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        password.addTextChangedListener(new MyTextWatch(password));
        // Callers that open this screen with the extra dialog set to true get the "login expired"
        // notice first.
        if (getIntent().getBooleanExtra("dialog", false)){
            promptDialog.showInfo("登录失效，请重新登录");
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from PhoneRule or PwdRule means the input is rejected, and the
                // first rejected field stops the tap.
                if (StringUtil.PhoneRule(name.getText().toString())) {
                    promptDialog.showError("请输入正确手机号");
                    return;
                }
                if (StringUtil.PwdRule(password.getText().toString())) {
                    promptDialog.showError("请输入6-12位密码");
                    return;
                }

                //防止重复点击
                if (OnClickUtil.isFastDoubleClick()) {
                    Toast.makeText(LoginActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                    return;
                }

                executeSubmitFormData();

            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register and reset open on top without finishing this screen, so back returns
                // here.
                Intent i = new Intent(
                        LoginActivity.this,
                        RegisterActivity.class);
                startActivity(i);
            }
        });

        forgotTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        LoginActivity.this,
                        FindPasswordActivity.class);
                startActivity(i);
            }
        });
    }

    public void executeSubmitFormData() {
        // Captured as final so the callback saves exactly what was typed at tap time, even if the
        // fields change before the reply arrives.
        final String u_name = name.getText().toString();
        final String u_pw = password.getText().toString();
        Map<String, String> param = new HashMap<>();
        param.put("REGISTRATION_ID", JPushInterface.getRegistrationID(getApplicationContext()));
        param.put("USERNAME", u_name);
        param.put("PASSWORD", u_pw);
        param.put("FROM_TYPE", APKUtil.getSystemModel());
        param.put("FROM_VERSION", APKUtil.getVerName(this));
        new OkHttpRequest.Builder().url(UrlUtils.Login).type(1).
                body(param).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response.responseBody);
                    int STATUS = object.getInt("STATUS");
                    if (STATUS == 200) {
                        User user = FastJsonUtils.getJsonToBean(User.class, "USER", response.responseBody);
                        SaveInfoHandleUtils.saveLoginInfo(user, object.getString("TOKEN"), u_name, u_pw);
                        // The screen finishes before the broadcast, which carries the user's
                        // HAVE_MSG value as showFlag under the MESSAGE_RECEIVED action through the
                        // project's LocalBroadcastManager.
                        finish();
                        //消息通知及时刷新
                        Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent.putExtra("showFlag", user.getHAVE_MSG());
                        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
                    } else {
                        // Any non-200 status shows the server's INFO text and keeps the screen
                        // open for another try.
                        promptDialog.showError((object.getString("INFO")));
                    }
                } catch (
                        JSONException e) {
                    // A reply that is not JSON or lacks STATUS, TOKEN or INFO is reported as a
                    // failed login.
                    e.printStackTrace();
                    promptDialog.showError("登录失败");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                promptDialog.showError("连接失败");
            }
        }).build().

                request();

    }

    @Override
    public void onBackPressed() {
        // Back passes to the default handling and then finish() only when
        // promptDialog.onBackPressed() returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
            finish();
        }
    }

}
