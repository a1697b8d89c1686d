/*
 * Holds one report entry as nine String fields with plain accessors, no checks and no toString.
 * STATUS and STATE are separate fields despite their similar names. DATE_YEAR is kept as text, so
 * nothing here parses it or checks its range.
 */
package com.jaldador.Services.bean;

/**
 * 水平衡测试报告--实体类
 */
public class WaterBalanceBean {

    //水平衡测试报告Id
    private String SPH_REPORT_INFO_ID;
    //报告名称
    private String REPORT_NAME;
    //DATE_YEAR 报告时间
    private String DATE_YEAR;
    //报告路径
    private String REPORT_PATH;
    //签章路径
    private String SEAL_FILE;
    //流程状态
    private String STATUS;
    //操作
    private String TYPE;
    //流程id
    private String REPORT_FILE_ORDER_ID;
    //审核状态
    private String STATE;

    /**
     * Each getter returns the stored reference, which is null until the matching setter is called.
     * Unlike several sibling beans, this class does not implement Serializable.
     */
    public String getSPH_REPORT_INFO_ID() {
        return SPH_REPORT_INFO_ID;
    }

    public void setSPH_REPORT_INFO_ID(String SPH_REPORT_INFO_ID) {
        this.SPH_REPORT_INFO_ID = SPH_REPORT_INFO_ID;
    }

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public void setREPORT_NAME(String REPORT_NAME) {
        this.REPORT_NAME = REPORT_NAME;
    }

    public String getDATE_YEAR() {
        return DATE_YEAR;
    }

    public void setDATE_YEAR(String DATE_YEAR) {
        this.DATE_YEAR = DATE_YEAR;
    }

    public String getREPORT_PATH() {
        return REPORT_PATH;
    }

    public void setREPORT_PATH(String REPORT_PATH) {
        this.REPORT_PATH = REPORT_PATH;
    }

    public String getSEAL_FILE() {
        return SEAL_FILE;
    }

    public void setSEAL_FILE(String SEAL_FILE) {
        this.SEAL_FILE = SEAL_FILE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    /**
     * REPORT_FILE_ORDER_ID is separate from SPH_REPORT_INFO_ID; setting one neither sets nor
     * checks the other.
     */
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
}
