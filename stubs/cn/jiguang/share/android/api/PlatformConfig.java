// Stand-in for JShare's PlatformConfig: the WeChat app id (and secret) sharing goes through.
package cn.jiguang.share.android.api;

public class PlatformConfig {
    String wechatAppId;
    String wechatAppSecret;

    public PlatformConfig setWechat(String appId, String appSecret) {
        wechatAppId = appId;
        wechatAppSecret = appSecret;
        return this;
    }
}
