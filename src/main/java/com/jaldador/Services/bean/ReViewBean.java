/*
 * Serializable record of one business with its trade and water-area data, kept as nine String
 * fields with plain getters and setters. No field has a starting value, so each reads as null
 * until its setter runs.
 */
package com.jaldador.Services.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's structure. Adding,
 * removing or retyping a field changes that value, and previously serialized instances will then
 * fail to load.
 */
public class ReViewBean implements Serializable {

    /**
     * The trade id and trade name are set separately. The bean never checks that they belong
     * together.
     */
    private String TRADE_MANAGE_ID;
    private String TRADE_NAME;

    private String WATER_AREA_NAME;
    private String BUSINESS_CODE;
    /**
     * ADDRESS_CITY_ID and the other ids are text. The bean does no lookup with them.
     */
    private String ADDRESS_CITY_ID;
    private String BUSINESS_ID;
    private String BUSINESS_NAME;
    private String ADDRESS;
    private String WATER_REGULATION_CREATE_ID;

    public String getWATER_AREA_NAME() {
        return WATER_AREA_NAME;
    }

    public String getTRADE_MANAGE_ID() {
        return TRADE_MANAGE_ID;
    }

    public String getTRADE_NAME() {
        return TRADE_NAME;
    }

    public void setWATER_AREA_NAME(String WATER_AREA_NAME) {
        this.WATER_AREA_NAME = WATER_AREA_NAME;
    }

    public void setTRADE_MANAGE_ID(String TRADE_MANAGE_ID) {
        this.TRADE_MANAGE_ID = TRADE_MANAGE_ID;
    }

    public void setTRADE_NAME(String TRADE_NAME) {
        this.TRADE_NAME = TRADE_NAME;
    }

    public String getBUSINESS_CODE() {
        return BUSINESS_CODE;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
    }

    public String getADDRESS_CITY_ID() {
        return ADDRESS_CITY_ID;
    }

    public void setADDRESS_CITY_ID(String ADDRESS_CITY_ID) {
        this.ADDRESS_CITY_ID = ADDRESS_CITY_ID;
    }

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

    public String getWATER_REGULATION_CREATE_ID() {
        return WATER_REGULATION_CREATE_ID;
    }

    public void setWATER_REGULATION_CREATE_ID(String WATER_REGULATION_CREATE_ID) {
        this.WATER_REGULATION_CREATE_ID = WATER_REGULATION_CREATE_ID;
    }
}
