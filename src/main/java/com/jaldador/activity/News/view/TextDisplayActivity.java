/*
 * Shows a text news item in an X5WebView loaded from the url extra, titled from the tilte extra,
 * with a back arrow that finishes the activity. On creation it also reports the view to the
 * ViewAdd endpoint with the item id, content type, stored user id and token; the reply is only
 * logged. The back key walks back through web history before leaving.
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

public class TextDisplayActivity extends Activity {


    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ndetails);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        ImageView title_image = (ImageView) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("tilte"));
        title_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        getDate();
    }

    public void initView() {
        String url = getIntent().getStringExtra("url");
        webView = (X5WebView) findViewById(R.id.web_view);
        Log.e("==TextDisplay", getIntent().getStringExtra("url"));
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through page history; only on the first page does it finish, and it
        // still returns false, so the key is not reported as consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                handleFinish();
            }
        }
        return false;
    }

    /**
     * 退出界面
     */
    public void handleFinish() {
        //5.0退场动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, finishAfterTransition lets any exit transition run before closing;
            // older versions just finish.
            finishAfterTransition();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            // The web view is destroyed and dropped before super.onDestroy. A failure there is
            // logged, so the activity still completes its destruction.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            Log.e("X5WebViewActivity", e.getMessage());
        }

        super.onDestroy();
    }

    public void getDate() {
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString(this, "UserId"));
        // id and flag carry the TRAIN_MANAGE_ID and the content type "TXT" that Fragment4 put in
        // the intent.
        params.put("TRAIN_MANAGE_ID", getIntent().getStringExtra("id"));
        params.put("CONTENT_TYPE", getIntent().getStringExtra("flag"));
        params.put("TOKEN", SPUtil.getString(this, "Token"));


        NetUtils.getDataByJson(UrlUtils.ViewAdd, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("查看累计>>" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.showLog("查看累计", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("STATUS");


                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }
        });
    }
}
