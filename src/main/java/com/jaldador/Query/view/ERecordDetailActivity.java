/*
 * Shows one electronic business record: a header of business details and a list of its archived
 * files, each of which can be viewed online or downloaded and shared to WeChat. initView binds the
 * views, wires the adapter to listData and fetches the record named by the "id" extra through
 * getData. A successful reply fills the header through showInfo and appends the records to
 * listData. A row tap reaches onClick and then showDialog. Viewing opens DownUrlActivity, while
 * sharing downloads the PDF and posts the outcome to mHandler on the main looper, which offers the
 * share menu.
 */
package com.jaldador.Query.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.manager.PictureCacheManager;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.jaldador.Query.adapter.ERecordDetailAdapter;
import com.jaldador.Query.bean.BusinessInfoBean;
import com.jaldador.Query.bean.BusinessRecordBean;
import com.jaldador.R;
import com.jaldador.Services.view.DownUrlActivity;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.ReportDialog;
import com.jaldador.Utils.Dialog.SharePopWindow;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.MyListView;
import com.jaldador.wxapi.WXCheckUtils;
import com.jaldador.wxapi.WXShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ERecordDetailActivity extends BaseActivity implements ERecordDetailAdapter.ListItemClickHelp, CustomAdapt {
    /**
     * The adapter holds this same list object, so rows are changed by mutating it and then calling
     * notifyDataSetChanged, never by replacing the reference.
     */
    private List<BusinessRecordBean> listData;
    private ERecordDetailAdapter adapter;
    /**
     * These views are written only by showInfo. Any of them keeps its layout text when the
     * matching field is empty, and the name view's text is later reused as the business name in
     * share titles.
     */
    private TextView name, code, area, address, person, phone;
    /**
     * Used for loading, error and info prompts, and consulted first on every back press.
     */
    private PromptDialog promptDialog;
    private MyListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erecord_detail);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("电子档案详情");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run after setContentView, because initView looks up views in that layout.
        initView();
    }

    public void initView() {
        name = findViewById(R.id.t_name);
        code = findViewById(R.id.t_code);
        area = findViewById(R.id.t_qu);
        address = findViewById(R.id.t_address);
        person = findViewById(R.id.t_person);
        phone = findViewById(R.id.t_phone);
        listView = findViewById(R.id.list);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        listData = new ArrayList<>();
        // The adapter receives this activity as its ListItemClickHelp, so taps on a row's buttons
        // come back through onClick with the row position and widget id.
        adapter = new ERecordDetailAdapter(listData, this);
        listView.setAdapter(adapter);
        // If the extra is missing, id is null and goes into the request map unchanged, since
        // HashMap accepts null values.
        String id = getIntent().getStringExtra("id");
        getData(id);
    }

    /**
     * Posts the stored user id and token together with the record id to the record-info endpoint.
     * The reply is handled asynchronously in the callback below.
     */
    public void getData(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("BUSINESS_RECORD_ID", id);
        new OkHttpRequest.Builder()
                .url(UrlUtils.BusinessRecordInfo).type(1).body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            // A missing or non-numeric STATUS throws JSONException, which the
                            // catch below only prints, so nothing appears on screen.
                            int result = object.getInt("STATUS");
                            if (result == 200) {
                                BusinessInfoBean bean = FastJsonUtils.getJsonToBean(BusinessInfoBean.class, "businessInfo", response.responseBody);
                                List<BusinessRecordBean> recordList = FastJsonUtils.getJsonToList(BusinessRecordBean.class, response.responseBody, "recordList");
                                showInfo(bean);
                                // addAll appends rather than replaces. That stays correct only
                                // because getData runs once per screen, from initView; a second
                                // call would list every record twice.
                                listData.addAll(recordList);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Shows the server's own INFO text as the error.
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Network-level failure, as opposed to a reply whose STATUS is not 200.
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * Each view is set only when its value is non-empty, so a blank field leaves that view as the
     * layout defines it.
     */
    public void showInfo(BusinessInfoBean bean) {
        String businessName = bean.getBUSINESS_NAME();
        String businessCode = bean.getBUSINESS_CODE();
        String region = bean.getAREA();
        String businessAddress = bean.getADDRESS();
        String contactName = bean.getCONTACTS();
        String phoneNum = bean.getUSER_PHONE();
        if (!StringUtil.isNullOrEmpty(businessName)) {
            name.setText(businessName);
        }
        if (!StringUtil.isNullOrEmpty(businessCode)) {
            code.setText(businessCode);
        }
        if (!StringUtil.isNullOrEmpty(region)) {
            area.setText(region);
        }
        if (!StringUtil.isNullOrEmpty(businessAddress)) {
            address.setText(businessAddress);
        }
        if (!StringUtil.isNullOrEmpty(contactName)) {
            person.setText(contactName);
        }
        if (!StringUtil.isNullOrEmpty(phoneNum)) {
            phone.setText(phoneNum);
        }
    }

    /**
     * url is the record's stored file path, bussinessName comes from the header and lsphStr is the
     * label handed over by the adapter. Only the first two buttons get labels and actions; the
     * other button callbacks do nothing.
     */
    public void showDialog(String url, String bussinessName, String lsphStr) {
        final ReportDialog reportDialog = new ReportDialog(this);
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
                // The online viewer receives the file path, user id and token as query parameters,
                // and DownUrlActivity shows it under the row's label.
                String pdfUrl = "https://www.pdfhost.example/pdfViewer.html?FILE_PATH=" + url + "&USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + SPUtil.getString("Token");
                Intent intent = new Intent(ERecordDetailActivity.this, DownUrlActivity.class);
                intent.putExtra("url", pdfUrl);
                intent.putExtra("title", lsphStr);
                startActivity(intent);
            }

            @Override
            public void btnTwo() {
                reportDialog.dismiss();
                // The name and label are joined with no separator, and the handler later adds
                // ".pdf". For example, name "A" with label "B" becomes "AB", then "AB.pdf".
                String title = bussinessName + lsphStr;
                shareDownUrl(url, title);
            }

            @Override
            public void onNegativeClick() {
                reportDialog.dismiss();
            }
        }).show();
    }

    /**
     * Checks for WeChat before anything else, so without it the user sees a toast and no download
     * starts.
     */
    public void shareDownUrl(String url, String title) {
        boolean isAppInstaled = WXCheckUtils.isWeiXinAvailableFragment(this);
        if (!isAppInstaled) {
            Toast.makeText(this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
            return;
        }
        // Same query parameters as the online viewer, but sent to the download endpoint under
        // UrlUtils.DomainName.
        String fileUrl = UrlUtils.DomainName + "appBusinessRecord/downloadFile?FILE_PATH=" + url + "&USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + SPUtil.getString("Token");
        // This loading prompt is dismissed by mHandler when the download succeeds.
        promptDialog.showLoading("下载中");
        DownloadUtil.get().downloadPdfFile(this, fileUrl, title, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String msg) {
                // The listener hands the result to mHandler, which is bound to the main looper, so
                // the UI work runs on the main thread whatever thread calls back. msg is later
                // used as the local file path, and title rides along for the share name.
                Message message = mHandler.obtainMessage();
                message.what = 111;
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                bundle.putString("title", title);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                // Failure carries no data, only the what code.
                Message message = new Message();
                message.what = 222;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * On a valid WeChat version running Android N or later, the path is turned into a file Uri
     * through WXCheckUtils.getFileUri, and an empty path aborts the share. Otherwise the raw path
     * string is passed on with no emptiness check.
     */
    public void shareToWechat(Context context, int shareType, String title, String path) {
        if (WXCheckUtils.checkVersionValid(context) && WXCheckUtils.checkAndroidNotBelowN()) {
            if (StringUtil.isNullOrEmpty(path)) {
                return;
            }
            WXShareUtils.shareFile(context, shareType, title, WXCheckUtils.getFileUri(context, new File(path)));
        } else {
            WXShareUtils.shareFile(context, shareType, title, path);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity handles back only when promptDialog.onBackPressed() returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View item, View widget, int position, int which, String title) {
        switch (which) {
            case R.id.lsph:
                String lsph = listData.get(position).getSPH_FILE();
                showDialog(lsph, name.getText().toString().trim(), title);
                break;
            case R.id.ljszt:
                String jszt = listData.get(position).getJSZT_FILE();
                showDialog(jszt, name.getText().toString().trim(), title);
                break;
        }
    }

    // 111: download finished, offer sharing; 222: download failed
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (isFinishing()) return;
            // 111 carries the downloaded file path and title; 222 carries nothing.
            switch (msg.what) {
                case 111:
                    promptDialog.dismiss();
                    Bundle bundle = msg.getData();
                    final String path = bundle.getString("msg");
                    String title = bundle.getString("title");
                    // The share name is the business name plus label with ".pdf" appended.
                    final String strTitle = title + ".pdf";
                    final SharePopWindow mPopWindow = new SharePopWindow(ERecordDetailActivity.this);
                    mPopWindow.setStrTitle("将文件分享到");
                    mPopWindow.setContentVis(true, true);
                    mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                        @Override
                        public void WeChat() {
                            mPopWindow.dismiss();
                            shareToWechat(ERecordDetailActivity.this, SendMessageToWX.Req.WXSceneSession, strTitle, path);
                        }

                        // Only the WeChat chat option shares; Moments and Favorites just close the
                        // menu.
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
                    // The loading prompt is followed by an info prompt announcing the failure.
                    promptDialog.showInfo("下载失败");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            PictureCacheManager.deleteAllCacheDirFile(this);
        }
    }

    /**
     * These two methods implement CustomAdapt for screen adaptation: this screen adapts by width
     * and reports 0 as its size.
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
