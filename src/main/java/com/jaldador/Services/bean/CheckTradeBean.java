/*
 * Holds one industry entry as three plain strings: an id, a name and an icon address. Each has a
 * getter and setter that add no validation or defaults.
 */
package com.jaldador.Services.bean;

public class CheckTradeBean {
    private String QUOTA_CENSUS_INDUSTRY_ID;
    private String INDUSTRY_NAME;//行业名字
    /**
     * IMG_URL is stored as given and is neither parsed nor checked as a URL here.
     */
    private String IMG_URL;//行业图标

    public String getIMG_URL() {
        return IMG_URL;
    }

    public void setIMG_URL(String IMG_URL) {
        this.IMG_URL = IMG_URL;
    }

    public String getINDUSTRY_NAME() {
        return INDUSTRY_NAME;
    }

    public String getQUOTA_CENSUS_INDUSTRY_ID() {
        return QUOTA_CENSUS_INDUSTRY_ID;
    }

    public void setINDUSTRY_NAME(String INDUSTRY_NAME) {
        this.INDUSTRY_NAME = INDUSTRY_NAME;
    }

    public void setQUOTA_CENSUS_INDUSTRY_ID(String QUOTA_CENSUS_INDUSTRY_ID) {
        this.QUOTA_CENSUS_INDUSTRY_ID = QUOTA_CENSUS_INDUSTRY_ID;
    }
}
