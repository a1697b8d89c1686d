/*
 * Holds the signed-in user's details as plain string fields, each reached only through its own
 * getter and setter. Even the yes/no values IS_GOV and HAVE_MSG are strings, so callers get back
 * exactly the text that was set, with no parsing and no default.
 */
package com.jaldador.Login.bean;

//登录用户信息bean
public class User {

    private String NAME;        //姓名
    private String USERNAME;    //账号
    private String USER_ID;     //用户id
    private String IS_GOV;      //是否政府用户
    private String HAVE_MSG;    //是否有未读消息

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    /**
     * Accessor names repeat the field names verbatim, so USER_ID is read with getUSER_ID and
     * written with setUSER_ID.
     */
    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getIS_GOV() {
        return IS_GOV;
    }

    public void setIS_GOV(String IS_GOV) {
        this.IS_GOV = IS_GOV;
    }

    public String getHAVE_MSG() {
        return HAVE_MSG;
    }

    public void setHAVE_MSG(String HAVE_MSG) {
        this.HAVE_MSG = HAVE_MSG;
    }
}
