/*
 * Carries two string flags, IS_GOV and IS_COM, with plain getters and setters; the class does not
 * interpret their values.
 */
package com.jaldador.Services.bean;

public class SignBean {
    private String IS_GOV; //非试点
    private String IS_COM; //试点

    public String getIS_COM() {
        return IS_COM;
    }

    public void setIS_COM(String IS_COM) {
        this.IS_COM = IS_COM;
    }

    public String getIS_GOV() {
        return IS_GOV;
    }

    public void setIS_GOV(String IS_GOV) {
        this.IS_GOV = IS_GOV;
    }
}
