/*
 * Holds one unit choice as an id, name, address and code, each a string with a plain getter and
 * setter. It does not override toString, so printing an instance gives the default class name and
 * hash text.
 */
package com.jaldador.Mine.bean;

public class UnitSwitchBean  {

    private String BUSINESS_ID;
    private String BUSINESS_NAME;
    private String ADDRESS;
    private String BUSINESS_CODE;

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
}
