/*
 * Holds one report template entry from the reportList array of a server reply; ReportActivity
 * shows its title and type and asks for a file path by FILE_ID.
 */
package com.jaldador.activity.Services.bean;

public class ReportList {
    private String DETAIL_URL;
    private String FILE_ID;

    public String getFILE_TYPE() {
        return FILE_TYPE;
    }

    private String FILE_TYPE;

    public String getREPORT_ORDER() {
        return REPORT_ORDER;
    }

    public String getREPORT_DOWNLOAD_ID() {
        return REPORT_DOWNLOAD_ID;
    }

    public String getREPORT_TEMPLATE() {
        return REPORT_TEMPLATE;
    }

    private String REPORT_ORDER;
    private String REPORT_DOWNLOAD_ID;
    private String REPORT_TEMPLATE;


    public String getFILE_ID() {
        return FILE_ID;
    }

    /**
     * Private, so no other class can build an instance with new.
     */
    private ReportList() {
    }

    public String getDETAIL_URL() {
        return DETAIL_URL;
    }

}
