/*
 * Holds one file record as seven string fields, each exposed through a getter only. The class has
 * no setters and no constructor, so nothing in it assigns the fields. A getter returns null unless
 * the field was filled by other means, such as reflection.
 */
package com.jaldador.Services.bean;

public class FileBean {
    private String FILE_MANAGE_ID;
    private String FILE_NAME;
    private String FILE_SIZE;
    private String FILE_TYPE;
    private String FILE_PATH;
    /**
     * CREATE_TIME and FILE_SIZE are text, so no date or number parsing happens here.
     */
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
}
