/*
 * Holds a business name and a dot id; CompanyAdapter2 reads only the name, as the text of each
 * row.
 */
package com.jaldador.Services.bean;

public class CompanyBean2 {
    private String BUSINESS_DOT_ID;
    private String BUSINESS_NAME;

    public String getBUSINESS_DOT_ID() {
        return BUSINESS_DOT_ID;
    }

    public void setBUSINESS_DOT_ID(String BUSINESS_DOT_ID) {
        this.BUSINESS_DOT_ID = BUSINESS_DOT_ID;
    }

    public String getBUSINESS_NAME() {
        return BUSINESS_NAME;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }
}
