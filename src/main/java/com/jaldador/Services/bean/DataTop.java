/*
 * Holds six string fields describing one entry: a report id, button and icon types, a button name,
 * a file type and a file URL. The fields match DataCenter without IS_USE, and match DataDown in
 * another order. Accessors only store and return values, with no defaults.
 */
package com.jaldador.Services.bean;

public class DataTop {

    private String SERVER_REPORT_ID;
    private String BUTTON_TYPE;
    private String ICON_TYPE;
    private String BUTTON_NAME;
    private String FILE_TYPE;
    /**
     * FILE_URL is kept as a plain string, and nothing here checks that it forms a valid address.
     */
    private String FILE_URL;

    public String getSERVER_REPORT_ID() {
        return SERVER_REPORT_ID;
    }

    public void setSERVER_REPORT_ID(String SERVER_REPORT_ID) {
        this.SERVER_REPORT_ID = SERVER_REPORT_ID;
    }

    public String getBUTTON_TYPE() {
        return BUTTON_TYPE;
    }

    public void setBUTTON_TYPE(String BUTTON_TYPE) {
        this.BUTTON_TYPE = BUTTON_TYPE;
    }

    public String getICON_TYPE() {
        return ICON_TYPE;
    }

    public void setICON_TYPE(String ICON_TYPE) {
        this.ICON_TYPE = ICON_TYPE;
    }

    public String getBUTTON_NAME() {
        return BUTTON_NAME;
    }

    public void setBUTTON_NAME(String BUTTON_NAME) {
        this.BUTTON_NAME = BUTTON_NAME;
    }

    public String getFILE_TYPE() {
        return FILE_TYPE;
    }

    public void setFILE_TYPE(String FILE_TYPE) {
        this.FILE_TYPE = FILE_TYPE;
    }

    public String getFILE_URL() {
        return FILE_URL;
    }

    public void setFILE_URL(String FILE_URL) {
        this.FILE_URL = FILE_URL;
    }

    /**
     * Wraps each value in single quotes after its field name. With FILE_URL unset, the output ends
     * in FILE_URL='null'}.
     */
    @Override
    public String toString() {
        return "DataTop{" +
                "SERVER_REPORT_ID='" + SERVER_REPORT_ID + '\'' +
                ", BUTTON_TYPE='" + BUTTON_TYPE + '\'' +
                ", ICON_TYPE='" + ICON_TYPE + '\'' +
                ", BUTTON_NAME='" + BUTTON_NAME + '\'' +
                ", FILE_TYPE='" + FILE_TYPE + '\'' +
                ", FILE_URL='" + FILE_URL + '\'' +
                '}';
    }
}
