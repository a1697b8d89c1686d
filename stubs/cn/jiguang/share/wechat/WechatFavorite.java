// Stand-in for JShare's WechatFavorite platform: sharing to WeChat favourites.
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WechatFavorite extends Platform {
    public static final String Name = "WechatFavorite";

    public WechatFavorite() {
        super(Name, SendMessageToWX.Req.WXSceneFavorite);
    }
}
