/*
 * Holds one news entry as seventeen String properties, each with a getter and a setter that read
 * and write the field directly. The only constructor is private, so no code outside the class can
 * create an instance with new. An instance has to come from a mechanism that can reach private
 * constructors, such as reflection, and is then read and changed through the accessors.
 */
package com.jaldador.activity.News.bean;

/**
 * 新闻实体类
 */

public class NewsList {
    /**
     * Every value is a String, including SEEK_SUM, AGREE_SUM and TIME, so any arithmetic,
     * comparison or date handling has to parse the text first.
     */
    private String FILE_ID;
    private String TITLE;
    private String CONTENT_TYPE;
    private String TRAIN_MANAGE_ID;
    private String TXT_URL;
    private String AUTHOR;
    private String INTRODUCE;
    private String TYPE;
    private String TIME;
    private String SEEK_SUM;
    private String AGREE_SUM;
    /**
     * The three image fields are separate properties rather than a list, and any of them may be
     * null because nothing in the class fills them.
     */
    private String IMG_URL_ONE;
    private String IMG_URL_TWO;
    private String IMG_URL_THREE;
    private String FILE_TYPE;
    private String IS_AGREE;
    private String DETAIL_URL;

    /**
     * Private and empty: all fields start as null, and the class itself never calls this
     * constructor.
     */
    private NewsList() {
    }

    /**
     * Getters return the field exactly as stored, so a property that was never set reads as null.
     */
    public String getFILE_ID() {
        return FILE_ID;
    }

    /**
     * Setters assign without any check, so null, empty text or a repeated call simply overwrites
     * the previous value.
     */
    public void setFILE_ID(String FILE_ID) {
        this.FILE_ID = FILE_ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getCONTENT_TYPE() {
        return CONTENT_TYPE;
    }

    public void setCONTENT_TYPE(String CONTENT_TYPE) {
        this.CONTENT_TYPE = CONTENT_TYPE;
    }

    public String getTRAIN_MANAGE_ID() {
        return TRAIN_MANAGE_ID;
    }

    public void setTRAIN_MANAGE_ID(String TRAIN_MANAGE_ID) {
        this.TRAIN_MANAGE_ID = TRAIN_MANAGE_ID;
    }

    public String getTXT_URL() {
        return TXT_URL;
    }

    public void setTXT_URL(String TXT_URL) {
        this.TXT_URL = TXT_URL;
    }

    public String getAUTHOR() {
        return AUTHOR;
    }

    public void setAUTHOR(String AUTHOR) {
        this.AUTHOR = AUTHOR;
    }

    public String getINTRODUCE() {
        return INTRODUCE;
    }

    public void setINTRODUCE(String INTRODUCE) {
        this.INTRODUCE = INTRODUCE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getSEEK_SUM() {
        return SEEK_SUM;
    }

    public void setSEEK_SUM(String SEEK_SUM) {
        this.SEEK_SUM = SEEK_SUM;
    }

    public String getAGREE_SUM() {
        return AGREE_SUM;
    }

    public void setAGREE_SUM(String AGREE_SUM) {
        this.AGREE_SUM = AGREE_SUM;
    }

    public String getIMG_URL_ONE() {
        return IMG_URL_ONE;
    }

    public void setIMG_URL_ONE(String IMG_URL_ONE) {
        this.IMG_URL_ONE = IMG_URL_ONE;
    }

    public String getIMG_URL_TWO() {
        return IMG_URL_TWO;
    }

    public void setIMG_URL_TWO(String IMG_URL_TWO) {
        this.IMG_URL_TWO = IMG_URL_TWO;
    }

    public String getIMG_URL_THREE() {
        return IMG_URL_THREE;
    }

    public void setIMG_URL_THREE(String IMG_URL_THREE) {
        this.IMG_URL_THREE = IMG_URL_THREE;
    }

    public String getFILE_TYPE() {
        return FILE_TYPE;
    }

    public void setFILE_TYPE(String FILE_TYPE) {
        this.FILE_TYPE = FILE_TYPE;
    }

    public String getIS_AGREE() {
        return IS_AGREE;
    }

    public void setIS_AGREE(String IS_AGREE) {
        this.IS_AGREE = IS_AGREE;
    }

    public String getDETAIL_URL() {
        return DETAIL_URL;
    }

    public void setDETAIL_URL(String DETAIL_URL) {
        this.DETAIL_URL = DETAIL_URL;
    }
}
