/*
 * Shows a web page chosen by the launching intent: the "title" extra fills the header and the
 * "url" extra is loaded into an X5WebView after its cache and history are cleared. The hardware
 * back key steps back through the page's own history before it closes the activity, and the web
 * view is destroyed together with the activity.
 */
package com.jaldador.Mine.view;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Weight.X5WebView;

public class InfromDetailActivity extends BaseActivity {
    private X5WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below and in initView, or those
        // lookups find nothing.
        setContentView(R.layout.activity_url);

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.main));

        MyApp.getInstance().addActivity(this);
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }
    public void initView() {
        webView = (X5WebView) findViewById(R.id.web_view);
        // Clearing before the load means each opening fetches afresh and starts with an empty back
        // stack, so canGoBack in onKeyDown only covers pages visited during this opening.
        webView.clearCache(true); //清除缓存（包括磁盘缓存文件）
        webView.clearHistory(); //清除历史纪录
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the web view used the key to go back; otherwise the activity is
        // ended and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //改写物理按键返回的逻辑
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return true;
            } else {
                handleFinish();
            }
        }
        return false;
    }
    public void handleFinish() {
            // finishAfterTransition exists from API 21 (Android 5.0); older systems fall back to a
            // plain finish.
            if (Build.VERSION.SDK_INT>=21) { //先判定手机系统是否为5.0以上
                finishAfterTransition();  //带转场动画结束页面
            } else {
                finish();
            }
    }
    @Override
    protected void onDestroy() {
        try {
            // The null check and reset keep a second pass from calling destroy on a view that is
            // already gone.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
