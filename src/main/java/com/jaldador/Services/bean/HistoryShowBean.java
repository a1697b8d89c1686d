/*
 * Holds one history entry as ten string fields: two ids, a report name, a sub number, a button
 * name, a date, a seal file, a status, a report type and a trade id. The fields are declared in
 * two groups, with REPORT_TYPE and TRADE_MANAGE_ID placed among the methods. Each field still has
 * one plain getter and setter, and no getter supplies a default, so unset values return null.
 */
package com.jaldador.Services.bean;

public class HistoryShowBean {
    private String SUB_REPORT_MANAGE_ID;
    private String REPORT_NAME;
    private String SUB_NUM;
    private String BUTTON_NAME;
    private String DATE_YEAR;
    private String SEAL_FILE;
    /**
     * This class names the field STATUS, while CheckFillBean and FillWaterBean use STATE.
     * getSTATUS returns null when unset, unlike FillWaterBean.getSTATE.
     */
    private String STATUS;
    private String SUB_REPORT_INFO_ID;

    public String getSUB_REPORT_INFO_ID() {
        return SUB_REPORT_INFO_ID;
    }

    public void setSUB_REPORT_INFO_ID(String SUB_REPORT_INFO_ID) {
        this.SUB_REPORT_INFO_ID = SUB_REPORT_INFO_ID;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getREPORT_TYPE() {
        return REPORT_TYPE;
    }

    public void setREPORT_TYPE(String REPORT_TYPE) {
        this.REPORT_TYPE = REPORT_TYPE;
    }

    /**
     * REPORT_TYPE is declared after the getter and setter that use it. Java allows a method to
     * refer to a field declared later in the same class.
     */
    private String REPORT_TYPE;
    private String TRADE_MANAGE_ID;

    public String getTRADE_MANAGE_ID() {
        return TRADE_MANAGE_ID;
    }

    public void setTRADE_MANAGE_ID(String TRADE_MANAGE_ID) {
        this.TRADE_MANAGE_ID = TRADE_MANAGE_ID;
    }

    public String getBUTTON_NAME() {
        return BUTTON_NAME;
    }

    public void setBUTTON_NAME(String BUTTON_NAME) {
        this.BUTTON_NAME = BUTTON_NAME;
    }

    public String getDATE_YEAR() {
        return DATE_YEAR;
    }

    public void setDATE_YEAR(String DATE_YEAR) {
        this.DATE_YEAR = DATE_YEAR;
    }

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public void setREPORT_NAME(String REPORT_NAME) {
        this.REPORT_NAME = REPORT_NAME;
    }

    public String getSEAL_FILE() {
        return SEAL_FILE;
    }

    public void setSEAL_FILE(String SEAL_FILE) {
        this.SEAL_FILE = SEAL_FILE;
    }

    public String getSUB_NUM() {
        return SUB_NUM;
    }

    public void setSUB_NUM(String SUB_NUM) {
        this.SUB_NUM = SUB_NUM;
    }

    public String getSUB_REPORT_MANAGE_ID() {
        return SUB_REPORT_MANAGE_ID;
    }

    public void setSUB_REPORT_MANAGE_ID(String SUB_REPORT_MANAGE_ID) {
        this.SUB_REPORT_MANAGE_ID = SUB_REPORT_MANAGE_ID;
    }
}
