package com.jaldador.Utils.BaseNet.okhttp.upload_down;

/**
 * Where a downloaded file came from and where it was saved.
 */
public class DownloadFileInfo {
    public String url;
    public String filePath;

    public DownloadFileInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }
}
