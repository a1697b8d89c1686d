/*
 * Carries one row of identity and unit data as fifteen string fields. Each field is read and
 * written through a plain getter and setter with no checks, conversion or defaults, so each stays
 * null until it is set. The fields cover user identity ids, the unit or meter point text, business
 * name, code and address, contact and user details, water area id and name, a credit code and a
 * file path. toString is the only method that reads all fields together.
 */
package com.jaldador.Mine.bean;

public class AtteationListBean {

    /**
     * 用户身份信息ID
     */
    private String USER_IDEN_INFO_ID;
    /**
     * Set on its own and not tied to USER_IDEN_INFO_ID; nothing here keeps the two ids consistent.
     */
    private String USER_IDEN_STATUS_ID;

    //单位或抄表点信息
    private String RES_INFO;
    private String BUSINESS_NAME;  //企业名称
    /**
     * Kept as a string, so leading zeros or letters in the code survive unchanged.
     */
    private String BUSINESS_CODE;
    /**
     * BUSINESS_ADDRESS and ADDRESS are separate fields, and setting one leaves the other as it
     * was.
     */
    private String BUSINESS_ADDRESS;
    /**
     * CONTACTS and USER_NAME are independent, so a caller that shows a person's name must choose
     * which one to read.
     */
    private String CONTACTS;
    private String USER_PHONE;
    private String USER_NAME;
    private String USER_CODE;
    private String ADDRESS;
    /**
     * Stored apart from WATER_AREA_NAME, and no code here checks that the id and the name match.
     */
    private String WATER_AREA_MANAGE_ID;
    private String WATER_AREA_NAME;
    private String TYSHXY_CODE;  //统一社会信用代码

    /**
     * Stored and returned exactly as given; nothing here checks the path or opens the file.
     */
    private String FILE_PATH;

    public String getUSER_IDEN_INFO_ID() {
        return USER_IDEN_INFO_ID;
    }

    public void setUSER_IDEN_INFO_ID(String USER_IDEN_INFO_ID) {
        this.USER_IDEN_INFO_ID = USER_IDEN_INFO_ID;
    }

    public String getUSER_IDEN_STATUS_ID() {
        return USER_IDEN_STATUS_ID;
    }

    public void setUSER_IDEN_STATUS_ID(String USER_IDEN_STATUS_ID) {
        this.USER_IDEN_STATUS_ID = USER_IDEN_STATUS_ID;
    }

    public String getRES_INFO() {
        return RES_INFO;
    }

    public void setRES_INFO(String RES_INFO) {
        this.RES_INFO = RES_INFO;
    }

    public String getBUSINESS_NAME() {
        return BUSINESS_NAME;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }

    public String getBUSINESS_CODE() {
        return BUSINESS_CODE;
    }

    public void setBUSINESS_CODE(String BUSINESS_CODE) {
        this.BUSINESS_CODE = BUSINESS_CODE;
    }

    public String getBUSINESS_ADDRESS() {
        return BUSINESS_ADDRESS;
    }

    public void setBUSINESS_ADDRESS(String BUSINESS_ADDRESS) {
        this.BUSINESS_ADDRESS = BUSINESS_ADDRESS;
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

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getWATER_AREA_MANAGE_ID() {
        return WATER_AREA_MANAGE_ID;
    }

    public void setWATER_AREA_MANAGE_ID(String WATER_AREA_MANAGE_ID) {
        this.WATER_AREA_MANAGE_ID = WATER_AREA_MANAGE_ID;
    }

    public String getWATER_AREA_NAME() {
        return WATER_AREA_NAME;
    }

    public void setWATER_AREA_NAME(String WATER_AREA_NAME) {
        this.WATER_AREA_NAME = WATER_AREA_NAME;
    }

    public String getTYSHXY_CODE() {
        return TYSHXY_CODE;
    }

    public void setTYSHXY_CODE(String TYSHXY_CODE) {
        this.TYSHXY_CODE = TYSHXY_CODE;
    }

    public String getFILE_PATH() {
        return FILE_PATH;
    }

    public void setFILE_PATH(String FILE_PATH) {
        this.FILE_PATH = FILE_PATH;
    }

    /**
     * Lists every field in declaration order, each in single quotes, so an unset field appears as
     * 'null' rather than as an empty value.
     */
    @Override
    public String toString() {
        return "AtteationListBean{" +
                "USER_IDEN_INFO_ID='" + USER_IDEN_INFO_ID + '\'' +
                ", USER_IDEN_STATUS_ID='" + USER_IDEN_STATUS_ID + '\'' +
                ", RES_INFO='" + RES_INFO + '\'' +
                ", BUSINESS_NAME='" + BUSINESS_NAME + '\'' +
                ", BUSINESS_CODE='" + BUSINESS_CODE + '\'' +
                ", BUSINESS_ADDRESS='" + BUSINESS_ADDRESS + '\'' +
                ", CONTACTS='" + CONTACTS + '\'' +
                ", USER_PHONE='" + USER_PHONE + '\'' +
                ", USER_NAME='" + USER_NAME + '\'' +
                ", USER_CODE='" + USER_CODE + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                ", WATER_AREA_MANAGE_ID='" + WATER_AREA_MANAGE_ID + '\'' +
                ", WATER_AREA_NAME='" + WATER_AREA_NAME + '\'' +
                ", TYSHXY_CODE='" + TYSHXY_CODE + '\'' +
                ", FILE_PATH='" + FILE_PATH + '\'' +
                '}';
    }
}
