/*
 * Holds the same six string fields as DataTop, declared in a different order: a report id, icon
 * and file types, a button name, a file URL and a button type. Each accessor only stores or
 * returns its value, with no defaults, so unset fields read as null.
 */
package com.jaldador.Services.bean;

public class DataDown {

    private String SERVER_REPORT_ID;
    private String ICON_TYPE;
    private String FILE_TYPE;
    private String BUTTON_NAME;
    private String FILE_URL;
    /**
     * BUTTON_TYPE is declared last here, so it also comes last in the toString output.
     */
    private String BUTTON_TYPE;

    public String getSERVER_REPORT_ID() {
        return SERVER_REPORT_ID;
    }

    public void setSERVER_REPORT_ID(String SERVER_REPORT_ID) {
        this.SERVER_REPORT_ID = SERVER_REPORT_ID;
    }

    public String getICON_TYPE() {
        return ICON_TYPE;
    }

    public void setICON_TYPE(String ICON_TYPE) {
        this.ICON_TYPE = ICON_TYPE;
    }

    public String getFILE_TYPE() {
        return FILE_TYPE;
    }

    public void setFILE_TYPE(String FILE_TYPE) {
        this.FILE_TYPE = FILE_TYPE;
    }

    public String getBUTTON_NAME() {
        return BUTTON_NAME;
    }

    public void setBUTTON_NAME(String BUTTON_NAME) {
        this.BUTTON_NAME = BUTTON_NAME;
    }

    public String getFILE_URL() {
        return FILE_URL;
    }

    public void setFILE_URL(String FILE_URL) {
        this.FILE_URL = FILE_URL;
    }

    public String getBUTTON_TYPE() {
        return BUTTON_TYPE;
    }

    public void setBUTTON_TYPE(String BUTTON_TYPE) {
        this.BUTTON_TYPE = BUTTON_TYPE;
    }

    /**
     * Output follows this class's declaration order, so ICON_TYPE is listed second. DataTop and
     * DataCenter list BUTTON_TYPE second. A null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "DataDown{" +
                "SERVER_REPORT_ID='" + SERVER_REPORT_ID + '\'' +
                ", ICON_TYPE='" + ICON_TYPE + '\'' +
                ", FILE_TYPE='" + FILE_TYPE + '\'' +
                ", BUTTON_NAME='" + BUTTON_NAME + '\'' +
                ", FILE_URL='" + FILE_URL + '\'' +
                ", BUTTON_TYPE='" + BUTTON_TYPE + '\'' +
                '}';
    }
}
