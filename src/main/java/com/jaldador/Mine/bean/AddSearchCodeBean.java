/*
 * A plain request holder for a water meter number and a business code, with getters and setters
 * and no checks, so both start as null.
 */
package com.jaldador.Mine.bean;

/**
 * 添加搜索码请求参数
 */

public class AddSearchCodeBean  {

    private String WATER_METER_CODE; //水表表号
    private String BUSINESS_CODE; //企业编号

    public String getWATER_METER_CODE() {
        return WATER_METER_CODE;
    }

    public void setWATER_METER_CODE(String WATER_METER_CODE) {
        this.WATER_METER_CODE = WATER_METER_CODE;
    }

    public String getBUSINESS_CODE() {
        return BUSINESS_CODE;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
    }

    /**
     * Prints both fields in single quotes, and an unset field shows as the text null.
     */
    @Override
    public String toString() {
        return "AddSearchCodeBean{" +
                "WATER_METER_CODE='" + WATER_METER_CODE + '\'' +
                ", BUSINESS_CODE='" + BUSINESS_CODE + '\'' +
                '}';
    }
}
