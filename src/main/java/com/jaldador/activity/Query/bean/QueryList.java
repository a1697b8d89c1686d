/*
 * Holds one quick-search entry from the server's fastSearch array: a button label, a file id, a
 * file URL and a file type, exposed only through getters.
 */
package com.jaldador.activity.Query.bean;

public class QueryList {

    private String BUTTON_NAME;
    private String FIEL_ID;
    private String FILE_URL;
    private String FILE_TYPE;

    private QueryList() {
    }

    public String getBUTTON_NAME() {
        return BUTTON_NAME;
    }

    public String getFIEL_ID() {
        return FIEL_ID;
    }

    public String getFILE_URL() {
        return FILE_URL;
    }

    public String getFILE_TYPE() {
        return FILE_TYPE;
    }
}
