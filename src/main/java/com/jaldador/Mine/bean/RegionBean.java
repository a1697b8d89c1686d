package com.jaldador.Mine.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A row for the wheel picker. Only the name is displayed, while the id is what a selection should
 * carry forward.
 */
public class RegionBean implements IPickerViewData {

    private String WATER_AREA_NAME;
    private String WATER_AREA_MANAGE_ID;// 水表项目id

    /** For FastJson, which fills the fields through the setters (it cannot match the constructor's parameters to the keys). */
    public RegionBean() {
    }

    public RegionBean(String name, String id) {
        WATER_AREA_NAME = name;
        WATER_AREA_MANAGE_ID = id;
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

    @Override
    public String getPickerViewText() {
        // The picker shows this text, so two areas with the same name look identical in the list.
        return WATER_AREA_NAME;
    }
}
