/*
 * Registers an account of identity type 2 from a name, phone number, SMS verification code,
 * password and a consent checkbox. The code button checks the phone number, disables itself,
 * starts a 60-second countdown and posts a code request; a rejected, unreadable or failed request
 * cancels the countdown and restores the button early. The register button runs the field checks
 * in order, requires the checkbox state held in flag, drops fast repeat taps, and posts the form;
 * a STATUS of 200 finishes the hosting activity. The countdown timer is shared by startTimer,
 * getCode and onDestroy, which cancels it when the fragment goes away.
 */
package com.jaldador.Login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.R;
import com.jaldador.Services.view.DownUrlActivity;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DefineTimerUtil;
import com.jaldador.Utils.ToolUtil.MyTextWatch;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.HashMap;
import java.util.Map;

import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCompany extends Fragment {
    /**
     * Host activity set in onAttach; the dialog, intent and toast are built with it, and it is
     * finished after a successful registration.
     */
    private Activity mContext;
    private View view;
    private PowerfulEditText ename, ephone, ecode, epassword;
    /**
     * Mirrors the consent checkbox; it starts false, so registration is refused until the box is
     * ticked.
     */
    private Boolean flag = false;
    private Button bcode, bregister;
    /**
     * Whole seconds left in the countdown, recomputed on every tick for the button label.
     */
    private int allSecond;
    /**
     * Latest countdown; each startTimer call replaces it, the getCode error paths and onDestroy
     * cancel it, and only onDestroy sets it back to null.
     */
    private DefineTimerUtil countDownTimer;
    private PromptDialog promptDialog;
    private LinearLayout linearLayout;
    private CheckBox checkbox;
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an Activity; onAttach runs before
        // onCreateView, so mContext is ready when initView builds the dialog.
        mContext= (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView and onResume reach the child views through it.
        view=inflater.inflate(R.layout.fragment_regist_company,null);
        initView();
        return view;
    }

    public void initView() {
        bcode = view.findViewById(R.id.button);
        bregister = view.findViewById(R.id.bregister);
        ename = view.findViewById(R.id.rname);
        ephone = view.findViewById(R.id.r_phone);
        ecode = view.findViewById(R.id.r_code);
        epassword = view.findViewById(R.id.rpassword);
        linearLayout=view.findViewById(R.id.linear);
        checkbox=view.findViewById(R.id.image);
        ename.addTextChangedListener(new MyTextWatch(ename));
        epassword.addTextChangedListener(new MyTextWatch(epassword));
        // Built here, before any listener that shows it can fire.
        promptDialog = new PromptDialog(mContext);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    flag=true;
                }else {
                    flag=false;
                }
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the policy page in DownUrlActivity, passing its address and title as
                // extras.
                Intent i = new Intent(mContext, DownUrlActivity.class);
                i.putExtra("url", "http://www.service-site.example/yinsi.html");
                i.putExtra("title", "隐私政策");
                startActivity(i);
            }
        });
        bcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from PhoneRule means the number is rejected, so no code is
                // requested and the button stays enabled.
                if (StringUtil.PhoneRule(ephone.getText().toString())) {
                    promptDialog.showError("请输入正确的手机号");
                    return;
                }
                // Disabling first stops repeat taps from sending more codes while the countdown
                // runs; onFinish or the getCode error paths enable it again.
                bcode.setEnabled(false);
                // 60 * 1000 = 60000 ms with the 1000 ms interval set in startTimer, so the label
                // counts down about once a second for a minute.
                startTimer(60 * 1000);
                getCode();
            }
        });
        bregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed only for the emptiness check; executeSubmitFormData reads the raw text
                // again, so surrounding spaces are sent.
                final String name = ename.getText().toString().trim();
                final String phone = ephone.getText().toString();
                final String code = ecode.getText().toString();
                String password = epassword.getText().toString();
                // Checks run in this order and only the first failing one is reported; PhoneRule
                // and PwdRule signal a rejection by returning true.
                if (StringUtil.isNullOrEmpty(name)) {
                    promptDialog.showError("请输入单位名称");
                } else if (StringUtil.PhoneRule(phone)) {
                    promptDialog.showError("请输入正确的手机号");
                } else if (StringUtil.isNullOrEmpty(code)) {
                    promptDialog.showError("请输入验证码");
                } else if (StringUtil.PwdRule(password)) {
                    promptDialog.showError("请输入6-12位密码");
                } else if (flag) {
                    // A true result suppresses the submission and shows a toast instead.
                    boolean iDoubleClick = OnClickUtil.isFastDoubleClick();
                    if (!iDoubleClick) {
                        executeSubmitFormData();
                    } else {
                        Toast.makeText(mContext,"请不要重复点击",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    promptDialog.showError("请勾选隐私政策");
                }
            }
        });
    }

    public void startTimer(long currentTime) {
        (countDownTimer = new DefineTimerUtil(currentTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to millisUntilFinished before the division, and integer
                // division truncates: 59400 becomes 59400 / 1000 = 59, shown as "59s".
                allSecond = (int) millisUntilFinished / 1000;
                bcode.setText(allSecond + "s");
                bcode.setTextColor(Color.parseColor("#666666"));

            }

            @Override
            public void onFinish() {
                // A normal end restores the same enabled state, text and colour that the getCode
                // error paths restore.
                bcode.setEnabled(true);
                bcode.setText("获取验证码");
                bcode.setTextColor(Color.parseColor("#1F6EB8"));
            }
        }).start();
    }

    public void getCode() {
        Map<String, String> map = new HashMap<>();
        // Read again at send time; the click handler checked this same text with PhoneRule just
        // before.
        map.put("USERNAME", ephone.getText().toString());
        map.put("TYPE", "1");
        new OkHttpRequest.Builder().url(UrlUtils.Code).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    // On STATUS 200 the countdown keeps running, so the button stays disabled
                    // until onFinish.
                    if (jsonObject.getInt("STATUS") == 200) {
                        promptDialog.showSuccess(jsonObject.getString("INFO"));
                    } else {
                        // startTimer runs before getCode in the click handler, so the timer is
                        // normally set; onDestroy can have cleared it before this callback
                        // arrives.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        bcode.setEnabled(true);
                        bcode.setText("获取验证码");
                        bcode.setTextColor(Color.parseColor("#1F6EB8"));
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or lacks STATUS or INFO also stops the countdown
                    // and restores the button.
                    e.printStackTrace();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    bcode.setEnabled(true);
                    bcode.setText("获取验证码");
                    bcode.setTextColor(Color.parseColor("#1F6EB8"));
                    promptDialog.showError("数据异常");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // A transport failure cancels the countdown and restores the button so the user
                // can retry at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                bcode.setEnabled(true);
                bcode.setText("获取验证码");
                bcode.setTextColor(Color.parseColor("#1F6EB8"));
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    public void executeSubmitFormData() {
        Map<String, String> map = new HashMap<>();
        // Identity type "2" is what separates this form from RegisterPerson, which sends "1".
        map.put("USER_IDEN_TYPE_ID", "2");
        map.put("NAME", ename.getText().toString());
        map.put("PASSWORD", epassword.getText().toString());
        map.put("USERNAME", ephone.getText().toString());
        map.put("SIGN_CODE", ecode.getText().toString());
        new OkHttpRequest.Builder().url(UrlUtils.Register).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    if (jsonObject.getInt("STATUS") == 200) {
                        promptDialog.showSuccess(jsonObject.getString("INFO"));
                        // Finishes the whole hosting activity, not only this fragment.
                        mContext.finish();
                    } else {
                        // The inner catch covers a missing INFO, so a rejection without a message
                        // shows nothing.
                        try {
                            promptDialog.showError(jsonObject.getString("INFO"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or lacks STATUS is only logged; the user sees no
                    // message.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // A failed submit only reports the error; the form keeps its values for another
                // attempt.
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != countDownTimer) {//取消验证码发送
            // Stops further ticks from writing to bcode after the fragment is gone; the null also
            // makes later getCode callbacks skip their cancel.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        //解决fragment返回建不能关闭弹窗的问题,首先,让fragment可接受按键事件
        getView().setFocusableInTouchMode(true);
        // Focus is needed for the key listener to receive the back key; each resume installs a
        // fresh listener in place of the old one.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener()
            {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is inspected; ACTION_UP and other keys return false and pass
                // through.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
                    // When the dialog's onBackPressed returns false the key is consumed here;
                    // otherwise the normal back handling runs.
                    if (!promptDialog.onBackPressed()) {//注意这里要取反值
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
