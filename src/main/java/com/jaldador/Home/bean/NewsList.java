/*
 * Holds one content entry as fifteen string fields with getters and setters. Counts and times stay
 * as strings too: VideoAdapter shows SEEK_SUM as text directly, turns TIME into a date with
 * DateUtil.stampToDate, and adds UrlUtils.DomainName in front of IMG_URL_ONE to build an image
 * address. The only constructor is private, so code outside the class cannot create an instance
 * with new. Every getter except getIS_AGREE returns its field unchanged.
 */
package com.jaldador.Home.bean;

import com.jaldador.Utils.ToolUtil.StringUtil;

public class NewsList {
    private String FILE_ID, TITLE, CONTENT_TYPE, TRAIN_MANAGE_ID, TXT_URL, INTRODUCE, TIME, SEEK_SUM, AGREE_SUM, IMG_URL_ONE, IMG_URL_TWO, IMG_URL_THREE, FILE_TYPE,IS_AGREE, DETAIL_URL;

    /**
     * Private, so instances come only from code inside this class or from reflection.
     */
    private NewsList() {

    }

    public String getFILE_ID() {
        return FILE_ID;
    }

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
    public String getINTRODUCE() {
        return INTRODUCE;
    }

    public void setINTRODUCE(String INTRODUCE) {
        this.INTRODUCE = INTRODUCE;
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
    /**
     * Writes "0" back into the field when it is null or empty, so the value is filled in the first
     * time it is read. For example, if IS_AGREE is "", the first call sets it to "0" and returns
     * "0". A later setIS_AGREE(null) clears it again until the next call.
     */
    public String getIS_AGREE() {
        if (StringUtil.isNullOrEmpty(IS_AGREE)){
            IS_AGREE = "0";
        }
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
