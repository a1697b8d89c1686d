/*
 * Shows a splash screen for two seconds, then decides where the app starts. When Wi-Fi is not
 * reported as connected, it offers a dialog again each time until it is or the user closes the
 * app. Otherwise first launches, logged-out users and unexpired logins go straight to
 * MainActivity, while logins with no stored time or an expired time first replay the stored
 * username and password against the login endpoint. Every exit path opens MainActivity and calls
 * finish(), except the negative dialog button, which only finishes.
 */
package com.jaldador.Login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jaldador.Login.bean.User;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.ToolUtil.APKUtil;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.NetCheckUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends Activity {
    private PromptDialog promptDialog;
    /**
     * Read in onCreate with a default of true, so it stays true until something writes isFirst to
     * storage.
     */
    private Boolean isFirst = false;
    private static final int HANDLER_SPLASH = 1001;
    /**
     * Runs 2000 ms with 1000 ms ticks that do nothing; its only job is to post HANDLER_SPLASH when
     * it ends. It is built here but started in onCreate.
     */
    CountDownTimer timer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            handler.sendEmptyMessage(HANDLER_SPLASH);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        isFirst = SPUtil.getBoolean("isFirst", true);
        MyApp.getInstance().addActivity(this);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        timer.start();
    }

    /**
     * Returning false leaves the message unhandled by this callback, so Handler's own
     * handleMessage also runs.
     */
    private Handler handler = new Handler(msg -> {
        if (msg.what == HANDLER_SPLASH) {
            if (NetCheckUtil.isWifiConnected(this)) {
                getLoginIfo();
            } else
                startDialog();
        }
        return false;
    });
    /**
     * 弹出的对话框
     */
    private void startDialog() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage("网络未连接，请打开网络")
                .setPositive("我已设置").setClose(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        commonDialog.dismiss();

                        // Connectivity is checked again after the click. If it is still off, a
                        // fresh dialog replaces the dismissed one, so each failed check shows
                        // exactly one new dialog.
                        if (NetCheckUtil.isWifiConnected(LauncherActivity.this)) {
                            // The repeat-tap guard applies only once the network is up, and a
                            // guarded tap leaves the user with no dialog and no navigation.
                            if (OnClickUtil.isFastDoubleClick()) {
                                Toast.makeText(LauncherActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            getLoginIfo();
                        } else {
                            startDialog();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        commonDialog.dismiss();

                        finish();
                    }

                }).show();
    }

    public void getLoginIfo() {
        // A first launch ignores any saved login, opens MainActivity and lets SaveInfoHandleUtils
        // record the first install.
        if (isFirst) {
            Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
            LauncherActivity.this.startActivity(intent);
            SaveInfoHandleUtils.firstInstall();
            LauncherActivity.this.finish();
        } else if (SPUtil.getBoolean("isLogin", false)) {
            String LoginLastTime;
            // A value of "0" means no login time was stored, and that case is treated like an
            // expired login.
            LoginLastTime = SPUtil.getString("LoginLastTime", "0");
            if (LoginLastTime.equals("0")) {
                getDate();
            } else {
                // Both strings must be plain digits in the same format, because the comparison
                // orders them as numbers rather than as dates.
                long time = Long.parseLong(DateUtil.expireDate(LoginLastTime));
                long nowTime = Long.parseLong(DateUtil.CreateDate());
                // The login counts as expired only when now is strictly later; an equal value
                // still goes straight in.
                if (nowTime > time) {
                    getDate();
                } else {
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    finish();
                }
            }
        } else {
            startActivity(new Intent(LauncherActivity.this, MainActivity.class));
            // A user marked as not logged in still has any leftover login data cleared.
            SaveInfoHandleUtils.clearLoginInfo();
            finish();
        }
    }

    /**
     * 自动登录
     */
    public void getDate() {
        Map<String, String> param = new HashMap<>();
        param.put("REGISTRATION_ID", JPushInterface.getRegistrationID(getApplicationContext()));
        // Replays the credentials stored as Uname and Upw, along with the JPush registration id
        // and the device and app version.
        param.put("USERNAME", SPUtil.getString("Uname"));
        param.put("PASSWORD", SPUtil.getString("Upw"));
        param.put("FROM_TYPE", APKUtil.getSystemModel());
        param.put("FROM_VERSION", APKUtil.getVerName(this));
        promptDialog.showLoading("登录中");
        new OkHttpRequest.Builder().url(UrlUtils.Login).type(1).
                body(param).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response.responseBody);
                    int STATUS = object.getInt("STATUS");
                    promptDialog.dismiss();
                    if (STATUS == 200) {
                        User user = FastJsonUtils.getJsonToBean(User.class, "USER", response.responseBody);
                        // The literal text 不更新 goes in the two slots where LoginActivity passes
                        // the typed username and password.
                        SaveInfoHandleUtils.saveLoginInfo(user, object.getString("TOKEN"), "不更新", "不更新");
                        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // A refused auto-login wipes every SPUtil entry, the network cache files
                        // and the login info, then lands in MainActivity as logged out.
                        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                        SPUtil.clear();
                        clear(NetUtils.getInstance().getCacheDir());
                        SaveInfoHandleUtils.clearLoginInfo();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    promptDialog.showError("登录失败");
                    // The login is kept and the app goes on: a later answer 10001 asks for a new one.
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A network failure keeps the stored login and still opens MainActivity.
                promptDialog.showError("连接失败");
                super.onFailure(e);
                startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                finish();
            }
        }).build().request();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from posting the splash message after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // A back press reaches the default handling only when promptDialog.onBackPressed() returns
        // true.
        if (promptDialog.onBackPressed())
            super.onBackPressed();
    }

    /**
     * @param dir //缓存文件路径;
     */
    private void clear(String dir) {
        // Walks the tree recursively and deletes only plain files, so folders are emptied but left
        // in place.
        File file = new File(dir);
        //判断缓存文件夹是否存在
        if (file.exists()) {
            //判断文件是否是文件夹
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                //遍历文件夹下的所有文件
                for (File file2 : files) {
                    //递归删除.
                    clear(file2.getAbsolutePath());
                }
            } else {
                //直接删除文件.
                file.delete();
            }
        }
    }

}
