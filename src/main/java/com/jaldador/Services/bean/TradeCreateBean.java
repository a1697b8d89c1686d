/*
 * Pairs a trade id with its name, and implements the picker library's data interface so a list of
 * these can fill a picker.
 */
package com.jaldador.Services.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class TradeCreateBean implements IPickerViewData {
    private String TRADE_MANAGE_ID;
    private String TRADE_NAME;

    public String getTRADE_MANAGE_ID() {
        return TRADE_MANAGE_ID;
    }

    public String getTRADE_NAME() {
        return TRADE_NAME;
    }

    public void setTRADE_MANAGE_ID(String TRADE_MANAGE_ID) {
        this.TRADE_MANAGE_ID = TRADE_MANAGE_ID;
    }

    public void setTRADE_NAME(String TRADE_NAME) {
        this.TRADE_NAME = TRADE_NAME;
    }

    /**
     * Supplies the text the picker displays for this entry, which is the trade name. It is null if
     * the name was never set.
     */
    @Override
    public String getPickerViewText() {
        return TRADE_NAME;
    }
}
