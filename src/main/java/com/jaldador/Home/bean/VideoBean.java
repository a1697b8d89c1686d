/*
 * Holds the metadata for one video as seven strings that can be read only through getters. The
 * only constructor is private and there are no setters, so ordinary code can neither create an
 * instance nor change one. Every field stays null unless it is set by field-level access such as
 * reflection.
 */
package com.jaldador.Home.bean;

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
}
