package com.jaldador.Home.bean;

/**
 * The constructor is private: instances come from the JSON mapper, which fills them through the
 * setters.
 */
public class VideoBean {

    private String VIDEO_MANAGE_ID;
    private String VIDEO_NAME;
    private String VIDEO_SIZE;
    private String VIDEO_TYPE;
    private String VIDEO_PATH;
    private String CREATE_TIME;
    private String CREATE_USER_ID;

    private VideoBean(){

    }

    public String getVIDEO_MANAGE_ID() {
        return VIDEO_MANAGE_ID;
    }

    public String getVIDEO_NAME() {
        return VIDEO_NAME;
    }

    public String getVIDEO_SIZE() {
        return VIDEO_SIZE;
    }

    public String getVIDEO_TYPE() {
        return VIDEO_TYPE;
    }

    public String getVIDEO_PATH() {
        return VIDEO_PATH;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public String getCREATE_USER_ID() {
        return CREATE_USER_ID;
    }

    public void setVIDEO_MANAGE_ID(String VIDEO_MANAGE_ID) {
        this.VIDEO_MANAGE_ID = VIDEO_MANAGE_ID;
    }

    public void setVIDEO_NAME(String VIDEO_NAME) {
        this.VIDEO_NAME = VIDEO_NAME;
    }

    public void setVIDEO_SIZE(String VIDEO_SIZE) {
        this.VIDEO_SIZE = VIDEO_SIZE;
    }

    public void setVIDEO_TYPE(String VIDEO_TYPE) {
        this.VIDEO_TYPE = VIDEO_TYPE;
    }

    public void setVIDEO_PATH(String VIDEO_PATH) {
        this.VIDEO_PATH = VIDEO_PATH;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public void setCREATE_USER_ID(String CREATE_USER_ID) {
        this.CREATE_USER_ID = CREATE_USER_ID;
    }
}
