/*
 * Holds one unit parsed from the server response: its name, which CompanyAdapter shows as row
 * text, and its code, which CompanyActivty adds to the URL on selection.
 */
package com.jaldador.Services.bean;

public class CompanyBean {
    private String BUSINESS_NAME;
    private String BUSINESS_CODE;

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
}
