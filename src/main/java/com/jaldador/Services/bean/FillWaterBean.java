/*
 * Holds one report record as ten string fields: ids, a report name and path, a state, a date and
 * SUB_NUM. Getter and setter pairs are grouped per field. Every accessor stores or returns its
 * value unchanged, except getSTATE, which replaces a null state with an empty string.
 */
package com.jaldador.Services.bean;

public class FillWaterBean {
    private String WATER_REPORT_MANAGE_ID;
    private String REPORT_FILE_ORDER_ID;
    private String BUSINESS_USER_ID;
    private String WATER_USER_ID;
    private String WATER_CREATE_REPORT_ID;
    private String REPORT_NAME;
    private String REPORT_PATH;
    private String STATE;
    private String DATE_YEAR;
    /**
     * SUB_NUM is stored as a string, so any numeric meaning has to be parsed outside this class.
     */
    private String SUB_NUM;

    public String getDATE_YEAR() {
        return DATE_YEAR;
    }

    public void setDATE_YEAR(String DATE_YEAR) {
        this.DATE_YEAR = DATE_YEAR;
    }

    public String getBUSINESS_USER_ID() {
        return BUSINESS_USER_ID;
    }

    public void setBUSINESS_USER_ID(String BUSINESS_USER_ID) {
        this.BUSINESS_USER_ID = BUSINESS_USER_ID;
    }

    public String getWATER_USER_ID() {
        return WATER_USER_ID;
    }

    public void setWATER_USER_ID(String WATER_USER_ID) {
        this.WATER_USER_ID = WATER_USER_ID;
    }

    public String getREPORT_FILE_ORDER_ID() {
        return REPORT_FILE_ORDER_ID;
    }

    public void setREPORT_FILE_ORDER_ID(String REPORT_FILE_ORDER_ID) {
        this.REPORT_FILE_ORDER_ID = REPORT_FILE_ORDER_ID;
    }

    /**
     * When the field is null, this getter writes an empty string into STATE before returning it,
     * so after one read the object itself holds "". Callers can then call equals on the result
     * without a null check. Every other getter in this class still returns null when unset.
     */
    public String getSTATE() {
        if (STATE == null) {
            STATE = "";
        }
        return STATE;
    }

    /**
     * Accepts null as is. The next getSTATE call turns that null back into "".
     */
    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getREPORT_PATH() {
        return REPORT_PATH;
    }

    public void setREPORT_PATH(String REPORT_PATH) {
        this.REPORT_PATH = REPORT_PATH;
    }

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public void setREPORT_NAME(String REPORT_NAME) {
        this.REPORT_NAME = REPORT_NAME;
    }

    public String getWATER_CREATE_REPORT_ID() {
        return WATER_CREATE_REPORT_ID;
    }

    public void setWATER_CREATE_REPORT_ID(String WATER_CREATE_REPORT_ID) {
        this.WATER_CREATE_REPORT_ID = WATER_CREATE_REPORT_ID;
    }

    public String getSUB_NUM() {
        return SUB_NUM;
    }

    public void setSUB_NUM(String SUB_NUM) {
        this.SUB_NUM = SUB_NUM;
    }

    public String getWATER_REPORT_MANAGE_ID() {
        return WATER_REPORT_MANAGE_ID;
    }

    public void setWATER_REPORT_MANAGE_ID(String WATER_REPORT_MANAGE_ID) {
        this.WATER_REPORT_MANAGE_ID = WATER_REPORT_MANAGE_ID;
    }
}
