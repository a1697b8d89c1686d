/*
 * Holds one entry of the waterBalance array, with company name, record year, user number and
 * record id, all kept as strings and exposed only through getters.
 */
package com.jaldador.activity.Query.bean;

public class WaterBean {

    private String COMPANY_NAME;
    private String RECORD_YEAR;
    private String USER_NUMBER;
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
