/*
 * Read-only holder for one water-balance entry: ID, company name, user number and record year.
 * With no setters or constructor, the fields stay null unless filled by reflection.
 */
package com.jaldador.Query.bean;

public class WaterBean {

    private String WATER_BALANCE_ID;
    private String COMPANY_NAME;
    private String USER_NUMBER;
    private String RECORD_YEAR;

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
