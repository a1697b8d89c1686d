/*
 * Holds one business record (names, codes, address, contact, phone, department, a receive flag and
 * an id) as plain fields set and read through accessors. Every String getter except getIs_receive
 * returns "" in place of null, so callers can display or concatenate those values without null
 * checks. No field is validated or derived from another.
 */
package com.jaldador.Services.bean;

public class WaterIndexInfoBean {
    /**
     * A primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String BUSINESS_NAME;
    private String business_code;
    private String ADDRESS;
    private String TYSHXY_CODE;
    private String ZIP_CODE;
    private String CONTACTS;
    private String PHONE;
    private String DEPARTMENT;
    private String is_receive;
    private String BUSINESS_ID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBUSINESS_NAME() {
        // The empty string is only returned and never written back, so the field itself stays null
        // until a setter assigns a value.
        return BUSINESS_NAME==null ? "" : BUSINESS_NAME;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }

    public String getBusiness_code() {
        return business_code==null ? "" : business_code;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public String getADDRESS() {
        return ADDRESS==null ? "" : ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getTYSHXY_CODE() {
        return TYSHXY_CODE==null ? "" : TYSHXY_CODE;
    }

    public void setTYSHXY_CODE(String TYSHXY_CODE) {
        this.TYSHXY_CODE = TYSHXY_CODE;
    }

    public String getZIP_CODE() {
        return ZIP_CODE==null ? "" : ZIP_CODE;
    }

    public void setZIP_CODE(String ZIP_CODE) {
        this.ZIP_CODE = ZIP_CODE;
    }

    public String getCONTACTS() {
        return CONTACTS==null ? "" : CONTACTS;
    }

    public void setCONTACTS(String CONTACTS) {
        this.CONTACTS = CONTACTS;
    }

    public String getPHONE() {
        return PHONE==null ? "" : PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getDEPARTMENT() {
        return DEPARTMENT==null ? "" : DEPARTMENT;
    }

    public void setDEPARTMENT(String DEPARTMENT) {
        this.DEPARTMENT = DEPARTMENT;
    }

    public String getIs_receive() {
        // Unlike the other String getters this one has no null-to-empty substitution, so a caller
        // comparing the result must handle null itself.
        return is_receive;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    public String getBUSINESS_ID() {
        return BUSINESS_ID==null ? "" : BUSINESS_ID;
    }

    public void setBUSINESS_ID(String BUSINESS_ID) {
        this.BUSINESS_ID = BUSINESS_ID;
    }
}
