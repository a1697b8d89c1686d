/*
 * Hosts the app's four bottom tabs, checks the server for a newer APK, shows the privacy-consent
 * dialog while the "isFirst" preference is set, and listens for push messages that toggle the
 * unread dot on the fourth tab. onCreate runs initView (views, icons, update check), then
 * initFragment (tab fragments and default tab), then push setup and receiver registration. Tab
 * switching goes through onCheckedChanged, which tracks the last open tab in flag so the
 * login-gated fourth tab can fall back to it. Version data fetched in getUpdate is kept in list
 * and hight and read later by startUpdate.
 */
package com.jaldador.Login.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.jaldador.R;
import com.jaldador.Home.view.NewsFragment;
import com.jaldador.Mine.bean.VersionBean;
import com.jaldador.Mine.view.MeFragment;
import com.jaldador.Query.view.QueryFragment;
import com.jaldador.Services.view.DownUrlActivity;
import com.jaldador.Services.view.ServiceFragment;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.APKUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.LogUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.NotifyRadioButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, OnButtonClickListener, OnDownloadListener {

    private RadioGroup mRadioGroup;
    private Fragment[] mFragments;
    private NewsFragment hf;
    private ServiceFragment sf;
    private QueryFragment qf;
    private MeFragment mf;
    /**
     * Static so other classes can ask whether this screen is visible; it is set true in onResume
     * and false in onPause.
     */
    public static boolean isForeground = false;
    /**
     * Action and extra keys that MessageReceiver expects on incoming local broadcasts.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.jaldador.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private MessageReceiver mMessageReceiver;
    RadioButton ra1,ra2,ra3,ra4;
    Activity activity;
    FragmentManager manager;
    /**
     * flag holds the last tab opened: 1, 2 or 3, never 4. hight is the server's latest version
     * with its dots removed, reused by startUpdate as the APK version code.
     */
    int flag,hight;
    private List<VersionBean> list;
    private String c_code,appinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));

        // Must be assigned before initView, because initView reads the version name through
        // activity and getUpdate's callback uses it for toasts.
        activity=this;
        initView();
        // Runs after initView because it calls check on mRadioGroup, which initView looks up.
        initFragment();
        init();
        registerMessageReceiver();
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_tab);
        ra1 = (RadioButton) findViewById(R.id.b1);
        ra2 = (RadioButton) findViewById(R.id.b2);
        ra3 = (RadioButton) findViewById(R.id.b3);
        ra4 = (RadioButton) findViewById(R.id.b4);

        // Must run after the four buttons are found, since it sets icons on each one.
        changeImageSize();
        mRadioGroup.setOnCheckedChangeListener(this);

        list=new ArrayList<>();
        // Current version name, such as "1.2.0", later compared with the server's values once the
        // dots are removed.
        c_code=APKUtil.getVerName(activity);
        getUpdate();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab maps to one slot of mFragments: b1 to slot 0, b2 to slot 1, b3 to slot 2 and b4
        // to slot 3.
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (checkedId) {
            case R.id.b1:
                flag=1;
                transaction.replace(R.id.content_frag, mFragments[0]);
                break;
            case R.id.b2:
                flag=2;
                transaction.replace(R.id.content_frag, mFragments[1]);
                break;
            case R.id.b3:
                flag=3;
                transaction.replace(R.id.content_frag, mFragments[2]);
                break;
            case R.id.b4:
                Log.e("==bwwwww",SPUtil.getBoolean("isLogin")+"===");
                // Without a login the fourth tab is not shown. Re-checking the previous tab calls
                // this method again, which swaps that tab's fragment back in. The outer
                // transaction then commits with nothing in it, and the login screen opens on top.
                if (!SPUtil.getBoolean("isLogin")){
                    if (flag==1){
                        mRadioGroup.check(R.id.b1);
                    }else if (flag==2){
                        mRadioGroup.check(R.id.b2);
                    }
                    else if (flag==3){
                        mRadioGroup.check(R.id.b3);
                    }
                    startActivity(new Intent(this,LoginActivity.class));
                }else {
                    transaction.replace(R.id.content_frag, mFragments[3]);
                }
                break;
        }
        transaction.commit();
    }

    private void initFragment() {
        //初始化fragment
        hf = new NewsFragment();
        sf = new ServiceFragment();
        qf = new QueryFragment();
        mf = new MeFragment();

        // Slot order follows the tabs, not the order the fragments are built: the query fragment
        // sits in slot 1 and the service fragment in slot 2.
        mFragments = new Fragment[4];
        mFragments[0] = hf;
        mFragments[1] = qf;
        mFragments[2] = sf;
        mFragments[3] = mf;
        //开启事物
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        //设置默认的fragment
        transaction.replace(R.id.content_frag, mFragments[0]);

        transaction.commit();
        //设置默认点击
        mRadioGroup.check(R.id.b1);
        // The consent dialog is shown only while "isFirst" is stored as true. Agreeing in
        // startDialog stores false, so it is not shown again.
        if (SPUtil.getBoolean("isFirst")){
            startDialog();
        }
    }

    private void changeImageSize() {
        Drawable drawable1 = getResources().getDrawable(R.drawable.menu_item_1);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon is sized to
        // 60×60 pixels before it is placed above the button text.
        drawable1.setBounds(0, 0, 60, 60);
        ra1.setCompoundDrawables(null,drawable1,null,null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.menu_item_2);
        drawable2.setBounds(0, 0, 60, 60);
        ra2.setCompoundDrawables(null,drawable2,null,null);

        Drawable drawable3 = getResources().getDrawable(R.drawable.menu_item_3);
        drawable3.setBounds(0, 0, 60, 60);
        ra3.setCompoundDrawables(null,drawable3,null,null);

        Drawable drawable4 = getResources().getDrawable(R.drawable.menu_item_4);
        drawable4.setBounds(0, 0, 60, 60);
        ra4.setCompoundDrawables(null,drawable4,null,null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes this screen at once and returns true, so the framework's own back
            // handling never runs.
            finish();
            return true;
        } else {
            //并不是按键为back键，正常执行
            return super.onKeyDown(keyCode, event);
        }
    }

    public void getUpdate() {
        HashMap<String, String> child = new HashMap<>();
        // Asks the server for version info with APP_TYPE set to "1".
        child.put("APP_TYPE","1");
        new OkHttpRequest.Builder().url(UrlUtils.VersionInfo).type(1).body(child)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        LogUtil.showLog("版本信息>>" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        String s = response.responseBody;
                        LogUtil.showLog("版本信息>>" + s);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            int status=jsonObject.getInt("STATUS");
                            if (status==200){
                                // Only the first entry of versionList is used from here on.
                                List<VersionBean> beanList = FastJsonUtils.getJsonToList(VersionBean.class, s, "versionList");
                                list.addAll(beanList);
                                // Versions are compared as integers with the dots removed. For
                                // example, latest "1.3.0" gives 130, minimum "1.1.0" gives 110 and
                                // installed "1.2.0" gives 120. Since 110 ≤ 120 < 130, an optional
                                // update is offered. An installed version below 110 forces the
                                // update, and 130 or higher does nothing.
                                hight = Integer.valueOf((list.get(0).getVERSION_CODE()).replace(".", ""));
                                int low = Integer.valueOf((list.get(0).getVERSION_ONLY_CODE()).replace(".", ""));
                                int my = Integer.valueOf(c_code.replace(".", ""));
                                if (low <= my && my < hight) {
                                    if (StringUtil.isNullOrEmpty(list.get(0).getAPP_INFO())) {
                                        startUpdate(false);
                                    } else {
                                        // The description arrives with the two characters "/n"
                                        // standing for line breaks, so they are turned into real
                                        // newlines for the dialog. If APP_INFO is empty, appinfo
                                        // keeps any earlier value, which is null on first use.
                                        appinfo = list.get(0).getAPP_INFO().replace("/n", "\n");
                                        startUpdate(false);
                                    }
                                } else if (my < low) {
                                    startUpdate(true);
                                }
                            }else {
                                // On any STATUS other than 200, the server's INFO text is shown.
                                Toast.makeText(activity,jsonObject.getString("INFO"),Toast.LENGTH_LONG).show();

                            }

                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }).build().request();

    }

    private void startUpdate(Boolean force) {
        // Builds the download dialog from the first version entry. The URL is DomainName followed
        // by APP_DOWNLOAD, the size drops the "M" suffix, and force chooses between the forced and
        // optional dialog.
        DownloadManager manager = new DownloadManager.Builder(this)
                .apkName("JCwater.apk")
                .apkUrl(UrlUtils.DomainName+list.get(0).getAPP_DOWNLOAD())
                .smallIcon(R.mipmap.icon)
                .showNewerToast(true)
                .apkVersionCode(hight)
                .apkVersionName(list.get(0).getVERSION_CODE())
                .apkSize(list.get(0).getAPP_SIZE().replace("M", ""))
                .apkDescription(appinfo)
                //输出错误日志
                .enableLog(true)
                //下载完成自动跳动安装页面
                .jumpInstallPage(true)
                //设置对话框背景图片
                .dialogImage(R.drawable.update)
                //设置按钮的颜色
                .dialogButtonColor(Color.parseColor("#1F6EB8"))
                //设置按钮的文字颜色
                .dialogButtonTextColor(Color.WHITE)
                //设置是否显示通知栏进度
                .showNotification(true)
                //设置是否提示后台下载toast
                .showBgdToast(false)
                //设置是否强制更新
                .forcedUpgrade(force)
                //设置对话框按钮的点击监听
                .onButtonClickListener(this)
                //设置下载过程的监听
                .onDownloadListener(this)
                .build();
        manager.download();
    }

    @Override
    public void onButtonClick(int id) {

    }

    @Override
    public void start() {

    }

    @Override
    public void downloading(int max, int progress) {
    }

    @Override
    public void done(File apk) {
    }

    @Override
    public void cancel() {

    }

    @Override
    public void error(Exception e) {

    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 is the highest value this filter can be given.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered through the project's own LocalBroadcastManager and unregistered in onDestroy
        // with the same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    // The message text and the extras are put together only for the log line.
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!StringUtil.isNullOrEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    Log.e("==MainActivity",showMsg.toString());
                    //显示或隐藏"我的"红点，"0"为无未读消息
                    String showFlag = intent.getStringExtra("showFlag");
                    if (showFlag != null) {
                        ((NotifyRadioButton) ra4).notify(!showFlag.equals("0"));
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    private void init() {
        // Uses the application context, so the push SDK does not keep a reference to this
        // activity.
        JPushInterface.init(getApplicationContext());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        //登录失效(flag=0)时回到首页
        if (intent.getIntExtra("flag", -1) == 0) {
            mRadioGroup.check(R.id.b1);
        }
    }

    @Override
    protected void onResume() {
        // Kept in step with the lifecycle so isForeground is true only between onResume and
        // onPause.
        isForeground = true;
        super.onResume();
    }
    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private void startDialog() {
        // The dialog is shown first and its window content set afterwards, which replaces
        // AlertDialog's default layout with dialog_initmate. setCancelable(false) stops back and
        // outside touches from closing it, so the user must choose.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setContentView(R.layout.dialog_initmate);
            dialogWindow.setGravity(Gravity.CENTER);
            TextView tv_content = (TextView) dialogWindow.findViewById(R.id.tv_content);
            TextView tv_cancel = (TextView) dialogWindow.findViewById(R.id.tv_cancel);
            TextView tv_agree = (TextView) dialogWindow.findViewById(R.id.tv_agree);
            String text = "    为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》内的所有条款,尤其是:\n" +
                    "我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                    "您点击“同意”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意，请点击“同意”开始使用我们的产品和服务!";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            //设置部分文字点击事件
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(activity, DownUrlActivity.class);
                    intent.putExtra("url","http://www.portal.example/yinsi.html");
                    intent.putExtra("title","用户隐私");
                    startActivity(intent);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.main));
                    ds.setUnderlineText(false);    //去除超链接的下划线
                }
            };
            // Characters 36 to 42 of text become the clickable link. Editing the text shifts what
            // these offsets cover.
            builder.setSpan(clickableSpan1, 36, 42, 0);
            // Without LinkMovementMethod the span would be drawn but would not respond to taps.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(builder, TextView.BufferType.SPANNABLE);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Declining also finishes this activity, so the app cannot be used without
                    // agreeing.
                    finish();
                }
            });
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtil.putBoolean("isFirst", false);
                    dialog.cancel();
                }
            });
        }

    }

}
