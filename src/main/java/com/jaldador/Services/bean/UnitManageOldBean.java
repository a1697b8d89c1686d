/*
 * Serializable four-field holder for a company's name, code, contact person and contact phone.
 * Each is a String set and read on its own with no format checks, so a phone value is kept exactly
 * as given, including spaces or leading zeros.
 */
package com.jaldador.Services.bean;

import java.io.Serializable;

/**
 * 单位管理列表实体类
 */
public class UnitManageOldBean implements Serializable {

    private String USER_NAME;//公司名称
    private String USER_CODE;//统一社会信用代码
    private String CONTACTS;//联系人
    private String USER_PHONE;              //联系人电话

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getUSER_CODE() {
        return USER_CODE;
    }

    public void setUSER_CODE(String USER_CODE) {
        this.USER_CODE = USER_CODE;
    }

    public String getCONTACTS() {
        return CONTACTS;
    }

    public void setCONTACTS(String CONTACTS) {
        this.CONTACTS = CONTACTS;
    }

    public String getUSER_PHONE() {
        return USER_PHONE;
    }

    public void setUSER_PHONE(String USER_PHONE) {
        this.USER_PHONE = USER_PHONE;
    }

    @Override
    public String toString() {
        // Prints the four fields in declaration order, each in single quotes, with an unset field
        // shown as 'null'.
        return "UnitManageOldBean{" +
                "USER_NAME='" + USER_NAME + '\'' +
                ", USER_CODE='" + USER_CODE + '\'' +
                ", CONTACTS='" + CONTACTS + '\'' +
                ", USER_PHONE='" + USER_PHONE + '\'' +
                '}';
    }
}
