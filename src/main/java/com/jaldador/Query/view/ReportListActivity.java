/*
 * Loads a server list of report files for the business type passed in the "flag" extra and lets
 * the user view or share each one. onCreate sets the title and calls initView, which builds the
 * list, adapter and loading dialog and calls getDate to fill them. Tapping a row opens a
 * ReportDialog whose first two buttons call getFilePath in view mode (0) or share mode (1).
 * getFilePath resolves the stored path: PDFs open in ActivityPdfView, other view-mode files go
 * through OpenFileForDown to an external app, and share mode goes through shareDownUrl to a WeChat
 * share sheet. Download results reach the screen only as messages to mHandler, and onDestroy
 * deletes downloaded pdf and xls files.
 */
package com.jaldador.Query.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.permissions.PermissionChecker;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Query.adapter.ReportAdapter;
import com.jaldador.R;
import com.jaldador.Services.bean.FileBean;
import com.jaldador.Services.bean.ReportBean;
import com.jaldador.Services.view.ActivityPdfView;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.ReportDialog;
import com.jaldador.Utils.Dialog.SharePopWindow;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.Push.PushHanderActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.IntentMImeUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.wxapi.WXCheckUtils;
import com.jaldador.wxapi.WXShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportListActivity extends AppCompatActivity implements CustomAdapt {

    private ByRecyclerView mRecyclerView;
    /**
     * Backing rows for mAdapter, which is built with this same list; getDate appends to it and
     * item clicks read from it by adapter position, so it must not be replaced after initView.
     */
    private List<ReportBean> list;
    private ReportAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * One dialog serves as loading indicator, info toast and error display for every request and
     * download, and also decides whether back leaves the screen; it is created in initView, so
     * nothing may use it before then.
     */
    private PromptDialog promptDialog;
    private LinearLayout contentNo;

    /**
     * Bound to the main looper, so the UI work after a download runs on the main thread whichever
     * thread the download listener calls back on. Codes: 111 is a finished share download (Bundle
     * keys "msg" = local path, "title"), 222 is any failed download, 333 is a finished view-mode
     * download (key "filePath").
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (isFinishing()) return;
            switch (msg.what) {
                // The share download is done: swap the loading dialog for a share sheet that holds
                // the local path and title for the WeChat button.
                case 111:
                    promptDialog.dismiss();
                    Bundle date = msg.getData();
                    final String path = date.getString("msg");
                    final String title = date.getString("title");
                    final SharePopWindow mPopWindow = new SharePopWindow(ReportListActivity.this);
                    mPopWindow.setStrTitle("将文件分享到");
                    mPopWindow.setContentVis(true, true);
                    mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                        @Override
                        public void WeChat() {
                            mPopWindow.dismiss();
                            // Only the chat-session target sends the file; the moments and
                            // favorites buttons just close the sheet.
                            ReportListActivity.this.shareToWechat(ReportListActivity.this, SendMessageToWX.Req.WXSceneSession, title, path);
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
                    break;
                case 222:
                    // The same dialog that showed the loading indicator now shows the failure
                    // text, whichever of the two download paths failed.
                    promptDialog.showInfo("下载失败");
                    break;
                case 333:
                    promptDialog.dismiss();
                    Bundle bundle = msg.getData();
                    String filepath = bundle.getString("filePath");
                    // Hands the downloaded file to another app; openFileForApp returns quietly on
                    // an empty path.
                    openFileForApp(filepath);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        // The extra must be present, because equals is called on it; "1" picks the report-template
        // title and any other value the award-list title. getDate sends the same value as
        // BUSINESS_TYPE, so it also decides which rows load.
        if (getIntent().getStringExtra("flag").equals("1")) {
            title.setText("报表模板");
        } else {
            title.setText("节水型载体表彰名单");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        contentNo = (LinearLayout) findViewById(R.id.nocontent);
        mRecyclerView = (ByRecyclerView) findViewById(R.id.list);
        // linearlayout
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //加载进度框
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(0).withAnim(false).backAlpha(0);

        list = new ArrayList<ReportBean>();

        // getDate's success handler uses mAdapter and list, so both must exist by the time that
        // handler runs; mAdapter is assigned just below.
        getDate();

        mAdapter = new ReportAdapter(this, list);

        mRecyclerView.setAdapter(mAdapter);

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(this, LinearLayoutManager.VERTICAL).setParam(R.color.line, 1, 10, 10);
        mRecyclerView.addItemDecoration(spacesItemDecoration);

        //关闭加载更多
        mRecyclerView.setLoadMoreEnabled(false);

        // 内容不满一屏时不触发加载更多
        mRecyclerView.setNotFullScreenNoLoadMore();

        // position indexes list, so the rows must stay in the order getDate appended them.
        mAdapter.setOnItemClickListener(new ReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final ReportDialog reportDialog = new ReportDialog(ReportListActivity.this);
                reportDialog.setStr1("在线查看").setStr2("分享文件").setOnClickBottomListener(new ReportDialog.OnClickBottomListener() {
                    @Override
                    public void btnThree() {

                    }

                    @Override
                    public void btnFour() {

                    }

                    @Override
                    public void btnFive() {

                    }

                    @Override
                    public void btnOne() {
                        reportDialog.dismiss();
                        // Mode 0 means view online; the row's own FILE_TYPE decides later whether
                        // the PDF viewer is used.
                        getFilePath(list.get(position).getFILE_ID(), 0, list.get(position).getFILE_TYPE());
                    }

                    @Override
                    public void btnTwo() {
                        reportDialog.dismiss();
                        // Mode 1 means share: the file is downloaded first, then offered to
                        // WeChat.
                        getFilePath(list.get(position).getFILE_ID(), 1, list.get(position).getFILE_TYPE());
                    }

                    @Override
                    public void onNegativeClick() {
                        reportDialog.dismiss();
                    }
                }).show();
            }
        });

    }


    /**
     * Posts BUSINESS_TYPE, USER_ID and TOKEN to the report-list URL. STATUS 200 parses the
     * "reportList" array: an empty array shows the no-content view, otherwise rows are appended
     * and the adapter refreshed. STATUS 10001 resets the login state, and any other status shows
     * the server's INFO text. A body that is not valid JSON is only logged, leaving the list
     * unchanged.
     */
    public void getDate() {
        HashMap params = new HashMap<>();
        params.put("BUSINESS_TYPE", getIntent().getStringExtra("flag"));
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.ReportList)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int code = jsonObject.getInt("STATUS");
                            if (code == 200) {
                                List<ReportBean> list_file = FastJsonUtils.getJsonToList(ReportBean.class, response.responseBody, "reportList");
                                if (list_file.size() == 0) {
                                    contentNo.setVisibility(View.VISIBLE);
                                } else {
                                    contentNo.setVisibility(View.GONE);
                                    // Rows are appended, not replaced, so calling getDate again
                                    // would add duplicates of the rows already shown.
                                    list.addAll(list_file);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else if (code == 10001) {
                                // Ordered reset: clear saved preferences and the network cache,
                                // open MainActivity above existing tasks with flag 0, clear saved
                                // login info, close this screen, then broadcast showFlag "0" so
                                // other listeners react to the logout.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intentLogin = new Intent(ReportListActivity.this, MainActivity.class);
                                intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intentLogin.putExtra("flag", 0);
                                startActivity(intentLogin);
                                //清除存在的信息
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent logoutIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                logoutIntent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(ReportListActivity.this).sendBroadcast(logoutIntent);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }

                })
                .build()
                .request();
    }


    /**
     * Looks up the stored path of one file by FILE_ID and TOKEN, then branches on flag: 0 views,
     * any other value shares. filetype is compared with "pdf" exactly, so "PDF" takes the
     * download-and-open branch.
     */
    public void getFilePath(String id, final int flag, final String filetype) {
        HashMap params = new HashMap<>();
        params.put("FILE_ID", id);
        params.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.FilePath)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int code = jsonObject.getInt("STATUS");
                            if (code == 200) {
                                FileBean bean = FastJsonUtils.getJsonToBean(FileBean.class, "FilePath", response.responseBody);
                                // A 200 reply without a path is treated as not ready yet: show a
                                // retry hint and stop before building any URL.
                                if (StringUtil.isNullOrEmpty(bean.getFILE_PATH())) {
                                    promptDialog.showInfo("未获取到文件路径，稍后再试");
                                    return;
                                }
                                // 0 在线查看 1 分享
                                if (flag == 0) {
                                    if (filetype.equals("pdf")) {
                                        Intent intent = new Intent(ReportListActivity.this, ActivityPdfView.class);
                                        intent.putExtra("title", bean.getFILE_NAME());
                                        // The server path is relative; DomainName is prefixed to
                                        // make the full URL the viewer loads.
                                        intent.putExtra("pdfUrl", UrlUtils.DomainName + bean.getFILE_PATH());
                                        startActivity(intent);
                                    } else {
                                        String url = UrlUtils.DomainName + bean.getFILE_PATH();
                                        // The saved name is rebuilt from the bean, not the row:
                                        // FILE_NAME "report" with FILE_TYPE "xls" is saved as
                                        // "report.xls", and the extension later drives the MIME
                                        // lookup.
                                        String title = bean.getFILE_NAME() + "." + bean.getFILE_TYPE();
                                        OpenFileForDown(url, title);
                                    }
                                } else {
                                    // The raw relative path is passed because shareDownUrl adds
                                    // DomainName itself and also takes the file name from that
                                    // path.
                                    shareDownUrl(bean.getFILE_PATH(), bean.getFILE_NAME());
                                }
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }

                })
                .build()
                .request();
    }


    /**
     * Shows the loading dialog, downloads url under the name pathName, and reports back only
     * through mHandler: 333 with the local path on success, 222 on failure. Progress updates are
     * ignored.
     */
    public void OpenFileForDown(String url, final String pathName) {
        promptDialog.showLoading("下载中");
        DownloadUtil.get().downloadWEPFile(ReportListActivity.this, url, pathName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                Message msg = mHandler.obtainMessage();
                msg.what = 333;
                Bundle bundle = new Bundle();
                bundle.putString("filePath", filePath);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                Message msg = new Message();
                msg.what = 222;
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Opens a downloaded file in whatever app handles its MIME type. If no activity resolves the
     * intent, an install-an-app hint is shown instead of starting it, which avoids
     * ActivityNotFoundException.
     */
    private void openFileForApp(String path) {
        if (StringUtil.isNullOrEmpty(path))
            return;
        File file = new File(path);
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This authority must match a FileProvider declared by the app, or getUriForFile
            // throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(this, "com.jaldador.JSharefileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // NEW_TASK lets the viewer app open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, IntentMImeUtil.getMIMEType(file));
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        if (resInfoList.size() > 0) {
            startActivity(intent);
        } else {
            promptDialog.showInfo("请先在应用商城下载WPS应用程序");
        }
    }


    /**
     * 分享文件
     */
    public void shareDownUrl(String id, final String title) {
        // Requires WeChat to be installed before any download starts; otherwise it shows a long
        // toast and does nothing else.
        if (!WXCheckUtils.isWeiXinAvailableFragment(this)) {
            Toast.makeText(ReportListActivity.this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
            return;
        }
        String url = UrlUtils.DomainName + id;
        // The last path segment becomes the local file name, e.g. "upload/2/report.xls" gives
        // "report.xls"; an empty id splits to one empty segment, so the method returns before
        // downloading.
        String[] s = id.split("\\/");
        final String fileName = s[s.length - 1];
        if (StringUtil.isNullOrEmpty(fileName)) {
            return;
        }
        promptDialog.showLoading("下载中");
        // On success, message 111 carries the local path and the title on to the share sheet in
        // mHandler; on failure, 222 shows the error.
        DownloadUtil.get().downloadWEPFile(ReportListActivity.this, url, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // 下载完成进行相关逻辑操作
                Message msg = mHandler.obtainMessage();
                msg.what = 111;
                Bundle bundle = new Bundle();
                bundle.putString("msg", path);
                bundle.putString("title", title);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                // 下载异常进行相关提示操作
                Message msg = new Message();
                msg.what = 222;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * 分享文件 微信
     */
    public void shareToWechat(Context context, int flag, String title, String fileName) {
        boolean isVersion = WXCheckUtils.checkVersionValid(context);
        boolean isNotBelow = WXCheckUtils.checkAndroidNotBelowN();
        if (isVersion && isNotBelow) {
            if (StringUtil.isNullOrEmpty(fileName))
                return;
            File sourceFile = new File(fileName);
            Uri apkUri = WXCheckUtils.getFileUri(context, sourceFile);
            WXShareUtils.shareFile(context, flag, title, apkUri);
        } else {
            WXShareUtils.shareFile(context, flag, title, fileName);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The simple class name, "ReportListActivity", tells the push helper which screen is in
        // front.
        PushHanderActivity.checkPush(this, getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // 加载对话框消失 activity不消失
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup of downloaded pdf and xls files in the download folder runs only when the
        // storage-write check passes, so without that permission they stay on disk.
        boolean checkExternStorage = PermissionChecker.isCheckWriteExternalStorage(this);
        if (checkExternStorage) {
            String localpath = DownloadUtil.getDownFile(this);
            DeleteFileUtil.deletePdfAndXlsFile(localpath);
        }
    }

    /**
     * With isBaseOnWidth true, returning 0 leaves the design width to the screen-adaptation
     * library's global setting instead of a size for this screen.
     */
    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

}
