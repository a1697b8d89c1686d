package com.jaldador.Query.bean;

/**
 * Gives four strings through getters only. With no setters and no constructor, the fields stay
 * null unless something writes them directly, as reflection can.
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

}
