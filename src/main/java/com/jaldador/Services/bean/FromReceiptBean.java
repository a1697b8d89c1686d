/*
 * Plain holder of the receipt's seven text fields (name, address, code, contact, phone, email,
 * view); it does no checks, and every field is null until set.
 */
package com.jaldador.Services.bean;

/**
 * The unit's saved water-balance receipt.
 */
public class FromReceiptBean {
    private String BUSINESS_NAME;
    private String ADDRESS;
    private String BUSINESS_CODE;
    private String CONTACTS;
    private String PHONE;
    /**
     * PHONE and EMAIL are stored exactly as given; nothing here checks their format.
     */
    private String EMAIL;
    private String VIEW;

    public String getBUSINESS_NAME() {
        return BUSINESS_NAME;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getBUSINESS_CODE() {
        return BUSINESS_CODE;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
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

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    /**
     * VIEW comes back exactly as it was set; this class gives it no meaning.
     */
    public String getVIEW() {
        return VIEW;
    }

    public void setVIEW(String VIEW) {
        this.VIEW = VIEW;
    }
}
