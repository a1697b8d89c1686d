/*
 * Prepares process-wide services when the app process starts and keeps shared references for the
 * rest of the app. attachBaseContext enables multidex before anything else runs. onCreate then
 * publishes the instance and context, removes destroyed screens from the activity list, and
 * installs the crash handler. It next gives WebView a per-process data directory on Android P and
 * later, and finally configures QbSdk, the NetUtils client, AutoSize scaling and push routing in
 * that order.
 */
package com.jaldador.Utils.BaseApp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.jaldador.Login.view.LauncherActivity;
import com.jaldador.Mine.view.InformDetailActivity;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.Push.PushHanderActivity;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class MyApp extends Application {
    /**
     * Set to the running application in onCreate; getInstance only constructs a new object while
     * this is still null.
     */
    public static MyApp instanceApp;
    private static Context mContext;
    /**
     * Entries arrive only through addActivity; the destroy callback registered in onCreate takes
     * them out.
     */
    public List<Activity> mList = new LinkedList();

    public static synchronized MyApp getInstance() {
        if (instanceApp == null) {
            instanceApp = new MyApp();
        }
        return instanceApp;
    }

    public void addActivity(Activity activity) {
        this.mList.add(activity);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here rather than in onCreate so classes in secondary dex files can load before any
        // onCreate code touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance and getAppContext return this application for everything
        // initialized below.
        instanceApp = this;
        mContext = getApplicationContext();
        // A screen leaves the list when it is destroyed, so the list holds the screens still open.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mList.remove(activity);
            }
        });
        CrashHandler.getInstance().init(this);
        // From Android P, processes of one app may not share a WebView data directory, so any
        // process whose name differs from the package name gets that name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        // These three calls stop QbSdk from reading the Android ID, device ID and subscriber ID.
        QbSdk.canGetAndroidId(false);
        QbSdk.canGetDeviceId(false);
        QbSdk.canGetSubscriberId(false);

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int stateCode) {

            }

            @Override
            public void onInstallFinish(int stateCode) {
            }

            @Override
            public void onDownloadProgress(int progress) {

            }
        });
        // The network cache lives in a basenet folder inside the external cache directory, e.g.
        // <external cache dir>/basenet.
        String cacheDir = getApplicationContext().getExternalCacheDir() + File.separator + "basenet";
        NetUtils.init(new NetUtils.Builder()
                .cacheDir(cacheDir)
                .debug(true)
                .enablePostCache(true)
                .timeout(60)
                .app(this));

        AutoSize.initCompatMultiProcess(mContext);
        // Screens scale from their height, since base-on-width is off, ignore the system font size
        // and use the full device screen size.
        AutoSizeConfig.getInstance()
                .setBaseOnWidth(false)
                .setExcludeFontScale(true)
                .setUseDeviceSize(true)
                .setLog(true);

        PushHanderActivity.setLauncherClass(LauncherActivity.class);
        PushHanderActivity.setPushHandler(new PushHanderActivity.IPushHandler() {
            @Override
            public boolean isHandlerPush(String type) {
                if (TextUtils.isEmpty(type)) {
                    return false;
                }
                return !type.equals(LauncherActivity.class.getSimpleName());
            }

            @Override
            public void onPushHandler(Activity launcherActivity, String title, String url, String type, String id) {
                // A push without a URL opens nothing; otherwise its title and URL go to
                // InformDetailActivity, started from the launcher activity passed in.
                if (!TextUtils.isEmpty(url)) {
                    Intent toNoticeDetail = new Intent(launcherActivity, InformDetailActivity.class);
                    toNoticeDetail.putExtra("title", title);
                    toNoticeDetail.putExtra("url", url);
                    launcherActivity.startActivity(toNoticeDetail);
                }
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }


    public static Context getAppContext() {
        return mContext;
    }


    /**
     * Finds this process's name by matching its pid among the running app processes; returns null
     * for a null context or when no entry matches.
     */
    private String getProcessName(Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }

        return null;
    }

}
