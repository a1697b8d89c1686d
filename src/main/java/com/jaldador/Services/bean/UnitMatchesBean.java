/*
 * Plain holder for a unit's identity and address, two sets of contact details (person, phone,
 * department and email), and area, trade and classification codes, seventeen String fields in all.
 * The second contact set is independent of the first: nothing copies, defaults or checks values
 * between them, so either set may be partly filled. There is no toString, equals or hashCode, so
 * two instances with equal fields are not equal, and logging one shows only the class name and
 * identity hash.
 */
package com.jaldador.Services.bean;

/**
 * 数据实体类
 */
public class UnitMatchesBean{

    /**
     * Fields are null until set. Unlike several sibling beans, the class does not implement
     * Serializable, so Java serialization rejects it as it stands.
     */
    private String BUSINESS_ID;
    private String BUSINESS_NAME;
    private String BUSINESS_CODE;
    private String ADDRESS;
    private String ZIP_CODE;
    private String CONTACTS;
    private String PHONE;
    private String DEPARTMENT;
    private String EMAIL;
    /**
     * The _TWO fields mirror CONTACTS, PHONE, DEPARTMENT and EMAIL one to one under parallel
     * names, so adding an attribute to one contact means adding its twin to the other.
     */
    private String CONTACTS_TWO;
    private String PHONE_TWO;
    private String DEPARTMENT_TWO;
    private String EMAIL_TWO;
    /**
     * These last four fields also appear in UnitBean, but this class keeps only TRADE_MANAGE_ID
     * and has no TRADE_MANAGE_NAME beside it.
     */
    private String ADDRESS_CITY_ID;
    private String TRADE_MANAGE_ID;
    private String GMFL_CODE;
    private String TYSHXY_CODE;

    public String getBUSINESS_ID() {
        return BUSINESS_ID;
    }

    public void setBUSINESS_ID(String BUSINESS_ID) {
        this.BUSINESS_ID = BUSINESS_ID;
    }

    public String getBUSINESS_NAME() {
        return BUSINESS_NAME;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }

    public String getBUSINESS_CODE() {
        return BUSINESS_CODE;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getZIP_CODE() {
        return ZIP_CODE;
    }

    public void setZIP_CODE(String ZIP_CODE) {
        this.ZIP_CODE = ZIP_CODE;
    }

    public String getCONTACTS() {
        return CONTACTS;
    }

    public void setCONTACTS(String CONTACTS) {
        this.CONTACTS = CONTACTS;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getDEPARTMENT() {
        return DEPARTMENT;
    }

    public void setDEPARTMENT(String DEPARTMENT) {
        this.DEPARTMENT = DEPARTMENT;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getCONTACTS_TWO() {
        return CONTACTS_TWO;
    }

    public void setCONTACTS_TWO(String CONTACTS_TWO) {
        this.CONTACTS_TWO = CONTACTS_TWO;
    }

    public String getPHONE_TWO() {
        return PHONE_TWO;
    }

    public void setPHONE_TWO(String PHONE_TWO) {
        this.PHONE_TWO = PHONE_TWO;
    }

    public String getDEPARTMENT_TWO() {
        return DEPARTMENT_TWO;
    }

    public void setDEPARTMENT_TWO(String DEPARTMENT_TWO) {
        this.DEPARTMENT_TWO = DEPARTMENT_TWO;
    }

    public String getEMAIL_TWO() {
        return EMAIL_TWO;
    }

    public void setEMAIL_TWO(String EMAIL_TWO) {
        this.EMAIL_TWO = EMAIL_TWO;
    }

    public String getADDRESS_CITY_ID() {
        return ADDRESS_CITY_ID;
    }

    public void setADDRESS_CITY_ID(String ADDRESS_CITY_ID) {
        this.ADDRESS_CITY_ID = ADDRESS_CITY_ID;
    }

    public String getTRADE_MANAGE_ID() {
        return TRADE_MANAGE_ID;
    }

    public void setTRADE_MANAGE_ID(String TRADE_MANAGE_ID) {
        this.TRADE_MANAGE_ID = TRADE_MANAGE_ID;
    }

    public String getGMFL_CODE() {
        return GMFL_CODE;
    }

    public void setGMFL_CODE(String GMFL_CODE) {
        this.GMFL_CODE = GMFL_CODE;
    }

    public String getTYSHXY_CODE() {
        return TYSHXY_CODE;
    }

    public void setTYSHXY_CODE(String TYSHXY_CODE) {
        this.TYSHXY_CODE = TYSHXY_CODE;
    }
}
