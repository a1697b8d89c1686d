/*
 * Carries the details of one app release as strings: a version name, two version codes, the app
 * name, update notes, download address, size, type and a time value. The getters and setters store
 * values as given, and toString lists all nine fields in declaration order, each wrapped in single
 * quotes.
 */
package com.jaldador.Mine.bean;

public class VersionBean {

    private String VERSION_NAME;    //版本号
    private String APP_INFO;        //更新内容
    /**
     * Two separate version codes are held, and nothing in this class compares either with the
     * running app; a caller comparing them must parse them first, since as text "10" sorts before
     * "9".
     */
    private String VERSION_ONLY_CODE;//全局版本判断字段，
    private String APP_NAME;        //应用名称
    private String VERSION_CODE;    //版本判断字段
    private String APP_DOWNLOAD;    //下载地址
    private String APP_SIZE;        //应用大小
    private String APP_TYPE;        //应用类型  1 电子表  2 水务平台
    private String APP_TIME;        //下载链接时间，用于拼装下载路径  时间 + 下载路径（apk） + apk

    public String getVERSION_NAME() {
        return VERSION_NAME;
    }

    public void setVERSION_NAME(String VERSION_NAME) {
        this.VERSION_NAME = VERSION_NAME;
    }

    public String getAPP_INFO() {
        return APP_INFO;
    }

    public void setAPP_INFO(String APP_INFO) {
        this.APP_INFO = APP_INFO;
    }

    public String getVERSION_ONLY_CODE() {
        return VERSION_ONLY_CODE;
    }

    public void setVERSION_ONLY_CODE(String VERSION_ONLY_CODE) {
        this.VERSION_ONLY_CODE = VERSION_ONLY_CODE;
    }

    public String getAPP_NAME() {
        return APP_NAME;
    }

    public void setAPP_NAME(String APP_NAME) {
        this.APP_NAME = APP_NAME;
    }

    public String getVERSION_CODE() {
        return VERSION_CODE;
    }

    public void setVERSION_CODE(String VERSION_CODE) {
        this.VERSION_CODE = VERSION_CODE;
    }

    public String getAPP_DOWNLOAD() {
        return APP_DOWNLOAD;
    }

    public void setAPP_DOWNLOAD(String APP_DOWNLOAD) {
        this.APP_DOWNLOAD = APP_DOWNLOAD;
    }

    public String getAPP_SIZE() {
        return APP_SIZE;
    }

    public void setAPP_SIZE(String APP_SIZE) {
        this.APP_SIZE = APP_SIZE;
    }

    public String getAPP_TYPE() {
        return APP_TYPE;
    }

    public void setAPP_TYPE(String APP_TYPE) {
        this.APP_TYPE = APP_TYPE;
    }

    public String getAPP_TIME() {
        return APP_TIME;
    }

    public void setAPP_TIME(String APP_TIME) {
        this.APP_TIME = APP_TIME;
    }

    @Override
    public String toString() {
        // A null field prints as VERSION_NAME='null', while an empty one prints as
        // VERSION_NAME='', so the two cases stay distinguishable in the output.
        return "VersionBean{" +
                "VERSION_NAME='" + VERSION_NAME + '\'' +
                ", APP_INFO='" + APP_INFO + '\'' +
                ", VERSION_ONLY_CODE='" + VERSION_ONLY_CODE + '\'' +
                ", APP_NAME='" + APP_NAME + '\'' +
                ", VERSION_CODE='" + VERSION_CODE + '\'' +
                ", APP_DOWNLOAD='" + APP_DOWNLOAD + '\'' +
                ", APP_SIZE='" + APP_SIZE + '\'' +
                ", APP_TYPE='" + APP_TYPE + '\'' +
                ", APP_TIME='" + APP_TIME + '\'' +
                '}';
    }
}
