/*
 * Screen for moving the logged-in account to a new phone number: it sends a verification code,
 * validates a form and submits the change request. On creation it asks the server for an existing
 * request. If one comes back, it is kept in certificationBean and copied into the form, and for
 * two specific states the form is locked. That stored bean later decides which submit endpoint is
 * used and whether the request's order id is sent. The code button, its countdown timer and every
 * failure path of the code request share one button state, which each path restores so the user
 * can retry.
 */
package com.jaldador.Mine.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Mine.bean.CertificationBean;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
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

import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.jessyan.autosize.AutoSizeCompat;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountChangeActivity extends BaseActivity {

    /**
     * Panel and text that stay hidden until refreshUI shows them with the loaded request's memo.
     */
    private LinearLayout show;
    private TextView tvShow;
    private PowerfulEditText phone, code, originalpassword, newspassword,newspassword2,content;
    private Button btn, bok;
    /**
     * Countdown for resending the code. It is recreated on each valid click and is null before the
     * first click and after onDestroy.
     */
    private DefineTimerUtil countDownTimer;
    /**
     * Whole seconds left on the countdown, rewritten on every tick.
     */
    private int allSecond;
    private PromptDialog promptDialog;
    /**
     * Set only when the status query returns 200 and its data field parses. When non-null it
     * switches submission to the edit endpoint.
     */
    private CertificationBean certificationBean;

    /**
     * Endpoint chosen in executeSubmitFormData just before each submit.
     */
    private String urlStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置布局文件
        setContentView(R.layout.activity_countchange);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.main));

        MyApp.getInstance().addActivity(this);

        LinearLayout mLayout = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("账号更换");
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化控件
        initView();
        // Runs after initView because its callback writes into the views looked up there. Called
        // earlier, refreshUI would hit unassigned fields.
        getStauesInfo();

    }


    //初始化控件
    public void initView(){
        show = findViewById(R.id.show);
        tvShow = findViewById(R.id.tvshow);

        phone = findViewById(R.id.f_phone);
        code = findViewById(R.id.f_code);
        originalpassword = findViewById(R.id.originalpassword);
        newspassword = findViewById(R.id.fpassword);
        newspassword2 = findViewById(R.id.fpassword2);
        content = findViewById(R.id.content);
        btn = findViewById(R.id.fbutton);
        bok = findViewById(R.id.fregister);

        //设置输入框监听
        originalpassword.addTextChangedListener(new MyTextWatch(originalpassword));
        newspassword.addTextChangedListener(new MyTextWatch(newspassword));
        newspassword2.addTextChangedListener(new MyTextWatch(newspassword2));

        //初始化提示控件
        promptDialog = new PromptDialog(this);
        //设置自定义属性
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        //监听获取验证码按钮
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from PhoneRule is treated as an invalid number: the error is shown
                // and the button stays enabled.
                if (StringUtil.PhoneRule(phone.getText().toString())){
                    promptDialog.showError("请输入正确的手机号");
                }else {
                    // The button is disabled before the request so repeated taps cannot start
                    // parallel requests. Only onFinish or a failed request enables it again.
                    btn.setEnabled(false);
                    startTimer(60000);
                    getCode();
                }
            }
        });
        //提交表单的监听
        bok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneN = phone.getText().toString();
                String codeN = code.getText().toString();
                String originpw = originalpassword.getText().toString();
                String newpw = newspassword.getText().toString();
                String newpw2 = newspassword2.getText().toString();

                // The checks run in order and only the first failing one shows its message. A true
                // result from PwdRule counts as a rejected password, described to the user as not
                // 6-12 characters.
                if (StringUtil.PhoneRule(phoneN)){
                    promptDialog.showError("请输入正确的手机号");
                }else if (StringUtil.isNullOrEmpty(codeN)){
                    promptDialog.showError("请输入验证码");
                }else if (StringUtil.PwdRule(originpw)){
                    promptDialog.showError("请输入原密码");
                }else if (StringUtil.PwdRule(newpw)){
                    promptDialog.showError("请输入6-12位密码");
                }else if (StringUtil.PwdRule(newpw2)){
                    promptDialog.showError("请输入6-12位确认密码");
                }else if (!StringUtil.equals(newpw,newpw2)){
                    promptDialog.showError("两次密码输入不一致");
                }else if (StringUtil.isNullOrEmpty(content.getText().toString())){
                    promptDialog.showError("请输入更换账号原因");
                }else{
                    //防止提交过快
                    if (!OnClickUtil.isFastDoubleClick()) {
                        executeSubmitFormData();
                    }else {
                        Toast.makeText(AccountChangeActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //开始计时按钮
    public void startTimer(long currentTime){
        // Ticks every 1000 ms for the given span; a 60000 ms span counts down from about 59s.
        countDownTimer = new DefineTimerUtil(currentTime,1000) {
            @Override
            public void onTick(long l) {
                // The cast applies to l before the division, which is still integer division. For
                // example, l = 59990 gives 59990 / 1000 = 59.
                allSecond = (int) l / 1000;
                btn.setText(allSecond+"s");
                btn.setTextColor(Color.parseColor("#666666"));
            }

            @Override
            public void onFinish() {
                // Puts the button back to its enabled, blue, "get code" state, the same state the
                // request's failure paths restore.
                btn.setEnabled(true);
                btn.setText("获取验证码");
                btn.setTextColor(Color.parseColor("#1F6EB8"));
            }
        };
        countDownTimer.start();
    }

    //获取验证码
    public void getCode(){
        Map<String, String> param =
                new HashMap<>();
        // The phone number typed by the user is sent with a fixed TYPE of "1".
        param.put("USERNAME", phone.getText().toString());
        param.put("TYPE", "1");
        new OkHttpRequest.Builder()
                .url(UrlUtils.Code)//请求的url
                .type(1)
                .body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            // On STATUS 200 the countdown keeps running. Any other status cancels
                            // it and resets the button so the user can ask again at once.
                            if (object.getInt("STATUS") == 200) {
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
                        }catch (JSONException e){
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
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        btn.setEnabled(true);
                        btn.setText("获取验证码");
                        btn.setTextColor(Color.parseColor("#1F6EB8"));
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }

    //提交表单
    public void executeSubmitFormData(){
        Map<String, String> param =
                new HashMap<>();
        // User id, token and current account name come from stored preferences. The form supplies
        // the original password (trimmed), the code, the target phone, the new password as typed
        // and the reason.
        param.put("USER_ID",SPUtil.getString("UserId"));
        param.put("TOKEN",SPUtil.getString("Token"));
        param.put("USERNAME",SPUtil.getString("Count"));
        param.put("PASSWORD",originalpassword.getText().toString().trim());
        param.put("SIGN_CODE",code.getText().toString());
        param.put("TARGET_USERNAME",phone.getText().toString());
        param.put("TARGET_PASSWORD",newspassword.getText().toString());
        param.put("REASON",content.getText().toString());
        // A loaded prior request makes this an edit: its order id is added and ReplaceUserEdit is
        // used. Otherwise a new request goes to ReplaceUser.
        if (certificationBean != null){
            param.put("USER_ORDER_ID",certificationBean.getUSER_ORDER_ID());
            urlStr = UrlUtils.ReplaceUserEdit;
        }else{
            urlStr = UrlUtils.ReplaceUser;
        }
        // The loading dialog stays up until a success or error message replaces it.
        promptDialog.showLoading("提交中");
        new OkHttpRequest.Builder()
                .url(urlStr)//请求的url
                .type(1)
                .body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            if (object.getInt("STATUS") == 200) {
                                promptDialog.showSuccess(object.getString("INFO"));
                                // On success the screen closes right away. Any other status keeps
                                // it open with the server's message so the user can correct the
                                // form and resubmit.
                                finish();
                            } else {
                                promptDialog.showError(object.getString("INFO"));
                            }
                        }catch (JSONException e){
                            // A body that is not JSON with the expected keys is reported as a
                            // failed submission.
                            e.printStackTrace();
                            promptDialog.showError("提交失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }

    /*
     * 使用AutoSize适配屏幕密度
     * @return Resources
     */
    @Override
    public Resources getResources() {
        // Density is converted on every call before the resources are returned, so views inflated
        // or measured later use the scaled values.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further ticks from updating the button after the activity is
        // gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Asks the server whether a change request already exists for this user. 200 loads it into the
     * form, 10001 logs the user out, and any other status shows the server message. Network
     * failures and parse errors are silent, leaving the form empty and certificationBean null, so
     * the next submit creates a new request.
     */
    public void getStauesInfo(){
        Map<String, String> param =
                new HashMap<>();
        param.put("USER_ID", SPUtil.getString("UserId"));
        param.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.ReplaceStaues)//请求的url
                .type(1)
                .body(param)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int status = object.getInt("STATUS");
                            if (status == 200){
                                // The bean is built from the "data" key only. A null result leaves
                                // the form editable and the new-request endpoint in use.
                                certificationBean = FastJsonUtils.getJsonToBean(CertificationBean.class,"data",response.responseBody);
                                if (certificationBean != null){
                                    refreshUI(certificationBean);
                                }
                            } else if (status==10001){
                                // On status 10001 stored preferences and the network cache
                                // directory are cleared before returning to MainActivity.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(AccountChangeActivity.this, MainActivity.class);
                                //注意本行的FLAG设置
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); //关键的一步，设置启动模式
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                AccountChangeActivity.this.finish();
                                //发送广播
                                Intent intent3 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent3.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(AccountChangeActivity.this).sendBroadcast(intent3);
                            }else {
                                promptDialog.showError(object.getString("INFO"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                    }
                })
                .build()
                .request();
    }

    //刷新UI页面
    public void refreshUI(CertificationBean bean){
        // Target phone, reason and memo are shown for any loaded request, whatever its state.
        phone.setText(bean.getTARGET_USERNAME());
        content.setText(bean.getREASON());
        show.setVisibility(View.VISIBLE);
        tvShow.setText(bean.getMEMO());
        // For these two states the secret fields are cleared, every input is disabled and both
        // buttons are hidden, so nothing can be resent or submitted. Other states keep the
        // prefilled form editable.
        if (bean.getSTATE().equals("47ecafdde99c40b28e8be497ba215849") || bean.getSTATE().equals("438d9e5ab48044d5b28e22805d133fed")){

            code.setText("");
            originalpassword.setText("");
            newspassword.setText("");
            newspassword2.setText("");
            phone.setEnabled(false);
            phone.setFocusableInTouchMode(false);
            code.setEnabled(false);
            code.setFocusableInTouchMode(false);
            originalpassword.setEnabled(false);
            originalpassword.setFocusableInTouchMode(false);
            newspassword.setEnabled(false);
            newspassword.setFocusableInTouchMode(false);
            newspassword2.setEnabled(false);
            newspassword2.setFocusableInTouchMode(false);
            content.setEnabled(false);
            content.setFocusableInTouchMode(false);
            btn.setEnabled(false);
            btn.setVisibility(View.GONE);
            bok.setEnabled(false);
            bok.setVisibility(View.GONE);
        }else if (bean.getSTATE().equals("bf90259e084a47e8b8ca3b0f9c82ea28")){
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected. The keyboard is hidden when KeyBoardUtil says the touch
        // falls outside the focused input.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when the dialog's onBackPressed returns true; otherwise the
        // press goes no further.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
