/*
 * Describes one entry with seven string fields: a report id, button and icon types, a button name,
 * a file type, a file URL and a use flag. Accessors only store and return values, so an unset
 * field reads as null. The first six fields match DataTop, in the same order.
 */
package com.jaldador.Services.bean;

public class DataCenter {

    private String SERVER_REPORT_ID;
    private String BUTTON_TYPE;
    private String ICON_TYPE;
    private String BUTTON_NAME;
    private String FILE_TYPE;
    private String FILE_URL;
    /**
     * IS_USE is held as a string rather than a boolean, so any flag value is kept exactly as set.
     * It is the one field this class has beyond the six it shares with DataTop.
     */
    private String IS_USE;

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

    public String getIS_USE() {
        return IS_USE;
    }

    public void setIS_USE(String IS_USE) {
        this.IS_USE = IS_USE;
    }

    /**
     * Concatenates every field in declaration order as NAME='value'. A null field prints as the
     * text null inside the quotes, for example IS_USE='null'.
     */
    @Override
    public String toString() {
        return "DataCenter{" +
                "SERVER_REPORT_ID='" + SERVER_REPORT_ID + '\'' +
                ", BUTTON_TYPE='" + BUTTON_TYPE + '\'' +
                ", ICON_TYPE='" + ICON_TYPE + '\'' +
                ", BUTTON_NAME='" + BUTTON_NAME + '\'' +
                ", FILE_TYPE='" + FILE_TYPE + '\'' +
                ", FILE_URL='" + FILE_URL + '\'' +
                ", IS_USE='" + IS_USE + '\'' +
                '}';
    }
}
