/*
 * Holds two plain string values, a reason and a memo, each read and written through a getter and
 * setter that do no checking.
 */
package com.jaldador.Services.bean;

public class BackInfo {
    private String REASON;
    private String MEMO;

    public String getREASON() {
        return REASON;
    }

    public void setREASON(String REASON) {
        this.REASON = REASON;
    }

    public String getMEMO() {
        return MEMO;
    }

    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }
}
