/*
 * Holds one name/value pair as plain text; nothing here encodes them or joins them into a request.
 */
package com.jaldador.Services.bean;

import java.io.Serializable;

/**
 * One "param=value" pair of an item's lookup request.
 */
public class UpdateAndBean implements Serializable {
    private String params;
    private String value;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
