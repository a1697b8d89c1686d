/*
 * Shows the web page named by the url extra in an X5WebView, under a title bar taken from the
 * title extra. The back key walks the page history first and closes the activity only when no
 * history is left. The activity registers in MyApp's list, which the crash handler uses to finish
 * every open activity.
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
import com.jaldador.utils.MyApp;
import com.jaldador.utils.StatusBarUtil;
import com.ycbjie.webviewlib.X5WebView;

/**
 * 点击Banner跳转页面
 */
public class BannerActivity extends Activity {
    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ndetails);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(BannerActivity.this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);

        // findViewById works here only because setContentView above has already inflated the
        // layout.
        ImageView back = (ImageView) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        String tilte = getIntent().getStringExtra("title");

        title.setText(tilte);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView relies on the same layout, so it must stay after setContentView.
        initView();
    }

    public void initView(){
        webView = (X5WebView) findViewById(R.id.web_view);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is history, goBack runs and returning true consumes the key; otherwise the
        // activity finishes and false is returned, as it is for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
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
        // From Lollipop on, finishAfterTransition lets an exit transition run before finishing;
        // older versions just finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        // The web view is destroyed and dropped before super.onDestroy, and any exception is only
        // logged so that super.onDestroy still runs.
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
}
