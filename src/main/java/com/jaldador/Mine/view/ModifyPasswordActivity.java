/*
 * Lets a user change the account password by phone verification: a code is requested for the
 * entered phone number, then the number, code and new password are posted together. initView wires
 * both buttons: the code button runs startTimer and getCode, and the submit button checks all four
 * fields before executeSubmitFormData. countDownTimer and btn are shared between the timer
 * callbacks, the getCode reply handlers and onDestroy, and each of these may reset the button. A
 * successful change clears stored login data and the network cache, then returns to MainActivity.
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

public class ModifyPasswordActivity extends BaseActivity {

    private Button btn,bok;
    private PowerfulEditText phone, code, password, password2;
    /**
     * Seconds left as last shown on btn, set on each onTick.
     */
    private int allSecond;
    /**
     * Current countdown, replaced on each startTimer call and cancelled when a code request fails
     * or in onDestroy.
     */
    private DefineTimerUtil countDownTimer;
    /**
     * Shared dialog for every error and success message here, also consulted in onBackPressed.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("修改密码");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//结束当前的activity的生命周器
            }

        });
        initView();//初始化视图
    }

    public void initView(){
        phone = findViewById(R.id.f_phone);
        code = findViewById(R.id.f_code);
        password = findViewById(R.id.fpassword);
        password2 = findViewById(R.id.fpassword2);
        btn = findViewById(R.id.fbutton);
        bok = findViewById(R.id.fregister);
        //密码输入
        password.addTextChangedListener(new MyTextWatch(password));
        //密码确认
        password2.addTextChangedListener(new MyTextWatch(password2));
        //消息提示框
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        //倒计时点击事件
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result from PhoneRule is treated as an invalid number, so the error shows
                // and no code is requested.
                if (StringUtil.PhoneRule(phone.getText().toString())==true) {
                    promptDialog.showError("请输入正确的手机号");
                } else {
                    // The button is disabled and the 60-second countdown started before the
                    // request is sent, so it cannot be tapped again while the request is pending;
                    // every failure path in getCode re-enables it.
                    btn.setEnabled(false);
                    startTimer(60000);
                    getCode();
                }
            }
        });
        //修改密码事件
        bok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String muphone = phone.getText().toString();
                String mucode = code.getText().toString();
                String mupsw1 = password.getText().toString();
                String mupsw2 = password2.getText().toString();
                // Checks run in this order and only the first failing one is reported; for each
                // rule check a true result means the input failed.
                if (StringUtil.PhoneRule(muphone)== true) {
                    promptDialog.showError("请输入正确的手机号");
                } else if (StringUtil.isNullOrEmpty(mucode)== true) {
                    promptDialog.showError("请输入验证码");
                } else if (StringUtil.PwdRule(mupsw1)==true) {
                    promptDialog.showError("请输入6-12位密码");
                } else if (StringUtil.PwdRule(mupsw2)==true) {
                    promptDialog.showError("请输入6-12位确认密码");
                } else if (StringUtil.equals(mupsw1,mupsw2)!= true) {
                        promptDialog.showError("两次密码输入不一致");
                } else if(OnClickUtil.isFastDoubleClick()){
                    Toast.makeText(ModifyPasswordActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                } else {
                    executeSubmitFormData();
                }
            }
        });

    }

    //开始计时
    public void startTimer(long countDown) {
        // Ticks every 1000 ms for countDown ms; onFinish then restores the button's label, colour
        // and enabled state.
        countDownTimer = new DefineTimerUtil(countDown, 1000) {

            /**
             * 计时过程显示
             */
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division: with 59000 ms left this gives 59 and the
                // label reads 59s.
                allSecond = (int) millisUntilFinished / 1000;
                btn.setText("" + allSecond + "s");
                btn.setTextColor(Color.parseColor("#666666"));
            }

            /**
             * 计时完毕时触发
             */
            @Override
            public void onFinish() {
                btn.setEnabled(true);
                btn.setText("获取验证码");
                btn.setTextColor(Color.parseColor("#1F6EB8"));
            }
        };
        countDownTimer.start();
    }

    //获取验证码
    public void getCode(){
        // The request carries the entered phone number and a fixed TYPE value, posted with request
        // type 1 to UrlUtils.Code.
        Map<String, String> getCode = new HashMap<>();
        getCode.put("USERNAME", phone.getText().toString());
        getCode.put("TYPE", "2");
        new OkHttpRequest.Builder().url(UrlUtils.Code).type(1).body(getCode)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int result = object.getInt("STATUS");
                            // Only STATUS 200 counts as success; the server's INFO text is shown
                            // in both branches.
                            if(result == 200) {
                                promptDialog.showSuccess(object.getString("INFO"));
                            }else{
                                // A non-200 reply, like an unreadable one or a connection failure,
                                // stops the countdown and restores the button as onFinish does, so
                                // a new code can be requested at once.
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

    //修改密码
    public void executeSubmitFormData(){
        // USER_ID and TOKEN come from values saved in SPUtil, read when the request is built. Only
        // the first password field is sent, since both fields match by this point.
        Map<String, String> post = new HashMap<>();
        post.put("USER_ID", SPUtil.getString("UserId"));
        post.put("USERNAME", phone.getText().toString());
        post.put("PASSWORD", password.getText().toString());
        post.put("SIGN_CODE", code.getText().toString());
        post.put("TOKEN",SPUtil.getString("Token"));
        new OkHttpRequest.Builder().url(UrlUtils.EditPassword).type(1).body(post)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int result = object.getInt("STATUS");
                            // On success, stored preferences and the network cache are cleared,
                            // MainActivity is started with CLEAR_TOP and SINGLE_TOP and flag 0,
                            // login info is cleared, this screen finishes, and then a local
                            // broadcast with showFlag 0 is sent.
                            if(result == 200) {
                                promptDialog.showSuccess(object.getString("INFO"));
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent mainIntent = new Intent(ModifyPasswordActivity.this, MainActivity.class);
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mainIntent.putExtra("flag",0);
                                startActivity(mainIntent);// 启动MainActivity
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(ModifyPasswordActivity.this).sendBroadcast(intent);
                            }else{
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("服务器返回数据异常，请稍后重试");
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
        // Cancels any running countdown and drops the reference, so a reply arriving later finds
        // no timer to cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    // 点击输入框以外的位置时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, and the event always goes on to super so normal touch
        // handling still happens. getCurrentFocus may return null, and
        // KeyBoardUtil.isShouldHideInput decides whether the keyboard should close.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(ModifyPasswordActivity.this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 重写返回监听事件
    @Override
    public void onBackPressed() {
        // Normal back navigation runs only when the prompt dialog's onBackPressed returns true;
        // otherwise the activity stays open.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
