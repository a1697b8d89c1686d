/*
 * Holds one push message as three strings (its id, its read state and the URL it opens) with plain
 * getters and setters that store and return values without any checks.
 */
package com.jaldador.Login.bean;

public class PushMsg {
    private String IS_READ;  //是否已读
    private String MSG_URL; //消息跳转url
    private String PUSH_MSG_ID; //消息id

    public String getIS_READ() {
        return IS_READ;
    }

    public String getMSG_URL() {
        return MSG_URL;
    }

    public String getPUSH_MSG_ID() {
        return PUSH_MSG_ID;
    }

    public void setIS_READ(String IS_READ) {
        this.IS_READ = IS_READ;
    }

    public void setMSG_URL(String MSG_URL) {
        this.MSG_URL = MSG_URL;
    }

    public void setPUSH_MSG_ID(String PUSH_MSG_ID) {
        this.PUSH_MSG_ID = PUSH_MSG_ID;
    }
}
