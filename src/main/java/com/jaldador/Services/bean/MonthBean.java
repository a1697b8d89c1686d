/*
 * Holds one monthly report record as eight String fields, each with a plain getter and setter.
 * Nothing is checked or converted, and no field has a starting value, so each one reads as null
 * until its setter runs.
 */
package com.jaldador.Services.bean;

public class MonthBean {

    /**
     * Accessor names repeat the upper-case field names exactly (getMONTHLY_REPORT_ID,
     * setMONTHLY_REPORT_ID), so renaming a field means renaming both of its accessors to keep them
     * paired.
     */
    private String MONTHLY_REPORT_ID;
    private String REPORT_NAME;
    private String SUB_NUM;
    private String REPORT_PATH;
    private String MONTHLY_CREATE_REPORT_ID;
    private String REPORT_FILE_ORDER_ID;
    private String STATE;
    /**
     * DATE_YEAR is text like every other field, so code that compares or sorts by year has to
     * parse it and decide what to do with null or non-numeric values.
     */
    private String DATE_YEAR;

    public String getMONTHLY_REPORT_ID() {
        return MONTHLY_REPORT_ID;
    }

    public void setMONTHLY_REPORT_ID(String MONTHLY_REPORT_ID) {
        this.MONTHLY_REPORT_ID = MONTHLY_REPORT_ID;
    }

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public void setREPORT_NAME(String REPORT_NAME) {
        this.REPORT_NAME = REPORT_NAME;
    }

    public String getSUB_NUM() {
        return SUB_NUM;
    }

    public void setSUB_NUM(String SUB_NUM) {
        this.SUB_NUM = SUB_NUM;
    }

    public String getREPORT_PATH() {
        return REPORT_PATH;
    }

    public void setREPORT_PATH(String REPORT_PATH) {
        this.REPORT_PATH = REPORT_PATH;
    }

    public String getMONTHLY_CREATE_REPORT_ID() {
        return MONTHLY_CREATE_REPORT_ID;
    }

    public void setMONTHLY_CREATE_REPORT_ID(String MONTHLY_CREATE_REPORT_ID) {
        this.MONTHLY_CREATE_REPORT_ID = MONTHLY_CREATE_REPORT_ID;
    }

    public String getREPORT_FILE_ORDER_ID() {
        return REPORT_FILE_ORDER_ID;
    }

    public void setREPORT_FILE_ORDER_ID(String REPORT_FILE_ORDER_ID) {
        this.REPORT_FILE_ORDER_ID = REPORT_FILE_ORDER_ID;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getDATE_YEAR() {
        return DATE_YEAR;
    }

    public void setDATE_YEAR(String DATE_YEAR) {
        this.DATE_YEAR = DATE_YEAR;
    }
}
