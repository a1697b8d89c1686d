/*
 * Wraps one text option for the picker library.
 */
package com.jaldador.Services.bean;

import com.contrarywind.interfaces.IPickerViewData;
import java.io.Serializable;

/**
 * One option of a picker. The picker shows cityName.
 */
public class SpinnerBean implements IPickerViewData, Serializable {
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * The picker calls this for each row's label, so changing cityName changes the text shown.
     */
    @Override
    public String getPickerViewText() {
        return cityName;
    }
}
