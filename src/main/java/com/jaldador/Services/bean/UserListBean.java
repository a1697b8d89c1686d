/*
 * Pairs a user id with a name for a picker list; the picker's display text is the name, and the id
 * travels with the selected item.
 */
package com.jaldador.Services.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class UserListBean implements IPickerViewData {
    private String USER_ID;
    private String NAME;

    public String getNAME() {
        return NAME;
    }

    public String getUSER_ID() {
        return USER_ID;
    }


    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    @Override
    public String getPickerViewText() {
        return this.NAME;
    }

}
