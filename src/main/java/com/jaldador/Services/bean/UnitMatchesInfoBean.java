/*
 * Repeats all seventeen fields of UnitMatchesBean by copying them, not by inheritance. It adds
 * FILE_PATH, WATER_AREA_NAME, TRADE_MANAGE_NAME, FILE_ID, SALESMAN and SALESMAN_PHONE, for
 * twenty-three Strings in all. Each getter returns its field and each setter overwrites it, with
 * no checks or links between fields, so TRADE_MANAGE_NAME can disagree with TRADE_MANAGE_ID. It
 * has no toString, equals or hashCode and does not implement Serializable.
 */
package com.jaldador.Services.bean;

public class UnitMatchesInfoBean{

    /**
     * FILE_PATH and FILE_ID are stored separately and nothing here derives one from the other, so
     * a caller that changes one must update the other itself.
     */
    private String FILE_PATH;
    public String getFILE_PATH() {
        return FILE_PATH;
    }

    public void setFILE_PATH(String FILE_PATH) {
        this.FILE_PATH = FILE_PATH;
    }
    /**
     * WATER_AREA_NAME has no paired ID field in this class. ADDRESS_CITY_ID is a separate value,
     * and neither is computed from the other.
     */
    private String WATER_AREA_NAME;
    public String getWATER_AREA_NAME() {
        return WATER_AREA_NAME;
    }

    public void setWATER_AREA_NAME(String WATER_AREA_NAME) {
        this.WATER_AREA_NAME = WATER_AREA_NAME;
    }
    /**
     * TRADE_MANAGE_NAME is set independently of TRADE_MANAGE_ID. An object filled from two sources
     * can therefore carry a name that belongs to a different ID.
     */
    private String TRADE_MANAGE_NAME;
    public String getTRADE_MANAGE_NAME() {
        return TRADE_MANAGE_NAME;
    }

    public void setTRADE_MANAGE_NAME(String TRADE_MANAGE_NAME) {
        this.TRADE_MANAGE_NAME = TRADE_MANAGE_NAME;
    }

    private String FILE_ID;
    public String getFILE_ID() {
        return FILE_ID;
    }

    public void setFILE_ID(String FILE_ID) {
        this.FILE_ID = FILE_ID;
    }

    //单位ID
    private String BUSINESS_ID;
    //单位名称
    private String BUSINESS_NAME;
    //单位统一社会信用代码
    private String BUSINESS_CODE;
    //单位地址
    private String ADDRESS;
    //单位邮编
    private String ZIP_CODE;
    //联系人
    private String CONTACTS;
    //联系人电话
    private String PHONE;
    //联系人部门
    private String DEPARTMENT;
    //联系人邮箱
    private String EMAIL;
    //联系人2
    private String CONTACTS_TWO;
    //联系2电话
    private String PHONE_TWO;
    // 联系人2部门
    private String DEPARTMENT_TWO;
    //联系人2 邮箱
    private String EMAIL_TWO;
    //所属区域ID
    private String ADDRESS_CITY_ID;
    //所属行业
    private String TRADE_MANAGE_ID;
    //工商分类
    private String GMFL_CODE;
    //统计分类
    private String TYSHXY_CODE;
    //业务员姓名
    private String SALESMAN;
    //业务员电话
    private String SALESMAN_PHONE;

    /**
     * The seventeen fields shared with UnitMatchesBean have accessors with the same names and
     * signatures there. Code written against one class's getters therefore reads the same names on
     * the other, though neither type can be assigned to the other.
     */
    public String getBUSINESS_ID() {
        return BUSINESS_ID;
    }

    public void setBUSINESS_ID(String BUSINESS_ID) {
        this.BUSINESS_ID = BUSINESS_ID;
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

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getZIP_CODE() {
        return ZIP_CODE;
    }

    public void setZIP_CODE(String ZIP_CODE) {
        this.ZIP_CODE = ZIP_CODE;
    }

    public String getCONTACTS() {
        return CONTACTS;
    }

    public void setCONTACTS(String CONTACTS) {
        this.CONTACTS = CONTACTS;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getDEPARTMENT() {
        return DEPARTMENT;
    }

    public void setDEPARTMENT(String DEPARTMENT) {
        this.DEPARTMENT = DEPARTMENT;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getCONTACTS_TWO() {
        return CONTACTS_TWO;
    }

    public void setCONTACTS_TWO(String CONTACTS_TWO) {
        this.CONTACTS_TWO = CONTACTS_TWO;
    }

    public String getPHONE_TWO() {
        return PHONE_TWO;
    }

    public void setPHONE_TWO(String PHONE_TWO) {
        this.PHONE_TWO = PHONE_TWO;
    }

    public String getDEPARTMENT_TWO() {
        return DEPARTMENT_TWO;
    }

    public void setDEPARTMENT_TWO(String DEPARTMENT_TWO) {
        this.DEPARTMENT_TWO = DEPARTMENT_TWO;
    }

    public String getEMAIL_TWO() {
        return EMAIL_TWO;
    }

    public void setEMAIL_TWO(String EMAIL_TWO) {
        this.EMAIL_TWO = EMAIL_TWO;
    }

    public String getADDRESS_CITY_ID() {
        return ADDRESS_CITY_ID;
    }

    public void setADDRESS_CITY_ID(String ADDRESS_CITY_ID) {
        this.ADDRESS_CITY_ID = ADDRESS_CITY_ID;
    }

    public String getTRADE_MANAGE_ID() {
        return TRADE_MANAGE_ID;
    }

    public void setTRADE_MANAGE_ID(String TRADE_MANAGE_ID) {
        this.TRADE_MANAGE_ID = TRADE_MANAGE_ID;
    }

    public String getGMFL_CODE() {
        return GMFL_CODE;
    }

    public void setGMFL_CODE(String GMFL_CODE) {
        this.GMFL_CODE = GMFL_CODE;
    }

    public String getTYSHXY_CODE() {
        return TYSHXY_CODE;
    }

    public void setTYSHXY_CODE(String TYSHXY_CODE) {
        this.TYSHXY_CODE = TYSHXY_CODE;
    }
    /**
     * SALESMAN and SALESMAN_PHONE have no counterpart in UnitMatchesBean. SALESMAN also appears in
     * UnitManageDetailsBean, but that class has no phone field beside it.
     */
    public String getSALESMAN() {
        return SALESMAN;
    }

    public void setSALESMAN(String SALESMAN) {
        this.SALESMAN = SALESMAN;
    }
    public String getSALESMAN_PHONE() {
        return SALESMAN_PHONE;
    }

    public void setSALESMAN_PHONE(String SALESMAN_PHONE) {
        this.SALESMAN_PHONE = SALESMAN_PHONE;
    }

}
