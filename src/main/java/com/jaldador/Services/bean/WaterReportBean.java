/*
 * Carries one water-use report entry as String fields with plain accessors. The fields mirror
 * WaterRegulationBean, and getSTATE likewise turns a null state into a stored "". All other
 * getters return the value as set, including null.
 */
package com.jaldador.Services.bean;

public class WaterReportBean {
    private String REPORT_NAME;
    private String WATER_USE_CREATE_ID;
    private String WATER_USE_ID;
    /**
     * Held as text with no parsing or range check.
     */
    private String DATE_YEAR;
    private String REPORT_FILE_ORDER_ID;
    private String STATE;
    private String REPORT_PATH;
    private String SUB_NUM;

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public String getWATER_USE_CREATE_ID() {
        return WATER_USE_CREATE_ID;
    }

    public String getWATER_USE_ID() {
        return WATER_USE_ID;
    }

    public void setREPORT_NAME(String REPORT_NAME) {
        this.REPORT_NAME = REPORT_NAME;
    }

    public void setWATER_USE_ID(String WATER_USE_ID) {
        this.WATER_USE_ID = WATER_USE_ID;
    }

    public void setWATER_USE_CREATE_ID(String WATER_USE_CREATE_ID) {
        this.WATER_USE_CREATE_ID = WATER_USE_CREATE_ID;
    }

    public String getDATE_YEAR() {
        return DATE_YEAR;
    }

    public void setDATE_YEAR(String DATE_YEAR) {
        this.DATE_YEAR = DATE_YEAR;
    }

    public String getREPORT_FILE_ORDER_ID() {
        return REPORT_FILE_ORDER_ID;
    }

    public void setREPORT_FILE_ORDER_ID(String REPORT_FILE_ORDER_ID) {
        this.REPORT_FILE_ORDER_ID = REPORT_FILE_ORDER_ID;
    }

    public String getSTATE() {
        // Assigns "" to the field, so this getter has a side effect, and later reads see the empty
        // string rather than null.
        if(STATE == null){
            STATE = "";
        }
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getREPORT_PATH() {
        return REPORT_PATH;
    }

    public void setREPORT_PATH(String REPORT_PATH) {
        this.REPORT_PATH = REPORT_PATH;
    }

    public String getSUB_NUM() {
        return SUB_NUM;
    }

    public void setSUB_NUM(String SUB_NUM) {
        this.SUB_NUM = SUB_NUM;
    }
}
