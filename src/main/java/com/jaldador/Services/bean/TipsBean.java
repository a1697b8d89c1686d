/*
 * Model that Gson fills from the notes file: a list of entries, each tying a note text to a trade
 * id and a report id.
 */
package com.jaldador.Services.bean;

import java.util.List;

/**
 * The filling notes of the asset shuoming.json, read with Gson:
 * {"list":[{"TRADE_MANAGE_ID":"…","SUB_REPORT_MANAGE_ID":"…","text":"…"}, …]}.
 */
public class TipsBean {
    /**
     * Gson sets private fields by name, so renaming list or any ListBean field, even changing its
     * case, stops the matching key from being read; a key that is missing leaves its field null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The note for one report of one trade.
     */
    public static class ListBean {
        private String TRADE_MANAGE_ID;
        private String SUB_REPORT_MANAGE_ID;
        private String text;

        public String getTRADE_MANAGE_ID() {
            return TRADE_MANAGE_ID;
        }

        public void setTRADE_MANAGE_ID(String TRADE_MANAGE_ID) {
            this.TRADE_MANAGE_ID = TRADE_MANAGE_ID;
        }

        public String getSUB_REPORT_MANAGE_ID() {
            return SUB_REPORT_MANAGE_ID;
        }

        public void setSUB_REPORT_MANAGE_ID(String SUB_REPORT_MANAGE_ID) {
            this.SUB_REPORT_MANAGE_ID = SUB_REPORT_MANAGE_ID;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
