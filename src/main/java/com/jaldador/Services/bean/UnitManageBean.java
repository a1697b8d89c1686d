/*
 * Carries four String fields of a unit (ID, name, code and address) as a Serializable holder with
 * plain accessors and a toString. No field is checked or derived from another.
 */
package com.jaldador.Services.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * renaming a field changes it, and copies serialized before the change no longer deserialize.
 */
public class UnitManageBean implements Serializable {

    private String BUSINESS_CODE;
    private String ADDRESS;
    private String BUSINESS_ID;
    private String BUSINESS_NAME;

    public String getBUSINESS_CODE() {
        return BUSINESS_CODE;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getBUSINESS_ID() {
        return BUSINESS_ID;
    }

    public String getBUSINESS_NAME() {
        return BUSINESS_NAME;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public void setBUSINESS_ID(String BUSINESS_ID) {
        this.BUSINESS_ID = BUSINESS_ID;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }

    @Override
    public String toString() {
        // Prints the fields in the order ID, name, address, code rather than in declaration order;
        // an unset field shows as 'null'.
        return "UnitManageBean{" +
                "BUSINESS_ID='" + BUSINESS_ID + '\'' +
                ", BUSINESS_NAME='" + BUSINESS_NAME + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                ", BUSINESS_CODE='" + BUSINESS_CODE + '\'' +
                '}';
    }
}
