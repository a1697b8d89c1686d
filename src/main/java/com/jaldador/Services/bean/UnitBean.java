/*
 * Holds one unit record as eleven String fields, each with a plain getter and setter and no
 * checks, so any field may be null or empty and a setter simply overwrites the old value. Nothing
 * ties fields together: setting TRADE_MANAGE_ID does not fill TRADE_MANAGE_NAME, so a caller must
 * set both. toString is the only derived output.
 */
package com.jaldador.Services.bean;

/**
 * The class does not implement Serializable, unlike UnitManageBean and UnitManageDetailsBean in
 * the same package.
 */
public class UnitBean {

    /**
     * Every field starts as null. The upper-case names are kept verbatim in the accessor names.
     * Because their first two letters are capitals, JavaBeans introspection keeps each property
     * name unchanged, so getBUSINESS_ID reports a property called BUSINESS_ID.
     */
    private String ADDRESS_CITY_ID;
    private String BUSINESS_ID;
    private String BUSINESS_NAME;
    private String BUSINESS_CODE;
    private String ADDRESS;
    private String ZIP_CODE;
    private String TYSHXY_CODE;
    private String GMFL_CODE;
    private String WADING_OBJECT;
    private String TRADE_MANAGE_ID;
    private String TRADE_MANAGE_NAME;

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

    public String getADDRESS_CITY_ID() {
        return ADDRESS_CITY_ID;
    }

    public void setADDRESS_CITY_ID(String ADDRESS_CITY_ID) {
        this.ADDRESS_CITY_ID = ADDRESS_CITY_ID;
    }

    public String getBUSINESS_CODE() {
        return BUSINESS_CODE;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
    }

    public String getZIP_CODE() {
        return ZIP_CODE;
    }

    public void setZIP_CODE(String ZIP_CODE) {
        this.ZIP_CODE = ZIP_CODE;
    }

    public String getTYSHXY_CODE() {
        return TYSHXY_CODE;
    }

    public void setTYSHXY_CODE(String TYSHXY_CODE) {
        this.TYSHXY_CODE = TYSHXY_CODE;
    }

    public String getGMFL_CODE() {
        return GMFL_CODE;
    }

    public void setGMFL_CODE(String GMFL_CODE) {
        this.GMFL_CODE = GMFL_CODE;
    }

    public String getWADING_OBJECT() {
        return WADING_OBJECT;
    }

    public void setWADING_OBJECT(String WADING_OBJECT) {
        this.WADING_OBJECT = WADING_OBJECT;
    }

    public String getTRADE_MANAGE_ID() {
        return TRADE_MANAGE_ID;
    }

    public void setTRADE_MANAGE_ID(String TRADE_MANAGE_ID) {
        this.TRADE_MANAGE_ID = TRADE_MANAGE_ID;
    }

    public String getTRADE_MANAGE_NAME() {
        return TRADE_MANAGE_NAME;
    }

    public void setTRADE_MANAGE_NAME(String TRADE_MANAGE_NAME) {
        this.TRADE_MANAGE_NAME = TRADE_MANAGE_NAME;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all eleven fields in declaration order, starting with
        // ADDRESS_CITY_ID, with each value in single quotes. A null field prints as
        // ZIP_CODE='null', so an unset field reads the same as one holding the text null.
        return "UnitBean{" +
                "ADDRESS_CITY_ID='" + ADDRESS_CITY_ID + '\'' +
                ", BUSINESS_ID='" + BUSINESS_ID + '\'' +
                ", BUSINESS_NAME='" + BUSINESS_NAME + '\'' +
                ", BUSINESS_CODE='" + BUSINESS_CODE + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                ", ZIP_CODE='" + ZIP_CODE + '\'' +
                ", TYSHXY_CODE='" + TYSHXY_CODE + '\'' +
                ", GMFL_CODE='" + GMFL_CODE + '\'' +
                ", WADING_OBJECT='" + WADING_OBJECT + '\'' +
                ", TRADE_MANAGE_ID='" + TRADE_MANAGE_ID + '\'' +
                ", TRADE_MANAGE_NAME='" + TRADE_MANAGE_NAME + '\'' +
                '}';
    }
}
