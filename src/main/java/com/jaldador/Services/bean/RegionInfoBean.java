/*
 * Holds a region's id, name and image link as three public String fields that also have getters
 * and setters.
 */
package com.jaldador.Services.bean;

public class RegionInfoBean {
    /**
     * Because the fields are public, callers may write them directly. The setters do nothing more
     * than assign, so both ways give the same result.
     */
    public String WATER_AREA_MANAGE_ID;
    public String WATER_AREA_NAME;
    public String IMG_URL;

    public String getIMG_URL() {
        return IMG_URL;
    }

    public String getWATER_AREA_MANAGE_ID() {
        return WATER_AREA_MANAGE_ID;
    }

    public String getWATER_AREA_NAME() {
        return WATER_AREA_NAME;
    }

    public void setIMG_URL(String IMG_URL) {
        this.IMG_URL = IMG_URL;
    }

    public void setWATER_AREA_MANAGE_ID(String WATER_AREA_MANAGE_ID) {
        this.WATER_AREA_MANAGE_ID = WATER_AREA_MANAGE_ID;
    }

    public void setWATER_AREA_NAME(String WATER_AREA_NAME) {
        this.WATER_AREA_NAME = WATER_AREA_NAME;
    }


}
