package com.jaldador.Query.bean;

/**
 * Holds one business result as five strings with getters and setters. QueryOverrateAdapter reads
 * the name, address and code. BUSINESS_AREA and BUSINESS_ID have accessors, but that adapter does
 * not read them.
 */
public class QueryOverrateBean {

    private String ADDRESS;
    private String BUSINESS_AREA;
    private String BUSINESS_CODE;
    private String BUSINESS_ID;
    private String BUSINESS_NAME;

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

    public String getBUSINESS_AREA() {
        return BUSINESS_AREA;
    }

    public void setBUSINESS_AREA(String BUSINESS_AREA) {
        this.BUSINESS_AREA = BUSINESS_AREA;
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
}
