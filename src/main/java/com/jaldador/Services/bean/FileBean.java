package com.jaldador.Services.bean;

/**
 * A stored file's record, filled by the JSON mapper through the setters.
 */
public class FileBean {
    private String FILE_MANAGE_ID;
    private String FILE_NAME;
    /**
     * FILE_SIZE is a String; parse it before doing any size arithmetic.
     */
    private String FILE_SIZE;
    private String FILE_TYPE;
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

    public void setFILE_MANAGE_ID(String FILE_MANAGE_ID) {
        this.FILE_MANAGE_ID = FILE_MANAGE_ID;
    }

    public void setFILE_NAME(String FILE_NAME) {
        this.FILE_NAME = FILE_NAME;
    }

    public void setFILE_SIZE(String FILE_SIZE) {
        this.FILE_SIZE = FILE_SIZE;
    }

    public void setFILE_TYPE(String FILE_TYPE) {
        this.FILE_TYPE = FILE_TYPE;
    }

    public void setFILE_PATH(String FILE_PATH) {
        this.FILE_PATH = FILE_PATH;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public void setCREATE_USER_ID(String CREATE_USER_ID) {
        this.CREATE_USER_ID = CREATE_USER_ID;
    }
}
