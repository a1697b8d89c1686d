/*
 * Lets a user reset the password for a phone number in two server calls. The code button checks
 * the number, disables itself, starts a 60-second countdown that relabels it each second, and
 * requests a code. A rejection, an unreadable reply or a network failure cancels the countdown and
 * restores the button. The submit button checks number, code and password, drops fast repeated
 * taps, then posts all three and closes the screen when the reply has STATUS 200. Both calls
 * report through the shared promptDialog, and onDestroy stops the countdown.
 */
package com.jaldador.Login.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DefineTimerUtil;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.MyTextWatch;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改密码
 */
public class FindPasswordActivity extends BaseActivity {
    // 验证码定时器
    private DefineTimerUtil countDownTimer;
    //验证码按钮
    private Button btn, bok;
    //验证码当前秒数
    private int allSecond;
    /**
     * The three inputs are read again at send time, so each request carries whatever the fields
     * hold at that moment.
     */
    private PowerfulEditText phone;
    private PowerfulEditText code;
    private PowerfulEditText password;
    /**
     * Shared by the validation steps and both requests for error and success popups; it also
     * decides whether back may leave the screen.
     */
    private PromptDialog promptDialog;

    /*
     * 加载布局文件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        // With fitsSystemWindows set to true, the layout stays below the translucent status bar,
        // which is then tinted with the main colour.
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        // Registers this screen in the activity list kept by MyApp, the same way the login and
        // launcher screens do.
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView name = findViewById(R.id.title);
        name.setText("更改密码");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    /*
     * UI控件初始化
     */
    private void initView() {
        phone = findViewById(R.id.f_phone);
        code = findViewById(R.id.f_code);
        password = findViewById(R.id.fpassword);
        btn = findViewById(R.id.fbutton);
        bok = findViewById(R.id.fregister);
        password.addTextChangedListener(new MyTextWatch(password));
        promptDialog = new PromptDialog(this);
        // The login and launcher screens configure their popup with this same chain of settings.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        // 获取验证码按钮监听
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from PhoneRule means the number is rejected, so the error shows
                // and no timer or request starts.
                if (StringUtil.PhoneRule(phone.getText().toString())) {
                    promptDialog.showError("请输入正确的手机号");
                    return;
                }
                // Disabling the button before the request stops a second tap from sending another
                // code during the wait; onFinish or any failure path turns it back on.
                btn.setEnabled(false);
                // 60 * 1000 gives a 60 000 ms wait, ticking every 1000 ms as set in startTimer.
                startTimer(60 * 1000);
                getCode();
            }
        });
        // 更改密码按钮监听
        bok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String u_phone = phone.getText().toString();
                String u_code = code.getText().toString();
                String u_pwd = password.getText().toString();
                if (StringUtil.PhoneRule(u_phone)) {
                    promptDialog.showError("请输入正确的手机号");
                    return;
                }
                if (StringUtil.isNullOrEmpty(u_code)) {
                    promptDialog.showError("请输入验证码");
                    return;
                }
                // As with PhoneRule, a true result from PwdRule means the password is rejected.
                if (StringUtil.PwdRule(u_pwd)) {
                    promptDialog.showError("请输入6-12位密码");
                    return;
                }

                //防止重复点击
                if (OnClickUtil.isFastDoubleClick()) {
                    Toast.makeText(FindPasswordActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                    return;
                }

                executeSubmitFormData();
            }
        });
    }

    /*
     * 开启验证码定时器
     * @param currentTime  剩余时间
     */
    private void startTimer(long currentTime) {
        // Each call builds a new timer and overwrites the field, so onDestroy and the failure
        // paths cancel only the latest one.
        countDownTimer = new DefineTimerUtil(currentTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division. For example, 59 987 ms left gives 59 and
                // the label "59s".
                allSecond = (int) millisUntilFinished / 1000;
                btn.setText(allSecond + "s");
                btn.setTextColor(Color.parseColor("#666666"));
            }

            @Override
            public void onFinish() {
                // Restores the same label, colour and enabled state that the failure paths in
                // getCode restore.
                btn.setEnabled(true);
                btn.setText("获取验证码");
                btn.setTextColor(Color.parseColor("#1F6EB8"));
            }
        };
        countDownTimer.start();
    }

    /***
     * 获取验证码
     */
    private void getCode() {
        Map<String, String> param = new HashMap<>();
        // The phone number goes as USERNAME together with the fixed TYPE value the server expects
        // for this screen.
        param.put("USERNAME", phone.getText().toString());
        param.put("TYPE", "2");
        new OkHttpRequest.Builder().url(UrlUtils.Code).type(1).
                body(param).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int STATUS = jsonObject.getInt("STATUS");
                    // Only STATUS 200 counts as sent, and the server's INFO text is shown. Any
                    // other status undoes the countdown so the user can ask again at once.
                    if (STATUS == 200) {
                        promptDialog.showSuccess(jsonObject.getString("INFO"));
                    } else {
                        // The check guards against a timer already cleared to null by onDestroy.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        btn.setEnabled(true);
                        btn.setText("获取验证码");
                        btn.setTextColor(Color.parseColor("#1F6EB8"));
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    btn.setEnabled(true);
                    btn.setText("获取验证码");
                    btn.setTextColor(Color.parseColor("#1F6EB8"));
                    promptDialog.showError("数据异常");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                btn.setEnabled(true);
                btn.setText("获取验证码");
                btn.setTextColor(Color.parseColor("#1F6EB8"));
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    /***
     * 更改密码
     */
    private void executeSubmitFormData() {
        // Posts phone, new password and code under the keys USERNAME, PASSWORD and SIGN_CODE.
        Map<String, String> param = new HashMap<>();
        param.put("USERNAME", phone.getText().toString());
        param.put("PASSWORD", password.getText().toString());
        param.put("SIGN_CODE", code.getText().toString());
        new OkHttpRequest.Builder().url(UrlUtils.FindPassword).type(1).
                body(param).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int STATUS = jsonObject.getInt("STATUS");
                    if (STATUS == 200) {
                        promptDialog.showSuccess(jsonObject.getString("INFO"));
                        // Closing returns to the screen underneath, such as LoginActivity, which
                        // opens this one without finishing itself.
                        finish();
                    } else {
                        // On a non-200 status the screen stays open with its fields filled, so the
                        // user can correct and resend.
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    promptDialog.showError("数据异常");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick or onFinish calls from touching the button of a destroyed
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 触屏事件监听，监听失去焦点   关闭键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On each finger-down, the focused view and the touch go to KeyBoardUtil, and the
            // keyboard is hidden using that view's window token when it agrees.
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(FindPasswordActivity.this, v.getWindowToken());
            }
        }
        // The superclass call runs for every event, so touches still reach the views after the
        // keyboard check.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onBackPressed() {
        // A back press reaches the default handling only when promptDialog.onBackPressed() returns
        // true.
        if (promptDialog.onBackPressed())
            super.onBackPressed();
    }
}
