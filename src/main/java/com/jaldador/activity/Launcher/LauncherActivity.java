/*
 * Shows a three-second countdown splash screen, then opens MainActivity based on network state and
 * stored preferences. The countdown reaching zero and a tap on the progress circle both post
 * HANDLER_SPLASH to the handler, which checks connectivity. When offline it shows a retry dialog.
 * On a first run, or for a user who is not logged in, it blanks the stored session keys and moves
 * on. For a logged-in user it signs in again with stored credentials through getDate. isFirst is
 * read once in onCreate and shared by the handler and the dialog's retry path.
 */
package com.jaldador.activity.Launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaldador.R;
import com.jaldador.activity.Launcher.utils.CircleProgressbar;
import com.jaldador.activity.Login.bean.User;
import com.jaldador.activity.Login.view.MainActivity;
import com.jaldador.utils.LoadingDialog;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.MyDialog;
import com.jaldador.utils.NetCheckUtil;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.UrlUtils;
import com.jaldador.utils.http.JSONUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置仿启动屏幕
 */
public class LauncherActivity extends Activity {
    /**
     * The only message id the handler acts on. The countdown listener and the tap listener both
     * send it as an empty message.
     */
    private static final int HANDLER_SPLASH = 0x3e9;
    /**
     * Holds the isFirst value read in onCreate. Later writes to preferences during this launch do
     * not change it.
     */
    private Boolean isFirst = false;

    /**
     * Created on the first login request and reused after that, so it stays null until onBefore
     * runs.
     */
    LoadingDialog loadingDialog;
    /**
     * Returning false lets the Handler fall through to its own handleMessage. The decision runs on
     * the main thread, so it can start activities and show dialogs.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_SPLASH) {
                if (NetCheckUtil.checkNet(LauncherActivity.this)) {
                    // The first-run branch blanks the token, user id and login flag before
                    // leaving, and also sets isTips to false.
                    if (isFirst) {
                        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                        SPUtil.putString(LauncherActivity.this, "Token", "");
                        SPUtil.putString(LauncherActivity.this, "UserId", "");
                        SPUtil.putBoolean(LauncherActivity.this, "isLogin", false);
                        SPUtil.putBoolean(LauncherActivity.this, "isFirst", true);
                        SPUtil.putBoolean(LauncherActivity.this, "isTips", false);
                        LauncherActivity.this.finish();
                    } else {
                        // Only a stored isLogin of true triggers a new sign-in. Otherwise the
                        // session keys are blanked and MainActivity opens directly.
                        if (SPUtil.getBoolean(LauncherActivity.this, "isLogin")) {
                            getDate();
                        } else {
                            startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                            SPUtil.putString(LauncherActivity.this, "Token", "");
                            SPUtil.putString(LauncherActivity.this, "UserId", "");
                            SPUtil.putBoolean(LauncherActivity.this, "isLogin", false);
                            LauncherActivity.this.finish();
                        }
                    }
                } else {
                    startDialog();
                }

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // Defaults to true when the key was never written, so a fresh install takes the first-run
        // branch.
        isFirst = SPUtil.getBoolean(this, "isFirst", true);
        MyApp.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        final CircleProgressbar mCircleProgressbar = findViewById(R.id.cpb_countdown);
        mCircleProgressbar.setOutLineColor(Color.TRANSPARENT);
        mCircleProgressbar.setInCircleColor(Color.parseColor("#70000000"));
        mCircleProgressbar.setProgressColor(Color.parseColor("#1F6EB8"));
        mCircleProgressbar.setProgressLineWidth(6);
        // With COUNT_BACK over 3000 ms, the listener gets progress 0 when time runs out and posts
        // the splash message.
        mCircleProgressbar.setProgressType(CircleProgressbar.ProgressType.COUNT_BACK);
        mCircleProgressbar.setTimeMillis(3000L);
        mCircleProgressbar.reStart();

        // The id 1 given here is the what value that progressListener filters on.
        mCircleProgressbar.setCountdownProgressListener(1, progressListener);

        // A tap skips the rest of the countdown: it posts the same message at once and then stops
        // the circle.
        mCircleProgressbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(HANDLER_SPLASH);
                mCircleProgressbar.stop();
            }
        });
    }

    private CircleProgressbar.OnCountdownProgressListener progressListener = new CircleProgressbar.OnCountdownProgressListener() {
        @Override
        public void onProgress(int what, int progress) {

            if (what == 1 && progress == 0) {
                handler.sendEmptyMessage(HANDLER_SPLASH);
            }
        }
    };

    /**
     * Signs in again with the stored Uname and Upw. The callbacks run onBefore first, then either
     * onError or onResponse, and both of those paths dismiss the loading dialog.
     */
    public void getDate() {
        Map<String, String> map = new HashMap<>();
        map.put("USERNAME", SPUtil.getString(this, "Uname"));
        map.put("PASSWORD", SPUtil.getString(this, "Upw"));
        NetUtils.getDataByJson(UrlUtils.Login, map, new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(LauncherActivity.this);
                }
                loadingDialog.show();
                loadingDialog.setLoadingText("登录中");
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.showLog("登录失败>>" + e.getMessage());
                Toast.makeText(LauncherActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                // On network failure the app goes on with the stored login.
                loadingDialog.dismiss();
                startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onResponse(String response, int i) {
                // the response carries the session token, so it is not logged
                LogUtils.showLog("登录成功");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString returns the value as text, so a reply with either "200" or 200
                    // passes this check.
                    if ((jsonObject.getString("STATUS")).equals("200")) {
                        User user = JSONUtil.getObject(User.class, "USER", response);
                        String tokenString = jsonObject.getString("TOKEN");
                        // Stores the phone number under Count along with the name, token and user
                        // id. isLogin is left unchanged, and it is already true on this path.
                        SPUtil.putString(LauncherActivity.this, "Count", user.getPHONE());
                        SPUtil.putString(LauncherActivity.this, "Name", user.getNAME());
                        SPUtil.putString(LauncherActivity.this, "Token", tokenString);
                        SPUtil.putString(LauncherActivity.this, "UserId", user.getUSER_ID());
                        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // For any other STATUS, no activity starts and this one stays open. The
                        // server's INFO text is the only feedback.
                        Toast.makeText(LauncherActivity.this, jsonObject.getString("INFO"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply goes on with the stored login; the finally block still
                    // hides the loading dialog.
                    e.printStackTrace();
                    Toast.makeText(LauncherActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    finish();
                } finally {

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Replaced by a new instance on each startDialog call, so the listeners always dismiss the
     * dialog that is currently shown.
     */
    private MyDialog selfDialog;

    /**
     * Offline prompt. Confirming re-runs the same connectivity decision as the handler and opens a
     * fresh dialog if the device is still offline, so the user can retry until connected or
     * cancel.
     */
    private void startDialog() {
        selfDialog = new MyDialog(this);
        selfDialog.setTitle("网络未连接，请打开网络");
        selfDialog.setYesOnclickListener("我已设置", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();

                if (NetCheckUtil.checkNet(LauncherActivity.this)) {
                    // Unlike the handler's first-run branch, this one leaves isTips unchanged.
                    if (isFirst) {
                        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                        SPUtil.putString(LauncherActivity.this, "Token", "");
                        SPUtil.putString(LauncherActivity.this, "UserId", "");
                        SPUtil.putBoolean(LauncherActivity.this, "isLogin", false);
                        SPUtil.putBoolean(LauncherActivity.this, "isFirst", true);
                        LauncherActivity.this.finish();
                    } else {
                        if (SPUtil.getBoolean(LauncherActivity.this, "isLogin")) {
                            getDate();
                            // Written as soon as getDate returns, before the asynchronous login
                            // finishes, so it is stored whatever the login result.
                            SPUtil.putBoolean(LauncherActivity.this, "isFirst", false);
                        } else {
                            startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                            SPUtil.putString(LauncherActivity.this, "Token", "");
                            SPUtil.putString(LauncherActivity.this, "UserId", "");
                            SPUtil.putBoolean(LauncherActivity.this, "isLogin", false);
                            LauncherActivity.this.finish();
                        }
                    }
                } else {
                    startDialog();
                }

            }
        });
        // Cancelling closes the splash screen without opening MainActivity.
        selfDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
                LauncherActivity.this.finish();
            }
        });

        selfDialog.show();
    }
}
