/*
 * Holds one option's name and its IS_USE marker as two Strings with plain accessors.
 */
package com.jaldador.Services.bean;

public class ProductMainOptionBean {

    private String DINGER_NAME;
    /**
     * IS_USE is kept as text, and this bean never interprets it.
     */
    private String IS_USE;

    public String getDINGER_NAME() {
        return DINGER_NAME;
    }

    public void setDINGER_NAME(String DINGER_NAME) {
        this.DINGER_NAME = DINGER_NAME;
    }

    public String getIS_USE() {
        return IS_USE;
    }

    public void setIS_USE(String IS_USE) {
        this.IS_USE = IS_USE;
    }
}
