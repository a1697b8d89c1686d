/*
 * Carries one report-file record as string fields: ids, name, year, count, file path, review
 * state, attachments, five self-assessment tables, and the returned dates and type. Each accessor
 * is a plain get or set except getSTATE, which turns a null state into an empty string. toString
 * lists all fields in declaration order.
 */
package com.jaldador.Services.bean;

public class FillBean {
    private String SUB_REPORT_MANAGE_ID;//修订表id
    private String REPORT_NAME; //文件名称
    private String DATE_YEAR; //日期
    /**
     * The count is a string, so any arithmetic on it needs the caller to parse it first.
     */
    private String SUB_NUM;//数量
    private String TRADE_CREATE_REPORT_ID;//业务组装id
    private String REPORT_FILE_ORDER_ID;//文件id
    private String REPORT_PATH; //文件地址
    /**
     * Only getSTATE guards against null; the other getters return null for fields that were never
     * set.
     */
    private String STATE; //文件审核状态
    private String SEAL_FILE;//盖章附件材料
    private String OTHER_FILE;//其他附件材料
    /**
     * Each FORM field holds a whole table as one string. The class does not parse it, so the inner
     * layout is fixed by the code that writes and reads it.
     */
    private String FORM_1;  //验收自评报表1 建设用地清水及排水管网及服务能力和产品用量  (用地面积,清水用水?供水能力 m3/d ,目前日产水量m3/d 产品用量)
    private String FORM_2; //验收自评报表2    污水处理设施 (单位:污水处理方式,污水处理工艺,处理能力m3/d,目前日处理能力m3/d,日接纳污水量m3/d,)
    private String FORM_3;  //验收自评报表3    原材料 (名称,生产厂（商）供货商,年耗用量,进货周期,原材料质检方式,存放方式,进货渠道)
    private String FORM_4;  //验收自评报表4 废渣回用去向 (名称,排放量 t,处理方式,回用去向)
    private String FORM_5;  //验收自评报表5 服务人员资料 (人员职务,人员姓名,人员年龄,证件号码,文化程度)
    /**
     * Dates are kept as raw strings; nothing here parses them or checks that START_DATE comes
     * before END_DATE.
     */
    private String END_DATE; //返回的时间
    private String TYPE;//返回的类型
    private String START_DATE; //返回的时间

    public String getSTART_DATE() {
        return START_DATE;
    }

    public void setSTART_DATE(String START_DATE) {
        this.START_DATE = START_DATE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }


    public String getFORM_1() {
        return FORM_1;
    }

    public void setFORM_1(String FORM_1) {
        this.FORM_1 = FORM_1;
    }

    public String getFORM_2() {
        return FORM_2;
    }

    public void setFORM_2(String FORM_2) {
        this.FORM_2 = FORM_2;
    }

    public String getFORM_3() {
        return FORM_3;
    }

    public void setFORM_3(String FORM_3) {
        this.FORM_3 = FORM_3;
    }

    public String getFORM_4() {
        return FORM_4;
    }

    public void setFORM_4(String FORM_4) {
        this.FORM_4 = FORM_4;
    }

    public String getFORM_5() {
        return FORM_5;
    }

    public void setFORM_5(String FORM_5) {
        this.FORM_5 = FORM_5;
    }

    public String getSUB_REPORT_MANAGE_ID() {
        return SUB_REPORT_MANAGE_ID;
    }

    public void setSUB_REPORT_MANAGE_ID(String SUB_REPORT_MANAGE_ID) {
        this.SUB_REPORT_MANAGE_ID = SUB_REPORT_MANAGE_ID;
    }

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public void setREPORT_NAME(String REPORT_NAME) {
        this.REPORT_NAME = REPORT_NAME;
    }

    public String getDATE_YEAR() {
        return DATE_YEAR;
    }

    public void setDATE_YEAR(String DATE_YEAR) {
        this.DATE_YEAR = DATE_YEAR;
    }

    public String getSUB_NUM() {
        return SUB_NUM;
    }

    public void setSUB_NUM(String SUB_NUM) {
        this.SUB_NUM = SUB_NUM;
    }

    public String getTRADE_CREATE_REPORT_ID() {
        return TRADE_CREATE_REPORT_ID;
    }

    public void setTRADE_CREATE_REPORT_ID(String TRADE_CREATE_REPORT_ID) {
        this.TRADE_CREATE_REPORT_ID = TRADE_CREATE_REPORT_ID;
    }

    public String getREPORT_FILE_ORDER_ID() {
        return REPORT_FILE_ORDER_ID;
    }

    public void setREPORT_FILE_ORDER_ID(String REPORT_FILE_ORDER_ID) {
        this.REPORT_FILE_ORDER_ID = REPORT_FILE_ORDER_ID;
    }

    public String getREPORT_PATH() {
        return REPORT_PATH;
    }

    public void setREPORT_PATH(String REPORT_PATH) {
        this.REPORT_PATH = REPORT_PATH;
    }

    /**
     * The empty string is written back into the field, so the first call changes the object's
     * state. Callers can compare the result without a null check, and later reads of the field
     * also see an empty string.
     */
    public String getSTATE() {
        if (STATE == null) {
            STATE = "";
        }
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getSEAL_FILE() {
        return SEAL_FILE;
    }

    public void setSEAL_FILE(String SEAL_FILE) {
        this.SEAL_FILE = SEAL_FILE;
    }

    public String getOTHER_FILE() {
        return OTHER_FILE;
    }

    public void setOTHER_FILE(String OTHER_FILE) {
        this.OTHER_FILE = OTHER_FILE;
    }

    /**
     * Null fields print as null. Example: a fresh bean prints STATE='null', but once getSTATE()
     * has run it prints STATE=''.
     */
    @Override
    public String toString() {
        return "FillBean{" +
                "SUB_REPORT_MANAGE_ID='" + SUB_REPORT_MANAGE_ID + '\'' +
                ", REPORT_NAME='" + REPORT_NAME + '\'' +
                ", DATE_YEAR='" + DATE_YEAR + '\'' +
                ", SUB_NUM='" + SUB_NUM + '\'' +
                ", TRADE_CREATE_REPORT_ID='" + TRADE_CREATE_REPORT_ID + '\'' +
                ", REPORT_FILE_ORDER_ID='" + REPORT_FILE_ORDER_ID + '\'' +
                ", REPORT_PATH='" + REPORT_PATH + '\'' +
                ", STATE='" + STATE + '\'' +
                ", SEAL_FILE='" + SEAL_FILE + '\'' +
                ", OTHER_FILE='" + OTHER_FILE + '\'' +
                ", FORM_1='" + FORM_1 + '\'' +
                ", FORM_2='" + FORM_2 + '\'' +
                ", FORM_3='" + FORM_3 + '\'' +
                ", FORM_4='" + FORM_4 + '\'' +
                ", FORM_5='" + FORM_5 + '\'' +
                ", END_DATE='" + END_DATE + '\'' +
                ", TYPE='" + TYPE + '\'' +
                ", START_DATE='" + START_DATE + '\'' +
                '}';
    }
}
