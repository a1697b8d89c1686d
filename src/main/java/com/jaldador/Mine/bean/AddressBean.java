/*
 * Carries one delivery address as three strings: recipient, phone and address text. Each is
 * exposed through its own getter and setter, with no checks or formatting.
 */
package com.jaldador.Mine.bean;

//收货地址信息bean
public class AddressBean {

    private String USER_NAME;       //收货人
    private String USER_PHONE;      //联系电话
    private String USER_ADDR;       //收货地址

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getUSER_PHONE() {
        return USER_PHONE;
    }

    public void setUSER_PHONE(String USER_PHONE) {
        this.USER_PHONE = USER_PHONE;
    }

    public String getUSER_ADDR() {
        return USER_ADDR;
    }

    public void setUSER_ADDR(String USER_ADDR) {
        this.USER_ADDR = USER_ADDR;
    }
}
