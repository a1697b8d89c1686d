// Stand-in for ImagePreview's ImageInfo: one image of a preview list, by its original URL.
package cc.shinichi.library.bean;

public class ImageInfo {
    private String originUrl;

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
