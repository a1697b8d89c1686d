/*
 * Lists report templates fetched from the server and lets the user open one in the in-app viewer
 * or copy its link. The launching intent's flag extra picks the screen title and is also sent as
 * BUSINESS_TYPE. initView builds one list shared with ReportAdapter; getDate fills it and notifies
 * the adapter. Tapping a row opens a Dialogchoosephoto whose first button asks for storage
 * permissions and then calls getFilePath in mode 0, and whose second calls it in mode 1.
 * getFilePath turns a FILE_ID into a FileBean and either starts ReportLookActivity or puts the
 * full link on the clipboard.
 */
package com.jaldador.activity.Services.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jaldador.R;
import com.jaldador.activity.Services.adapter.ReportAdapter;
import com.jaldador.activity.Services.bean.FileBean;
import com.jaldador.activity.Services.bean.ReportList;
import com.jaldador.activity.Services.utils.Dialogchoosephoto;
import com.jaldador.utils.LinearDividerDecoration;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.StatusBarUtil;
import com.jaldador.utils.UrlUtils;
import com.jaldador.utils.http.JSONUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends Activity {
    private XRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ReportAdapter mAdapter;
    /**
     * The same list object is handed to ReportAdapter, so getDate fills the adapter's data by
     * appending to it.
     */
    List<ReportList> list;
    private LinearLayout contentno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        String type = getIntent().getStringExtra("flag");
        // getStringExtra returns null when the extra is absent, so callers must pass flag; "1"
        // selects the first title and any other value the second.
        if (type.equals("1")) {
            title.setText("报表模板");
        } else {
            title.setText("节水型载体表彰名单");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity.this.finish();
            }
        });
        initView();
    }

    public void initView() {
        contentno = (LinearLayout) findViewById(R.id.nocontent);
        mRecyclerView = (XRecyclerView) findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        list = new ArrayList<>();
        // Only starts the request; the reply is handled later through the callback, once the
        // adapter below exists, and is appended to list.
        getDate();
        mAdapter = new ReportAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(1));
        mAdapter.setOnItemClickListener(new ReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                new Dialogchoosephoto(ReportActivity.this) {

                    @Override
                    public void btnOne() {

                        AndPermission.with(ReportActivity.this)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // Mode 0 opens the file in ReportLookActivity; it runs
                                        // only after both storage permissions are granted.
                                        getFilePath(list.get(position).getFILE_ID(), 0);
                                        dismiss();
                                    }
                                })
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        Uri packageURI = Uri.parse("package:" + getPackageName());
                                        // On denial the app's system settings page is opened so
                                        // the user can grant storage access by hand;
                                        // FLAG_ACTIVITY_NEW_TASK starts it as a new task.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        Toast.makeText(ReportActivity.this, "没有权限无法下载文件到本地", Toast.LENGTH_LONG).show();
                                    }
                                }).start();
                    }

                    @Override
                    public void btnTwo() {
                        // Mode 1 only copies a link, so no storage permission is asked for.
                        getFilePath(list.get(position).getFILE_ID(), 1);
                        dismiss();
                    }

                    @Override
                    public void btnCanCel() {
                        dismiss();
                    }
                }.show();
            }
        });
    }

    public void getDate() {
        HashMap<String, String> map = new HashMap<>();
        String type = getIntent().getStringExtra("flag");
        map.put("BUSINESS_TYPE", type);
        map.put("USER_ID", SPUtil.getString(ReportActivity.this, "UserId"));
        // TOKEN is put into the map after this log call, so the logged request leaves it out.
        LogUtils.showLog("报表" + map.toString());
        map.put("TOKEN", SPUtil.getString(ReportActivity.this, "Token"));
        NetUtils.getDataByJson(UrlUtils.ReportList, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure is only logged; the list stays as it was and no message is
                // shown.
                LogUtils.showLog("报表失败>>" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                LogUtils.showLog("报表>>" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Only STATUS 200 counts as success; any other status shows the server's INFO
                    // text, and a reply that is not valid JSON or lacks these keys is only printed
                    // as a stack trace.
                    if (json.getInt("STATUS") == 200) {
                        List<ReportList> lists = JSONUtil.getList(ReportList.class, s, "reportList");
                        // An empty reportList shows the nocontent view instead; entries are
                        // appended to whatever list already holds rather than replacing it.
                        if (lists.size() == 0) {
                            contentno.setVisibility(View.VISIBLE);
                        } else {
                            contentno.setVisibility(View.GONE);
                            list.addAll(lists);
                            mAdapter.notifyDataSetChanged();
                        }

                    } else {
                        Toast.makeText(ReportActivity.this, json.getString("INFO"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the FilePath endpoint for the stored file behind FILE_ID and acts on it by flag. Errors
     * are handled as in getDate: network failures logged, a non-200 STATUS shown as INFO.
     */
    public void getFilePath(final String FILE_ID, final int flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("FILE_ID", FILE_ID);
        map.put("TOKEN", SPUtil.getString(ReportActivity.this, "Token"));
        NetUtils.getDataByJson(UrlUtils.FilePath, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.showLog("文件失败>>" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                LogUtils.showLog("文件>>" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("STATUS") == 200) {
                        FileBean filepath = JSONUtil.getObject(FileBean.class, "FilePath", s);
                        // flag 0 starts the viewer with the path as returned; any other value
                        // copies the full link, UrlUtils.Uri followed by FILE_PATH, to the
                        // clipboard.
                        if (flag == 0) {
                            // ReportLookActivity prefixes the url extra with UrlUtils.Uri itself
                            // and builds the local name from fileName and fileType.
                            Intent intent = new Intent(ReportActivity.this, ReportLookActivity.class);
                            intent.putExtra("url", filepath.getFILE_PATH());
                            intent.putExtra("fileName", filepath.getFILE_NAME());
                            intent.putExtra("fileType", filepath.getFILE_TYPE());
                            startActivity(intent);
                        } else {
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("simple text", UrlUtils.Uri + filepath.getFILE_PATH());
// 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                            Toast.makeText(ReportActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ReportActivity.this, json.getString("INFO"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
