/*
 * Shows an article page in an X5WebView, lets the user share it to a WeChat chat, Moments or
 * favorites, and, for non-banner content read by a signed-in user, reports the view after a
 * countdown. onCreate reads the flag, textStr, url and imageUrl extras, then initView loads the
 * page and wires the share button. shareToWechat builds the shared link, title, description and
 * thumbnail and hands them to WXShareUtils. startTimer calls getDate when it runs out, which posts
 * the view and may show a points message. onDestroy tears down the web view and cancels the timer.
 */
package com.jaldador.Home.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jaldador.Mine.bean.IntegralBean;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.SharePopWindow;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DefineTimerUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.ImageLoader;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.X5WebView;
import com.jaldador.wxapi.WXCheckUtils;
import com.jaldador.wxapi.WXShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

//咨询详情

public class NewsUrlActivity extends BaseActivity {
    private ImageView shareImage;   //分享
    private X5WebView webView;
    /**
     * These three are filled by shareToWechat just before sharing and are read inside the
     * image-loading callback, so they always hold the values from the latest share.
     */
    String urlString = "";
    String strTitle = "";
    String strDescription = "";
    /**
     * Title used for sharing; onCreate takes it from the "title" extra for banners and from
     * "titleStr" for everything else.
     */
    private String titleStr;
    /**
     * The "flag" extra: "Banner" switches the title source and skips the view countdown, and any
     * value is sent as CONTENT_TYPE by getDate.
     */
    private String flagStr;
    /**
     * The points message in getDate uses this dialog, and both back-key paths ask it first before
     * leaving.
     */
    private PromptDialog promptDialog;
    private String textStr;
    private String imageUrl;
    private String strUrl;
    /**
     * Set only by startTimer, so it stays null when no countdown was started; onDestroy checks for
     * that.
     */
    private DefineTimerUtil countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout linearLayout = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        shareImage = findViewById(R.id.title_share);
        shareImage.setVisibility(View.VISIBLE);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extras must be read before initView, because initView loads strUrl straight away.
        flagStr = getIntent().getStringExtra("flag");
        textStr = getIntent().getStringExtra("textStr");
        strUrl = getIntent().getStringExtra("url");
        imageUrl = getIntent().getStringExtra("imageUrl");
        initView();
        // Banner pages show their own title in the header; other content shows a fixed app title
        // and keeps "titleStr" only for sharing.
        if (!flagStr.equals("Banner")) {
            // The countdown starts only when a user id is stored, so readers who are not signed in
            // never send a view report; 6 * 1000 gives a 6000 ms wait.
            if (!StringUtil.isNullOrEmpty(SPUtil.getString("UserId"))) {
                //倒计时
                startTimer(6 * 1000);
            }
            title.setText("节水通");
            titleStr = getIntent().getStringExtra("titleStr");
        } else {
            titleStr = getIntent().getStringExtra("title");
            title.setText(titleStr);
        }
    }

    public void initView() {
        webView = findViewById(R.id.web_view);
        // The cache is cleared before loading, so the page is fetched again rather than served
        // from an earlier copy.
        webView.clearCache(true);      //清除网页缓存
        webView.clearHistory();        //清除历史记录
        webView.loadUrl(strUrl);

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no page URL there is nothing to share, so the tap is ignored.
                if (TextUtils.isEmpty(strUrl)) {
                    return;
                }
                // Sharing needs WeChat installed; without it a long toast asks the user to install
                // it, and no popup opens.
                if (!WXCheckUtils.isWeiXinAvailableFragment(NewsUrlActivity.this)) {
                    Toast.makeText(NewsUrlActivity.this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
                    return;
                }

                // Each scene button closes the popup first and then calls shareToWechat with the
                // matching scene constant; cancel only closes it.
                final SharePopWindow mPopWindow = new SharePopWindow(NewsUrlActivity.this);
                mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                    @Override
                    public void WeChat() {
                        mPopWindow.dismiss();
                        // 0: 会话
                        shareToWechat(SendMessageToWX.Req.WXSceneSession);
                    }

                    @Override
                    public void WeChatCircle() {
                        mPopWindow.dismiss();
                        // 1: 朋友圈
                        shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
                    }

                    @Override
                    public void WeChatFavorite() {
                        mPopWindow.dismiss();
                        // 2: 收藏
                        shareToWechat(SendMessageToWX.Req.WXSceneFavorite);
                    }

                    @Override
                    public void onNegativeClick() {
                        mPopWindow.dismiss();
                    }
                }).show();
            }
        });
    }

    public void shareToWechat(final int platName) {
        // The share marker is added with the right separator: "page?id=3" becomes
        // "page?id=3&from=share", and "page" becomes "page?from=share".
        if (strUrl.contains("?")) {
            urlString = strUrl + "&from=share";
        } else {
            urlString = strUrl + "?from=share";
        }
        // An empty title or description falls back to the fixed app name, so the share card never
        // has blank text.
        if (StringUtil.isNullOrEmpty(titleStr)) {
            strTitle = "节水通";
        } else {
            strTitle = titleStr;
        }
        if (StringUtil.isNullOrEmpty(textStr)) {
            strDescription = "节水通";
        } else {
            strDescription = textStr;
        }
        // imageUrl is a path relative to UrlUtils.DomainName; with no path, the bundled
        // sharecircle image is used instead.
        if (!StringUtil.isNullOrEmpty(imageUrl)) {
            ImageLoader.loadImageAsBitmap(NewsUrlActivity.this, UrlUtils.DomainName + imageUrl, new ImageLoader.LoadImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    // 在这里处理加载成功后的逻辑，可以使用传递过来的bitmap
                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
                    // Sends the 60 by 60 scaled copy made above, not the loaded bitmap, as the
                    // thumbnail.
                    WXShareUtils.shareWeb(NewsUrlActivity.this, platName, urlString, strTitle, strDescription, bmp);
                }

                @Override
                public void onImageLoadFailed() {
                    // 在这里处理加载失败后的逻辑
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.sharecircle);
                    // If loading fails, the bundled image is used, so the share still goes
                    // through.
                    WXShareUtils.shareWeb(NewsUrlActivity.this, platName, urlString, strTitle, strDescription, bmp);
                }
            });
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sharecircle);
            WXShareUtils.shareWeb(NewsUrlActivity.this, platName, urlString, strTitle, strDescription, bitmap);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's own history; only when there is nothing to go back to is
        // the activity closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();//返回上个页面
                return true;
            } else {
                // The activity finishes only when promptDialog.onBackPressed() returns true, and
                // the key is reported as handled either way.
                if (promptDialog.onBackPressed()) {
                    handleFinish();
                }
                return true;
            }
        }
        return false;
    }

    public void handleFinish() {
        // finishAfterTransition exists only from API 21 (Lollipop); older devices use a plain
        // finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops getDate from firing after the page is closed; the empty
        // catch makes sure super.onDestroy always runs.
        try {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public void startTimer(long currentTime) {
        // The tick interval is 1000 ms but onTick does nothing; only onFinish matters, and it
        // sends the view report once.
        countDownTimer = new DefineTimerUtil(currentTime, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                getDate();
            }
        };
        countDownTimer.start();
    }

    public void getDate() {
        // The request body takes the user id and token from preferences, the content id from the
        // "id" extra, and the flag as the content type.
        Map<String, String> mMap = new HashMap<>();
        mMap.put("USER_ID", SPUtil.getString("UserId"));
        mMap.put("TRAIN_MANAGE_ID", getIntent().getStringExtra("id"));
        mMap.put("CONTENT_TYPE", flagStr);
        mMap.put("TOKEN", SPUtil.getString("Token"));
        //浏览量
        new OkHttpRequest.Builder()
                .url(UrlUtils.ViewAdd)
                .type(1)
                .body(mMap)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            // Only STATUS 200 is acted on; other statuses and JSON errors give the
                            // user no feedback.
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                IntegralBean integralBean = FastJsonUtils.getJsonToBean(IntegralBean.class, "integral", response.responseBody);
                                if (integralBean == null) return;
                                // The score is compared as a string, so "0" shows nothing, while
                                // "5" shows the success message with 5 added.
                                if (!integralBean.getScore().equals("0")) {
                                    String SuccessTips = "阅读成功，积分加" + integralBean.getScore();
                                    promptDialog.showSuccess(SuccessTips);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A network failure shows a connection error in the same dialog.
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }

    @Override
    public void onBackPressed() {
        // System back also asks promptDialog.onBackPressed() first and leaves only when it returns
        // true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
