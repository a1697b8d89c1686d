// Stand-in for JShare's ShareParams: what to share (type, title, local file path).
package cn.jiguang.share.android.api;

public class ShareParams {
    int shareType;
    String title;
    String filePath;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
