/*
 * Downloads a report file into the app's private files directory and shows it in a FileReaderView.
 * initView builds the remote URL and local file name from the intent extras, then runs
 * HttpDownloader on a background thread; a result of 0 sends message 1 to the handler, which shows
 * the saved file on the thread that created the handler. Path and fileName are set before the
 * thread starts and read again by the handler. onDestroy stops the reader.
 */
package com.jaldador.activity.Services.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldador.R;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.StatusBarUtil;
import com.jaldador.utils.UrlUtils;
import com.jaldador.utils.http.HttpDownloader;
import com.ycbjie.webviewlib.FileReaderView;

import java.io.File;

public class ReportLookActivity extends Activity {
    private FileReaderView mDocumentReaderView;
    private String Path, fileUrl, fileName;
    /**
     * Built with no Looper argument while the activity is created on the main thread, so
     * handleMessage runs there and may touch the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    mDocumentReaderView.show(Path + fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        mDocumentReaderView = (FileReaderView) findViewById(R.id.documentReaderView);
        title.setText("在线查看");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportLookActivity.this.finish();
            }
        });
        initView();
    }

    public void initView() {
        //设置应用内部文件目录的Path
        Path = getFilesDir().getAbsolutePath() + File.separator;
        fileUrl = UrlUtils.Uri + getIntent().getStringExtra("url");
        // getName keeps only the last path segment, so a fileName of "a/b/report" with type "docx"
        // becomes "report.docx", saved directly under Path.
        fileName=new File(getIntent().getStringExtra("fileName")+"."+getIntent().getStringExtra("fileType")).getName();
        final HttpDownloader httpDownloader = new HttpDownloader();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = httpDownloader.downloadFiles(ReportLookActivity.this, fileUrl, Path, fileName);
                Log.e("==ddd",result+"=="+fileUrl+"=="+Path+"=="+fileName);
                // Any result other than 0 leaves the screen without a document, recorded only by
                // the log line above.
                if (result == 0) {
                    Message m = handler.obtainMessage();
                    m.what = 1;
                    handler.sendMessage(m);
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDocumentReaderView != null) {
            mDocumentReaderView.stop();
        }
    }
}
