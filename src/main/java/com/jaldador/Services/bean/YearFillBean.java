/*
 * Holds one yearly filing entry (year, status, two sub-report ids, name, counts, a date span, file
 * paths and a type) as String fields. Each getter returns exactly what was set, so a field never
 * assigned reads as null. Nothing is validated or computed, so callers must check values before
 * use.
 */
package com.jaldador.Services.bean;

public class YearFillBean {
    private String DATE_YEAR;
    private String STATUS;
    private String SUB_REPORT_MANAGE_ID;
    private String SUB_REPORT_INFO_ID;
    private String REPORT_NAME;
    private String SUB_NUM;
    /**
     * Dates are stored as raw strings, so nothing here parses them or requires START_DATE to fall
     * on or before END_DATE.
     */
    private String  START_DATE;
    private String END_DATE;
    /**
     * Stored as given; nothing here checks that the path exists or is well formed.
     */
    private String CREATE_FILE_PATH;
    private String   SEAL_FILE;
    private String REPORT_TYPE;

    public String getDATE_YEAR() {
        return DATE_YEAR;
    }

    public void setDATE_YEAR(String DATE_YEAR) {
        this.DATE_YEAR = DATE_YEAR;
    }

    /**
     * Returned as set with no default, so it may be null if never assigned.
     */
    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getSUB_REPORT_MANAGE_ID() {
        return SUB_REPORT_MANAGE_ID;
    }

    public void setSUB_REPORT_MANAGE_ID(String SUB_REPORT_MANAGE_ID) {
        this.SUB_REPORT_MANAGE_ID = SUB_REPORT_MANAGE_ID;
    }

    public String getSUB_REPORT_INFO_ID() {
        return SUB_REPORT_INFO_ID;
    }

    public void setSUB_REPORT_INFO_ID(String SUB_REPORT_INFO_ID) {
        this.SUB_REPORT_INFO_ID = SUB_REPORT_INFO_ID;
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

    public String getSTART_DATE() {
        return START_DATE;
    }

    public void setSTART_DATE(String START_DATE) {
        this.START_DATE = START_DATE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getCREATE_FILE_PATH() {
        return CREATE_FILE_PATH;
    }

    public void setCREATE_FILE_PATH(String CREATE_FILE_PATH) {
        this.CREATE_FILE_PATH = CREATE_FILE_PATH;
    }

    public String getSEAL_FILE() {
        return SEAL_FILE;
    }

    public void setSEAL_FILE(String SEAL_FILE) {
        this.SEAL_FILE = SEAL_FILE;
    }

    public String getREPORT_TYPE() {
        return REPORT_TYPE;
    }

    public void setREPORT_TYPE(String REPORT_TYPE) {
        this.REPORT_TYPE = REPORT_TYPE;
    }
}
