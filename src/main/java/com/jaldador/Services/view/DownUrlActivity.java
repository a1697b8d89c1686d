/*
 * Shows a web page in an X5WebView, taking the page address and the title from the launching
 * intent's "url" and "title" extras. The back key first steps back through the web view's history
 * and closes the screen only when there is none. The web view is destroyed before the activity
 * itself.
 */
package com.jaldador.Services.view;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Weight.X5WebView;

public class DownUrlActivity extends BaseActivity {

    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);

        //设置标题栏
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
    }

    public void initView() {
        String url = getIntent().getStringExtra("url");
        webView = (X5WebView)findViewById(R.id.web_view);
        // Cache and history are cleared before loading, so the page is fetched fresh and back
        // navigation starts from an empty history.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                // Returning true consumes the key; with no history the screen is closed and false
                // is returned, leaving the key to default handling.
                return true;
            }else {
                handleFinish();
            }
        }
        return false;
    }
    public void handleFinish() {
        // finishAfterTransition needs API 21 (Lollipop); older devices fall back to a plain
        // finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // Exceptions from destroy are swallowed so that super.onDestroy still runs; nulling the
        // field drops the reference.
        try {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
