/*
 * Holds the server's description of one stored file; it has only getters, and ReportActivity
 * obtains it from the FilePath field of a reply through JSONUtil.getObject.
 */
package com.jaldador.activity.Services.bean;

public class FileBean {
    private String FILE_MANAGE_ID;
    private String FILE_NAME;
    private String FILE_SIZE;
    private  String FILE_TYPE;
    private String FILE_PATH;
    private String CREATE_TIME;
    private String CREATE_USER_ID;

    public String getFILE_MANAGE_ID() {
        return FILE_MANAGE_ID;
    }

    public String getFILE_NAME() {
        return FILE_NAME;
    }

    public String getFILE_SIZE() {
        return FILE_SIZE;
    }

    /**
     * Used by ReportLookActivity as the extension appended to FILE_NAME.
     */
    public String getFILE_TYPE() {
        return FILE_TYPE;
    }

    public String getFILE_PATH() {
        return FILE_PATH;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public String getCREATE_USER_ID() {
        return CREATE_USER_ID;
    }
}
