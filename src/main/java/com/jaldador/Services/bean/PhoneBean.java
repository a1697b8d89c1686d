/*
 * Carries one contact's name and phone number as two Strings with getters and setters; both start
 * as null.
 */
package com.jaldador.Services.bean;

public class PhoneBean {
    private String CONTACT_NAME;
    private String CONTACT_PHONE;

    public String getCONTACT_NAME() {
        return CONTACT_NAME;
    }

    public String getCONTACT_PHONE() {
        return CONTACT_PHONE;
    }

    public void setCONTACT_NAME(String CONTACT_NAME) {
        this.CONTACT_NAME = CONTACT_NAME;
    }

    public void setCONTACT_PHONE(String CONTACT_PHONE) {
        this.CONTACT_PHONE = CONTACT_PHONE;
    }

    /**
     * String concatenation turns null into the text null, so an unset name prints as
     * CONTACT_NAME='null'.
     */
    @Override
    public String toString() {
        return "PhoneBean{" +
                "CONTACT_NAME='" + CONTACT_NAME + '\'' +
                ", CONTACT_PHONE='" + CONTACT_PHONE + '\'' +
                '}';
    }
}
