// Stand-in for JShare's JShareInterface: hands a file share on to the WeChat open SDK (IWXAPI) for
// the chosen WeChat scene. Before init() every share fails
// with NOT_INIT, the code the app answers by calling init().
package cn.jiguang.share.android.api;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;

import java.util.HashMap;

public class JShareInterface {
    public static final int NOT_INIT = 40010;
    /** WeChat did not take the request (e.g. it is not installed). */
    public static final int SEND_FAILED = 40011;

    private static IWXAPI api;

    public static void init(Context context, PlatformConfig config) {
        api = WXAPIFactory.createWXAPI(context, config.wechatAppId, true);
        api.registerApp(config.wechatAppId);
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        Platform platform = Wechat.Name.equals(platformName) ? new Wechat()
                : WechatMoments.Name.equals(platformName) ? new WechatMoments() : new WechatFavorite();
        if (api == null) {
            listener.onError(platform, Platform.ACTION_SHARE, NOT_INIT, new IllegalStateException("not initialised"));
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXFileObject(params.filePath));
        message.title = params.title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "file" + System.currentTimeMillis();
        req.message = message;
        req.scene = platform.scene;
        if (api.sendReq(req)) {
            listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onError(platform, Platform.ACTION_SHARE, SEND_FAILED, new IllegalStateException("WeChat refused the request"));
        }
    }
}
