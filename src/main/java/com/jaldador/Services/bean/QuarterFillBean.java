/*
 * Holds one quarterly fill-in record as thirteen String fields with plain getters and setters.
 * These cover the ids, report name, sub number, start and end dates, file paths, year, type fields
 * and status. Nothing is validated, and every field starts as null.
 */
package com.jaldador.Services.bean;

public class QuarterFillBean {

    private String SUB_REPORT_MANAGE_ID;
    private String SUB_REPORT_INFO_ID;
    private String REPORT_NAME;
    private String SUB_NUM;
    /**
     * START_DATE and END_DATE are free text. The bean does not check their format or that the
     * start comes before the end.
     */
    private String START_DATE;
    private String END_DATE;
    /**
     * CREATE_FILE_PATH and SEAL_FILE are stored only as strings. No file is opened or checked to
     * exist.
     */
    private String CREATE_FILE_PATH;
    private String TRADE_MANAGE_ID;
    private String DATE_YEAR;
    private String SEAL_FILE;
    /**
     * REPORT_TYPE and the TYPE field declared further down are independent. Setting one never
     * changes the other, so readers must pick the right one.
     */
    private String REPORT_TYPE;
    private String STATUS;

    public String getTRADE_MANAGE_ID() {
        return TRADE_MANAGE_ID;
    }

    public void setTRADE_MANAGE_ID(String TRADE_MANAGE_ID) {
        this.TRADE_MANAGE_ID = TRADE_MANAGE_ID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    /**
     * Declaring this field after its accessors is legal in Java, because method bodies may use a
     * field declared anywhere in the class.
     */
    private String TYPE;

    public String getDATE_YEAR() {
        return DATE_YEAR;
    }

    public void setDATE_YEAR(String DATE_YEAR) {
        this.DATE_YEAR = DATE_YEAR;
    }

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
