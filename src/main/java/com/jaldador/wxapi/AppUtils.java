/*
 * Holds the WeChat app ID that WXShareUtils gives WXAPIFactory.
 */
package com.jaldador.wxapi;

public class AppUtils {
    public static String APP_KEY = "YOUR_WECHAT_APP_ID";
}
