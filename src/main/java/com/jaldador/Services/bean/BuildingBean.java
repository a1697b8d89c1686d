/*
 * Holds a building-works report record as six strings with plain getters and setters; nothing here
 * validates or converts them.
 */
package com.jaldador.Services.bean;

public class BuildingBean {
    /**
     * Several ids arrive joined in this one string. The class neither splits nor joins them, so
     * the separator is whatever the code that fills it uses.
     */
    private String jzsg_report_id;  //建筑实体工程多个id 拼接
    private String report_name; //报告名称
    private String report_info; //报告说明
    private String jzsg_report_info_id; //清洗消毒和验收id 拼接
    private String business_id; //业务id
    private String user_id;  //用户id

    public String getJzsg_report_id() {
        return jzsg_report_id;
    }

    public void setJzsg_report_id(String jzsg_report_id) {
        this.jzsg_report_id = jzsg_report_id;
    }

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    public String getReport_info() {
        return report_info;
    }

    public void setReport_info(String report_info) {
        this.report_info = report_info;
    }

    public String getJzsg_report_info_id() {
        return jzsg_report_info_id;
    }

    public void setJzsg_report_info_id(String jzsg_report_info_id) {
        this.jzsg_report_info_id = jzsg_report_info_id;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
