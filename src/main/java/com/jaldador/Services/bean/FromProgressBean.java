/*
 * Holds one business progress record as twelve string fields: name, address, code, contact
 * details, two flags, progress, plan, two dates and a memo. Every getter maps a null field to an
 * empty string, so readers never receive null. Setters store exactly what they receive, null
 * included. Unlike FillWaterBean.getSTATE, these getters leave the field itself null and only
 * replace the returned value.
 */
package com.jaldador.Services.bean;

public class FromProgressBean {
    private String BUSINESS_NAME;
    private String ADDRESS;
    private String BUSINESS_CODE;
    private String CONTACTS;//联系人
    private String PHONE;//联系方式
    /**
     * IS_IN and TEST_BUSINESS are kept as strings, not booleans, and an unset value reads as ""
     * rather than false.
     */
    private String IS_IN;
    private String TEST_BUSINESS;
    private String PROGRESS;
    private String PLAN;
    private String PLAN_END_DATE;//规划结束时间
    private String FILLING_DATE;//日期
    private String MEMO;//备注

    /**
     * Returns "" instead of null. An unset name reads as "", so methods such as length or isEmpty
     * can be called on the result directly.
     */
    public String getBUSINESS_NAME() {
        if (BUSINESS_NAME == null) return "";
        return BUSINESS_NAME;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }

    public String getADDRESS() {
        if (ADDRESS == null) return "";
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getBUSINESS_CODE() {
        if (BUSINESS_CODE == null) return "";
        return BUSINESS_CODE;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
    }

    public String getCONTACTS() {
        if (CONTACTS == null) return "";
        return CONTACTS;
    }

    public void setCONTACTS(String CONTACTS) {
        this.CONTACTS = CONTACTS;
    }

    public String getPHONE() {
        if (PHONE == null) return "";
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getIS_IN() {
        if (IS_IN == null) return "";
        return IS_IN;
    }

    public void setIS_IN(String IS_IN) {
        this.IS_IN = IS_IN;
    }

    public String getTEST_BUSINESS() {
        if (TEST_BUSINESS == null) return "";
        return TEST_BUSINESS;
    }

    public void setTEST_BUSINESS(String TEST_BUSINESS) {
        this.TEST_BUSINESS = TEST_BUSINESS;
    }

    public String getPROGRESS() {
        if (PROGRESS == null) return "";
        return PROGRESS;
    }

    public void setPROGRESS(String PROGRESS) {
        this.PROGRESS = PROGRESS;
    }

    public String getPLAN() {
        if (PLAN == null) return "";
        return PLAN;
    }

    public void setPLAN(String PLAN) {
        this.PLAN = PLAN;
    }

    /**
     * Dates are plain text with no parsing. An unset date reads as "", which cannot be told apart
     * from a date explicitly set to "".
     */
    public String getPLAN_END_DATE() {
        if (PLAN_END_DATE == null) return "";
        return PLAN_END_DATE;
    }

    public void setPLAN_END_DATE(String PLAN_END_DATE) {
        this.PLAN_END_DATE = PLAN_END_DATE;
    }

    public String getFILLING_DATE() {
        if (FILLING_DATE == null) return "";
        return FILLING_DATE;
    }

    public void setFILLING_DATE(String FILLING_DATE) {
        this.FILLING_DATE = FILLING_DATE;
    }

    public String getMEMO() {
        if (MEMO == null) return "";
        return MEMO;
    }

    /**
     * Stores null as is. getMEMO hides it as "", but the field stays null.
     */
    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }
}
