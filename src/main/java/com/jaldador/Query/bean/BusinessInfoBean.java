/*
 * Holds the business header for the electronic record detail screen: name, code, area, phone,
 * contact and address, all as strings. ERecordDetailActivity fills one from the "businessInfo"
 * part of the record response and reads it through the getters. A field that was never set reads
 * back as null, so callers check each value before use.
 */
package com.jaldador.Query.bean;

public class BusinessInfoBean {

    private String BUSINESS_NAME;
    private String BUSINESS_CODE;
    private String AREA;
    private String USER_PHONE;
    private String CONTACTS;
    private String ADDRESS;

    public String getBUSINESS_NAME() {
        return BUSINESS_NAME;
    }

    public String getBUSINESS_CODE() {
        return BUSINESS_CODE;
    }

    public String getAREA() {
        return AREA;
    }

    public String getUSER_PHONE() {
        return USER_PHONE;
    }

    public String getCONTACTS() {
        return CONTACTS;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }

    public void setUSER_PHONE(String USER_PHONE) {
        this.USER_PHONE = USER_PHONE;
    }

    public void setCONTACTS(String CONTACTS) {
        this.CONTACTS = CONTACTS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    /**
     * Prints the fields in a different order from their declarations, with address before contacts
     * and phone last. Unset fields print as null.
     */
    @Override
    public String toString() {
        return "BusinessInfoBean{" +
                "BUSINESS_NAME='" + BUSINESS_NAME + '\'' +
                ", BUSINESS_CODE='" + BUSINESS_CODE + '\'' +
                ", AREA='" + AREA + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                ", CONTACTS='" + CONTACTS + '\'' +
                ", USER_PHONE='" + USER_PHONE + '\'' +
                '}';
    }
}
