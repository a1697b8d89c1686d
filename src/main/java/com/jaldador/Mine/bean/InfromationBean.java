/*
 * Holds one pushed message as plain strings: its id, title, body, release date, route address,
 * read flag and category code. Each private field has a getter and setter that store and return
 * the value as given, with no parsing, trimming or checks, so the date stays text and a field
 * never set reads as null.
 */
package com.jaldador.Mine.bean;

public class InfromationBean {

    private String PUSH_MSG_ID; //主键id
    private String MSG_TITLE;   //标题
    private String MSG_CONTENT; //内容
    private String RELEASE_DATE; //发布日期
    private String MSG_URL;     //路由地址
    /**
     * The read flag is text, not a number or boolean, so callers compare against "0" or "1"; any
     * other value, null included, passes through unchanged.
     */
    private String IS_READ;     //是否已读 0：未读 1：已读
    private String MSG_TYPE;    //消息分类 ：举报：JB / 水质预警：YJ / 版本升级：BB / 泄漏告警：XL / 使用量异常：YC

    public String getPUSH_MSG_ID() {
        return PUSH_MSG_ID;
    }

    public void setPUSH_MSG_ID(String PUSH_MSG_ID) {
        this.PUSH_MSG_ID = PUSH_MSG_ID;
    }

    public String getMSG_TITLE() {
        return MSG_TITLE;
    }

    public void setMSG_TITLE(String MSG_TITLE) {
        this.MSG_TITLE = MSG_TITLE;
    }

    public String getMSG_CONTENT() {
        return MSG_CONTENT;
    }

    public void setMSG_CONTENT(String MSG_CONTENT) {
        this.MSG_CONTENT = MSG_CONTENT;
    }

    public String getRELEASE_DATE() {
        return RELEASE_DATE;
    }

    public void setRELEASE_DATE(String RELEASE_DATE) {
        this.RELEASE_DATE = RELEASE_DATE;
    }

    public String getMSG_URL() {
        return MSG_URL;
    }

    public void setMSG_URL(String MSG_URL) {
        this.MSG_URL = MSG_URL;
    }

    public String getIS_READ() {
        return IS_READ;
    }

    public void setIS_READ(String IS_READ) {
        this.IS_READ = IS_READ;
    }

    public String getMSG_TYPE() {
        return MSG_TYPE;
    }

    public void setMSG_TYPE(String MSG_TYPE) {
        this.MSG_TYPE = MSG_TYPE;
    }
}
