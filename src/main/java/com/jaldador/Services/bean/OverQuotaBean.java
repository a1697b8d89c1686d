/*
 * Holds one row of the over-quota list as text only: name, type, period, two status fields, a
 * count and the report id. There is no logic here, and every field is null until set.
 */
package com.jaldador.Services.bean;

/**
 * One report of the over-quota list.
 */
public class OverQuotaBean {
    private String REPORT_NAME;
    private String TYPE;
    /**
     * The dates stay strings and are never parsed here, so comparing them as text orders them only
     * if both share one zero-padded format.
     */
    private String START_DATE;
    private String END_DATE;
    /**
     * STATUS and STATE are separate fields; setting one leaves the other unchanged.
     */
    private String STATUS;
    /**
     * SUB_NUM is a string, so a count has to be parsed before any arithmetic.
     */
    private String SUB_NUM;
    private String TRADE_CREATE_REPORT_ID;
    private String STATE;

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public void setREPORT_NAME(String REPORT_NAME) {
        this.REPORT_NAME = REPORT_NAME;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    public void setSTART_DATE(String START_DATE) {
        this.START_DATE = START_DATE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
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

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }
}
