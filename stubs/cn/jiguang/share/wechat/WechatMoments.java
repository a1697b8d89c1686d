// Stand-in for JShare's WechatMoments platform: sharing to WeChat Moments.
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WechatMoments extends Platform {
    public static final String Name = "WechatMoments";

    public WechatMoments() {
        super(Name, SendMessageToWX.Req.WXSceneTimeline);
    }
}
