/*
 * Shows the app's about screen: the installed version, a server check for a newer one, and rows
 * that open fixed web pages in DownUrlActivity. onCreate sets up the status bar, title and a
 * PromptDialog, then initView binds the rows and calls getUpdate once. getUpdate fills list and
 * sets showTv's text, and that text is the state the version row's click handler reads before
 * calling startUpdate, with up_flag choosing a forced or optional upgrade. A 10001 status instead
 * clears stored data and returns to MainActivity.
 */
package com.jaldador.Mine.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Mine.bean.VersionBean;
import com.jaldador.R;
import com.jaldador.Services.view.DownUrlActivity;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.APKUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于节水通界面
 */
public class AboutActivity extends BaseActivity {
    /**
     * codeTv shows the installed version; showTv shows the update status, and its text also gates
     * the version row's click.
     */
    private TextView codeTv, showTv;
    private LinearLayout linear_code, linear_Operation, linear_privacy, linear_question, linear_pc, linear_ba;
    /**
     * Version entries from the server; only the first element is read, and getUpdate appends to
     * this list rather than replacing it.
     */
    private List<VersionBean> list;
    private String c_code;
    /**
     * Set only when getUpdate finds a newer version: true forces the upgrade, false lets the user
     * skip it. It stays null otherwise, but the click handler reads it only after showTv says a
     * new version exists.
     */
    private Boolean up_flag;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout titleBack = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("关于节水通");
        promptDialog = new PromptDialog(this);
        // Configures the dialog builder so prompts block touches, run without animation, use a
        // fully transparent backdrop and keep a loading prompt for 3000 ms.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        codeTv = findViewById(R.id.code);
        showTv = findViewById(R.id.flag);
        linear_code = findViewById(R.id.linear_code);
        linear_Operation = findViewById(R.id.linear_Operationmanual);
        linear_privacy = findViewById(R.id.linear_privacy);
        linear_question = findViewById(R.id.linear_Question);
        linear_pc = findViewById(R.id.linear_PC);
        linear_ba = findViewById(R.id.linear_beian);

        // The version name is shown with a "v" prefix and kept in c_code for the numeric
        // comparison in getUpdate.
        c_code = APKUtil.getVerName(this);
        codeTv.setText("v" + c_code);
        list = new ArrayList<>();
        getUpdate();
        linear_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when getUpdate set the new-version text. Release notes from APP_INFO
                // have each literal "/n" turned into a line break, and an empty APP_INFO falls
                // back to a generic bug-fix note.
                if (showTv.getText().toString().equals("有新版本")) {
                    if (StringUtil.isNullOrEmpty(list.get(0).getAPP_INFO())) {
                        startUpdate(up_flag, "修复bug");
                    } else {
                        String APP_INFO = list.get(0).getAPP_INFO().replace("/n", "\n");
                        startUpdate(up_flag, APP_INFO);
                    }
                } else {
                    promptDialog.showInfo("已是最新版本");
                }

            }
        });

        // This row and each one below open DownUrlActivity with a fixed page address and title
        // passed as the "url" and "title" extras.
        linear_Operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, DownUrlActivity.class);
                String url = "http://www.app-portal.example/pdf/pdf.html?file=http://www.app-portal.example/handbook.pdf";
                intent.putExtra("url", url);
                intent.putExtra("title", "节水通操作手册");
                startActivity(intent);
            }
        });
        linear_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, DownUrlActivity.class);
                String url = "http://www.app-portal.example/pdf/pdf.html?file=http://www.app-portal.example/question.pdf";
                intent.putExtra("url", url);
                intent.putExtra("title", "节水通常见问题");
                startActivity(intent);
            }
        });
        linear_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, DownUrlActivity.class);
                String url = "http://www.company-site.example/yinsi.html";
                intent.putExtra("url", url);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });

        linear_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, DownUrlActivity.class);
                String url = "http://www.app-portal.example/pcAddress.html";
                intent.putExtra("url", url);
                intent.putExtra("title", "关于PC端节水通");
                startActivity(intent);
            }
        });
        linear_ba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, DownUrlActivity.class);
                String url = "https://beian.miit.gov.cn/";
                intent.putExtra("url", url);
                intent.putExtra("title", "备案查询");
                startActivity(intent);
            }
        });
    }

    public void getUpdate() {
        HashMap map = new HashMap<>();
        map.put("APP_TYPE", "1");
        new OkHttpRequest.Builder()
                .url(UrlUtils.VersionInfo)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                // Reads the "versionList" array from the response body into
                                // VersionBean entries.
                                List<VersionBean> versionBeanList = FastJsonUtils.getJsonToList(VersionBean.class, response.responseBody, "versionList");
                                list.addAll(versionBeanList);

                                // Versions are compared as integers made by deleting the dots,
                                // e.g. "2.1.3" becomes 213. VERSION_CODE is the newest version and
                                // VERSION_ONLY_CODE the lowest that avoids a forced update. With
                                // newest 213, lowest 205 and local 210, 205 ≤ 210 < 213 gives an
                                // optional update; local 201 < 205 forces it; local 213 or more is
                                // current. These three branches cover every combination of values.
                                int Version_CODE = Integer.valueOf((list.get(0).getVERSION_CODE()).replace(".", ""));
                                int Version_ONLY_CODE = Integer.valueOf(list.get(0).getVERSION_ONLY_CODE().replace(".", ""));

                                int C_Version_CODE = Integer.valueOf(c_code.replace(".", ""));
                                if (C_Version_CODE >= Version_CODE) {
                                    showTv.setText("已是最新版本");
                                } else if (Version_ONLY_CODE <= C_Version_CODE && C_Version_CODE < Version_CODE) {
                                    up_flag = false;
                                    showTv.setText("有新版本");
                                } else if (C_Version_CODE < Version_ONLY_CODE) {
                                    up_flag = true;
                                    showTv.setText("有新版本");
                                }
                            } else if (STATUS == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                //进入主界面
                                Intent intent = new Intent(AboutActivity.this, MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the
                                // task, delivering the intent to it and removing the activities
                                // above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intentHome = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intentHome.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(AboutActivity.this).sendBroadcast(intentHome);
                            } else {
                                // Any other status shows the server's INFO text, while a body that
                                // fails JSON parsing is only logged.
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException j) {
                            j.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A request failure shows a connection-failed error, and showTv keeps its
                        // previous text.
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * 版本更新
     */
    private void startUpdate(Boolean UpFlag, String Info) {
        // The version code given to the download manager uses the same dot-stripping as getUpdate,
        // so "2.1.3" is passed as 213.
        int APK_VERSION_CODE = Integer.valueOf((list.get(0).getVERSION_CODE()).replace(".", ""));
        // The APK address is UrlUtils.DomainName followed by the entry's APP_DOWNLOAD value, the
        // size gets "MB" appended, and forcedUpgrade takes the up_flag chosen in getUpdate.
        DownloadManager manager = new DownloadManager.Builder(this).
                apkName("JCwater.apk").
                apkUrl((UrlUtils.DomainName + list.get(0).getAPP_DOWNLOAD())).
                smallIcon(R.mipmap.icon).
                showNewerToast(true).
                apkVersionCode(APK_VERSION_CODE).
                apkVersionName("v" + list.get(0).getVERSION_CODE()).
                apkSize(list.get(0).getAPP_SIZE() + "MB").
                apkDescription(Info).
                enableLog(true).
                jumpInstallPage(true).
                dialogImage(R.drawable.update).
                dialogButtonColor(Color.parseColor("#1F6EB8")).
                dialogButtonTextColor(Color.WHITE).
                showNotification(true).
                showBgdToast(false).
                forcedUpgrade(UpFlag).
                onButtonClickListener(new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id) {
                        // Any dialog button, whatever its id, replaces the status text with a
                        // downloading message, after which the version row's new-version check no
                        // longer matches.
                        showTv.setText("新版本正在下载中");
                    }
                }).
                build();
        manager.download();
    }

    @Override
    public void onBackPressed() {
        // The back press reaches the activity only when promptDialog.onBackPressed() returns true;
        // otherwise it ends here.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
