/*
 * Web view on the Tencent X5 engine, set up in its constructor for pages that need JavaScript and
 * DOM storage and that must fit the screen width.
 */
package com.jaldador.Weight;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web page view with JavaScript and DOM storage on; links open inside the view.
 */
public class X5WebView extends WebView {
    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Wide-viewport and overview mode lay a page out at its declared width, then zoom out so
        // that whole width fits the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same view and true is returned, so navigation never
                // leaves it.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
