package com.jaldador.Services.bean;

public class ReportBean {
    private String REPORT_DOWNLOAD_ID;

    private String REPORT_TEMPLATE;

    private String FILE_ID;
    private String FILE_TYPE;
    private String DETAIL_URL;

    /**
     * Private: instances come from the JSON mapper, which fills them through the setters.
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

    public void setREPORT_DOWNLOAD_ID(String REPORT_DOWNLOAD_ID) {
        this.REPORT_DOWNLOAD_ID = REPORT_DOWNLOAD_ID;
    }

    public void setREPORT_TEMPLATE(String REPORT_TEMPLATE) {
        this.REPORT_TEMPLATE = REPORT_TEMPLATE;
    }

    public void setFILE_ID(String FILE_ID) {
        this.FILE_ID = FILE_ID;
    }

    public void setFILE_TYPE(String FILE_TYPE) {
        this.FILE_TYPE = FILE_TYPE;
    }

    public void setDETAIL_URL(String DETAIL_URL) {
        this.DETAIL_URL = DETAIL_URL;
    }
}
