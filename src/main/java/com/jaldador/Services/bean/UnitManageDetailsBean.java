/*
 * Serializable detail record of a unit with fourteen String fields. It holds the same identity,
 * address and code data as UnitBean, with TRADE_NAME in place of TRADE_MANAGE_NAME, plus
 * WATER_AREA_NAME, FILE_PATH and SALESMAN. Each accessor only reads or writes its own field.
 * TRADE_NAME is not looked up from TRADE_MANAGE_ID, so whoever fills the object must set both.
 * toString reports every field.
 */
package com.jaldador.Services.bean;

import java.io.Serializable;

/**
 * 单位管理详情实体类
 */
public class UnitManageDetailsBean implements Serializable {

    /**
     * Each field stays null until its setter runs. No serialVersionUID is declared, so adding or
     * renaming a field changes the computed one and breaks reading copies serialized earlier.
     */
    private String BUSINESS_ID;
    private String BUSINESS_NAME;
    private String ADDRESS;
    private String BUSINESS_CODE;
    private String WATER_AREA_NAME;
    private String ADDRESS_CITY_ID;
    private String TRADE_NAME;
    private String TRADE_MANAGE_ID;
    private String TYSHXY_CODE;
    private String GMFL_CODE;
    private String WADING_OBJECT;
    private String ZIP_CODE;
    /**
     * FILE_PATH is only stored as text; this class neither checks that it names an existing file
     * nor resolves it.
     */
    private String FILE_PATH;
    private String SALESMAN;

    /**
     * The accessors are not grouped in field order, so look a property up by name rather than by
     * position when editing.
     */
    public String getFILE_PATH() {
        return FILE_PATH;
    }

    public void setFILE_PATH(String FILE_PATH) {
        this.FILE_PATH = FILE_PATH;
    }

    public String getZIP_CODE() {
        return ZIP_CODE;
    }

    public void setZIP_CODE(String ZIP_CODE) {
        this.ZIP_CODE = ZIP_CODE;
    }

    public String getTRADE_NAME() {
        return TRADE_NAME;
    }

    public String getBUSINESS_CODE() {
        return BUSINESS_CODE;
    }

    public String getTRADE_MANAGE_ID() {
        return TRADE_MANAGE_ID;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getBUSINESS_ID() {
        return BUSINESS_ID;
    }

    public String getADDRESS_CITY_ID() {
        return ADDRESS_CITY_ID;
    }

    public String getBUSINESS_NAME() {
        return BUSINESS_NAME;
    }

    public String getWATER_AREA_NAME() {
        return WATER_AREA_NAME;
    }

    public void setTRADE_NAME(String TRADE_NAME) {
        this.TRADE_NAME = TRADE_NAME;
    }

    public void setTRADE_MANAGE_ID(String TRADE_MANAGE_ID) {
        this.TRADE_MANAGE_ID = TRADE_MANAGE_ID;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public void setADDRESS_CITY_ID(String ADDRESS_CITY_ID) {
        this.ADDRESS_CITY_ID = ADDRESS_CITY_ID;
    }

    public void setBUSINESS_ID(String BUSINESS_ID) {
        this.BUSINESS_ID = BUSINESS_ID;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }

    public void setWATER_AREA_NAME(String WATER_AREA_NAME) {
        this.WATER_AREA_NAME = WATER_AREA_NAME;
    }

    public String getTYSHXY_CODE() {
        return TYSHXY_CODE;
    }

    public String getGMFL_CODE() {
        return GMFL_CODE;
    }

    public String getWADING_OBJECT() {
        return WADING_OBJECT;
    }

    public void setTYSHXY_CODE(String TYSHXY_CODE) {
        this.TYSHXY_CODE = TYSHXY_CODE;
    }

    public void setGMFL_CODE(String GMFL_CODE) {
        this.GMFL_CODE = GMFL_CODE;
    }

    public void setWADING_OBJECT(String WADING_OBJECT) {
        this.WADING_OBJECT = WADING_OBJECT;
    }

    public String getSALESMAN() {
        return SALESMAN;
    }

    public void setSALESMAN(String SALESMAN) {
        this.SALESMAN = SALESMAN;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields in declaration order. A newly added field must be added here
        // by hand before it appears in this output, and null values print as 'null' inside the
        // quotes.
        return "UnitManageDetailsBean{" +
                "BUSINESS_ID='" + BUSINESS_ID + '\'' +
                ", BUSINESS_NAME='" + BUSINESS_NAME + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                ", BUSINESS_CODE='" + BUSINESS_CODE + '\'' +
                ", WATER_AREA_NAME='" + WATER_AREA_NAME + '\'' +
                ", ADDRESS_CITY_ID='" + ADDRESS_CITY_ID + '\'' +
                ", TRADE_NAME='" + TRADE_NAME + '\'' +
                ", TRADE_MANAGE_ID='" + TRADE_MANAGE_ID + '\'' +
                ", TYSHXY_CODE='" + TYSHXY_CODE + '\'' +
                ", GMFL_CODE='" + GMFL_CODE + '\'' +
                ", WADING_OBJECT='" + WADING_OBJECT + '\'' +
                ", ZIP_CODE='" + ZIP_CODE + '\'' +
                ", FILE_PATH='" + FILE_PATH + '\'' +
                ", SALESMAN='" + SALESMAN + '\'' +
                '}';
    }
}
