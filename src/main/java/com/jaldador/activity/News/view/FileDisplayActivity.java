/*
 * Shows a file page from the url extra in an X5WebView, with the title from the tilte extra, and
 * reports the view to the server. After the page starts loading, getDate posts the user id, the
 * token and the id and flag extras to UrlUtils.ViewAdd. The reply is only logged and parsed, so
 * nothing on screen depends on it. Back-key handling, transition-aware finishing and web view
 * teardown match BannerActivity.
 */
package com.jaldador.activity.News.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldador.R;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.StatusBarUtil;
import com.jaldador.utils.UrlUtils;
import com.ycbjie.webviewlib.X5WebView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本文件显示Activity
 */
public class FileDisplayActivity extends Activity {
    private X5WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(FileDisplayActivity.this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        // The extra key is spelled tilte, unlike the title key BannerActivity reads, so a caller
        // must use this spelling or the title shows empty.
        String tilte = getIntent().getStringExtra("tilte");
        title.setText(tilte);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (X5WebView) findViewById(R.id.web_view);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        // The request starts right after loadUrl, so it runs alongside the page load rather than
        // after it.
        getDate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Returning true after goBack consumes the key; with no history the activity finishes
            // and false is returned.
            if (webView.canGoBack()){
                webView.goBack();
                return true;
            }else {
                handleFinish();
            }
        }
        return false;
    }

    public void handleFinish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        // Exceptions from destroy are logged so super.onDestroy is still reached.
        try {
            if (webView != null){
                webView.destroy();
                webView = null;
            }
        }catch (Exception e){
            Log.e("X5WebViewActivity", e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Each value comes from login storage or the intent, and a missing extra puts a null value
     * into the map.
     */
    public void getDate() {
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString(this, "UserId"));
        params.put("TRAIN_MANAGE_ID", getIntent().getStringExtra("id"));
        params.put("CONTENT_TYPE", getIntent().getStringExtra("flag"));
        params.put("TOKEN", SPUtil.getString(this, "Token"));
        NetUtils.getDataByJson(UrlUtils.ViewAdd, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged and the page stays as it is.
                LogUtils.showLog("查看累计>>" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.showLog("查看累计", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException if STATUS is missing or not a number, and the
                    // catch handles it; a 200 status leads to an empty branch.
                    int status = jsonObject.getInt("STATUS");
                    if(status == 200){

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
