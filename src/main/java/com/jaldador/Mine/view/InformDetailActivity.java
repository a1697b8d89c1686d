/*
 * Shows the page given by the intent's url extra in an X5WebView, with the title extra as its
 * heading, after clearing the view's cache and history. The back key steps back through the page
 * history and closes the screen only when there is no earlier page. onDestroy releases the web
 * view.
 */
package com.jaldador.Mine.view;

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

public class InformDetailActivity extends BaseActivity {

    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main));//设置状态栏颜色
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView txt_title = findViewById(R.id.title);
        txt_title.setText(getIntent().getStringExtra("title"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView(){
        webView = findViewById(R.id.web_view);
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys other than back, and a back press that closes the screen, return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键
            if (webView.canGoBack()) { //返回上一页面
                webView.goBack();
                return true;
            } else { //关闭页面

                // finishAfterTransition exists from Lollipop on and lets a return transition play;
                // older versions just finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.finishAfterTransition();
                } else {
                    this.finish();
                }

            }
        }
        return false;
    }

    public void handleFinish() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.finishAfterTransition();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception from destroy is swallowed, so super.onDestroy still runs. Nulling the
        // field makes the null check skip a second destroy.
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
