/*
 * Pairs a report's name and status with the upload rows shown under it; all three are null until
 * set.
 */
package com.jaldador.Services.bean;

import java.util.List;

/**
 * One report with its upload rows.
 */
public class FatherInfoBean {
    private String REPORT_NAME;
    private String STATUS;
    private List<ChildInfoBean> childInfoBeanList;

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public void setREPORT_NAME(String REPORT_NAME) {
        this.REPORT_NAME = REPORT_NAME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * Returns the stored list itself, so changing it changes this report's rows.
     */
    public List<ChildInfoBean> getChildInfoBeanList() {
        return childInfoBeanList;
    }

    public void setChildInfoBeanList(List<ChildInfoBean> childInfoBeanList) {
        this.childInfoBeanList = childInfoBeanList;
    }
}
