/*
 * Lets the user change their password using the phone number, an SMS code and the new password
 * entered twice. The code button checks that the phone number is not empty, disables itself,
 * starts a 60-second DefineTimer countdown shown on the button, and requests a code with TYPE "2".
 * The submit button checks its fields in a fixed order and then calls executeSubmitFormData. That
 * method sends the stored "Count" value as USER_ID together with the phone number, password, code
 * and token, and shows a LoadingDialog while the request runs. On success it opens ReLoginActivity
 * and closes this screen; onDestroy cancels any countdown still running.
 */
package com.jaldador.activity.Mine.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldador.R;
import com.jaldador.activity.Login.view.ReLoginActivity;
import com.jaldador.base.JCBaseFormActivity;
import com.jaldador.utils.DefineTimer;
import com.jaldador.utils.LoadingDialog;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.StatusBarUtil;
import com.jaldador.utils.StringUtil;
import com.jaldador.utils.UrlUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码
public class ModifyPasswordActivity extends JCBaseFormActivity {
    EditText phone;
    EditText code;
    EditText password;
    EditText password2;
    Button btn;
    Button submitButton;
    /**
     * Whole seconds left in the current countdown, updated on each tick.
     */
    int allSecond;
    /**
     * Holds the running countdown so that onDestroy can cancel it; startTimer replaces it each
     * time a code is requested.
     */
    DefineTimer countDownTimer;
    /**
     * Created the first time a submission starts (in onBefore) and reused by later submissions.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);

        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("修改密码");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        phone = findViewById(R.id.f_phone);
        code = findViewById(R.id.f_code);
        password = findViewById(R.id.fpassword);
        password2 = findViewById(R.id.fpassword2);
        btn = findViewById(R.id.fbutton);
        submitButton = findViewById(R.id.fregister);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(phone.getText().toString())) {
                    Toast.makeText(ModifyPasswordActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // The button is disabled before the request and enabled again only in the
                    // timer's onFinish, so even a failed request leaves it locked for the full
                    // countdown.
                    btn.setEnabled(false);
                    // 60 * 1000 = 60000 ms, counted down in 1000 ms ticks.
                    startTimer(60 * 1000);
                    getCode();
                }

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phones = phone.getText().toString();
                String codes = code.getText().toString();
                String passwords = password.getText().toString();
                String password22 = password2.getText().toString();
                // The checks run in order and stop at the first failure, so only one toast shows:
                // empty phone, empty code, password rule, then mismatch.
                if (StringUtil.isNullOrEmpty(phones)) {
                    Toast.makeText(ModifyPasswordActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
                } else if (StringUtil.isNullOrEmpty(codes)) {
                    Toast.makeText(ModifyPasswordActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                } else if (StringUtil.PwdRule(passwords) || StringUtil.PwdRule(password22)) {
                    Toast.makeText(ModifyPasswordActivity.this, "密码长度要不少于6位", Toast.LENGTH_LONG).show();
                } else if (!StringUtil.equals(passwords, password22)) {
                    Toast.makeText(ModifyPasswordActivity.this, "两次密码要相同", Toast.LENGTH_LONG).show();
                } else {
                    // Only input that passes every check above reaches the network request.
                    executeSubmitFormData();
                }
            }
        });

    }


    public void startTimer(long milliseconds) {
        // 实例化定时器对象
        countDownTimer = new DefineTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 剩余秒数
                allSecond = ((int) millisUntilFinished / 1000);
                btn.setText(allSecond + "s");
                btn.setTextColor(getResources().getColor(R.color.gray));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button becomes usable again with its original text
                // and color.
                btn.setEnabled(true);
                btn.setText("获取验证码");
                btn.setTextColor(getResources().getColor(R.color.white));
            }
        };

        // 开始执行定时器
        countDownTimer.start();

    }

    //获取验证码
    public void getCode() {
        Map<String, String> params = new HashMap<>();
        params.put("USERNAME", phone.getText().toString());
        params.put("TYPE", "2");
        NetUtils.getDataByJson(UrlUtils.Code, params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("验证码失败>>" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.showLog("验证码成功>>" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("STATUS").equals("200")) {
                        // Success and failure both show the server's INFO text; the countdown
                        // keeps running either way.
                        Toast.makeText(ModifyPasswordActivity.this, object.getString("INFO"), Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(ModifyPasswordActivity.this, object.getString("INFO"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean checkFormData() {
        // Always returns false, and the submit path shown here never calls it; the checks live in
        // the submit button's listener.
        return false;
    }

    @Override
    public void executeSubmitFormData() {
        Map<String, String> params = new HashMap<>();
        // USER_ID comes from the stored "Count" value, the same value PersonInfoActivity shows as
        // the id.
        params.put("USER_ID", SPUtil.getString(ModifyPasswordActivity.this, "Count"));
        params.put("USERNAME", phone.getText().toString());
        params.put("PASSWORD", password.getText().toString());
        params.put("SIGN_CODE", code.getText().toString());
        params.put("TOKEN", SPUtil.getString(ModifyPasswordActivity.this, "Token"));

        NetUtils.getDataByJson(UrlUtils.EditPassword, params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog is created once and reused if the user submits again.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(ModifyPasswordActivity.this);
                }
                loadingDialog.show();
                loadingDialog.setLoadingText("找回中");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("找回失败>>" + e.getMessage());
                // A network failure dismisses the dialog and is only logged; no toast appears.
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.showLog("找回成功>>" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("STATUS").equals("200")) {
                        Toast.makeText(ModifyPasswordActivity.this, object.getString("INFO"), Toast.LENGTH_SHORT).show();
                        Intent refresh = new Intent(ModifyPasswordActivity.this, ReLoginActivity.class);
                        // CLEAR_TOP: if ReLoginActivity is already in the task, the activities
                        // above it are removed rather than a second copy being stacked on top.
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(refresh);
                        ActivityManager activityMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        // Acts only on this package's processes that are in the background, so
                        // finish() below still runs.
                        activityMgr.killBackgroundProcesses(getPackageName());
                        finish();
                    } else {
                        Toast.makeText(ModifyPasswordActivity.this, object.getString("INFO"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block dismisses the dialog whether parsing succeeded, threw, or
                    // the screen was closed.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling and dropping the timer stops onTick and onFinish from updating the button
        // after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
