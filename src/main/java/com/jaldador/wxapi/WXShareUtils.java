/*
 * Sends WeChat share requests through the Open SDK. Each call creates an IWXAPI with the ID from
 * AppUtils, wraps a web page or file object in a WXMediaMessage, puts it in a SendMessageToWX.Req
 * with the caller's scene and sends it. Nothing is kept between calls, and the result of sendReq
 * is discarded.
 */
package com.jaldador.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShareUtils {
    /*
     * 分享链接
     * @param context 上下文
     * @param shareType 分享方式
     * @param webURL 网页链接
     * @param title 标题
     * @param desc 描述
     * @param small_image 图片
     */

    public static void shareWeb(Context context, int shareType, String webURL, String title, String desc, Bitmap small_image) {
        // 通过WXAPIFactory工厂获取IWXApI的示例
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppUtils.APP_KEY);
        // 初始化一个WXWebpageObject对象，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webURL;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The bitmap becomes the thumbnail shown with the shared link.
        msg.setThumbImage(small_image);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage"; //transaction字段用于唯一标识一个请求（必须）
        req.message = msg;
        // shareType goes straight into scene, so callers pass the SDK's SendMessageToWX.Req scene
        // constants.
        req.scene = shareType;
        api.sendReq(req);
    }

    /**
     * 分享文件
     * @param context
     * @param shareType
     * @param title
     * @param filepath
     */
    public static void shareFile(Context context, int shareType, String title, String filepath) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppUtils.APP_KEY);
        WXFileObject fileObject = new WXFileObject();
        fileObject.filePath = filepath;
        WXMediaMessage msg = new WXMediaMessage(fileObject);
        msg.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = shareType;
        api.sendReq(req);
    }

    /**
     * 分享文件 (a FileProvider Uri from WXCheckUtils.getFileUri)
     */
    public static void shareFile(Context context, int shareType, String title, Uri fileUri) {
        // The Uri is passed as its string text into filePath, so WeChat receives the content URI
        // text rather than a file system path.
        shareFile(context, shareType, title, fileUri.toString());
    }

}
