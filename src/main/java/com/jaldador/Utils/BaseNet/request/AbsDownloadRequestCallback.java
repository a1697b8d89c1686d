/*
 * Download callback base over String responses, adding no-op start and stop hooks; the stop hook
 * reports content length, bytes read and file info.
 */
package com.jaldador.Utils.BaseNet.request;

import com.jaldador.Utils.BaseNet.okhttp.upload_down.DownloadFileInfo;

public abstract class AbsDownloadRequestCallback extends AbsRequestCallBack<String>{

    /**
     * 下载开始回调
     */
    public void onStart() {}


    /**
     * 下载停止回调
     */
    public void onStop(long contentLength,long bytesRead, DownloadFileInfo fileInfo){}

}
