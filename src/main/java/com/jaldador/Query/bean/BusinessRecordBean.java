/*
 * Holds one archived entry of a business: test name, record date, record type, two file paths and
 * a remark. ERecordDetailActivity fills a list of these from the "recordList" array of the
 * response and shows them through its adapter. When a row's button is tapped, SPH_FILE or
 * JSZT_FILE supplies the file path to view or share.
 */
package com.jaldador.Query.bean;

public class BusinessRecordBean {
    private String TEST_NAME;
    private String RECORD_DATE;
    private String RECORD_TYPE;
    private String SPH_FILE;
    private String JSZT_FILE;
    private String remark;

    /**
     * Every getter turns a missing value into an empty string, so the detail screen gets "" rather
     * than null.
     */
    public String getTEST_NAME() {
        return TEST_NAME == null ? "" : TEST_NAME;
    }

    public String getSPH_FILE() {
        return SPH_FILE == null ? "" : SPH_FILE;
    }

    public String getRECORD_TYPE() {
        return RECORD_TYPE == null ? "" : RECORD_TYPE;
    }

    public String getRECORD_DATE() {
        return RECORD_DATE == null ? "" : RECORD_DATE;
    }

    public String getJSZT_FILE() {
        return JSZT_FILE == null ? "" : JSZT_FILE;
    }

    public void setTEST_NAME(String TEST_NAME) {
        this.TEST_NAME = TEST_NAME;
    }

    public void setSPH_FILE(String SPH_FILE) {
        this.SPH_FILE = SPH_FILE;
    }

    public void setRECORD_TYPE(String RECORD_TYPE) {
        this.RECORD_TYPE = RECORD_TYPE;
    }

    public void setRECORD_DATE(String RECORD_DATE) {
        this.RECORD_DATE = RECORD_DATE;
    }

    public void setJSZT_FILE(String JSZT_FILE) {
        this.JSZT_FILE = JSZT_FILE;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "BusinessRecoreBean{" +
                "TEST_NAME='" + TEST_NAME + '\'' +
                ", RECORD_DATE='" + RECORD_DATE + '\'' +
                ", RECORD_TYPE='" + RECORD_TYPE + '\'' +
                ", SPH_FILE='" + SPH_FILE + '\'' +
                ", JSZT_FILE='" + JSZT_FILE + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
