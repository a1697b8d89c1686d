/*
 * Carries four string fields that identify a business record: code, area, name and record id. It
 * has plain getters and setters with no defaults, so unset fields read back as null.
 */
package com.jaldador.Query.bean;

public class ElectronicRecordBean {
    private String BUSINESS_CODE;
    private String AREA;
    private String BUSINESS_NAME;
    private String BUSINESS_RECORD_ID;

    public String getAREA() {
        return AREA;
    }

    public String getBUSINESS_CODE() {
        return BUSINESS_CODE;
    }

    public String getBUSINESS_NAME() {
        return BUSINESS_NAME;
    }

    public String getBUSINESS_RECORD_ID() {
        return BUSINESS_RECORD_ID;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }

    public void setBUSINESS_RECORD_ID(String BUSINESS_RECORD_ID) {
        this.BUSINESS_RECORD_ID = BUSINESS_RECORD_ID;
    }
}
