/*
 * Carries one account-change request as five unchecked strings: its id, the requested new account
 * name, the stated reason, and the reviewer's note and review state. Each has a getter and a
 * setter.
 */
package com.jaldador.Mine.bean;

//账号变更申请信息bean
public class CertificationBean {

    private String USER_ORDER_ID;       //申请id
    private String TARGET_USERNAME;     //变更后的账号
    private String REASON;              //变更原因
    private String MEMO;                //审核意见
    /**
     * STATE is kept as raw text; nothing in this class gives its values a meaning.
     */
    private String STATE;               //审核状态

    public String getUSER_ORDER_ID() {
        return USER_ORDER_ID;
    }

    public void setUSER_ORDER_ID(String USER_ORDER_ID) {
        this.USER_ORDER_ID = USER_ORDER_ID;
    }

    public String getTARGET_USERNAME() {
        return TARGET_USERNAME;
    }

    public void setTARGET_USERNAME(String TARGET_USERNAME) {
        this.TARGET_USERNAME = TARGET_USERNAME;
    }

    public String getREASON() {
        return REASON;
    }

    public void setREASON(String REASON) {
        this.REASON = REASON;
    }

    public String getMEMO() {
        return MEMO;
    }

    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }
}
