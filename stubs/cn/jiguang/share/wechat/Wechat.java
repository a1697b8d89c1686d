// Stand-in for JShare's Wechat platform: sharing to a WeChat chat.
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class Wechat extends Platform {
    public static final String Name = "Wechat";

    public Wechat() {
        super(Name, SendMessageToWX.Req.WXSceneSession);
    }
}
