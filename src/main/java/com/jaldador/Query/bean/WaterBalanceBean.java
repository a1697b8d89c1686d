package com.jaldador.Query.bean;

/**
 * One water balance record, filled by the JSON mapper through the setters.
 */
public class WaterBalanceBean {

    private String COMPANY_NAME;
    private String USER_NUMBER;
    private String RECORD_YEAR;
    private String WATER_BALANCE_ID;

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public String getUSER_NUMBER() {
        return USER_NUMBER;
    }

    public String getRECORD_YEAR() {
        return RECORD_YEAR;
    }

    public String getWATER_BALANCE_ID() {
        return WATER_BALANCE_ID;
    }

    public void setCOMPANY_NAME(String COMPANY_NAME) {
        this.COMPANY_NAME = COMPANY_NAME;
    }

    public void setUSER_NUMBER(String USER_NUMBER) {
        this.USER_NUMBER = USER_NUMBER;
    }

    public void setRECORD_YEAR(String RECORD_YEAR) {
        this.RECORD_YEAR = RECORD_YEAR;
    }

    public void setWATER_BALANCE_ID(String WATER_BALANCE_ID) {
        this.WATER_BALANCE_ID = WATER_BALANCE_ID;
    }
}
