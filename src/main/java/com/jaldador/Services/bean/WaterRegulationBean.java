/*
 * Carries one regulation report entry as String fields with plain accessors. Only getSTATE changes
 * what it returns: it replaces a null state with "" and keeps that value. Every other getter hands
 * back the stored value, null included.
 */
package com.jaldador.Services.bean;

public class WaterRegulationBean {
    private String REGULATION_NAME;
    private String WATER_REGULATION_CREATE_ID;
    private String WATER_REGULATION_ID;
    /**
     * The year is kept as text; nothing here parses it or checks its range.
     */
    private String DATE_YEAR;
    private String REPORT_FILE_ORDER_ID;
    private String STATE;
    private String REPORT_PATH;
    private String SUB_NUM;

    public String getREGULATION_NAME() {
        return REGULATION_NAME;
    }

    public String getWATER_REGULATION_CREATE_ID() {
        return WATER_REGULATION_CREATE_ID;
    }

    public String getWATER_REGULATION_ID() {
        return WATER_REGULATION_ID;
    }

    public void setREGULATION_NAME(String REGULATION_NAME) {
        this.REGULATION_NAME = REGULATION_NAME;
    }

    public void setWATER_REGULATION_CREATE_ID(String WATER_REGULATION_CREATE_ID) {
        this.WATER_REGULATION_CREATE_ID = WATER_REGULATION_CREATE_ID;
    }

    public void setWATER_REGULATION_ID(String WATER_REGULATION_ID) {
        this.WATER_REGULATION_ID = WATER_REGULATION_ID;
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
        // The empty string is written back into the field, so after the first read STATE is no
        // longer null. A later setSTATE(null) makes it null again until the next read.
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
