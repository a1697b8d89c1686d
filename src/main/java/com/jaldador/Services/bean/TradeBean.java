/*
 * Holds one trade button's id, label, image link and IS_USE marker as Strings, each with a plain
 * getter and setter.
 */
package com.jaldador.Services.bean;

public class TradeBean {
    private String TRADE_MANAGE_ID;
    private String BUTTON_NAME;
    private String IMG_URL;
    /**
     * IS_USE is kept as text and is never interpreted here.
     */
    private String IS_USE;

    public String getIMG_URL() {
        return IMG_URL;
    }

    public void setIMG_URL(String IMG_URL) {
        this.IMG_URL = IMG_URL;
    }

    public String getTRADE_MANAGE_ID() {
        return TRADE_MANAGE_ID;
    }

    public void setTRADE_MANAGE_ID(String TRADE_MANAGE_ID) {
        this.TRADE_MANAGE_ID = TRADE_MANAGE_ID;
    }

    public String getBUTTON_NAME() {
        return BUTTON_NAME;
    }

    public void setBUTTON_NAME(String BUTTON_NAME) {
        this.BUTTON_NAME = BUTTON_NAME;
    }

    public String getIS_USE() {
        return IS_USE;
    }

    public void setIS_USE(String IS_USE) {
        this.IS_USE = IS_USE;
    }
}
