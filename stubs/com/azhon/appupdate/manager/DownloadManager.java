// Stand-in for azhon appupdate's DownloadManager (Builder form): download() shows an AlertDialog
// offering the newer version (no cancel when forced); "升级" records the APK request
// (getRequests), tells the button listener and starts the download listener. No download is made.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    private static final List<String> REQUESTS = new ArrayList<>();

    private final Builder b;

    private DownloadManager(Builder builder) {
        b = builder;
    }

    /** One line per download asked for: APK name and URL. */
    public static List<String> getRequests() {
        return REQUESTS;
    }

    public void download() {
        long installed;
        try {
            installed = b.activity.getPackageManager().getPackageInfo(b.activity.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0;
        }
        if (b.apkVersionCode <= installed) {
            if (b.showNewerToast) {
                Toast.makeText(b.activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(b.activity)
                .setTitle("发现新版本 " + b.apkVersionName)
                .setMessage("新版本大小：" + b.apkSize + "\n\n" + b.apkDescription)
                .setCancelable(!b.forcedUpgrade)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        REQUESTS.add(b.apkName + " " + b.apkUrl);
                        if (b.buttonListener != null) {
                            b.buttonListener.onButtonClick(OnButtonClickListener.UPDATE);
                        }
                        if (b.downloadListener != null) {
                            // Only start() is ever called; downloading, done, cancel and error
                            // never are. The library calls those as its download runs, finishes,
                            // is cancelled or fails.
                            b.downloadListener.start();
                        }
                    }
                });
        if (!b.forcedUpgrade) {
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (b.buttonListener != null) {
                        b.buttonListener.onButtonClick(OnButtonClickListener.CANCEL);
                    }
                }
            });
        }
        dialog.show();
    }

    /** Icon, colours, image, log, notification and install-page settings are accepted and not used. */
    public static class Builder {
        private final Activity activity;
        private String apkName;
        private String apkUrl;
        private int apkVersionCode;
        private String apkVersionName;
        private String apkSize;
        private String apkDescription;
        private boolean showNewerToast;
        private boolean forcedUpgrade;
        private OnButtonClickListener buttonListener;
        private OnDownloadListener downloadListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder apkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public Builder apkSize(String apkSize) {
            this.apkSize = apkSize;
            return this;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        public Builder showNewerToast(boolean showNewerToast) {
            this.showNewerToast = showNewerToast;
            return this;
        }

        public Builder forcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public Builder onButtonClickListener(OnButtonClickListener listener) {
            this.buttonListener = listener;
            return this;
        }

        public Builder onDownloadListener(OnDownloadListener listener) {
            this.downloadListener = listener;
            return this;
        }

        public Builder smallIcon(int smallIcon) {
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            return this;
        }

        public Builder jumpInstallPage(boolean jumpInstallPage) {
            return this;
        }

        public Builder dialogImage(int dialogImage) {
            return this;
        }

        public Builder dialogButtonColor(int color) {
            return this;
        }

        public Builder dialogButtonTextColor(int color) {
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            return this;
        }

        public Builder showBgdToast(boolean showBgdToast) {
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
