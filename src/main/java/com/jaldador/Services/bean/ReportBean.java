/*
 * Read-only record of one downloadable report, with its template, file id, file type and detail
 * link.
 */
package com.jaldador.Services.bean;

public class ReportBean {
    private String REPORT_DOWNLOAD_ID;

    private String REPORT_TEMPLATE;

    private String FILE_ID;
    private String FILE_TYPE;
    private String DETAIL_URL;

    /**
     * With a private constructor, private fields and no setters, plain code elsewhere can neither
     * build an instance nor fill a field. Values can arrive only through reflection-based tooling.
     */
    private ReportBean() {
    }

    public String getFILE_TYPE() {
        return FILE_TYPE;
    }

    public String getREPORT_DOWNLOAD_ID() {
        return REPORT_DOWNLOAD_ID;
    }

    public String getREPORT_TEMPLATE() {
        return REPORT_TEMPLATE;
    }

    public String getFILE_ID() {
        return FILE_ID;
    }

    public String getDETAIL_URL() {
        return DETAIL_URL;
    }
}
