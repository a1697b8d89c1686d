/*
 * Lets the logged-in user request cancellation of the account: the phone number is confirmed, an
 * SMS code is requested and the current login password is entered. A successful submission wipes
 * local login data and returns to MainActivity. The code button disables itself and starts a
 * 60-second countdown through startTimer before getCode sends its request, and getCode cancels
 * that countdown and restores the button whenever the request is rejected or fails. The submit
 * button checks the fields locally, including against the stored password, before
 * executeSubmitFormData runs.
 */
package com.jaldador.Mine.view;

import android.content.Intent;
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
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DefineTimerUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.MyTextWatch;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutActivity extends BaseActivity {
    private PowerfulEditText EtPhone;
    private PowerfulEditText EtCode;
    private PowerfulEditText EtPassword;
    private Button btn;
    /**
     * Whole seconds left on the countdown, shown as the code button's label.
     */
    private int allSecond;
    private Button bok;
    /**
     * Countdown started by startTimer. It is null until the first code request and after
     * onDestroy, hence the null checks before each cancel.
     */
    private DefineTimerUtil countDownTimer;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("申请账号注销");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        EtPhone = (PowerfulEditText) findViewById(R.id.f_phone);
        EtCode = (PowerfulEditText) findViewById(R.id.f_code);
        EtPassword = (PowerfulEditText) findViewById(R.id.f_password);
        btn = (Button) findViewById(R.id.fbutton);
        bok = (Button) findViewById(R.id.logoutBtn);
        // An account number passed in the accountNumber extra fills the phone field and locks it
        // against editing.
        String phone = getIntent().getStringExtra("accountNumber");//账号
        if (!StringUtil.isNullOrEmpty(phone)) {
            EtPhone.setText(phone);
            EtPhone.setEnabled(false);
            EtPhone.setFocusableInTouchMode(false);
        }
        EtPassword.addTextChangedListener(new MyTextWatch(EtPassword));
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false)
                .backAlpha(0);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = EtPhone.getText().toString();
                // A true result from StringUtil.PhoneRule is treated as an invalid number.
                if (StringUtil.PhoneRule(phone)) {
                    promptDialog.showError("请输入正确的手机号");
                } else {
                    // The button is disabled and the countdown started before the request, so
                    // repeat taps are blocked while it is pending.
                    btn.setEnabled(false);
                    startTimer(60000);
                    getCode();
                }
            }
        });
        bok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = EtPhone.getText().toString();
                String code = EtCode.getText().toString();
                String pwd = EtPassword.getText().toString();
                // Upw is the stored password of the current login, read with an empty default. The
                // entered password must equal it before anything is sent.
                String Upw = SPUtil.getString("Upw", "");//当前登录的用户密码
                if (StringUtil.PhoneRule(phone)) {
                    promptDialog.showError("请输入正确的手机号");
                } else if (StringUtil.isNullOrEmpty(code)) {
                    promptDialog.showError("请输入验证码");
                } else if (StringUtil.PwdRule(pwd)) {
                    promptDialog.showError("请输入6-12位登录密码");
                } else if (!pwd.equals(Upw)) {
                    promptDialog.showError("登录密码错误");
                } else {
                    // A tap that OnClickUtil.isFastDoubleClick reports as too soon after the last
                    // shows a toast instead of submitting again.
                    if (!OnClickUtil.isFastDoubleClick()) {
                        //调用接口
                        executeSubmitFormData();
                    } else {
                        Toast.makeText(LogoutActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void startTimer(long currentTime) {
        // Ticks every 1000 ms. For example, 45500 ms left gives allSecond 45 and the grey label
        // "45s". onFinish restores the enabled blue 获取验证码 button, the same state that getCode's
        // failure paths restore.
        countDownTimer = new DefineTimerUtil(currentTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                allSecond = (int) millisUntilFinished / 1000;
                btn.setText(allSecond + "s");
                btn.setTextColor(Color.parseColor("#666666"));
            }

            @Override
            public void onFinish() {
                btn.setEnabled(true);
                btn.setText("获取验证码");
                btn.setTextColor(Color.parseColor("#1F6EB8"));
            }
        };
        countDownTimer.start();
    }

    /**
     * Requests an SMS code for the phone field's text with TYPE "2" at UrlUtils.Code. On STATUS
     * 200 the server's INFO text is shown and the countdown keeps running. Any other status, an
     * unparsable body or a network failure cancels the countdown and resets the button at once.
     */
    public void getCode() {
        Map<String, String> map = new HashMap<>();
        map.put("USERNAME", EtPhone.getText().toString());
        map.put("TYPE", "2");
        new OkHttpRequest.Builder().url(UrlUtils.Code).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response.responseBody);
                    int status = object.getInt("STATUS");
                    if (status == 200) {
                        promptDialog.showSuccess(object.getString("INFO"));
                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        btn.setEnabled(true);
                        btn.setText("获取验证码");
                        btn.setTextColor(Color.parseColor("#1F6EB8"));
                        promptDialog.showError(object.getString("INFO"));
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
            public void onFailure(Throwable t) {
                super.onFailure(t);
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

    /**
     * Sends the cancellation using USERNAME from the stored Count preference, not the phone field,
     * plus the entered code and the trimmed password, while a loading prompt is shown.
     */
    public void executeSubmitFormData() {
        Map<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("USERNAME", SPUtil.getString("Count"));
        map.put("SIGN_CODE", EtCode.getText().toString());
        map.put("PASSWORD", EtPassword.getText().toString().trim());
        promptDialog.showLoading("提交中");
        new OkHttpRequest.Builder().url(UrlUtils.LogoutCount).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response.responseBody);
                    int status = object.getInt("STATUS");
                    if (status == 200) {
                        // On success, wipes preferences and the network cache, opens MainActivity
                        // with flag 0 while clearing activities above it, clears saved login info,
                        // closes this screen and broadcasts MESSAGE_RECEIVED_ACTION with showFlag
                        // "0".
                        promptDialog.showSuccess("注销成功");
                        SPUtil.clear();
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(LogoutActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        finish();
                        Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent1.putExtra("showFlag", "0");
                        LocalBroadcastManager.getInstance(LogoutActivity.this).sendBroadcast(intent1);
                    } else {
                        promptDialog.showError(object.getString("INFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON, or that lacks STATUS or INFO, is reported as a
                    // failed submission.
                    promptDialog.showError("提交失败");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from touching the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击空白部分隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On each touch-down, hides the soft keyboard when KeyBoardUtil judges the touch to be
            // outside the focused view. The event is passed on in every case.
            View view = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(view, ev)) {
                KeyBoardUtil.hideSoftInput(this, view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 返回键先交给PromptDialog处理
    @Override
    public void onBackPressed() {
        // Only when promptDialog.onBackPressed returns true does the screen close. When it returns
        // false, the key press goes no further.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
