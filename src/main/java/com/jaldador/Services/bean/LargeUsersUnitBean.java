/*
 * Holds one business unit as five plain strings: an id, a name, an area, a code and an address.
 * Each has a getter and setter with no defaults, so unset fields return null.
 */
package com.jaldador.Services.bean;

public class LargeUsersUnitBean {
    private String BUSINESS_ID;
    private String BUSINESS_NAME;//名称
    private String BUSINESS_AREA;//所属县（市、区）
    /**
     * BUSINESS_CODE has no format check here. FromProgressBean also carries a BUSINESS_CODE, but
     * this class returns null rather than "" when it is unset.
     */
    private String BUSINESS_CODE;
    private String ADDRESS;//详细地址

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
