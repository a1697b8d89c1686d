/*
 * Describes one button and the file behind it: name, type, icon type, file id and file URL, each
 * with a plain accessor that returns null when unset. Implementing Serializable lets an instance
 * travel in an Intent extra or a Bundle.
 */
package com.jaldador.Query.bean;

import java.io.Serializable;

public class QueryBean implements Serializable {

    private String BUTTON_NAME;
    private String FIEL_ID;
    private String FILE_URL;
    private String ICON_TYPE;
    private String BUTTON_TYPE;

    public String getBUTTON_NAME() {
        return BUTTON_NAME;
    }

    public void setBUTTON_NAME(String BUTTON_NAME) {
        this.BUTTON_NAME = BUTTON_NAME;
    }

    public String getFIEL_ID() {
        return FIEL_ID;
    }

    public void setFIEL_ID(String FIEL_ID) {
        this.FIEL_ID = FIEL_ID;
    }

    public String getFILE_URL() {
        return FILE_URL;
    }

    public void setFILE_URL(String FILE_URL) {
        this.FILE_URL = FILE_URL;
    }

    public String getICON_TYPE() {
        return ICON_TYPE;
    }

    public void setICON_TYPE(String ICON_TYPE) {
        this.ICON_TYPE = ICON_TYPE;
    }

    public String getBUTTON_TYPE() {
        return BUTTON_TYPE;
    }

    public void setBUTTON_TYPE(String BUTTON_TYPE) {
        this.BUTTON_TYPE = BUTTON_TYPE;
    }
}
