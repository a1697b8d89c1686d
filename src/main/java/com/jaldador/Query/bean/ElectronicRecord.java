/*
 * Plain holder for one business record: record ID, business name, business code and area, each a
 * String with a getter and setter. Fields stay null until set, and no checks or defaults are
 * added.
 */
package com.jaldador.Query.bean;

public class ElectronicRecord {

    private String BUSINESS_RECORD_ID;//	电子记录ID
    private String BUSINESS_NAME;//	单位名称
    private String BUSINESS_CODE;//	单位编码
    private String AREA;//	地区

    public String getAREA() {
        return AREA;
    }

    public String getBUSINESS_CODE() {
        return BUSINESS_CODE;
    }

    public String getBUSINESS_NAME() {
        return BUSINESS_NAME;
    }

    public String getBUSINESS_RECORD_ID() {
        return BUSINESS_RECORD_ID;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }

    public void setBUSINESS_RECORD_ID(String BUSINESS_RECORD_ID) {
        this.BUSINESS_RECORD_ID = BUSINESS_RECORD_ID;
    }
}
