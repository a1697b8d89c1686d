/*
 * Downloads a report named by intent extras and shows it in a TBS reader view. initView puts the
 * reader inside rlRoot, builds the URL, local folder and file name, shows a loading dialog and
 * downloads on a worker thread. The result goes to handler as message 1 (open the file) or 2 (hide
 * the reader and show the message view). openFile asks the reader to pre-open by file extension,
 * and onDestroy stops the reader.
 */
package com.jaldador.Query.view;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DownReportUtil;

import java.io.File;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * @className ReportsLookActivity
 * @classPath com.jaldador.Query.view.ReportsLookActivity
 * @description 查看报表
 */
public class ReportsLookActivity extends BaseActivity {
    //报表
    private TbsReaderView tbsReaderView;
    /**
     * The app's internal files folder with a trailing separator, so Path + fileName is the full
     * local file path.
     */
    private String Path;
    private String fileUrl;
    private String fileName;
    private PromptDialog promptDialog;
    private RelativeLayout rlRoot;
    private TextView showToast;
    /**
     * Built with no Looper argument, so it binds to the thread creating the activity and
     * handleMessage can touch views after the worker thread posts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    promptDialog.dismiss();
                    try {
                        // Any exception from opening is shown as its message in the message view
                        // instead of crashing.
                        openFile(Path + fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast.setVisibility(View.VISIBLE);
                        showToast.setText(e.getMessage());
                    }
                    break;
                case 2:
                    promptDialog.dismiss();
                    showToast.setVisibility(View.VISIBLE);
                    // On download failure the reader area is hidden and the message view shown as
                    // laid out.
                    rlRoot.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looks);
        //沉侵式
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        rlRoot = findViewById(R.id.rl_root);
        showToast = findViewById(R.id.ReaderToast);
        title.setText(getIntent().getStringExtra("fileName"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        TbsReaderView.ReaderCallback readerCallback = new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
            }
        };
        try {
            tbsReaderView = new TbsReaderView(this,readerCallback);
            rlRoot.addView(tbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (IllegalAccessError e) {
            // The TBS SDK linked here has no file reader (its TbsReaderView throws): the file is
            // still downloaded and openFile shows "暂不支持".
        }
        Path = getApplicationContext().getFilesDir() + File.separator;
        // The "url" extra is a path relative to UrlUtils.DomainName.
        fileUrl = UrlUtils.DomainName + getIntent().getStringExtra("url");
        // For example, fileName "Report" and fileType "pdf" give "Report.pdf", saved and reopened
        // as Path + "Report.pdf".
        fileName = getIntent().getStringExtra("fileName") + "." + getIntent().getStringExtra("fileType");
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        DownReportUtil mdown = new DownReportUtil();
        promptDialog.showLoading("下载中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A result of 0 is treated as success; every other value goes to the failure
                // branch.
                int result = DownReportUtil.downloadFiles(ReportsLookActivity.this, fileUrl, Path, fileName);
                if (result == 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
    /*****************************报表***********************************/
    private void openFile(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        // The reader's temporary files go under external storage, apart from the downloaded file.
        bundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp");
        // false (or no reader) means the file cannot be shown here. The viewer cache is cleared and
        // "not supported" is shown instead.
        boolean result = tbsReaderView != null && tbsReaderView.preOpen(getFileType(filePath), false);
        if (result) {
            tbsReaderView.openFile(bundle);
        } else {
            QbSdk.clearAllWebViewCache(this, true);
            showToast.setVisibility(View.VISIBLE);
            rlRoot.setVisibility(View.GONE);
            showToast.setText("暂不支持");
        }
    }

    /**
     * Returns the text after the last dot, e.g. ".../Report.pdf" gives "pdf"; null, empty or
     * dotless paths give "".
     */
    private String getFileType(String paramString) {
        String str = "";
        if (TextUtils.isEmpty(paramString)) {
            return str;
        }

        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }

        str = paramString.substring(i + 1);
        return str;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tbsReaderView != null) {
            // Skipped when the reader could not be built in initView.
            tbsReaderView.onStop();
        }
    }
}
