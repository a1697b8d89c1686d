/*
 * Shows the installed version, opens the privacy page, and checks the server for a newer release.
 * On creation initView shows the local version and calls getUpdate, whose reply fills list and
 * sets hight, up_flag and the flag label. Tapping the label while it reads 有新版本 calls startUpdate,
 * which hands the first list entry to DownloadManager with the forced mode taken from up_flag.
 */
package com.jaldador.activity.Mine.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.jaldador.R;
import com.jaldador.activity.Mine.bean.VersionBean;
import com.jaldador.activity.Services.view.ServiceUrlActivity;
import com.jaldador.utils.APKUtils;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.StatusBarUtil;
import com.jaldador.utils.StringUtil;
import com.jaldador.utils.UrlUtils;
import com.jaldador.utils.http.JSONUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends Activity implements OnButtonClickListener, OnDownloadListener {

    private TextView code;
    private LinearLayout linearLayout;
    /**
     * Installed version name as text, e.g. "1.2.3", and getUpdate strips its dots to compare it.
     */
    private String c_code;
    /**
     * Filled by getUpdate, and only its first entry is read, by the version check, the label click
     * and startUpdate.
     */
    private List<VersionBean> list;
    /**
     * Server version with the dots removed, e.g. "1.2.4" becomes 124, which is also passed to
     * DownloadManager as the version code.
     */
    int hight;
    private TextView flag;
    /**
     * Null until getUpdate finds an update, then true when the installed version is below the
     * minimum so the update is forced.
     */
    private Boolean up_flag;
    /**
     * Release notes shown in the update dialog, left unchanged (null at first) when the server
     * sends no APP_INFO.
     */
    private String appinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏
        setContentView(R.layout.activity_about);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);

        ImageView back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("关于节水通");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();

    }

    public void initView() {
        code = findViewById(R.id.code);
        flag = findViewById(R.id.flag);
        linearLayout = findViewById(R.id.ll);
        c_code = String.valueOf(APKUtils.getVerName(this));

        code.setText("V" + c_code);

        list = new ArrayList<>();

        // Tapping the layout opens the privacy policy page in ServiceUrlActivity, passing the
        // address and the title as extras.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, ServiceUrlActivity.class);
                intent.putExtra("url", "http://www.app-site.example/yinsi.html");
                intent.putExtra("title", "用户隐私");
                startActivity(intent);

            }
        });
        // Runs once per creation, and the label keeps its layout text until a successful reply
        // sets it.
        getUpdate();
        flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label only reads 有新版本 after a successful reply has filled list, so
                // list.get(0) exists here.
                if (flag.getText().toString().equals("有新版本")) {
                    if (StringUtil.isNullOrEmpty(list.get(0).getAPP_INFO())) {
                        startUpdate(up_flag);
                    } else {
                        // The server marks line breaks with the literal two characters /n, which
                        // become real newlines for the dialog.
                        appinfo = list.get(0).getAPP_INFO().replace("/n", "\n");
                        startUpdate(up_flag);
                    }
                }

            }
        });

    }

    public void getUpdate() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("APP_TYPE", "1");
        NetUtils.getDataByJson(UrlUtils.VersionInfo, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.showLog("版本信息>>" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                LogUtils.showLog("版本信息>>" + s);

                try {
                    JSONObject object = new JSONObject(s);
                    // Only STATUS 200 counts as success, and any other status shows the INFO
                    // message as a long toast.
                    if (object.getInt("STATUS") == 200) {
                        List<VersionBean> update = JSONUtil.getList(VersionBean.class, s, "versionList");
                        list.addAll(update);
                        hight = Integer.valueOf(list.get(0).getVERSION_CODE().replace(".", ""));
                        int bottom = Integer.valueOf(list.get(0).getVERSION_ONLY_CODE().replace(".", ""));
                        // Example: installed 1.2.3 gives 123, and with server 1.2.4 (124) and
                        // minimum 1.2.0 (120), 120 <= 123 < 124, so an optional update is offered.
                        int cc = Integer.valueOf(c_code.replace(".", ""));//1.1.1---111
                        // If the installed number is above hight, no branch matches and the label
                        // is left unchanged.
                        if (cc == hight) {
                            flag.setText("已是最新版本");
                        } else if (bottom <= cc && cc < hight) {
                            up_flag = false;
                            flag.setText("有新版本");
                        } else if (cc < bottom) {
                            up_flag = true;
                            flag.setText("有新版本");
                        }
                    } else {
                        Toast.makeText(AboutActivity.this, object.getString("INFO"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the label stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds the update dialog settings and starts DownloadManager with the first list entry,
     * reading the forced flag from the up_flag field that getUpdate set.
     */
    private void startUpdate(Boolean forcedUpgrade) {
        //自定义配置
        UpdateConfiguration configuration = new UpdateConfiguration()
                //输出错误日志
                .setEnableLog(true)
                //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                //设置对话框背景图片
                .setDialogImage(R.drawable.update)
                //设置按钮的颜色
                .setDialogButtonColor(Color.parseColor("#1F6EB8"))
                //设置按钮的文字颜色
                .setDialogButtonTextColor(Color.WHITE)
                //设置是否显示通知栏进度
                .setShowNotification(true)
                //设置是否提示后台下载toast
                .setShowBgdToast(false)
                //设置强制更新
                .setForcedUpgrade(up_flag)
                .setButtonClickListener(this)
                .setOnDownloadListener(this);
        DownloadManager manager = DownloadManager.getInstance(this);
        // The APK address is UrlUtils.Uri plus the entry's APP_DOWNLOAD, and hight serves as the
        // version code. APP_SIZE loses its "M", so "12.5M" is passed as "12.5".
        manager.setApkName("JCwater.apk")
                .setApkUrl(UrlUtils.Uri + list.get(0).getAPP_DOWNLOAD())
                .setSmallIcon(R.mipmap.icon)
                .setShowNewerToast(true)
                .setConfiguration(configuration)

                .setApkVersionCode(hight)
                .setApkVersionName(list.get(0).getVERSION_CODE())
                .setApkSize(list.get(0).getAPP_SIZE().replace("M", ""))
                .setApkDescription(appinfo)
                .download();
    }

    /**
     * 回传按下的按钮
     *
     * @param buttonId 按钮id
     */
    @Override
    public void onButtonClick(int buttonId) {

    }

    /**
     * 下载开始
     */
    @Override
    public void start() {

    }

    /**
     * 当前下载进度
     *
     * @param max      apk的总大小
     * @param progress 当前的进度
     */
    @Override
    public void downloading(int max, int progress) {

    }

    /**
     * 下载完成
     *
     * @param apk 下载的apk文件
     */
    @Override
    public void done(File apk) {

    }

    /**
     * 下载取消
     */
    @Override
    public void cancel() {

    }

    /**
     * 下载失败
     *
     * @param e 失败的异常
     */
    @Override
    public void error(Exception e) {

    }


}
