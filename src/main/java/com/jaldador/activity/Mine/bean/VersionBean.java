/*
 * Read-only holder for one entry of the server's version list, with nine string fields and getters
 * only. AboutActivity reads the first entry and strips the dots from VERSION_CODE and
 * VERSION_ONLY_CODE so it can compare them as integers.
 */
package com.jaldador.activity.Mine.bean;

public class VersionBean {
    private String APP_NAME;//文件名称
    private String VERSION_CODE;//版本
    private String APP_INFO;//版本说明
    private String APP_DOWNLOAD;//下载路径
    private String APP_TYPE;//操作系统
    private String APP_TIME;//发布时间
    private String APP_SIZE;//大小
    /**
     * AboutActivity treats this as the lowest version still allowed, and any installed version
     * below it makes the update forced.
     */
    private String VERSION_ONLY_CODE;//最低版本
    private String VERSION_NAME;

    public String getVERSION_NAME() {
        return VERSION_NAME;
    }

    public String getAPP_INFO() {
        return APP_INFO;
    }

    public String getVERSION_ONLY_CODE() {
        return VERSION_ONLY_CODE;
    }

    public String getAPP_NAME() {
        return APP_NAME;
    }

    public String getVERSION_CODE() {
        return VERSION_CODE;
    }

    public String getAPP_DOWNLOAD() {
        return APP_DOWNLOAD;
    }

    public String getAPP_SIZE() {
        return APP_SIZE;
    }

    public String getAPP_TYPE() {
        return APP_TYPE;
    }

    public String getAPP_TIME() {
        return APP_TIME;
    }
}
