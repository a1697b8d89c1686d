/*
 * Displays a PDF named by the intent's "pdfUrl" extra, under the title from the "title" extra, and
 * lets the user send it to WeChat. An http URL is first downloaded through DownloadUtil while a
 * loading prompt shows. The listener posts code 111 with the saved path, or 222 on failure, to
 * mHandler, which renders or reports on the main thread. Any other value is opened directly as a
 * local file. showPdf records the shown path in stringPdfShow, which sharing requires, and
 * destroying the activity clears downloaded files when storage write permission is held.
 */
package com.jaldador.Services.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Dialog.SharePopWindow;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.wxapi.WXCheckUtils;
import com.jaldador.wxapi.WXShareUtils;

import java.io.File;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

/**
 * For the CustomAdapt screen adaptation, getSizeInDp returns 0 and isBaseOnWidth returns true.
 */
public class ActivityPdfView extends BaseActivity implements OnErrorListener, CustomAdapt {
    private PDFView pdfView;
    private TextView errorShow;
    private PromptDialog promptDialog;
    private ImageView shareImage;
    /**
     * Stays empty until showPdf runs, and the share click handler returns early while it is empty,
     * so nothing is shared before a file is chosen.
     */
    private String stringPdfShow="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf_view);

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        MyApp.getInstance().addActivity(this);

        LinearLayout titleBackLayout = findViewById(R.id.title_back);
        TextView titleView = findViewById(R.id.title);
        shareImage = findViewById(R.id.title_share);
        // The same title extra is later reused as the download name and as the shared file name.
        titleView.setText(getIntent().getStringExtra("title"));
        titleBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
    }

    public void initView() {
        pdfView = findViewById(R.id.pdfView);
        errorShow = findViewById(R.id.errorShow);

        String stringExtra = getIntent().getStringExtra("pdfUrl");

        promptDialog = new PromptDialog(this);

        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        // Picks the route: an http URL is downloaded before display, and any other value goes
        // straight to showPdf as a local file path.
        if(StringUtil.isHttpUrl(stringExtra)){
            download(stringExtra,getIntent().getStringExtra("title"));
        }else{
            showPdf(stringExtra);
        }

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(stringPdfShow)){
                    return;
                }
                // Checked on each click, so the message appears whenever WeChat is unavailable at
                // that moment.
                if (!WXCheckUtils.isWeiXinAvailableFragment(ActivityPdfView.this)) {
                    Toast.makeText(ActivityPdfView.this,
                            "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
                    return;
                }
                SharePopWindow mPopWindow = new SharePopWindow(ActivityPdfView.this);
                mPopWindow.setStrTitle("将文件分享到");
                mPopWindow.setContentVis(true, true);
                mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                    @Override
                    public void WeChat() {
                        mPopWindow.dismiss();
                        // The shared name is the title plus ".pdf", so a title of "Annual" becomes
                        // "Annual.pdf".
                        String fileName = getIntent().getStringExtra("title")+".pdf";
                        shareToWechat(ActivityPdfView.this, 0,fileName, stringPdfShow);
                    }

                    @Override
                    public void WeChatCircle() {
                        mPopWindow.dismiss();
                    }

                    @Override
                    public void WeChatFavorite() {
                        mPopWindow.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                        mPopWindow.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * 分享文件到微信
     *
     * @param context 上下文
     * @param scene 分享场景
     * @param description 文件标题
     * @param filePath 本地文件路径
     * */
    public void shareToWechat(Context context, int scene, String description, String filePath) {
        //微信版本支持且系统为Android 7.0及以上时，通过文件Uri分享
        if (WXCheckUtils.checkVersionValid(context) &&
                WXCheckUtils.checkAndroidNotBelowN()) {
            WXShareUtils.shareFile(context, scene, description, WXCheckUtils.getFileUri(context, new File(filePath)));
        } else {
            // Otherwise the raw path string is passed to WXShareUtils instead of a Uri built by
            // WXCheckUtils.getFileUri.
            WXShareUtils.shareFile(context, scene, description, filePath);
        }
    }

    private void download(final String u, final String s) {
        // Shown before the asynchronous download starts; handleMessage dismisses it on success or
        // replaces it with a failure notice.
        promptDialog.showLoading("下载中");
        DownloadUtil.get().downloadPdfFile(this, u, s, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // The result goes through mHandler, whose main Looper runs showPdf on the UI
                // thread regardless of which thread calls this listener.
                Message msg=new Message();
                // Codes 111 and 222 must match the cases in handleMessage; any other value would
                // be silently ignored there.
                msg.what=111;
                Bundle data=new Bundle();
                data.putString("path",path);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                Message msg=new Message();
                msg.what=222;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Bound to the main Looper so view updates from download callbacks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (isFinishing()) return;
            switch (msg.what) {
                case 111:
                    promptDialog.dismiss();
                    String path = msg.getData().getString("path");
                    showPdf(path);
                    break;
                case 222:
                    promptDialog.showInfo("下载失败");
                    break;
            }
        }
    };

    private void showPdf(String pdfPath){
        // The path is recorded before loading, so the share button works as soon as it becomes
        // visible; if loading fails, onError hides the button again.
        stringPdfShow = pdfPath;
        shareImage.setVisibility(View.VISIBLE);
        // Opens on the first page (index 0), renders annotations, adds a scroll handle and 10
        // units of page spacing, and fits pages by both width and height; load failures arrive in
        // onError.
        pdfView.fromFile(new File(pdfPath))
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .onError(this)
                .pageFitPolicy(FitPolicy.BOTH)
                .load();
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public void onError(Throwable t) {
        // The share button is hidden here, so sharing stays unreachable even though stringPdfShow
        // still holds the failed path.
        shareImage.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        errorShow.setText("加载文件出错");
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only when the prompt dialog's onBackPressed returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup of DownloadUtil's download location runs only when the write-storage check
        // passes, so without that permission downloaded files are left in place.
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            //文件删除
            DeleteFileUtil.deletePdfAndXlsFile(DownloadUtil.getDownFile(this));
        }
    }
}
