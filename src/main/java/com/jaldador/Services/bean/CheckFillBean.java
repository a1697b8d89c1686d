/*
 * Carries one report record as ten string fields: identifiers, a date, a state, a seal file, a
 * report name, an export path and a report info value. Each of the ten fields has exactly one
 * getter and one setter, though they are not grouped in pairs. Each accessor only stores or
 * returns its field, so nothing is trimmed, checked or defaulted. A getter returns null until its
 * setter has run.
 */
package com.jaldador.Services.bean;

public class CheckFillBean {
    private String QUOTA_CENSUS_REPORT_INFO_ID;
    private String QUOTA_CENSUS_CREATE_ID;//报表生成信息
    private String QUOTA_CENSUS_REPORT_ID;
    private String REPORT_FILE_ORDER_ID;//报表目录ID
    /**
     * DATE_YEAR is kept as text, so no date parsing or range check happens in this class.
     */
    private String DATE_YEAR;//时间
    /**
     * getSTATE here returns null when no state was set, unlike FillWaterBean.getSTATE, which turns
     * null into an empty string.
     */
    private String STATE;//报表状态
    /**
     * SEAL_FILE and REPORT_PATH both hold a file reference as plain text, and neither is checked
     * for existence or format here.
     */
    private String SEAL_FILE;//盖章报表文件
    private String REPORT_NAME;//报表名字
    private String REPORT_PATH;//导出报表文件路径
    /**
     * REPORT_INFO is stored exactly as given, null included, with no parsing of its contents.
     */
    private String REPORT_INFO;

    public String getREPORT_INFO() {
        return REPORT_INFO;
    }

    public void setREPORT_INFO(String REPORT_INFO) {
        this.REPORT_INFO = REPORT_INFO;
    }

    public String getDATE_YEAR() {
        return DATE_YEAR;
    }

    public String getQUOTA_CENSUS_CREATE_ID() {
        return QUOTA_CENSUS_CREATE_ID;
    }

    public String getSEAL_FILE() {
        return SEAL_FILE;
    }

    public void setSEAL_FILE(String SEAL_FILE) {
        this.SEAL_FILE = SEAL_FILE;
    }

    public String getQUOTA_CENSUS_REPORT_ID() {
        return QUOTA_CENSUS_REPORT_ID;
    }

    public String getQUOTA_CENSUS_REPORT_INFO_ID() {
        return QUOTA_CENSUS_REPORT_INFO_ID;
    }

    public String getREPORT_FILE_ORDER_ID() {
        return REPORT_FILE_ORDER_ID;
    }

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setDATE_YEAR(String DATE_YEAR) {
        this.DATE_YEAR = DATE_YEAR;
    }

    public void setQUOTA_CENSUS_CREATE_ID(String QUOTA_CENSUS_CREATE_ID) {
        this.QUOTA_CENSUS_CREATE_ID = QUOTA_CENSUS_CREATE_ID;
    }

    public void setQUOTA_CENSUS_REPORT_ID(String QUOTA_CENSUS_REPORT_ID) {
        this.QUOTA_CENSUS_REPORT_ID = QUOTA_CENSUS_REPORT_ID;
    }

    public void setQUOTA_CENSUS_REPORT_INFO_ID(String QUOTA_CENSUS_REPORT_INFO_ID) {
        this.QUOTA_CENSUS_REPORT_INFO_ID = QUOTA_CENSUS_REPORT_INFO_ID;
    }

    public void setREPORT_FILE_ORDER_ID(String REPORT_FILE_ORDER_ID) {
        this.REPORT_FILE_ORDER_ID = REPORT_FILE_ORDER_ID;
    }

    public void setREPORT_NAME(String REPORT_NAME) {
        this.REPORT_NAME = REPORT_NAME;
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
}
