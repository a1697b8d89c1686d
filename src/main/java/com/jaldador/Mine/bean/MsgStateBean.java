/*
 * Carries a user id and a text flag telling whether that user has unread messages; the setters
 * store values as given and nothing checks the flag.
 */
package com.jaldador.Mine.bean;

//消息信息bean
public class MsgStateBean {

    private String HAVE_MSG;        //是否有未读消息  Y:有  ，N：无

    private String USER_ID;        //用户id

    public String getHAVE_MSG() {
        return HAVE_MSG;
    }

    public void setHAVE_MSG(String HAVE_MSG) {
        this.HAVE_MSG = HAVE_MSG;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }
}
