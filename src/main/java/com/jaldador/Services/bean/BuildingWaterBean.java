package com.jaldador.Services.bean;

import java.io.Serializable;

/**
 * One year of a building site's planned water use: the year, the plan's end date ("yyyy-MM…") and
 * the twelve monthly amounts, month 1 to 12.
 */
public class BuildingWaterBean implements Serializable {
    private String dateYear;
    private String endDate;
    private String[] months = new String[12];

    public String getDateYear() {
        return dateYear;
    }

    public void setDateYear(String dateYear) {
        this.dateYear = dateYear;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String[] getMonths() {
        return months;
    }

    public void setMonths(String[] months) {
        this.months = months;
    }

    public String getMonthByKey(int month) {
        return months[month - 1];
    }

    public void setMonthByKey(int month, String value) {
        months[month - 1] = value;
    }
}
